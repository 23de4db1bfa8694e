/*
 * Builds per-venue attachment paths under the app's internal files directory and downloads a URL
 * to a given path on a background thread. Paths combine toMD5 of the venue id with toMD5 of the
 * URL path. download skips a URL whose path is already in flight, so repeated calls don't start
 * duplicate transfers.
 */
package com.melmenia.whereyouatandroid.utils

import android.util.Log
import com.melmenia.whereyouatandroid.WhereYouAtApplication
import java.io.File
import java.io.IOException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.security.NoSuchAlgorithmException
import java.util.Collections
import kotlin.concurrent.thread

object WYAFileDownloader {
    /**
     * URL paths with a running download, synchronized because worker threads remove entries while
     * callers add them.
     */
    private val pendingUrls: MutableSet<String> = Collections.synchronizedSet(hashSetOf())

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun attachmentsDirectoryPath(venueId: String): String {
        return "${WhereYouAtApplication.appContext.filesDir.absolutePath}/venues/${venueId.toMD5()}/attachments/"
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun attachmentFilePath(url: URL, venueId: String): String {
        return "${attachmentsDirectoryPath(venueId)}${url.path.toMD5()}"
    }

    fun download(url: URL, savePath: String) {
        // add returns false when the path is already present, so a second call with the same path
        // returns at once, even if its host or query differs.
        if (!pendingUrls.add(url.path)) {
            return
        }
        thread {
            try {
                url.openStream().use { inputStream ->
                    Files.copy(inputStream, Paths.get(savePath), StandardCopyOption.REPLACE_EXISTING)
                }
            } catch (e: Exception) {
                // Failures are only logged and never reach the caller. A partial file is removed,
                // so the next call downloads it again.
                Log.e(">>>>>>", e.toString())
                File(savePath).delete()
            } finally {
                pendingUrls.remove(url.path)
            }
        }
    }
}
