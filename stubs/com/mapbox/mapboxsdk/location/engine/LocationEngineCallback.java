// Stand-in for MapLibre's location engine callback: receives a location result or a failure.
package com.mapbox.mapboxsdk.location.engine;

public interface LocationEngineCallback<T> {

    void onSuccess(T result);

    void onFailure(Exception exception);
}
