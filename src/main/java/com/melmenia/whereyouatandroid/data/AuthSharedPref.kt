package com.melmenia.whereyouatandroid.data

import android.content.Context

import com.google.firebase.auth.PhoneAuthProvider
import com.google.gson.Gson

/**
 * This class saves user sharedPreferences information
 */
object AuthSharedPref {
    private const val PREFS_NAME = "WHERE_YOU_AT_AUTH_PREFERENCES"
    private const val MODE = Context.MODE_PRIVATE

    private const val EMAIL_SIGN_UP_OR_SIGN_IN = "EMAIL_SIGN_UP_OR_SIGN_IN"
    private const val NEW_EMAIL_SIGN_UP_OR_SIGN_IN = "NEW_EMAIL_SIGN_UP_OR_SIGN_IN"
    private const val RESEND_AUTH_TOKEN = "RESEND_AUTH_TOKEN"
    private const val EMAIL_SENDING_TIME = "EMAIL_SENDING_TIME"
    private const val IS_ALLOWED_MARKETING_PROMPT = "IS_ALLOWED_MARKETING_PROMPT"
    private const val IS_USER_SKIPPED_MARKETING_PROMPT = "IS_USER_SKIPPED_MARKETING_PROMPT"
    private const val COUNT_OF_SESSION = "COUNT_OF_SESSION"
    private const val USER_NAME = "USER_NAME"
    private const val SAVED_LIST_OF_CONTACTS = "SAVED_LIST_OF_CONTACTS"


    // helper method to get the android sharedPreferences object
    private fun getPreferences(context: Context?) =
        context?.applicationContext?.getSharedPreferences(PREFS_NAME, MODE)

    /**
     * This method clears all the data from sharedPreferences
     * @param context(Context?) Pass the current context
     */
    fun clearData(context: Context?) = getPreferences(context)?.edit()?.clear()?.apply()

    /**
     * This method saves email id for email verification
     * @param context(Context?) Pass the current context
     * @param  email(String) email string to be saved, which user entered in register screen
     */
    fun setEmailWithLink(context: Context?, email: String) {
        getPreferences(context)?.edit()?.putString(EMAIL_SIGN_UP_OR_SIGN_IN, Gson().toJson(email))?.apply()
    }

    /**
     * This method gets saved email id for email verification
     * @param context(Context?) Pass the current context
     */
    fun getEmailWithLink(context: Context?) = getPreferences(context)?.getString(EMAIL_SIGN_UP_OR_SIGN_IN, "").let {
        Gson().fromJson(it, String::class.java)
    }

    /**
     * This method saves newly entered email id for email verification
     * @param context(Context?) Pass the current context
     * @param  email(String) email string to be saved, which user entered in register screen
     */
    fun setNewEmailWithLink(context: Context?, email: String) {
        getPreferences(context)?.edit()?.putString(NEW_EMAIL_SIGN_UP_OR_SIGN_IN, Gson().toJson(email))?.apply()
    }

    /**
     * This method saves email sending time
     * @param context(Context?) Pass the current context
     */
    fun setEmailSendingTime(context: Context?, time: Long) {
        getPreferences(context)?.edit()?.putLong(EMAIL_SENDING_TIME, time)?.apply()
    }

    /**
     * This method gets saved email sending time
     * @param context(Context?) Pass the current context
     */
    fun getEmailSendingTime(context: Context?) = getPreferences(context)?.getLong(EMAIL_SENDING_TIME, 0L)

    /**
     * This method get saved count of sessions
     * @param context(Context?) Pass the current context
     */
    fun getCountOfSessions(context: Context?) = getPreferences(context)?.getLong(COUNT_OF_SESSION, 0L) ?: 0L

    /**
     * This method saves number of sessions
     * @param context(Context?) Pass the current context
     * @param count(Long) give count of session
     */
    fun setCountOfSessions(context: Context?, count: Long) {
        getPreferences(context)?.edit()?.putLong(COUNT_OF_SESSION, count)?.apply()
    }

    /**
     * This method get is allowed to marketing prompt
     * @param context(Context) Pass the current context
     */
    fun isAllowedMarketingPrompt(context: Context) =
        getPreferences(context)?.getBoolean(IS_ALLOWED_MARKETING_PROMPT, false) ?: false

    /**
     * This method save is allowed to marketing prompt
     * @param context(Context?) Pass the current context
     */
    fun setAllowedMarketingPrompt(context: Context?, isAllowedMarketingPrompt: Boolean) {
        getPreferences(context)?.edit()?.putBoolean(IS_ALLOWED_MARKETING_PROMPT, isAllowedMarketingPrompt)?.apply()
    }


    /**
     * This method get is user skipped the marketing prompt
     * @param context(Context) Pass the current context
     */
    fun isUserSkippedMarketingPrompt(context: Context) =
        getPreferences(context)?.getBoolean(IS_USER_SKIPPED_MARKETING_PROMPT, false) ?: false

    /**
     * This method save is user skipped marketing prompt
     * @param context(Context?) Pass the current context
     */
    fun setUserSkippedMarketingPrompt(context: Context?, isUserSkippedMarketingPrompt: Boolean) {
        getPreferences(context)?.edit()?.putBoolean(IS_USER_SKIPPED_MARKETING_PROMPT, isUserSkippedMarketingPrompt)
            ?.apply()
    }

    /**
     * This method gets newly entered email id for email verification
     * @param context(Context?) Pass the current context
     */
    fun getNewEmailWithLink(context: Context?) = getPreferences(context)?.getString(NEW_EMAIL_SIGN_UP_OR_SIGN_IN,
        ""
    ).let {
        Gson().fromJson(it, String::class.java)
    }

    /**
     *  This method saves resend token for OTP use this token to resend OTP
     *  @param context(Context?) Pass the current context
     *  @param token(ForceResendingToken) Pass resend token which received when sending the OTP
     */
    fun setMobileResendToken(context: Context?, token: PhoneAuthProvider.ForceResendingToken) {
        getPreferences(context)?.edit()?.putString(RESEND_AUTH_TOKEN, Gson().toJson(token))?.apply()
    }

    /**
     * This method returns resent token which created when  sending OTP
     * @param context(Context?) Pass the current context
     * @return ForceResendingToken which saved from mobile login
     */
    fun getMobileResendToken(context: Context?) =
        getPreferences(context)?.getString(RESEND_AUTH_TOKEN, "").let {
            Gson().fromJson(it, PhoneAuthProvider.ForceResendingToken::class.java)
        }

    fun setUserName(context: Context?, name: String) {
        getPreferences(context)?.edit()?.putString(USER_NAME, Gson().toJson(name))?.apply()
    }

    fun getUserName(context: Context?) = getPreferences(context)?.getString(USER_NAME, "").let {
        Gson().fromJson(it, String::class.java)
    }

    fun setListOfContacts(context: Context?, listOfContacts: HashSet<String>) {
        getPreferences(context)?.edit()?.putStringSet(SAVED_LIST_OF_CONTACTS, listOfContacts)?.apply()
    }

    fun getListOfSavedContacts(context: Context?): MutableList<String> {
        return getPreferences(context)?.getStringSet(SAVED_LIST_OF_CONTACTS, null)?.toMutableList() ?: mutableListOf()
    }
}
