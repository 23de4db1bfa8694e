// Stand-in for MapLibre's transition options: the duration and delay of a paint property change.
package com.mapbox.mapboxsdk.style.layers;

/**
 * Without an equals override, equal settings compare unequal here, unlike MapLibre.
 */
public class TransitionOptions {

    private final long duration;
    private final long delay;
    private final boolean enablePlacementTransitions;

    public TransitionOptions(long duration, long delay) {
        this(duration, delay, true);
    }

    public TransitionOptions(long duration, long delay, boolean enablePlacementTransitions) {
        this.duration = duration;
        this.delay = delay;
        this.enablePlacementTransitions = enablePlacementTransitions;
    }

    public long getDuration() {
        return duration;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isEnablePlacementTransitions() {
        return enablePlacementTransitions;
    }
}
