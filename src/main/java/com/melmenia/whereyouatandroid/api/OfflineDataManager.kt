/*
 * Keeps map files usable offline by tracking an etag, a relative file path and a timestamp for
 * each URL. init merges the etag list bundled in the assets with the copy saved in the files
 * directory. It copies bundled files out when the bundle is newer. It must run before the other
 * calls, because only the URLs it loads are tracked. updateFile then stores a downloaded body and
 * its etag, openFile reads the stored copy or the bundled asset, and getEtag supplies the value a
 * caller sends as If-None-Match.
 */
package com.melmenia.whereyouatandroid.api

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import kotlin.io.path.exists
import kotlin.io.path.inputStream

object OfflineDataManager {
    const val STYLE_URL = "/map/style"
    const val FEATURES_URL = "/map/features"

    /**
     * Keyed by URL. Only init fills it, and updateFile only replaces existing keys, so a URL
     * missing from the bundled list is never stored or opened.
     */
    private val etags = HashMap<String, EtagModel>()

    fun init(context: Context) {
        context.assets?.open(
            "etags.json"
        )?.use {
            val etagOffline = HashMap<String, EtagModel>()
            val etagUpdate = HashMap<String, EtagModel>()

            val type = object : TypeToken<List<EtagModel>>() {}.type
            try {
                val json = Gson().fromJson<List<EtagModel>>(it.reader(), type)
                json.forEach { etag ->
                    etagOffline[etag.url] = etag
                }
            } catch (e: Exception) {
                Log.d(">>>off", e.toString())
            }

            val updateFile = Paths.get(context.filesDir.path + "/etags.json")
            if (updateFile.exists()) {
                try {
                    val json = updateFile.inputStream().reader().use { reader -> Gson().fromJson<List<EtagModel>>(reader, type) }
                    json.forEach { etag ->
                        etagUpdate[etag.url] = etag
                    }
                } catch (e: Exception) {
                    Log.d(">>>off", e.toString())
                }
            }

            var editedEtags = false
            // Only bundled URLs are visited, so a stored entry for a URL no longer bundled is
            // dropped from the map, and from the file if the list is rewritten. Example: bundled
            // timestamp 5 against stored 3, with different etags, copies the asset. A stored
            // timestamp of 7, or an equal etag, keeps the stored entry.
            etagOffline.values.forEach { etag ->
                val updateEtag = etagUpdate[etag.url]
                // Bundled asset is newer than the stored copy: copy it into the files dir
                if (etag.etag != updateEtag?.etag && etag.timestamp > (updateEtag?.timestamp ?: 0)) {
                    try {
                        // If the copy fails, nothing is recorded for this URL, so openFile returns
                        // null for it.
                        copyAssetsFile(context, etag.filepath, etag.filepath)
                        etags[etag.url] = etag
                        editedEtags = true
                    } catch (e: Exception) {
                        Log.d(">>>off", e.toString())
                    }
                    return@forEach
                }

                etags[etag.url] = updateEtag!!
            }

            // The list is rewritten only when some bundled file was copied.
            if (editedEtags) {
                try {
                    val json = Gson().toJson(etags.values.toList())
                    Files.write(updateFile, json.toByteArray())
                } catch (e: Exception) {
                    Log.d(">>>off", e.toString())
                }
            }
        }
    }

    // Downloads arrive on their own threads; one file and the etag list are written at a time.
    @Synchronized
    fun updateFile(context: Context, url: String, etag: String, sourceStream: InputStream) {
        // An untracked URL is ignored, and its stream is left unread.
        val current = etags[url] ?: return
        try {
            val filepath = Paths.get(context.filesDir.path + "/" + current.filepath)
            filepath.parent.let {
                if (!Files.exists(it)) {
                    // Only one directory level is created. Any failure in this block is logged and
                    // returns early, which keeps the old file and etag.
                    Files.createDirectory(filepath.parent)
                }
            }

            // Written beside the file and moved over it only once complete, so a failed download
            // leaves the old file, which matches the old etag.
            val partFile = Paths.get("$filepath.part")
            Files.newOutputStream(partFile).use { out ->
                // Write sourceStream to out
                sourceStream.copyTo(out)
            }
            Files.move(partFile, filepath, StandardCopyOption.REPLACE_EXISTING)
        } catch (e: Exception) {
            Log.d(">>>off", e.toString())
            return
        }

        try {
            // The timestamp is kept. On a later init the same bundle, with an equal timestamp,
            // does not overwrite this download. A bundle with a larger timestamp and a different
            // etag does overwrite it.
            etags[current.url] = EtagModel(current.url, etag, current.filepath, current.timestamp)

            val updateFile = Paths.get(context.filesDir.path + "/etags.json")
            val json = Gson().toJson(etags.values.toList())
            Files.write(updateFile, json.toByteArray())
        } catch (e: Exception) {
            Log.d(">>>off", e.toString())
        }
    }

    fun openFile(context: Context, url: String): InputStream? {
        // Prefers the files-directory copy and falls back to the bundled asset at the same
        // relative path. Returns null if the URL is untracked or neither source opens.
        val etag = etags[url] ?: return null

        val filepath = Paths.get(context.filesDir.path + "/" + etag.filepath)
        try {
            // Open the file and return it
            return filepath.inputStream()
        } catch (e: Exception) { }

        try {
            return context.assets?.open(etag.filepath)
        } catch (e: Exception) {
            return null
        }
    }

    private fun copyAssetsFile(
        context: Context,
        source: String,
        target: String
    ) {
        // Unlike updateFile, this writes straight to the target and truncates any existing file.
        val outFile = Paths.get(context.filesDir.path + "/" + target)
        outFile.parent.let {
            if (!Files.exists(it)) {
                Files.createDirectory(outFile.parent)
            }
        }

        context.assets?.open(source)?.use {
            Files.newOutputStream(outFile).use { out ->
                it.copyTo(out)
            }
        }
    }

    fun getEtag(url: String): String? {
        return etags[url]?.etag
    }
}
