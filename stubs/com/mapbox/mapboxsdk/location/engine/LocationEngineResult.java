// Stand-in for MapLibre's location engine result: the positions delivered in one update.
package com.mapbox.mapboxsdk.location.engine;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationEngineResult {

    private final List<Location> locations;

    private LocationEngineResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    public static LocationEngineResult create(Location location) {
        List<Location> locations = new ArrayList<>();
        if (location != null) locations.add(location);
        return new LocationEngineResult(locations);
    }

    /**
     * Null entries in the list are kept in this stub, while MapLibre's create drops them from its
     * copy.
     */
    public static LocationEngineResult create(List<Location> locations) {
        return new LocationEngineResult(locations != null ? new ArrayList<>(locations) : new ArrayList<>());
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
