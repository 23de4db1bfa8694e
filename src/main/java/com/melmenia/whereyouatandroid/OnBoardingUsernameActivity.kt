/*
 * Collects a display name and a username during onboarding, given a birthday passed in the
 * launching intent. Edits to either field show or hide that field's clear button and call
 * updateSubmitBtn, which stores the trimmed name and lowercased username and enables submit only
 * when both are non-blank. Name edits also start a background lookup whose result is shown as the
 * username field's hint. Submit first creates the current user when none exists, then calls
 * submitUsername, which checks the username with UserModel and, on success with a birthday
 * present, opens the gender screen with name and username. updateUI swaps the submit button and
 * its progress indicator while a request is pending.
 */
package com.melmenia.whereyouatandroid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.OnboardingUsernameFragmentBinding
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OnBoardingUsernameActivity : BaseActivity() {
    private lateinit var binding: OnboardingUsernameFragmentBinding

    /**
     * Null when the extra is missing or is not a Date; a successful username check then starts no
     * next screen.
     */
    private var birthday: Date? = null

    private var name = ""
    private var username = ""
    /**
     * Holds only the latest suggestion lookup, so it can be cancelled on the next name edit and in
     * onStop.
     */
    var checkSuggestsUsernameJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extraBirthday = intent.getSerializableExtra(EXTRA_BIRTHDAY)
        birthday = if (extraBirthday is Date) extraBirthday else null

        binding = OnboardingUsernameFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.nameEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.btnClearName.visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.GONE

                updateSubmitBtn()

                // Each edit cancels the previous lookup before launching a new one; typing "Ann"
                // starts three lookups, and the first two are cancelled, so only the latest name
                // can set the hint.
                s?.let {
                    checkSuggestsUsernameJob?.cancel()
                    checkSuggestsUsernameJob = lifecycleScope.launch(Dispatchers.IO) {
                        UserModel.checkSuggestsUsername(
                            name = s.toString(),
                            onSuccess = { setSuggestUsername(it) },
                            onFailed = { _, _ -> } // This is optional, so when failed, ignore.
                        )
                    }
                }

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        binding.usernameEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.btnClearUsername.visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.GONE
                updateSubmitBtn()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        binding.btnClearName.setOnClickListener {
            binding.nameEdit.setText("")
        }

        binding.btnClearUsername.setOnClickListener {
            binding.usernameEdit.setText("")
        }

        // Created on every onCreate, even when the current user already has a username; it is the
        // field's fallback value and is also the username given to createCurrentUser below.
        val randomUsername = UserModel.createRandomAlphanumericString().lowercase()
        username = UserModel.currentUser?.username ?: randomUsername
        // setText fires the username watcher, so updateSubmitBtn runs here and replaces username
        // with the field's trimmed, lowercased text.
        binding.usernameEdit.setText(username)


        binding.usernameEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE){
                // Returning false leaves the action unconsumed, so the keyboard's default Done
                // handling still runs.
                username = binding.usernameEdit.text.toString().trim().lowercase()
            }
            return@setOnEditorActionListener false
        }


        binding.submitButton.setOnClickListener {
            val currentUser = UserModel.currentUser

            // User is not signed yet
            if (currentUser == null){
                // When no user id can be retrieved, the click returns before the progress
                // indicator is shown, so the screen does not change.
                val id = UserModel.retrieveUserId() ?: return@setOnClickListener
                updateUI(true)
                // A null callback argument means success and leads to submitUsername with the
                // retrieved id; any non-null value restores the button and shows the failure
                // dialog.
                UserModel.createCurrentUser(
                    username = randomUsername,
                    callback = {
                        it?.let {
                            // Failed
                            updateUI(false)
                            showDialogFailed()
                        } ?: kotlin.run {
                            // Success
                            submitUsername(id)
                        }
                    }
                )

            }else{ // User is signed

                submitUsername(currentUser.userId)

            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops a pending suggestion lookup once the screen is no longer visible.
        checkSuggestsUsernameJob?.cancel()
    }

    fun setSuggestUsername(suggestUsername: String){
        binding.usernameEdit.hint = suggestUsername
    }

    fun updateSubmitBtn(){
        // Example: a name of "  Ann " and a username of " Bob " store "Ann" and "bob" and enable
        // submit; a blank value in either field disables it.
        this.name = binding.nameEdit.text.toString().trim()
        this.username = binding.usernameEdit.text.toString().trim().lowercase()

        binding.submitButton.isEnabled = !this.name.isBlank() && !this.username.isBlank()
    }

    fun submitUsername(userId: String){
        updateUI(true)

        // Sends the name and username last stored by updateSubmitBtn or by the Done action.
        UserModel.checkUsername(
            username = this.username,
            userId = userId,
            name = this.name,
            onSuccess = {
                AnalyticsManager.trackSignUp()

                birthday?.let {
                    startActivity(OnBoardingGenderActivity.createIntent(this,it, name, username))
                    finish()
                }
            },
            onFailed = { title, subtitle ->
                updateUI(false)

                if (title == "INVALID_ARGUMENT"){
                    showDialogUsernameUnavailable()
                }else{
                    showDialogFailed()
                }

            }
        )
    }

    fun updateUI(isSending: Boolean){
        if (isSending){
            // INVISIBLE rather than GONE keeps the button's layout space while the progress
            // indicator is visible.
            binding.submitButton.visibility = View.INVISIBLE
            binding.submitButtonProgress.visibility = View.VISIBLE

        }else{
            binding.submitButton.visibility = View.VISIBLE
            binding.submitButtonProgress.visibility = View.INVISIBLE

        }
    }

    private fun showDialogUsernameUnavailable(){
        showDialogIsSuccessful(this,
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            this.getString(R.string.username_unavailable),
            this.getString(R.string.username_unavailable_subtitle)
        ){

        }
    }

    fun showDialogFailed(){
        showDialogIsSuccessful(this,
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            this.getString(R.string.not_submitted),
            this.getString(R.string.not_submitted_subtitle)
        ){

        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }

    companion object{
        /**
         * Key under which createIntent stores the birthday and under which onCreate reads it with
         * getSerializableExtra.
         */
        private const val EXTRA_BIRTHDAY = "e1"

        fun createIntent(context: Context, birthday: Date): Intent{
            return Intent(context, OnBoardingUsernameActivity::class.java).apply {
                putExtra(EXTRA_BIRTHDAY, birthday)
            }
        }
    }


}
