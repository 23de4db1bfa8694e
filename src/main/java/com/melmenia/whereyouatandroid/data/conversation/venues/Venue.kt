/*
 * Describes a venue with its location, visibility, attachment URLs and optional entry and exit
 * notifications, and carries it through Android Parcels. Local attachment paths come from
 * WYAFileDownloader, keyed by the venue id. downloadAttachments uses those paths to fetch files
 * only when they are not already on disk. The distance property is measured from the location held
 * in UserModel.
 */
package com.melmenia.whereyouatandroid.data.conversation.venues

import android.os.Parcel
import android.os.Parcelable
import com.mapbox.mapboxsdk.geometry.LatLng
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.utils.WYAFileDownloader
import java.io.File
import java.net.URL

data class Venue(val id: String,
                 val name: String,
                 val image: String,
                 val coordinate: LatLng,
                 val isPublic: Boolean,
                 val externalId: String? = null,
                 val address: String? = null,
                 val defaultFloor: Int,
                 var iconUrl: URL? = null,
                 var pdfUrl: URL? = null,
                 var notifications: NotificationModel? = null): Parcelable {

    /**
     * Fields must be read in exactly the order writeToParcel writes them. The last int is the
     * notifications flag (0 absent, 1 present), and it comes before the nested NotificationModel
     * data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Venue::class.java.classLoader)!!,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readSerializable() as URL?,
        parcel.readSerializable() as URL?,
        if(parcel.readInt() == 0) null else NotificationModel.CREATOR.createFromParcel(parcel)) {

    }

    fun getIconFilePath(): String? {
        iconUrl?.let {
            return WYAFileDownloader.attachmentFilePath(it, id)
        }
        return null
    }

    fun getPdfFilePath(): String? {
        pdfUrl?.let {
            return WYAFileDownloader.attachmentFilePath(it, id)
        }
        return null
    }

    /**
     * Returns kilometres: the metre result of distanceTo is divided by 1000, so 2500.0 becomes
     * 2.5. With no user location it returns 0.0, the same value as standing at the venue.
     */
    val distance: Double get() {
        var distance = 0.0
        UserModel.location?.let {
            val currentLocation = LatLng(it)
            distance = currentLocation.distanceTo(coordinate)
            distance /= 1000.0
        }
        return distance
    }

    /**
     * The hash depends on id alone. Data-class equality still compares every property, including
     * id, so equal venues always share a hash.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Returns early for non-public venues, or when there is no PDF URL or no local PDF path.
     */
    fun downloadAttachments() {
        if (!isPublic)
            return
        val remoteFileUrl = pdfUrl ?: return
        val pdfFilePath = getPdfFilePath() ?: return

        val fileInformation = File(pdfFilePath)
        // The directory is cleared and the PDF downloaded only when the PDF file is absent. An
        // existing PDF skips both the wipe and the download.
        if(!fileInformation.exists()) {
            // Clear out stale attachments before fetching the new PDF
            val attachmentsDirectory = File(WYAFileDownloader.attachmentsDirectoryPath(id))
            attachmentsDirectory.deleteRecursively()
            attachmentsDirectory.mkdirs()
            WYAFileDownloader.download(remoteFileUrl, pdfFilePath)
        }

        // The icon step runs on its own, after the PDF step, and downloads only when no file
        // exists yet at the icon path.
        iconUrl?.let { remoteIconUrl ->
            getIconFilePath()?.let {
                val iconFileInformation = File(it)
                if(!iconFileInformation.exists())
                    WYAFileDownloader.download(remoteIconUrl, it)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeParcelable(coordinate, flags)
        parcel.writeInt(if (isPublic) 1 else 0)
        parcel.writeString(externalId)
        parcel.writeString(address)
        parcel.writeInt(defaultFloor)
        parcel.writeSerializable(iconUrl)
        parcel.writeSerializable(pdfUrl)
        // Nullable notifications get a leading 0/1 flag, which matches the check in the parcel
        // constructor.
        if(notifications == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            notifications?.writeToParcel(parcel,flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Venue> {
        override fun createFromParcel(parcel: Parcel): Venue {
            return Venue(parcel)
        }

        override fun newArray(size: Int): Array<Venue?> {
            return arrayOfNulls(size)
        }
    }
}
