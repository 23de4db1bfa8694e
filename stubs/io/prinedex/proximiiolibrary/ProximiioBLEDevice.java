// Stand-in for the indoor-positioning SDK's beacon record: one advertiser parsed from its scan record (iBeacon, Eddystone or plain BLE), with its distance samples and timers.
package io.prinedex.proximiiolibrary;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

class ProximiioBLEDevice {

    enum LostReason { TIMED_OUT, SCAN_STOP, APPLICATION_CHANGE, INPUT_REMOVED }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final ProximiioInput.InputType type;
    private String id;
    private String address;
    /** Signal strength at 1 m, null when the advertisement does not tell it. */
    private Integer txPower;
    private int rssi;
    private boolean found;
    private boolean misplaced;
    private long updatedAt;
    private long scannedAt;
    private ProximiioInput input;
    private Runnable runnable;
    private double distance;
    private double distanceSum;
    private int distanceCount;

    ProximiioBLEDevice(ProximiioInput.InputType type, String id, String address, Integer txPower, int rssi) {
        this.type = type;
        this.id = id;
        this.address = address;
        this.txPower = txPower;
        this.rssi = rssi;
        sample();
    }

    /**
     * Reads the advertisement's structures: Apple manufacturer data 02 15 is an iBeacon (id
     * "uuid/major/minor"), service data FEAA an Eddystone frame (UID id "namespace/instance", or
     * telemetry); anything else is a plain BLE device.
     */
    static ProximiioBLEDevice getDevice(BluetoothDevice btDevice, int rssi, byte[] record, boolean outsidePrivacyZones) {
        String address = btDevice.getAddress();
        for (int i = 0; i + 1 < record.length; ) {
            int length = record[i] & 0xff;
            if (length == 0 || i + 1 + length > record.length) break;
            int type = record[i + 1] & 0xff;
            int d = i + 2;
            if (type == 0xff && length >= 26 && (record[d] & 0xff) == 0x4c && record[d + 1] == 0 && record[d + 2] == 0x02 && record[d + 3] == 0x15) {
                String uuid = hex(record, d + 4, 16).replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5");
                int major = ((record[d + 20] & 0xff) << 8) | (record[d + 21] & 0xff);
                int minor = ((record[d + 22] & 0xff) << 8) | (record[d + 23] & 0xff);
                return new ProximiioBLEDevice(ProximiioInput.InputType.IBEACON, uuid + "/" + major + "/" + minor, address, (int) record[d + 24], rssi);
            }
            if (type == 0x16 && length >= 4 && (record[d] & 0xff) == 0xaa && (record[d + 1] & 0xff) == 0xfe) {
                int frame = record[d + 2] & 0xff;
                // A UID frame tells the power at 0 m; 41 dB less is the power at 1 m.
                if (frame == 0x00 && length >= 20) {
                    return new ProximiioEddystone(hex(record, d + 4, 10) + "/" + hex(record, d + 14, 6), address, record[d + 3] - 41, rssi, ProximiioEddystone.UID);
                }
                if (frame == 0x20) return new ProximiioEddystone(null, address, null, rssi, ProximiioEddystone.TELEMETRY);
            }
            i += 1 + length;
        }
        return new ProximiioBLEDevice(ProximiioInput.InputType.GENERIC_BLE, null, address, null, rssi);
    }

    private static String hex(byte[] bytes, int from, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = from; i < from + count; i++) builder.append(String.format("%02x", bytes[i]));
        return builder.toString();
    }

    /** Log-distance estimate with a path-loss exponent of 2. */
    private void sample() {
        if (txPower == null) return;
        distance = Math.pow(10, (txPower - rssi) / 20.0);
        distanceSum += distance;
        distanceCount++;
    }

    /** Takes a newer scan of the same device and restarts its timeout. */
    void update(ProximiioBLEDevice scan, int timeout) {
        rssi = scan.rssi;
        if (scan.id != null) id = scan.id;
        if (scan.txPower != null) txPower = scan.txPower;
        sample();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, timeout);
        }
    }

    void setRunnable(Runnable runnable, int timeout) {
        destroy();
        this.runnable = runnable;
        handler.postDelayed(runnable, timeout);
    }

    void destroy() {
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
    }

    ProximiioInput.InputType getType() {
        return type;
    }

    String getID() {
        return id;
    }

    String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    boolean isFound() {
        return found;
    }

    void setFound(boolean found) {
        this.found = found;
    }

    void updateTime() {
        updatedAt = SystemClock.elapsedRealtime();
    }

    /** Milliseconds since updateTime. */
    long updateDelta() {
        return SystemClock.elapsedRealtime() - updatedAt;
    }

    void setScannedAt() {
        scannedAt = System.nanoTime();
    }

    long getScannedAt() {
        return scannedAt;
    }

    boolean actuallyHasDistance() {
        return txPower != null;
    }

    /** Metres: the mean of the samples since clearAccuracies, else the last estimate. */
    double getPrivateDistance() {
        return distanceCount > 0 ? distanceSum / distanceCount : distance;
    }

    void clearAccuracies() {
        distanceSum = 0;
        distanceCount = 0;
    }

    ProximiioInput getInput() {
        return input;
    }

    void setInput(ProximiioInput input) {
        this.input = input;
    }

    boolean isMisplaced() {
        return misplaced;
    }

    void setMisplaced() {
        misplaced = true;
    }
}
