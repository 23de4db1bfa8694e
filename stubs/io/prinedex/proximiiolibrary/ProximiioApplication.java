// Stand-in for the indoor-positioning SDK's application settings (which beacons count, ranges, extra reports).
package io.prinedex.proximiiolibrary;

import org.json.JSONObject;

/**
 * Each getter reads one key of the settings JSON; a missing key gives false, or NaN for the
 * distances.
 */
class ProximiioApplication {

    private final JSONObject settings;

    ProximiioApplication(JSONObject settings) {
        this.settings = settings;
    }

    boolean isEddystones() {
        return settings.optBoolean("eddystones");
    }

    boolean isIBeacons() {
        return settings.optBoolean("iBeacons");
    }

    double getMaxBeaconDistance() {
        return settings.optDouble("maxBeaconDistance");
    }

    double getInputPositionMargin() {
        return settings.optDouble("inputPositionMargin");
    }

    boolean isExtraBLEUnregistered() {
        return settings.optBoolean("extraBLEUnregistered");
    }

    boolean isExtraBLEInputPositionCheck() {
        return settings.optBoolean("extraBLEInputPositionCheck");
    }

    boolean isExtraBLEInputID() {
        return settings.optBoolean("extraBLEInputID");
    }
}
