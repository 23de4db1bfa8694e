/*
 * Holds a user's shared group state: a nullable location with its timestamp, a floor, tags and a
 * ghost-mode flag.
 */
package com.melmenia.whereyouatandroid.data.user

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

data class GroupProfile(val userId: String, var location: GeoPoint?, var locationTimestamp: Timestamp?,
                        var floorId: String?, var ghostMode: Boolean, var tags: List<String>?)
