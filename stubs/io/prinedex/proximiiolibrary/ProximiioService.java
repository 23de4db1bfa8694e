// Stand-in for the indoor-positioning SDK's service: floors, geofences and beacons from its data file, positions from the location provider.
package io.prinedex.proximiiolibrary;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * Reads the data asset once, at construction, into floors, geofences, and beacon inputs keyed by
 * id or else by address, and replays the floors and geofences to each listener that is set. Once
 * location is permitted, it takes fixes from every available provider. Each fix updates the last
 * position, picks the floor from a geofence holding it, and reports any floor change before the
 * position. Beacons only set the nearest one, which is logged, and destroy stops the updates and
 * the scan.
 */
class ProximiioService {

    private static final String TAG = "ProximiioService";
    /** The SDK's data: places with their floors and geofences, beacons and application settings. */
    private static final String DATA_ASSET = "positioning.json";
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final ArrayList<ProximiioFloor> floors = new ArrayList<>();
    private final ArrayList<ProximiioGeofence> geofences = new ArrayList<>();
    private final HashMap<String, ProximiioInput> idFilters = new HashMap<>();
    private final HashMap<String, ProximiioInput> addressFilters = new HashMap<>();
    private ProximiioApplication application;

    final ProximiioLocationPermissions permissions;
    private final LocationManager locationManager;
    private final ProximiioBLEScan scan;
    private ProximiioListener listener;
    private ProximiioFloor floor;
    private double lastLat;
    private double lastLon;
    private ProximiioBLEDevice currentDevice;

    private final LocationListener locationListener = this::onLocation;
    private final ProximiioLocationPermissions.LocationCallback locationCallback = new ProximiioLocationPermissions.LocationCallback() {
        @Override
        public LocationRequest getLocationRequest() {
            return LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        @Override
        public void locationRequestSuccess() {
            // Every fix is passed on (no minimum time or distance); asking again replaces the request.
            for (String provider : PROVIDERS) {
                if (!locationManager.getAllProviders().contains(provider)) continue;
                try {
                    locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    Log.d(TAG, provider + ": " + e);
                }
            }
        }

        @Override
        public boolean needsBluetooth() {
            return false;
        }
    };

    ProximiioService(Context context) {
        load(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        permissions = new ProximiioLocationPermissions(context);
        permissions.addCallback(locationCallback);
        scan = new ProximiioBLEScan(this, context, new ProximiioNetwork(), permissions, new ProximiioServiceAPI(context), true);
        permissions.check();
    }

    private void load(Context context) {
        try (InputStream stream = context.getAssets().open(DATA_ASSET)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            JSONObject data = new JSONObject(bytes.toString("UTF-8"));
            application = new ProximiioApplication(data.getJSONObject("application"));
            JSONArray places = data.getJSONArray("places");
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                ProximiioPlace place = new ProximiioPlace(p.getString("id"), p.getDouble("lat"), p.getDouble("lon"));
                HashMap<String, ProximiioFloor> placeFloors = new HashMap<>();
                JSONArray fs = p.getJSONArray("floors");
                for (int j = 0; j < fs.length(); j++) {
                    JSONObject f = fs.getJSONObject(j);
                    ProximiioFloor floor = new ProximiioFloor(f.getString("id"), f.getString("name"), f.getInt("level"), place);
                    placeFloors.put(floor.getId(), floor);
                    floors.add(floor);
                }
                JSONArray gs = p.getJSONArray("geofences");
                for (int j = 0; j < gs.length(); j++) {
                    JSONObject g = gs.getJSONObject(j);
                    JSONArray points = g.getJSONArray("polygon");
                    double[][] polygon = new double[points.length()][];
                    for (int k = 0; k < polygon.length; k++) {
                        polygon[k] = new double[]{points.getJSONArray(k).getDouble(0), points.getJSONArray(k).getDouble(1)};
                    }
                    String department = g.optString("department", null);
                    geofences.add(new ProximiioGeofence(g.getString("id"), polygon, placeFloors.get(g.optString("floor")),
                            department == null ? null : new ProximiioDepartment(department), place, g.optJSONObject("metadata")));
                }
            }
            JSONArray inputs = data.getJSONArray("inputs");
            for (int i = 0; i < inputs.length(); i++) {
                JSONObject in = inputs.getJSONObject(i);
                ProximiioInput input = new ProximiioInput(new ProximiioBLEDeviceFilter(in.optString("id", null), in.optString("address", null)),
                        in.getDouble("lat"), in.getDouble("lon"));
                if (input.getDeviceFilter().getID() != null) idFilters.put(input.getDeviceFilter().getID(), input);
                else addressFilters.put(input.getDeviceFilter().getAddress(), input);
            }
        } catch (Exception e) {
            // A missing or malformed asset is only logged, so the service keeps whatever was read
            // before the failure, possibly nothing.
            Log.e(TAG, "Cannot read " + DATA_ASSET + ": " + e);
        }
    }

    void setListener(ProximiioListener listener) {
        this.listener = listener;
        if (listener == null) return;
        for (ProximiioFloor f : floors) listener.addedFloor(f);
        for (ProximiioGeofence g : geofences) listener.addedGeofence(g);
    }

    /**
     * The floor is that of the geofence holding the position, a department's before its place's;
     * outside every geofence it is null.
     */
    private void onLocation(Location location) {
        lastLat = location.getLatitude();
        lastLon = location.getLongitude();
        ProximiioGeofence holder = null;
        for (ProximiioGeofence g : geofences) {
            // A later containing geofence replaces the holder only while the holder has no
            // department, so the first department match is kept; otherwise the last containing
            // place geofence wins.
            if (contains(g.getPolygon(), lastLat, lastLon) && (holder == null || holder.getDepartment() == null)) holder = g;
        }
        ProximiioFloor f = holder == null ? null : holder.getFloor();
        if (listener == null) return;
        if (f != floor) {
            floor = f;
            listener.changedFloor(f);
        }
        listener.position(location);
    }

    /** Ray casting over [latitude, longitude] points. */
    private static boolean contains(double[][] polygon, double lat, double lon) {
        boolean inside = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            double[] a = polygon[i], b = polygon[j];
            if ((a[0] > lat) != (b[0] > lat) && lon < (b[1] - a[1]) * (lat - a[0]) / (b[0] - a[0]) + a[1]) inside = !inside;
        }
        return inside;
    }

