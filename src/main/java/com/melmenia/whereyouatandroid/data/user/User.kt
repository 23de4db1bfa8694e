/*
 * Holds a user's profile plus per-user notification preferences, each an optional flag keyed by
 * enum.
 */
package com.melmenia.whereyouatandroid.data.user

import java.util.Date

data class User(
    val userId: String,
    var email: String?,
    var birthDate: Date?,
    var favouriteGroups: List<String>?,
    var batteryLevelThreshold: Int?,
    var currentBatteryLevel: Int?,
    var phone: String?,
    var sosSound: String?,
    var friendCode: String?,
    var username: String,
) {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore it; copies start empty.
     */
    private val notificationFields = HashMap<NotificationField, Boolean?>()

    fun setNotificationField(field: NotificationField, value: Boolean?) {
        notificationFields[field] = value
    }

    /**
     * Null means either never set or set to null.
     */
    fun getNotificationField(field: NotificationField): Boolean? {
        return notificationFields[field]
    }

    /**
     * Entries set to null still count, making this false.
     */
    fun isNotificationFieldsEmpty(): Boolean {
        return notificationFields.isEmpty()
    }

    enum class NotificationField {
        personalisedEmails,
        personalisedInApp,
        thirdPartyPromotions,
        personalisedAds,
        personalisedPushes,
    }
}
