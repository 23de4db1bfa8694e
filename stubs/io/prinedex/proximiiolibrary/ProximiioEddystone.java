// Stand-in for the indoor-positioning SDK's Eddystone beacon: the frames seen from it and whether its telemetry was reported.
package io.prinedex.proximiiolibrary;

class ProximiioEddystone extends ProximiioBLEDevice {

    /** Features: a UID frame (the beacon can be identified) and a telemetry frame. */
    static final int UID = 1;
    static final int TELEMETRY = 2;

    private int features;
    private boolean sentTelemetry;

    ProximiioEddystone(String id, String address, Integer txPower, int rssi, int feature) {
        super(ProximiioInput.InputType.EDDYSTONE, id, address, txPower, rssi);
        features = 1 << feature;
    }

    @Override
    void update(ProximiioBLEDevice scan, int timeout) {
        if (scan instanceof ProximiioEddystone) features |= ((ProximiioEddystone) scan).features;
        super.update(scan, timeout);
    }

    boolean hasFeature(int feature) {
        return (features & (1 << feature)) != 0;
    }

    boolean hasSentTelemetry() {
        return sentTelemetry;
    }

    void sentTelemetry() {
        sentTelemetry = true;
    }
}
