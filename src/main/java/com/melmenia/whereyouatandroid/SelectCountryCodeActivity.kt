/*
 * Lets the user pick a phone country code from a searchable list and returns the choice to the
 * calling screen. onCreate builds the adapter around the country passed in the intent, or a
 * default one, and only then loads the list. The list is built on a background thread from the
 * regions PhoneNumberUtil supports and sorted by country name. Only after that does the search
 * field become active, filtering the shared list by name. The close button returns the adapter's
 * selectedCountry as RESULT_OK.
 */
package com.melmenia.whereyouatandroid

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.melmenia.whereyouatandroid.adapters.SelectCountryCodeRvAdapter
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.CountryCodeModel
import com.melmenia.whereyouatandroid.databinding.ActivitySelectCountryCodeBinding
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectCountryCodeActivity : BaseActivity() {

    lateinit var bind: ActivitySelectCountryCodeBinding

    lateinit var adapterRv: SelectCountryCodeRvAdapter

    companion object {
        const val CODE_COUNTRY = "CODE_COUNTRY"
        /**
         * Same key string as CODE_COUNTRY, so the incoming extra and the returned extra are stored
         * under one key.
         */
        const val SELECTED_CODE_COUNTRY = "CODE_COUNTRY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivitySelectCountryCodeBinding.inflate(layoutInflater)
        setContentView(bind.root)

        initClickListener()

        intent?.let {
            // API 33 and up uses the typed overload; older versions fall back to the deprecated
            // untyped one.
            val selectedCountry =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelableExtra(
                    SELECTED_CODE_COUNTRY,
                    CountryCodeModel::class.java
                ) else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra(SELECTED_CODE_COUNTRY)
                }

            // With no extra, the adapter starts from CountryCodeModel.defaultCountry as the
            // highlighted choice.
            selectedCountry?.apply {
                initRv(this)
            } ?: initRv(
                CountryCodeModel.defaultCountry
            )
        }

        // Must run after initRv, because the Main block in getAllCountries calls adapterRv.
        getAllCountries()

    }

    private fun getAllCountries() {
        bind.progressBar.visibility = View.VISIBLE
        val listOfCountry: ArrayList<CountryCodeModel> = arrayListOf()
        // The list is built off the main thread, in the screen's scope, so closing the screen
        // cancels it. It is only read on Main after the loop ends, and the search listener is
        // attached only then.
        lifecycleScope.launch(Dispatchers.IO) {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            // Each region code maps to its calling code, e.g. "FR" gives 33.
            val countryCodes: MutableSet<String> = phoneNumberUtil.supportedRegions
            for (countryCode in countryCodes) {
                val phoneCode: Int = phoneNumberUtil.getCountryCodeForRegion(countryCode)
                val locale = Locale("en", countryCode)
                // displayCountry names the country in the device's default display language, not
                // necessarily English.
                val country: String = locale.displayCountry
                val data = "$countryCode $phoneCode $country\n"
                // Only printed to standard output; the string is not used anywhere else.
                print(data)
                listOfCountry.add(CountryCodeModel(country, phoneCode.toString(), countryCode))
            }
            // sort list of countries alphabetical
            if (listOfCountry.size > 1) listOfCountry.sortBy { it.country }
            withContext(Dispatchers.Main) {
                bind.progressBar.visibility = View.GONE
                // The search field is enabled only now, so filtering never runs on a half-built
                // list.
                adapterRv.filterList(listOfCountry, SelectCountryCodeRvAdapter.Companion.Type.ALL_COUNTRIES)
                bind.etSearch.isEnabled = true
                bind.etSearch.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Blank input, including spaces only, restores the full list and hides the
                        // clear button.
                        if (s.isNullOrBlank()) {
                            bind.btnClear.visibility = View.GONE
                            adapterRv.filterList(
                                listOfCountry, SelectCountryCodeRvAdapter.Companion.Type.ALL_COUNTRIES
                            )
                            hideNoResultsMessage()
                        } else {
                            filterCountries(
                                s.toString(), listOfCountry
                            )
                            bind.btnClear.visibility = View.VISIBLE
                        }
                    }
                })
            }
        }
    }

    /**
     * Case-insensitive substring match on the country name, lowercased with the default locale.
     * Items with a null name are skipped. With English names, "ger" keeps Algeria, Germany, Niger
     * and Nigeria.
     */
    fun filterCountries(text: String, listOfCountries: ArrayList<CountryCodeModel>) {
        val filteredList: ArrayList<CountryCodeModel> = arrayListOf()
        for (item in listOfCountries) {
            item.country?.lowercase(Locale.getDefault())?.let {
                if (it.contains(
                        text.lowercase(
                            Locale.getDefault()
                        )
                    )
                ) {
                    filteredList.add(item)
                }
            }
        }

        // On no match the adapter keeps its previous list, but the RecyclerView is hidden behind
        // the message.
        if (filteredList.isEmpty()) {
            showNoResultsMessage(text)
        } else {
            adapterRv.filterList(
                filteredList, SelectCountryCodeRvAdapter.Companion.Type.FILTERED_COUNTRIES
            )
            hideNoResultsMessage()
        }

    }

    private fun showNoResultsMessage(searchedText: String) {
        // The no_results_title format string takes the searched text as its argument.
        bind.tvNoResultsTitle.text = getString(R.string.no_results_title, searchedText)
        bind.rvCountry.visibility = View.GONE
        bind.tvNoResultsTitle.visibility = View.VISIBLE
        bind.tvNoResultsSubTitle.visibility = View.VISIBLE
    }

    fun hideNoResultsMessage() {
        bind.rvCountry.visibility = View.VISIBLE
        bind.tvNoResultsTitle.visibility = View.GONE
        bind.tvNoResultsSubTitle.visibility = View.GONE
    }

    /**
     * Called once from onCreate; the adapter keeps the country passed in as its starting
     * selection.
     */
    private fun initRv(selectedCountry: CountryCodeModel) {
        adapterRv = SelectCountryCodeRvAdapter(selectedCountry)
        bind.rvCountry.layoutManager = LinearLayoutManager(this)
        bind.rvCountry.adapter = adapterRv
    }

    private fun initClickListener() {
        bind.btnClear.setOnClickListener {
            // Clearing the text fires afterTextChanged with empty input, which restores the full
            // list once the watcher is attached.
            bind.etSearch.setText("")
        }

        // consumes clicks on the background
        bind.parent.setOnClickListener {

        }

        bind.btnClose.setOnClickListener {
            // Returns whatever the adapter holds as selectedCountry at the moment of the click.
            openCountry(adapterRv.selectedCountry)
        }

        bind.btnCancel.setOnClickListener {
            // Goes back without calling setResult, so the caller receives the default
            // RESULT_CANCELED.
            onBackPressed()
        }

        // The cancel button is visible only while the search field has focus.
        bind.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) bind.btnCancel.visibility = View.VISIBLE
            else bind.btnCancel.visibility = View.GONE
        }

    }

    private fun openCountry(selectedCountry: CountryCodeModel?) {
        val intent = Intent()
        // The model is stored under CODE_COUNTRY; the caller reads it back with that same key.
        intent.putExtra(CODE_COUNTRY, selectedCountry)
        setResult(RESULT_OK, intent)
        finish()
    }
}
