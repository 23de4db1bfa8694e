/*
 * Holds an optional birthday as a Date and as a Long, plus gender, and makes them Parcelable so
 * they can be put into Android bundles.
 */
package com.melmenia.whereyouatandroid.data.user

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class PersonalInformation(val birthday: Date?, var birthdayUNIX: Long?, var gender: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(birthday)
        // A nullable Long is written as a flag, 0 for null or 1 followed by the value, because the
        // parcel has no null marker for primitives.
        if (birthdayUNIX == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(birthdayUNIX!!)
        }
        parcel.writeString(gender)
    }

    companion object CREATOR : Parcelable.Creator<PersonalInformation> {
        /**
         * The fields are read in the same order writeToParcel writes them; changing either order
         * breaks the other.
         */
        override fun createFromParcel(parcel: Parcel): PersonalInformation {
            return PersonalInformation(
                    parcel.readSerializable() as Date?,
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PersonalInformation?> {
            return arrayOfNulls(size)
        }
    }

}
