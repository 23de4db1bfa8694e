// Stand-in for the indoor-positioning SDK's reports to its cloud: there is no cloud here, so they go to the log.
package io.prinedex.proximiiolibrary;

import android.util.Log;

class ProximiioNetwork {

    private static final String TAG = "ProximiioNetwork";

    void unregistered(ProximiioBLEDevice device, double lat, double lon) {
        Log.d(TAG, "unregistered beacon " + device.getID() + " " + device.getAddress() + " at " + lat + "," + lon);
    }

    void misplaced(ProximiioInput input, double lat, double lon, long meters) {
        Log.d(TAG, "beacon " + input.getDeviceFilter().getID() + " misplaced by " + meters + " m at " + lat + "," + lon);
    }

    void input(ProximiioInput input) {
        Log.d(TAG, "beacon seen " + input.getDeviceFilter().getID());
    }

    void telemetry(ProximiioEddystone eddystone) {
        Log.d(TAG, "telemetry from " + eddystone.getID());
    }
}