    void destroy() {
        locationManager.removeUpdates(locationListener);
        permissions.removeCallback(locationCallback);
        scan.destroy();
    }

    ProximiioApplication getCurrentApplication() {
        return application;
    }

    double getLastLat() {
        return lastLat;
    }

    double getLastLon() {
        return lastLon;
    }

    boolean privacyZonesNotEntered() {
        // The data defines no privacy zones.
        return true;
    }

    HashMap<String, ProximiioInput> getIDFilters() {
        return idFilters;
    }

    HashMap<String, ProximiioInput> getAddressFilters() {
        return addressFilters;
    }

    /** Keeps the nearest beacon in range; positions do not come from beacons. */
    void evaluateDevices(Set<ProximiioBLEDevice> devices, boolean half) {
        ProximiioBLEDevice nearest = null;
        for (ProximiioBLEDevice device : devices) {
            if (device.actuallyHasDistance() && (nearest == null || device.getPrivateDistance() < nearest.getPrivateDistance())) nearest = device;
        }
        if (nearest != currentDevice) Log.d(TAG, "nearest beacon: " + (nearest == null ? null : nearest.getID()));
        currentDevice = nearest;
    }

    void clearCurrentDevice() {
        currentDevice = null;
    }

    void checkLastDeviceLost(ProximiioBLEDevice device, Collection<ProximiioBLEDevice> devices) {
        for (ProximiioBLEDevice other : devices) {
            if (other != device && other.isFound()) return;
        }
        clearCurrentDevice();
    }

    void lostDevice(ProximiioBLEDevice device) {
        if (device == currentDevice) clearCurrentDevice();
    }
}
