// Stand-in for the indoor-positioning SDK's permission gate: tells its parts when location (and, if they need it, Bluetooth scanning) is permitted.
package io.prinedex.proximiiolibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

/**
 * check calls locationRequestSuccess on each registered callback once fine or coarse location is
 * granted, plus Bluetooth scanning on Android 12+ if that callback needs it; it never requests
 * permissions itself.
 */
class ProximiioLocationPermissions {

    interface LocationCallback {
        LocationRequest getLocationRequest();

        void locationRequestSuccess();

        boolean needsBluetooth();
    }

    private final Context context;
    private final ArrayList<LocationCallback> callbacks = new ArrayList<>();

    ProximiioLocationPermissions(Context context) {
        this.context = context;
    }

    void addCallback(LocationCallback callback) {
        callbacks.add(callback);
    }

    void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }

    /** Called at start and after each permission request. */
    void check() {
        for (LocationCallback callback : new ArrayList<>(callbacks)) {
            if (granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!callback.needsBluetooth() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S || granted(Manifest.permission.BLUETOOTH_SCAN)) {
                    callback.locationRequestSuccess();
                }
            }
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
