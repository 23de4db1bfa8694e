/*
 * Holds an optional entry notification and an optional exit notification, each a message and title
 * pair, and lets the pair travel through an Android Parcel. Each notification is written as an int
 * flag, 0 for absent and 1 for present, followed by its strings. The parcel constructor reads the
 * flags back in the same entry-then-exit order.
 */
package com.melmenia.whereyouatandroid.data.conversation.venues

import android.os.Parcel
import android.os.Parcelable

data class NotificationModel(var entry: Notification? = null,
                             var exit: Notification? = null): Parcelable {
    /**
     * Reads a flag before each notification. The second test is written the other way round but
     * means the same thing: a nonzero flag builds the notification, and zero gives null.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else Notification.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() != 0) Notification.CREATOR.createFromParcel(parcel) else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (entry == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            entry?.writeToParcel(parcel,flags)
        }
        if (exit == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            exit?.writeToParcel(parcel,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationModel> {
        override fun createFromParcel(parcel: Parcel): NotificationModel {
            return NotificationModel(parcel)
        }

        override fun newArray(size: Int): Array<NotificationModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Both strings are asserted non-null when read. They must come back in the message-then-title
     * order that writeToParcel uses, or the two values are swapped.
     */
    data class Notification(var message: String,
                            var title: String): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Notification> {
            override fun createFromParcel(parcel: Parcel): Notification {
                return Notification(parcel)
            }

            override fun newArray(size: Int): Array<Notification?> {
                return arrayOfNulls(size)
            }
        }
    }
}
