/*
 * Offers phone, email and Google sign-in entry points, plus a feedback dialog and a privacy-policy
 * link in the footer text. Phone and email open their own screens. Google sign-in runs through an
 * activity-result launcher that turns the returned ID token into a Firebase credential and hands
 * it to UserModel. A successful login opens the splash screen, and onResume closes this screen
 * whenever a user id is already stored, such as after another sign-in screen returns.
 */
package com.melmenia.whereyouatandroid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.GoogleAuthProvider
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityWelcomeBinding
import com.melmenia.whereyouatandroid.dialogs.FeedbackFormBottomSheetDialog
import com.melmenia.whereyouatandroid.navigations.openSplashActivity
import com.melmenia.whereyouatandroid.utils.openWYAAPrivacy

class ActivityWelcome : BaseActivity() {

    lateinit var binding: ActivityWelcomeBinding
    /**
     * Created in onCreate before any click listener can run, so the non-null assertion on the
     * Google button holds.
     */
    var googleSignInClient: GoogleSignInClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // configure google sign in
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        binding.welcomePhoneButton.setOnClickListener {
            startActivity(Intent(this, ActivityPhoneNumber::class.java))
        }

        binding.welcomeEmailButton.setOnClickListener {
            startActivity(Intent(this, ActivityEmailVerification::class.java))
        }

        binding.tvBeta.setOnClickListener {
            val dialog = FeedbackFormBottomSheetDialog.newInstance()
            dialog.show(supportFragmentManager, "FeedbackFormBottomSheetDialog")
        }

        binding.welcomeGoogleButton.setOnClickListener {
            // start the Google sign-in UI
            launcher.launch(googleSignInClient!!.signInIntent)
        }

        initTvTermsAndPrivacy()
    }

    /**
     * Registered as a property initializer so it exists before the activity is started, which
     * registerForActivityResult requires. Results other than RESULT_OK, such as a cancelled
     * chooser, are ignored with no message.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // there are no request codes and we have a single launcher
        if (it.resultCode == Activity.RESULT_OK) {
            // signin was successful
            GoogleSignIn.getSignedInAccountFromIntent(it.data)
                .result.idToken
                .run {
                    // The second argument is the access token, which may be null when an ID token
                    // is given.
                    GoogleAuthProvider.getCredential(this, null)
                        .run {
                            // The progress bar stays visible until the login callback runs, and is
                            // hidden on both the success and failure paths.
                            binding.progressBar.visibility = View.VISIBLE
                            UserModel.loginByCredentials(this) { isSuccessful, _ ->
                                binding.progressBar.visibility = View.GONE
                                if (isSuccessful) {
                                    // Only the account cached by the Google client is cleared
                                    // here; the Firebase login completed just above is not
                                    // affected by this call.
                                    googleSignInClient?.signOut()
                                    openSplashActivity()
                                } else {
                                    showSnackBar(getString(R.string.something_went_wrong))
                                }
                            }
                        }
                }
        }
    }

    private fun initTvTermsAndPrivacy() {
        // The cast requires the string resource to carry markup such as an annotation tag. A
        // plain-text resource would come back as a String and the cast would throw.
        val string: SpannedString = getText(R.string.title_privacy) as SpannedString
        val messageSpannableString = SpannableString(string)
        val linkAnnotations: Array<Annotation>? = string.getSpans(0, string.length, Annotation::class.java)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWYAAPrivacy()
            }

            // super is not called, so the default link color is not applied; the
            // ForegroundColorSpan set below supplies the color instead.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }

        // Only the annotation whose value is "privacy_policy" is linked; if none exists, the text
        // is shown without a link or color change. Both spans take their offsets from the original
        // string, which match the copy.
        linkAnnotations
            ?.find { anAnnotation -> anAnnotation.value == "privacy_policy" }
            ?.let { urlAnnotation ->
                messageSpannableString.setSpan(
                    clickableSpan,
                    string.getSpanStart(urlAnnotation),
                    string.getSpanEnd(urlAnnotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                messageSpannableString.setSpan( // this will change the color of the links in TextView
                    ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_labels_secondary)),
                    string.getSpanStart(urlAnnotation),
                    string.getSpanEnd(urlAnnotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        binding.tvPrivacy.text = messageSpannableString
        // LinkMovementMethod is needed for taps to reach the ClickableSpan's onClick.
        binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
    }

    fun showSnackBar(title: String) {
        Snackbar.make(
            binding.clParentContainer,
            title,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun onResume() {
        super.onResume()
        // This runs on first show as well as on return, so an already stored user id closes this
        // screen immediately.
        if (UserModel.retrieveUserId() != null) {
            finish()
        }
    }
}
