/*
 * Carries a friend request's public profile between Android components through a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Creator reads them back in that same
 * order, so any added or reordered field must change both sides together.
 */
package com.melmenia.whereyouatandroid.data.friend

import android.os.Parcel
import android.os.Parcelable

class FriendRequestPublicProfile(val userId: String, var fullName: String?, var userName: String,
                                 var profilePicture: String?, var isAdded: Boolean?,
                                 val groupId: String, var isRequest: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(fullName)
        out.writeString(userName)
        out.writeString(profilePicture)
        // A nullable Boolean is written as a presence flag followed by its value
        out.writeInt(if (isAdded == null) 0 else {
            out.writeInt(1)
            if (isAdded == true) 1 else 0
        })
        out.writeString(groupId)
        // isRequest is non-null, so it takes a single int with no presence flag.
        out.writeInt(if (this.isRequest) 1 else 0)
    }

    class Creator : Parcelable.Creator<FriendRequestPublicProfile> {
        override fun createFromParcel(parcel: Parcel): FriendRequestPublicProfile {
            // Arguments are evaluated left to right, matching the write order. For isAdded, a flag
            // of 0 gives null; otherwise the next int gives the value, so the ints 1, 0 read back
            // as false.
            return FriendRequestPublicProfile(parcel.readString()!!, parcel.readString(), parcel.readString()!!,
                    parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FriendRequestPublicProfile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FriendRequestPublicProfile> = Creator()
    }

}
