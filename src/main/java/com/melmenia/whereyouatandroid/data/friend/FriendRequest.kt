/*
 * Holds a friend request: its group id and the optional inviting user's id.
 */
package com.melmenia.whereyouatandroid.data.friend

data class FriendRequest(
        val groupId: String,
        val invitedByUserId: String?
)
