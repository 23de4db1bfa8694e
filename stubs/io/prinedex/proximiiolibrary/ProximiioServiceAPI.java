// Stand-in for the indoor-positioning SDK's outward calls from its service: beacon broadcasts and UI requests.
package io.prinedex.proximiiolibrary;

import android.content.Context;
import android.content.Intent;

class ProximiioServiceAPI {

    private final Context context;

    ProximiioServiceAPI(Context context) {
        this.context = context;
    }

    /** Broadcasts a beacon event to the app's own receivers. */
    void api(String action, ProximiioBLEDevice device, boolean hasInput) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra("id", device.getID()).putExtra("address", device.getAddress()).putExtra("input", hasInput));
    }

    /** Returns whether the request was shown; the SDK shows no UI of its own (the app asks for Bluetooth itself). */
    boolean apiUI(ProximiioAPI.API_UI ui) {
        return false;
    }
}
