/*
 * Holds a contact's name, with phone and email both defaulting to empty.
 */
package com.melmenia.whereyouatandroid.data.user

data class ContactProfile(
    val phone: String = "",
    val email: String = "",
    val contactName: String
)
