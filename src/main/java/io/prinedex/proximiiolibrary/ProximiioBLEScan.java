/*
 * Scans for Bluetooth LE advertisements, keeps one record per sighted device in maps keyed by
 * address and by beacon ID, and turns each sighting into FOUND, UPDATED, RE_UPDATED or LOST events
 * for the service, the network reporter and the API. A scan begins in startBluetoothScan, which
 * holds a minimum gap between starts and posts scanRunnable. Every evaluationInterval that
 * runnable sorts out power save, drops stale samples and passes the in-range and out-of-range sets
 * to the service. Results reach scanResult, which merges the parsed advertisement into an existing
 * record or stores a new one. Power save swaps between two groups of timing constants, and a
 * forced switch waits for the next evaluation tick. Bluetooth state broadcasts and the
 * location-permission callback turn the scanning flag on and off.
 */
package io.prinedex.proximiiolibrary;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * When the device lacks the BLE feature, every field but supportsBLE stays null, so each public
 * method checks supportsBLE first; requestedProximiio instead relies on getBluetoothOK returning
 * true in that case.
 */
class ProximiioBLEScan {

    private static final String TAG = "ProximiioBLEScan";

    /**
     * Normal-mode timings in milliseconds; setPowerSaveTimings copies this group or the power-save
     * group into the instance fields below.
     */
    private static final int BLE_SCAN = 4000;
    private static final int BLE_PAUSE = 2000;
    private static final int BLE_TIMEOUT = 18000;
    private static final int BLE_VALID = 4000;
    private static final int BLE_EVALUATION_INTERVAL = 4000;
    private static final int BLE_BUFFER = 6000;

    /**
     * Power-save timings, chosen only while powerSave is on and no device is out of range.
     */
    private static final int BLE_POWER_SAVE_SCAN = 4000;
    private static final int BLE_POWER_SAVE_PAUSE = 12000;
    private static final int BLE_POWER_SAVE_TIMEOUT = 32000;
    private static final int BLE_POWER_SAVE_VALID = 4000;
    private static final int BLE_POWER_SAVE_EVALUATION_INTERVAL = 8000;
    private static final int BLE_POWER_SAVE_BUFFER = 8000;

    /**
     * Delay in milliseconds before the no-argument delayBluetoothScan retries a start that failed.
     */
    private static final int RETRY_SCAN = 5000;

    /**
     * A start less than 6000 ms after the last successful one is put off for the rest of the gap,
     * e.g. 2500 ms after it the retry comes 3500 ms later; maxScanCycleRunnable restarts the
     * scanner once a run reaches 1800000 ms (30 minutes).
     */
    private static final long MIN_SCAN_CYCLE = 6000;
    private static final long MAX_SCAN_CYCLE = 1800000;
    /**
     * Number of consecutive empty evaluation ticks outside power save before emptyScan is set; at
     * the normal 4000 ms interval that is about 40 seconds.
     */
    private static final int POWER_SAVE_CYCLES_TRIGGER = 10;

    /**
     * UPDATED is a sighting more than deviceValid ms after the last recorded update, RE_UPDATED a
     * sooner one; RE_UPDATED skips input reports and API messages.
     */
    public enum eventType {
        FOUND,
        UPDATED,
        LOST,
        RE_UPDATED,
    }

    private boolean supportsBLE;
    /**
     * Master switch: scanResult drops results and startBluetoothScan does nothing while it is
     * false.
     */
    private boolean scanning;
    /**
     * System.nanoTime of the last successful startScan, set only after startScan has not thrown.
     */
    private long scanTimestamp;
    /**
     * Set when the UI request to enable Bluetooth was shown, and cleared by
     * bluetoothRequestResult, so the user is asked at most once per request.
     */
    private boolean askedForBluetooth;
    /**
     * Set when the location request succeeds; scanning resumes on Bluetooth STATE_ON only when it
     * is true.
     */
    private boolean permissions;
    private boolean forced;
    private boolean deviceStill;
    private boolean foreground;
    private boolean powerSave;

    /**
     * Set after POWER_SAVE_CYCLES_TRIGGER empty ticks and treated by updatePowerSave the same as
     * being in the background.
     */
    private boolean emptyScan;
    /**
     * Marks a power-save change whose scanner restart waits for the next scanRunnable tick.
     */
    private boolean queuedPowerSave;
    private int blePowerSaveCounter;

