/*
 * Holds one tracked download: its URL, current etag, relative file path and timestamp.
 */
package com.melmenia.whereyouatandroid.api

data class EtagModel(val url: String, val etag: String, val filepath: String, val timestamp: Int)
