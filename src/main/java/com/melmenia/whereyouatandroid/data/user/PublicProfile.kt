package com.melmenia.whereyouatandroid.data.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user's publicly-available profile information.
 */
@Parcelize
data class PublicProfile (
    val userId: String,
    var username: String,
    var fullName: String?,
    var profilePicture: String?,
    var isAdded: Boolean?
) : Parcelable