    /**
     * Holds the record of every sighted device, pairable or not, keyed by Bluetooth address.
     */
    private HashMap<String, ProximiioBLEDevice> addressDevices;
    /**
     * Maps beacon IDs to records, so a beacon seen under a new address keeps its existing record.
     */
    private HashMap<String, ProximiioBLEDevice> idDevices;
    /**
     * Devices with an input and a distance within the application's maximum beacon distance.
     */
    private HashSet<ProximiioBLEDevice> scanDevices;
    /**
     * Devices with an input whose distance exceeds that maximum.
     */
    private HashSet<ProximiioBLEDevice> outOfRangeDevices;

    private int scanDuration;
    private int deviceTimeout;
    private int deviceValid;
    private int scanInterval;
    private int evaluationInterval;
    private int buffer;

    private Context context;
    private ProximiioNetwork proximiioNetwork;
    private Handler handler;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    private ProximiioService service;
    private ProximiioLocationPermissions locationPermissions;

    private ProximiioServiceAPI api;

    /**
     * Wiring order matters: the handler, maps, api field and timings must exist before the
     * callbacks are built, and requestedProximiio needs the api field.
     */
    public ProximiioBLEScan(ProximiioService service, Context context, ProximiioNetwork proximiioNetwork, ProximiioLocationPermissions locationPermissions, ProximiioServiceAPI api, boolean foreground) {
        supportsBLE = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        // Without BLE nothing else is set up, and every public method returns early.
        if (!supportsBLE) return;
        this.context = context;
        this.proximiioNetwork = proximiioNetwork;

        // All runnables, the legacy callback's results and scan-failure retries run on the main
        // looper, so the maps and sets are used from one thread there.
        this.handler = new Handler(Looper.getMainLooper());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        addressDevices = new HashMap<>();
        idDevices = new HashMap<>();
        scanDevices = new HashSet<>();
        outOfRangeDevices = new HashSet<>();
        this.service = service;
        this.locationPermissions = locationPermissions;
        this.api = api;
        this.foreground = foreground;
        blePowerSaveCounter = POWER_SAVE_CYCLES_TRIGGER;
        // powerSave is still false here, so the normal timings are loaded.
        setPowerSaveTimings();
        legacyScanCallback = (device, rssi, scanRecord) -> handler.post(() -> scanResult(device, rssi, scanRecord));
        scanCallback = new ScanCallback() {
            @Override
            public void onScanFailed(int errorCode) {
                // A failed scan is stopped and retried after RETRY_SCAN ms.
                Log.d(TAG, "onScanFailed: " + errorCode);
                stopBluetoothScan();
                delayBluetoothScan();
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                ScanRecord scanRecord = result.getScanRecord();
                // Results with no scan record are ignored.
                if (scanRecord != null) {
                    scanResult(result.getDevice(), result.getRssi(), scanRecord.getBytes());
                }
            }
        };
        bluetoothScanRunnable = this::startBluetoothScan;
        // Evaluation tick, posted by startBluetoothScan and reposted by itself while scanning is
        // true.
        scanRunnable = new Runnable() {
            @Override
            public void run() {
                // Outside power save each tick with both sets empty counts down; at zero, and on
                // every further empty tick, emptyScan is set and the service's current device is
                // cleared.
                if (scanDevices.isEmpty() && outOfRangeDevices.isEmpty()) {
                    if (!powerSave) {
                        blePowerSaveCounter--;
                        if (blePowerSaveCounter <= 0) {
                            emptyScan = true;
                            service.clearCurrentDevice();
                        }
                    }
                } else {
                    // Any device in either set resets the countdown to 10 ticks.
                    emptyScan = false;
                    blePowerSaveCounter = POWER_SAVE_CYCLES_TRIGGER;
                }
                // Forced, so a power-save change here only sets queuedPowerSave instead of
                // restarting the scanner at once.
                updatePowerSave(true);
                if (queuedPowerSave) {
                    // Stops the scanner so that the restart below uses the new scan mode; this
                    // also removes this runnable's pending posts.
                    stopBluetoothScan();
                }
                // Stale devices are pruned before the union is built, so the service sees only
                // recently scanned devices.
                removeOldSamples();
                HashSet<ProximiioBLEDevice> deviceTotalSet = new HashSet<>();
                deviceTotalSet.addAll(scanDevices);
                deviceTotalSet.addAll(outOfRangeDevices);
                service.evaluateDevices(deviceTotalSet, false);
                // Runs on every tracked record, including those in neither set, once evaluation is
                // done.
                for (ProximiioBLEDevice device : addressDevices.values()) {
                    device.clearAccuracies();
                }
                if (scanning) {
                    // A queued change restarts through startBluetoothScan, which posts this
                    // runnable again; otherwise it is simply reposted.
                    if (queuedPowerSave) {
                        startBluetoothScan();
                    } else {
                        handler.postDelayed(this, evaluationInterval);
                    }
                }
                // Cleared after the decision above, so a queued change causes exactly one restart.
                queuedPowerSave = false;
            }
        };
        halfScanRunnable = () -> service.evaluateDevices(scanDevices, true);
        // Stops and restarts the scanner once a run reaches MAX_SCAN_CYCLE; the 30-minute gap
        // always passes the MIN_SCAN_CYCLE check.
        maxScanCycleRunnable = () -> {
            stopBluetoothScan();
            startBluetoothScan();
        };
        requestedProximiio();

        // Asks for low-power location; on success, scanning starts only if it is not already
        // running and Bluetooth is on, turning on, absent or unsupported.
        locationPermissions.addCallback(locationCallback = new ProximiioLocationPermissions.LocationCallback() {
            @Override
            public LocationRequest getLocationRequest() {
                return LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER);
            }

            @Override
            public void locationRequestSuccess() {
                permissions = true;
                if (!scanning && getBluetoothOK()) {
                    scanning = true;
                    startBluetoothScan();
                }
            }

            @Override
            public boolean needsBluetooth() {
                // Returns false, so this callback states that it does not need Bluetooth.
                return false;
            }
        });
        this.context.registerReceiver(bluetoothReceiver = new BroadcastReceiver() {
                   @Override
                   public void onReceive(Context context, Intent intent) {
                       final String action = intent.getAction();

                           // Turning off clears scanning so late results are dropped; turning on
                           // resumes after 150 ms, but only if location permission was granted.
                           if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                               final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                               switch (state) {
                                   case BluetoothAdapter.STATE_OFF:
                                   case BluetoothAdapter.STATE_TURNING_OFF:
                                       scanning = false;
                                       stopBluetoothScan();
                                       break;
                                   case BluetoothAdapter.STATE_ON:
                                       if (!scanning && permissions) {
                                           scanning = true;
                                           delayBluetoothScan(150);
                                       }
                                       break;
                               }
                           }
                       }
                   }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private ProximiioLocationPermissions.LocationCallback locationCallback;
    private BluetoothAdapter.LeScanCallback legacyScanCallback;
    private ScanCallback scanCallback;
    private BroadcastReceiver bluetoothReceiver;

