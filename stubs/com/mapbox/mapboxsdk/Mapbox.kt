// Stand-in for MapLibre's library entry point: one instance holding the API key it was set up with.
package com.mapbox.mapboxsdk

import android.content.Context

enum class WellKnownTileServer { Mapbox, MapTiler, MapLibre }

class Mapbox private constructor(private var apiKey: String?) {

    companion object {
        private var instance: Mapbox? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, apiKey: String?, tileServer: WellKnownTileServer): Mapbox =
            instance?.also { it.apiKey = apiKey } ?: Mapbox(apiKey).also { instance = it }

        @JvmStatic
        fun getApiKey(): String? = instance?.apiKey
    }
}
