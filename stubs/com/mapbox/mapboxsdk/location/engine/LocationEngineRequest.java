// Stand-in for MapLibre's location engine request: how often and how precisely positions are wanted.
package com.mapbox.mapboxsdk.location.engine;

public class LocationEngineRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 0;

    /**
     * Only interval and priority here; the SDK also keeps fastest interval, displacement and
     * maximum wait.
     */
    private final long interval;
    private final int priority;

    private LocationEngineRequest(Builder builder) {
        interval = builder.interval;
        priority = builder.priority;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }

    public static final class Builder {

        private final long interval;
        private int priority = PRIORITY_HIGH_ACCURACY;

        public Builder(long interval) {
            this.interval = interval;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationEngineRequest build() {
            return new LocationEngineRequest(this);
        }
    }
}