    private Runnable bluetoothScanRunnable;
    private Runnable scanRunnable;
    private Runnable halfScanRunnable;
    private Runnable maxScanCycleRunnable;

    /**
     * An Eddystone record can pair only once a UID frame has been parsed; every other type pairs
     * at once.
     */
    private boolean canPair(ProximiioBLEDevice device) {
        if (device.getType() == ProximiioInput.InputType.EDDYSTONE && !((ProximiioEddystone)device).hasFeature(ProximiioEddystone.UID))
            return false;
        return true;
    }

    /**
     * Reports an iBeacon or Eddystone with no matching input, along with the service's last
     * position, only when the application enables that option.
     */
    private void checkUnregistered(ProximiioBLEDevice device) {
        ProximiioApplication currentApplication = service.getCurrentApplication();
        if (currentApplication != null) {
            if (currentApplication.isExtraBLEUnregistered()) {
                if (device.getType() == ProximiioInput.InputType.IBEACON || device.getType() == ProximiioInput.InputType.EDDYSTONE) {
                    proximiioNetwork.unregistered(device, service.getLastLat(), service.getLastLon());
                }
            }
        }
    }

    /**
     * Removes any pending start first, so at most one delayed start is queued.
     */
    private void delayBluetoothScan(long dt) {
        handler.removeCallbacks(bluetoothScanRunnable);
        handler.postDelayed(bluetoothScanRunnable, dt);
    }

