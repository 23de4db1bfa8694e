/*
 * Holds a user id paired with an optional contact id.
 */
package com.melmenia.whereyouatandroid.data.friend

data class ContactFriend(
  val userId: String,
  val contactId: String?
)
