package com.melmenia.whereyouatandroid.proximiomap

/**
 * Token for the indoor-positioning SDK, also passed to the map renderer as its key.
 */
object ProximiioAuthToken {
    const val TOKEN = "wya-local-token"
}