    /**
     * LOST fires only for records that were found; idRemove is false when scanResult merges
     * records, so the ID entry, which points to the surviving record, stays.
     */
    private void destroyDevice(ProximiioBLEDevice device, boolean idRemove) {
        if (device.isFound()) event(device, eventType.LOST);
        if (idRemove) {
            if (device.getID() != null) {
                idDevices.remove(device.getID());
            }
        }
        addressDevices.remove(device.getAddress());
        device.destroy();
    }

    /**
     * A filter with an ID is matched by ID only; the address is used only when the ID is null.
     */
    private ProximiioBLEDevice deviceForFilter(ProximiioBLEDeviceFilter deviceFilter) {
        if (deviceFilter.getID() != null) {
            return idDevices.get(deviceFilter.getID());
        } else {
            return addressDevices.get(deviceFilter.getAddress());
        }
    }

    private ProximiioBLEDevice deviceForInput(ProximiioInput input) {
        ProximiioBLEDeviceFilter deviceFilter = input.getDeviceFilter();
        if (deviceFilter != null) {
            return deviceForFilter(deviceFilter);
        } else {
            return null;
        }
    }

    /**
     * Requires a current application; Eddystone and iBeacon need their own flag, generic BLE needs
     * either one, e.g. with only iBeacons on an Eddystone gives false and a generic device true.
     */
    private boolean enabledType(ProximiioBLEDevice device) {
        ProximiioApplication application = service.getCurrentApplication();
        return !(application == null ||
                !(
                ((device.getType() == ProximiioInput.InputType.EDDYSTONE && application.isEddystones()) ||
                        (device.getType() == ProximiioInput.InputType.IBEACON && application.isIBeacons())) ||
                        (device.getType() == ProximiioInput.InputType.GENERIC_BLE && (application.isEddystones() || application.isIBeacons()))));
    }

    private void event(ProximiioBLEDevice device, eventType type) {
        // Uses TIMED_OUT as the default reason for LOST.
        event(device, type, ProximiioBLEDevice.LostReason.TIMED_OUT);
    }

    /**
     * When a record first parsed as GENERIC_BLE is seen again as a specific type, it is destroyed
     * and null is returned, so scanResult stores the new parse as a fresh device.
     */
    private ProximiioBLEDevice fixIncorrectTypes(ProximiioBLEDevice oldDevice, ProximiioBLEDevice newDevice) {
        if (oldDevice != null) {
            if (oldDevice.getType() == ProximiioInput.InputType.GENERIC_BLE && newDevice.getType() != ProximiioInput.InputType.GENERIC_BLE) {
                //Fix incorrect types here.
                destroyDevice(oldDevice, true);
                oldDevice = null;
            }
        }
        return oldDevice;
    }

    private void foundDevice(ProximiioBLEDevice newDevice) {
        newDevice.setFound(true);
        newDevice.updateTime();
        event(newDevice, eventType.FOUND);
        // Arms the record to destroy itself after deviceTimeout ms (18000, or 32000 in power
        // save), which raises LOST.
        newDevice.setRunnable(() -> destroyDevice(newDevice, true), deviceTimeout);
    }

    private boolean getBluetoothOK() {
        // Also true without BLE support or without an adapter, so callers neither prompt nor wait
        // in those cases.
        return (!supportsBLE || (bluetoothAdapter == null || (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON || bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON)));
    }

    /**
     * Matches the device to an input, by ID if it has one, else by address.
     */
    private ProximiioInput inputForDevice(ProximiioBLEDevice device) {
        if (device.getID() != null) {
            return service.getIDFilters().get(device.getID());
        } else {
            return service.getAddressFilters().get(device.getAddress());
        }
    }

