/*
 * Shows a tappable list of countries with their dial code and flag, grouped under section headers.
 * `filterList` swaps in the list to show and the header mode, then redraws every row.
 * `onBindViewHolder` reads that list, the mode and `selectedCountry` to set up each row's header,
 * text, flag and check icon. Tapping a row makes it the new `selectedCountry` and redraws all
 * rows, so the check icon moves to the tapped country.
 */
package com.melmenia.whereyouatandroid.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.jsramraj.flags.Flags
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.CountryCodeModel
import com.melmenia.whereyouatandroid.databinding.ItemRvCountyCodeSelectedBinding

class SelectCountryCodeRvAdapter(selectedCountry: CountryCodeModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only row taps change it, through the private setter. A row shows the check icon when its
     * `country` string equals this model's `country`.
     */
    var selectedCountry: CountryCodeModel = selectedCountry
        private set

    /**
     * Holds every displayed row. `filterList` assigns the caller's list object itself, with no
     * copy. It starts empty, so there are no rows until `filterList` runs.
     */
    public var listOfFilteredCountries = arrayListOf<CountryCodeModel>()

    /**
     * Picks the header style in `onBindViewHolder`. `ALL_COUNTRIES` gives one header per first
     * letter. `FILTERED_COUNTRIES` gives a single "matches" header on row 0.
     */
    public var type = Type.ALL_COUNTRIES

    companion object {
        enum class Type {
            ALL_COUNTRIES,
            FILTERED_COUNTRIES
        }
    }


    /**
     * `type` is set before the list and the redraw, so the full rebind already uses the new header
     * mode.
     */
    fun filterList(filterList: ArrayList<CountryCodeModel>, typeOfList: Type) {
        type = typeOfList
        listOfFilteredCountries = filterList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemRvCountyCodeSelectedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectedCountryCodeHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is SelectedCountryCodeHolder) {

            // In filtered mode only row 0 has a header, in the regular font at 14sp.
            if (type == Type.FILTERED_COUNTRIES) {
                if (position == 0) {
                    holder.tvTitle.text = "matches"
                    holder.tvTitle.visibility = View.VISIBLE
                    holder.viewLineTitle.visibility = View.VISIBLE
                    val typeFaceTitle = ResourcesCompat.getFont(
                        holder.viewLineTitle.context,
                        R.font.inter
                    )
                    holder.tvTitle.typeface = typeFaceTitle
                    holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                } else {
                    holder.tvTitle.visibility = View.GONE
                    holder.viewLineTitle.visibility = View.GONE
                }
            } else {
                // The bold font and 17sp size are set again on every bind in this mode. Recycled
                // holders may still carry the 14sp style from filtered mode.
                val typeFaceTitle = ResourcesCompat.getFont(
                    holder.viewLineTitle.context,
                    R.font.interbold
                )
                holder.tvTitle.typeface = typeFaceTitle
                holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

                // Section header shows the first letter of the country name when it changes
                if (position == 0) {
                    holder.tvTitle.text =
                        (listOfFilteredCountries[position].country?.get(0) ?: "").toString()
                    holder.tvTitle.visibility = View.VISIBLE
                    holder.viewLineTitle.visibility = View.VISIBLE
                } else if (position > 0) {
                    // Compares the first characters of this row and the row above, with a null
                    // name counting as "". For example, "Chad" after "Canada" shares 'C', so no
                    // header is shown, while "Denmark" after "Chad" shows "D". There is one header
                    // per letter only if the list is sorted by name.
                    val char = listOfFilteredCountries[position].country?.get(0) ?: ""
                    val prevChar = listOfFilteredCountries[position - 1].country?.get(0) ?: ""
                    if (char != prevChar) {
                        holder.tvTitle.text =
                            (listOfFilteredCountries[position].country?.get(0) ?: "").toString()
                        holder.tvTitle.visibility = View.VISIBLE
                        holder.viewLineTitle.visibility = View.VISIBLE
                    }
                    else
                    {
                        holder.tvTitle.visibility = View.GONE
                        holder.viewLineTitle.visibility = View.GONE
                    }
                } else {
                    holder.tvTitle.visibility = View.GONE
                    holder.viewLineTitle.visibility = View.GONE
                }
            }

            holder.popupCountryName.text = listOfFilteredCountries[position].country
            // Formats the phone code through the `phone_code` string resource.
            holder.popupCountryCode.text = holder.popupCountryCode.resources
                .getString(
                    R.string.phone_code,
                    listOfFilteredCountries[position].phoneCode
                )
            // Matches on the `country` string, not on object identity.
            holder.iconSuccess.visibility =
                (if (listOfFilteredCountries[position].country == selectedCountry.country) View.VISIBLE else View.GONE)

            val flagDrawable = Flags.forCountry(listOfFilteredCountries[position].flag)
            holder.popupCountryFlag.setImageDrawable(flagDrawable)

            // The full `notifyDataSetChanged` rebinds every row. That clears the check icon on the
            // previously selected row and shows it on the tapped one.
            holder.parentLayout.setOnClickListener {
                val countryCode = listOfFilteredCountries[position]
                this.selectedCountry = countryCode
                this.notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return listOfFilteredCountries.size
    }

    /**
     * Caches the row's views from the binding so each bind avoids repeated lookups.
     */
    inner class SelectedCountryCodeHolder(binding: ItemRvCountyCodeSelectedBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val popupCountryName = binding.popupCountryName
        val popupCountryCode = binding.popupCountryCode
        val tvTitle = binding.tvTitle
        val viewLineTitle = binding.viewLineTitle
        val popupCountryFlag = binding.popupCountryFlag
        val iconSuccess = binding.iconSuccess
        val parentLayout = binding.parentLayout
    }

}
