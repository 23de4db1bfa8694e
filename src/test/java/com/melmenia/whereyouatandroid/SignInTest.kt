/*
 * Covers the sign-in routes from the welcome screen. These are phone number with an SMS code,
 * instant auto-retrieval, a changed number verified on resend, the country-code picker, email
 * links including an expired one, and Google sign-in with an id token. Each SMS code or sign-in
 * link is written under the FirebaseAuthStandIn log tag, and the tests read it back to type the
 * code or launch the link. A successful sign-in is followed through the splash screen to the
 * birthday onboarding screen.
 */
package com.melmenia.whereyouatandroid

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.user.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Base64

class SignInTest : AppTest() {

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Title and subtitle of the sheet or dialog shown last. */
    private fun shown() = ShadowDialog.getLatestDialog().let { it.text(R.id.tv_title) + " / " + it.text(R.id.tv_subtitle) }

    /** What the Auth stand-in logged last: the SMS code or sign-in link it sent. */
    private fun authLog() = ShadowLog.getLogsForTag("FirebaseAuthStandIn").last().msg

    /**
     * Follows launch to the welcome screen, taps the phone button, and returns the phone number
     * screen it starts.
     */
    private fun phoneScreen(): ActivityPhoneNumber {
        val welcome = follow<ActivityWelcome>(launch().get())
        welcome.binding.welcomePhoneButton.performClick()
        return follow(welcome)
    }