    /**
     * Merges one advertisement into the tracked records: an existing record for the address is
     * updated, a beacon ID seen before under another address moves its record to the new address,
     * and an unknown address becomes a new record.
     */
    private void scanResult(BluetoothDevice btDevice, int rssi, byte[] scanRecord) {
        if (!scanning) return;

        ProximiioBLEDevice device = addressDevices.get(btDevice.getAddress());
        // Parsed afresh on every result; it becomes the stored record only when nothing matches
        // it.
        ProximiioBLEDevice scanDevice = ProximiioBLEDevice.getDevice(btDevice, rssi, scanRecord, service.privacyZonesNotEntered());

        device = fixIncorrectTypes(device, scanDevice);

        String id = scanDevice.getID();
        if (id != null) {
            ProximiioBLEDevice currentIdDevice = idDevices.get(id);
            if (currentIdDevice == null) {
                // First sighting of this ID: the ID points at the existing address record if there
                // is one, otherwise at the new parse.
                idDevices.put(id, device != null ? device : scanDevice);
            } else {
                // Example: ID X recorded at address A is now seen at B; the record for A is
                // rekeyed to B, and any separate record for B is updated, destroyed without
                // touching the ID map, and used as the update source.
                if (!currentIdDevice.getAddress().equals(scanDevice.getAddress())) {
                    if (device != null) {
                        device.update(scanDevice, deviceTimeout);
                        destroyDevice(device, false);
                        scanDevice = device;
                    }
                    addressDevices.remove(currentIdDevice.getAddress());
                    currentIdDevice.setAddress(scanDevice.getAddress());
                    addressDevices.put(currentIdDevice.getAddress(), currentIdDevice);
                    device = currentIdDevice;
                }
            }
        }

        if (device != null) {
            if (canPair(device)) {
                device.update(scanDevice, deviceTimeout);
                // e.g. with deviceValid 4000, a delta of 5000 gives UPDATED and restamps the
                // record, while 1500 gives RE_UPDATED.
                long dt = device.updateDelta();

                if (dt > deviceValid) {
                    device.updateTime();
                    event(device, eventType.UPDATED);
                } else {
                    event(device, eventType.RE_UPDATED);
                }
            } else {
                // Not yet pairable: the update may bring in the missing UID, and then the record
                // is found now.
                device.update(scanDevice, deviceTimeout);
                if (canPair(device)) {
                    foundDevice(device);
                }
            }
        } else {
            // Stored even when not pairable, so later frames from the same address update this
            // record.
            addressDevices.put(scanDevice.getAddress(), scanDevice);
            if (canPair(scanDevice)) {
                foundDevice(scanDevice);
            }
        }
    }

    /**
     * Sends nothing while privacyZonesNotEntered is false; LOST messages are suppressed when the
     * reason is an application change or a removed input.
     */
    private void sendDeviceMessage(ProximiioBLEDevice device, eventType type, ProximiioBLEDevice.LostReason reason, boolean hasInput) {
        if (service.privacyZonesNotEntered()) {
            if (type == eventType.FOUND || type == eventType.UPDATED) {
                api.api("io.prinedex.proximiiolibrary.action.FOUND_DEVICE", device, hasInput);
            } else {
                if (reason != ProximiioBLEDevice.LostReason.APPLICATION_CHANGE && reason != ProximiioBLEDevice.LostReason.INPUT_REMOVED) {
                    api.api("io.prinedex.proximiiolibrary.action.LOST_DEVICE", device, hasInput);
                }
            }
        }
    }

    /**
     * A change that leaves power save without force restarts the scanner at once in low-latency
     * mode; entering power save, or any forced change, is queued for the next evaluation tick.
     */
    private void setPowerSave(boolean power, boolean force) {
        if (this.powerSave != power) {
            this.powerSave = power;
            setPowerSaveTimings();
            if (!power && !force) {
                stopBluetoothScan();
                startBluetoothScan();
                queuedPowerSave = false;
            } else {
                queuedPowerSave = true;
            }
        }
    }

    /**
     * Power-save timings apply only when powerSave is on and no device is out of range; this is
     * rechecked only when powerSave changes or at construction.
     */
    private void setPowerSaveTimings() {
        if (powerSave && outOfRangeDevices.size() == 0) {
            scanDuration = BLE_POWER_SAVE_SCAN;
            scanInterval = BLE_POWER_SAVE_PAUSE;
            deviceTimeout = BLE_POWER_SAVE_TIMEOUT;
            deviceValid = BLE_POWER_SAVE_VALID;
            evaluationInterval = BLE_POWER_SAVE_EVALUATION_INTERVAL;
            buffer = BLE_POWER_SAVE_BUFFER;
        } else {
            scanDuration = BLE_SCAN;
            scanInterval = BLE_PAUSE;
            deviceTimeout = BLE_TIMEOUT;
            deviceValid = BLE_VALID;
            evaluationInterval = BLE_EVALUATION_INTERVAL;
            buffer = BLE_BUFFER;
        }
    }

