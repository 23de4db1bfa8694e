// Stand-in for the indoor-positioning SDK's input: a registered beacon and where it is mounted.
package io.prinedex.proximiiolibrary;

class ProximiioInput {

    enum InputType { IBEACON, EDDYSTONE, GENERIC_BLE }

    private final ProximiioBLEDeviceFilter deviceFilter;
    private final double lat;
    private final double lon;

    ProximiioInput(ProximiioBLEDeviceFilter deviceFilter, double lat, double lon) {
        this.deviceFilter = deviceFilter;
        this.lat = lat;
        this.lon = lon;
    }

    ProximiioBLEDeviceFilter getDeviceFilter() {
        return deviceFilter;
    }

    double getLat() {
        return lat;
    }

    double getLon() {
        return lon;
    }
}
