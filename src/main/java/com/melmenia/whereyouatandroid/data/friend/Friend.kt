/*
 * Holds a document id plus optional user and group ids.
 */
package com.melmenia.whereyouatandroid.data.friend

data class Friend(val docId: String, val userId: String?, val groupId: String?)