    private void startBluetoothScan() {
        if (!scanning) return;

        int api = Build.VERSION.SDK_INT;

        // Milliseconds since the last successful start, compared with MIN_SCAN_CYCLE.
        long dt = (System.nanoTime() - scanTimestamp)/1000000;

        if (dt >= MIN_SCAN_CYCLE) {
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // The scanner is fetched once and reused after that.
            if (bluetoothAdapter != null && supportsBLE && bluetoothLeScanner == null) {
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            if (api >= Build.VERSION_CODES.S) {
                // From Android 12 a missing BLUETOOTH_SCAN permission retries after RETRY_SCAN ms
                // instead of starting.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    delayBluetoothScan();
                    return;
                }
            }
            if (bluetoothLeScanner != null) {

                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(powerSave ? ScanSettings.SCAN_MODE_LOW_POWER : ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();

                try {
                    ArrayList<ScanFilter> filters = null;
                    // From O_MR1 the scan uses a manufacturer-data filter plus an empty filter
                    // that matches any advertisement; below that, null filters mean no filtering.
                    if (api >= Build.VERSION_CODES.O_MR1) {
                        filters = new ArrayList<>(2);
                        filters.add(new ScanFilter.Builder()
                                .setManufacturerData(0x004c, new byte[]{})
                                .build());
                        filters.add(new ScanFilter.Builder()
                                .build());
                    }
                    bluetoothLeScanner.startScan(filters, settings, scanCallback);

                } catch (IllegalStateException e) {
                    delayBluetoothScan();
                    return;
                }

                scanTimestamp = System.nanoTime();

                // Resets the 30-minute restart timer for this run.
                handler.removeCallbacks(maxScanCycleRunnable);
                handler.postDelayed(maxScanCycleRunnable, MAX_SCAN_CYCLE);

                handler.postDelayed(scanRunnable, evaluationInterval);
            } else {
                delayBluetoothScan();
            }
        } else {
            // Too soon after the last start: waits for the rest of the minimum gap.
            delayBluetoothScan(MIN_SCAN_CYCLE-dt);
        }
    }

    /**
     * Cancels pending starts and evaluation ticks and stops the scanner, but leaves scanning and
     * maxScanCycleRunnable as they are.
     */
    private void stopBluetoothScan() {
        handler.removeCallbacks(bluetoothScanRunnable);
        handler.removeCallbacks(scanRunnable);
        handler.removeCallbacks(halfScanRunnable);
        stopAdapters();
    }

    /**
     * Unforced, so leaving power save restarts the scanner at once.
     */
    private void updatePowerSave() {
        updatePowerSave(false);
    }

    public void bluetoothRequestResult() {
        // Lets requestedProximiio prompt for Bluetooth again.
        askedForBluetooth = false;
    }

    /**
     * Flags in-range devices whose input position disagrees with the given fix, skipping devices
     * without an input and those already flagged.
     */
    public void checkInputPositions(double lat, double lon, double accuracy, ProximiioApplication currentApplication) {
        if (!supportsBLE) return;
        for (ProximiioBLEDevice device : scanDevices) {
            ProximiioInput input = device.getInput();
            if (input != null && !device.isMisplaced()) {
                float[] result = new float[1];
                Location.distanceBetween(lat, lon, input.getLat(), input.getLon(), result);
                // e.g. 120 m to the input, accuracy 20, device distance 10 and margin 50 give 120
                // - 20 - 20 - 50 = 30, which is positive, so the device is flagged and 30 is
                // reported when the option is on.
                long mis = (long)(result[0] - accuracy - (device.getPrivateDistance() * 2.0) - currentApplication.getInputPositionMargin());
                if (mis > 0) {
                    device.setMisplaced();
                    if (currentApplication.isExtraBLEInputPositionCheck()) {
                        proximiioNetwork.misplaced(input, lat, lon, mis);
                    }
                }
            }
        }
    }

    /**
     * Raises LOST with SCAN_STOP for every record, found or not (this reason skips
     * checkLastDeviceLost), then empties the address map and cancels every pending handler post.
     */
    public void destroy() {
        if (!supportsBLE) return;

        locationPermissions.removeCallback(locationCallback);
        context.unregisterReceiver(bluetoothReceiver);
        if (scanning) {
            stopAdapters();
        }
        for (ProximiioBLEDevice device : addressDevices.values()) {
            event(device, eventType.LOST, ProximiioBLEDevice.LostReason.SCAN_STOP);
            device.destroy();
        }
        addressDevices.clear();
        scanning = false;
        handler.removeCallbacksAndMessages(null);
    }

    public Boolean hasDevices() {
        // The null checks cover the case without BLE, where the sets are never created.
        return !(scanDevices == null || scanDevices.isEmpty()) || !(outOfRangeDevices == null || outOfRangeDevices.isEmpty());
    }

    public Boolean hasOutOfRangeDevices() {
        return !(outOfRangeDevices == null || outOfRangeDevices.isEmpty());
    }

    /**
     * Attaches the input to the tracked device its filter names, if one is tracked.
     */
    public void inputAdded(ProximiioInput input) {
        if (supportsBLE) {
            ProximiioBLEDevice device = deviceForInput(input);
            if (device != null) {
                device.setInput(input);
            }
        }
    }

    /**
     * The filter gives the device that held the input; it loses the input with LOST/INPUT_REMOVED
     * when the input is removed or now names another device, which then gets the input.
     */
    public void inputChanged(ProximiioInput input, ProximiioBLEDeviceFilter deviceFilter) {
        if (supportsBLE) {
            ProximiioBLEDevice oldInputBLEDevice = deviceForFilter(deviceFilter);
            ProximiioBLEDevice newInputBLEDevice = input != null? deviceForInput(input) : null;
            if (oldInputBLEDevice != null && (input == null || newInputBLEDevice != oldInputBLEDevice)) {
                event(oldInputBLEDevice, eventType.LOST, ProximiioBLEDevice.LostReason.INPUT_REMOVED);
                oldInputBLEDevice.setInput(null);
            }
            if (newInputBLEDevice != null && newInputBLEDevice != oldInputBLEDevice) {
                newInputBLEDevice.setInput(input);
            }
        }
    }

    /**
     * A null input makes inputChanged detach the input from the filter's device.
     */
    public void inputRemoved(ProximiioBLEDeviceFilter deviceFilter) {
        inputChanged(null, deviceFilter);
    }

    public void requestedProximiio() {
        // Prompts at most once until bluetoothRequestResult clears the flag; askedForBluetooth
        // holds whatever apiUI returns.
        if (!getBluetoothOK() && !askedForBluetooth) {
            askedForBluetooth = api.apiUI(ProximiioAPI.API_UI.REQUEST_BLUETOOTH);
        }
    }

    /**
     * Raises LOST with APPLICATION_CHANGE for each tracked device whose type the new application
     * does not enable.
     */
    public void setApplication() {
        if (!supportsBLE) return;
        for (ProximiioBLEDevice device : addressDevices.values()) {
            if (!enabledType(device)) {
                event(device, eventType.LOST, ProximiioBLEDevice.LostReason.APPLICATION_CHANGE);
            }
        }
    }

    /**
     * Each setter recomputes power save unforced.
     */
    public void setDeviceStill(boolean deviceStill) {
        if (!supportsBLE) return;
        this.deviceStill = deviceStill;
        updatePowerSave();
    }

    public void setForced(boolean forced) {
        if (!supportsBLE) return;
        this.forced = forced;
        updatePowerSave();
    }

    public void setForeground(boolean foreground) {
        if (!supportsBLE) return;
        this.foreground = foreground;
        updatePowerSave();
    }

    /**
     * Central event handler: it sorts the device into the range sets, reports inputs, telemetry
     * and unregistered beacons, and tells the service about losses; disabled types skip all of
     * that but may still be messaged.
     */
    private void event(ProximiioBLEDevice device, eventType type, ProximiioBLEDevice.LostReason reason) {
        boolean hasInput = device.getInput() != null;
        // Inputs are looked up only on FOUND; other events use what is already attached.
        if (type == eventType.FOUND && !hasInput) {
            device.setInput(inputForDevice(device));
            hasInput = device.getInput() != null;
        }
        if (enabledType(device)) {
            if (hasInput && type != eventType.LOST) {
                if (device.actuallyHasDistance()) {
                    // e.g. with a maximum of 10, a distance of 7 moves the device into scanDevices
                    // and 12 into outOfRangeDevices.
                    if (device.getPrivateDistance() <= service.getCurrentApplication().getMaxBeaconDistance()) {
                        scanDevices.add(device);
                        outOfRangeDevices.remove(device);
                    } else {
                        scanDevices.remove(device);
                        outOfRangeDevices.add(device);
                    }
                    // Timestamp that removeOldSamples checks against buffer.
                    device.setScannedAt();
                }
                // Inputs are reported on FOUND and UPDATED, never on RE_UPDATED.
                if (type != eventType.RE_UPDATED) {
                    if (service.getCurrentApplication() != null && service.getCurrentApplication().isExtraBLEInputID()) {
                        proximiioNetwork.input(device.getInput());
                    }
                }
            }
            // Telemetry is sent at most once per record, guarded by the record's sent flag.
            if (hasInput && device.getType() == ProximiioInput.InputType.EDDYSTONE) {
                ProximiioEddystone eddystone = (ProximiioEddystone)device;
                if (eddystone.hasFeature(ProximiioEddystone.TELEMETRY)) {
                    if (!eddystone.hasSentTelemetry()) {
                        eddystone.sentTelemetry();
                        proximiioNetwork.telemetry(eddystone);
                    }
                }
            }
            if (hasInput && type == eventType.LOST) {
                // Only a removed input takes the device out of the range sets at once; for other
                // reasons it stays until removeOldSamples ages it out.
                if (reason == ProximiioBLEDevice.LostReason.INPUT_REMOVED) {
                    scanDevices.remove(device);
                    if (outOfRangeDevices.contains(device)) {
                        outOfRangeDevices.remove(device);
                    }
                }
                if (reason != ProximiioBLEDevice.LostReason.SCAN_STOP) {
                    service.checkLastDeviceLost(device, addressDevices.values());
                }
                service.lostDevice(device);
            }
            if (!hasInput && type == eventType.FOUND) {
                checkUnregistered(device);
            }
        }
        // RE_UPDATED sightings never reach the API.
        if (type != eventType.RE_UPDATED) {
            sendDeviceMessage(device, type, reason, hasInput);
        }
    }

    /**
     * Scan timestamps come from System.nanoTime and are divided by 1000000 to get milliseconds.
     */
    private void removeOldSamples() {
        Iterator<ProximiioBLEDevice> iterator = scanDevices.iterator();
        long now = System.nanoTime();

        while (iterator.hasNext()) {
            ProximiioBLEDevice device = iterator.next();
            long dt = (now - device.getScannedAt()) / 1000000;

            // Both sides are in milliseconds: a device unseen for longer than buffer (6000 ms, or
            // 8000 ms in power save) is dropped from scanDevices, and below from
            // outOfRangeDevices.
            if (dt > buffer) {
                iterator.remove();
            }
        }
        outOfRangeDevices.removeIf(device -> (now - device.getScannedAt()) / 1000000 > buffer);
    }

    private void updatePowerSave(boolean force) {
        // Power save is on unless forced is set, and then only when the device is still, in the
        // background or in the empty-scan state, e.g. foreground, moving and not empty gives off.
        setPowerSave(!forced && (deviceStill || (!foreground || emptyScan)), force);
    }

    /**
     * Logs the failure and retries after RETRY_SCAN ms.
     */
    private void delayBluetoothScan() {
        Log.e(TAG, "Error starting Bluetooth scan!");
        delayBluetoothScan(RETRY_SCAN);
    }

    private void stopAdapters() {
        // stopScan throws IllegalStateException when the adapter is off; that is ignored because
        // there is nothing to stop then.
        try {
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
        } catch (IllegalStateException ignored) { }
    }

}
