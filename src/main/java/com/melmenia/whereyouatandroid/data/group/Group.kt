/*
 * Holds a group's name and owner, with an optional id, picture and conversation id.
 */
package com.melmenia.whereyouatandroid.data.group

data class Group(var groupId: String?, var name: String, var ownerId: String, var picture: String?,
                  var conversationId: String?)