    /**
     * Measures and lays out the list at 1080 by 20000 px so the requested row has a view holder.
     * Without a layout pass, findViewHolderForAdapterPosition returns null.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun phoneSignInSendsCodeAndSignsIn() {
        val phone = phoneScreen()
        val number = phone.findViewById<EditText>(R.id.phone_input)
        val send = phone.findViewById<View>(R.id.phone_verify_button)
        send.performClick()
        idle()
        // An empty number is rejected before anything is sent.
        assertEquals("Not sent / Please enter a valid phone number.", shown())
        number.setText("123")
        send.performClick()
        idle()
        // A three-digit number gets past the first check, but sending the code fails.
        assertEquals("Not sent / We were unable to send the code. Please try again later.", shown())
        number.setText("7700900123")
        send.performClick()
        idle()
        // The number is sent with +44 in front of the typed digits.
        assertTrue(authLog().startsWith("SMS code for +447700900123"))
        val firstCode = lastLogged("FirebaseAuthStandIn")

        val verification = follow<ActivityPhoneVerification>(phone)
        assertEquals("Enter the code we sent to +44 7700900123", verification.binding.tvTitle.text.toString())
        val digits = with(verification.binding) {
            listOf(verificationInputNumberOne, verificationInputNumberTwo, verificationInputNumberThree,
                verificationInputNumberFour, verificationInputNumberFive, verificationInputNumberSix)
        }
        // Raises the last digit by one modulo 10, so 123456 becomes 123457 and 123459 becomes
        // 123450.
        val wrong = firstCode.dropLast(1) + (firstCode.last() - '0' + 1) % 10
        // Filling all six boxes submits the code without a button press.
        wrong.forEachIndexed { i, c -> digits[i].setText(c.toString()) }
        idle()
        assertEquals("Invalid code / The code you entered is not correct. Please check it and try again.", shown())
        // After a wrong code, the last box turns red and no user is signed in.
        assertEquals(verification.getColor(R.color.color_red), digits[5].currentTextColor)
        assertNull(FirebaseAuth.getInstance().uid)

        val resend = verification.binding.btnResendCode
        assertFalse(resend.isEnabled)
        // Resend stays disabled until 60 seconds of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(resend.isEnabled)
        resend.performClick()
        idle()
        assertEquals("Code resent", ShadowDialog.getLatestDialog().text(R.id.tv_title))
        val code = lastLogged("FirebaseAuthStandIn")

        val clipboard = verification.getSystemService(ClipboardManager::class.java)
        // Pasting the whole code into the first box is enough to sign in.
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", code))
        digits[0].onTextContextMenuItem(android.R.id.paste)
        idle()
        assertEquals("+447700900123", FirebaseAuth.getInstance().currentUser!!.phoneNumber)
        follow<OnBoardingBirthdayActivity>(follow<SplashActivity>(verification))
    }

    @Test
    fun instantlyVerifiedPhoneRoutesOn() {
        // With an auto-retrieved code set for this number, verification completes straight after
        // sending, with no code screen.
        FirebaseAuth.getInstance().firebaseAuthSettings.setAutoRetrievedSmsCodeForPhoneNumber("+447700900456", "123456")
        val phone = phoneScreen()
        phone.findViewById<EditText>(R.id.phone_input).setText("7700900456")
        phone.findViewById<View>(R.id.phone_verify_button).performClick()
        idle()
        assertEquals("+447700900456", FirebaseAuth.getInstance().currentUser!!.phoneNumber)
        follow<OnBoardingBirthdayActivity>(follow<SplashActivity>(phone))
    }

    @Test
    fun changedNumberVerifiedInstantlyOnResendUpdatesTheUser() {
        val phone = phoneScreen()
        phone.findViewById<EditText>(R.id.phone_input).setText("7700900789")
        phone.findViewById<View>(R.id.phone_verify_button).performClick()
        idle()
        // Signs in by email before the verification screen opens with CHANGE_NUMBER. The verified
        // number is then attached to that user, and the uid stays the same.
        val uid = signIn("bob@example.com")
        val verification = Robolectric.buildActivity(ActivityPhoneVerification::class.java,
            shadowOf(phone).nextStartedActivity.putExtra(UserModel.CHANGE_NUMBER, true)).setup().get()
        FirebaseAuth.getInstance().firebaseAuthSettings.setAutoRetrievedSmsCodeForPhoneNumber("+447700900789", "123456")
        // Lets 60 seconds pass so that resend is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        verification.binding.btnResendCode.performClick()
        idle()
        assertEquals(uid, FirebaseAuth.getInstance().uid)
        assertEquals("+447700900789", FirebaseAuth.getInstance().currentUser!!.phoneNumber)
    }

    @Test
    fun countryPickerReturnsChosenCode() {
        val phone = phoneScreen()
        phone.findViewById<View>(R.id.cl_code_country).performClick()
        val request = shadowOf(phone).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SelectCountryCodeActivity::class.java, request.intent).setup().get()
        val list = picker.bind.rvCountry
        // The country list fills in after the screen opens, so the test waits until it holds more
        // than 200 entries.
        waitFor { list.adapter!!.itemCount > 200 }
        // The first row shows the A section header, and the next row in the same letter hides it.
        assertEquals("A", list.row(0).text(R.id.tvTitle))
        assertEquals(View.GONE, list.row(1).findViewById<View>(R.id.tvTitle).visibility)

        picker.bind.etSearch.setText("zeal")
        // The search matches part of a name, and the single match gets a matches header.
        assertEquals(listOf("New Zealand"), picker.adapterRv.listOfFilteredCountries.map { it.country })
        assertEquals("matches", list.row(0).text(R.id.tvTitle))
        // Clicking the row sets the picker's result. The later search and close leave it
        // unchanged, since +64 comes back below.
        list.row(0).findViewById<View>(R.id.parent_layout).performClick()
        picker.bind.etSearch.setText("qqq")
        assertEquals("No results for \"qqq\"", picker.bind.tvNoResultsTitle.text.toString())
        assertEquals(View.GONE, list.visibility)
        picker.bind.btnClose.performClick()

        shadowOf(phone).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("+64", phone.findViewById<TextView>(R.id.tv_code_country).text.toString())
        phone.findViewById<EditText>(R.id.phone_input).setText("211234567")
        phone.findViewById<View>(R.id.phone_verify_button).performClick()
        idle()
        assertTrue(authLog().startsWith("SMS code for +64211234567"))
    }

    @Test
    fun emailLinkSignsInAndRoutes() {
        val welcome = follow<ActivityWelcome>(launch().get())
        welcome.binding.welcomeEmailButton.performClick()
        val screen = follow<ActivityEmailVerification>(welcome)
        val address = screen.findViewById<EditText>(R.id.email_input)
        val send = screen.findViewById<View>(R.id.email_verify_button)
        // An address without a top-level domain is rejected.
        address.setText("bob@example")
        send.performClick()
        idle()
        assertEquals("Email not sent / Please enter a valid email address.", shown())
        address.setText("bob@example.com")
        send.performClick()
        idle()
        assertNotNull(sheet(screen, "SentEmailBottomSheetDialog"))
        assertTrue(authLog().startsWith("Sign-in link for bob@example.com"))
        val link = lastLogged("FirebaseAuthStandIn")
        // Asking again right away is refused until a minute has passed.
        send.performClick()
        idle()
        assertEquals("Email not sent / Please wait a minute before asking for a new link.", shown())

        // Launching the app with the logged link signs the user in.
        follow<OnBoardingBirthdayActivity>(launch(Uri.parse(link)).get())
        assertEquals("bob@example.com", FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test
    fun expiredLinkResendsOrGoesToPhone() {
        // The stored address is what the expired-link screen sends the new link to.
        AuthSharedPref.setEmailWithLink(app, "bob@example.com")
        // A link with an already used code opens the expired-link screen and signs no one in.
        val expired = follow<ActivityExpiredLink>(launch(Uri.parse("https://email-auth.example?mode=signIn&oobCode=used")).get())
        assertNull(FirebaseAuth.getInstance().uid)
        expired.findViewById<View>(R.id.welcome_phone_button).performClick()
        assertEquals(ActivityPhoneNumber::class.java.name, shadowOf(expired).nextStartedActivity.component!!.className)

        expired.findViewById<View>(R.id.welcome_email_button).performClick()
        idle()
        assertNotNull(sheet(expired, "SentEmailBottomSheetDialog"))
        assertTrue(authLog().startsWith("Sign-in link for bob@example.com"))
        // With no email app on the phone, opening the inbox leaves the sheet as it is.
        shadowOf(app).checkActivities(true)
        sheet(expired, "SentEmailBottomSheetDialog")!!.requireView().findViewById<View>(R.id.btn_to_inbox).performClick()
        idle()
        // Activity checks are switched off again before the link is launched.
        shadowOf(app).checkActivities(false)
        follow<OnBoardingBirthdayActivity>(launch(Uri.parse(lastLogged("FirebaseAuthStandIn"))).get())
        assertEquals("bob@example.com", FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test
    fun googleSignInSignsInWithIdToken() {
        val welcome = follow<ActivityWelcome>(launch().get())
        welcome.binding.welcomeGoogleButton.performClick()
        val request = shadowOf(welcome).nextStartedActivityForResult
        fun answer(account: GoogleSignInAccount) {
            shadowOf(welcome).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
            idle()
        }
        // An account without an id token cannot sign in to Firebase.
        answer(GoogleSignInAccount.createDefault())
        assertEquals("Something went wrong", welcome.window.decorView.text(com.google.android.material.R.id.snackbar_text))
        assertNull(FirebaseAuth.getInstance().uid)

        // An account carrying an id token, made with the library's own factory.
        val claims = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"sub":"42","email":"carol@example.com"}""".toByteArray())
        // Firebase signs in with the email carried in the token's claims.
        answer(GoogleSignInAccount.zaa("42", "e30.$claims.sig", "carol@example.com", "Carol", null, null, null, 0L, "42", emptySet()))
        assertEquals("carol@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        follow<OnBoardingBirthdayActivity>(follow<SplashActivity>(welcome))
    }
}
