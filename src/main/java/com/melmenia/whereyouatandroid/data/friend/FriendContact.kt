/*
 * Holds a required contact id and optional email, phone and name.
 */
package com.melmenia.whereyouatandroid.data.friend

data class FriendContact(
  val contactId: String,
  val email: String?,
  val phoneNumber: String?,
  val contactName: String?
)
