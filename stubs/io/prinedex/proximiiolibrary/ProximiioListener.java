// Stand-in for the indoor-positioning SDK's listener: floors and geofences as they are loaded, floor changes and positions.
package io.prinedex.proximiiolibrary;

import android.location.Location;

public abstract class ProximiioListener {

    public void addedFloor(ProximiioFloor floor) { }

    public void updatedFloor(ProximiioFloor floor) { }

    public void removedFloor(ProximiioFloor floor) { }

    public void changedFloor(ProximiioFloor floor) { }

    public void addedGeofence(ProximiioGeofence geofence) { }

    public void updatedGeofence(ProximiioGeofence geofence) { }

    public void removedGeofence(ProximiioGeofence geofence) { }

    public void position(Location location) { }
}
