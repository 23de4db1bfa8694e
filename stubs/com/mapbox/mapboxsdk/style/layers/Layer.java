// Stand-in for MapLibre's style layer: id, zoom range, properties and transitions kept in memory.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.HashMap;

public abstract class Layer {

    private final HashMap<String, PropertyValue<?>> properties = new HashMap<>();
    private final HashMap<String, TransitionOptions> transitions = new HashMap<>();
    private String id;
    String sourceId;
    Expression filter;
    private float minZoom = 0f;
    private float maxZoom = 24f;

    Layer init(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
        return this;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            if (property.value == null) {
                this.properties.remove(property.name);
            } else {
                this.properties.put(property.name, property);
            }
        }
    }

    public String getId() {
        return id;
    }

    /**
     * If visibility was never set, this gives a null value here, whereas MapLibre reports visible.
     */
    public PropertyValue<String> getVisibility() {
        return property("visibility");
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMinZoom(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoom(float zoom) {
        maxZoom = zoom;
    }

    @SuppressWarnings("unchecked")
    <T> PropertyValue<T> property(String name) {
        PropertyValue<?> value = properties.get(name);
        return value != null ? (PropertyValue<T>) value : new PropertyValue<>(name, null);
    }

    TransitionOptions transition(String name) {
        TransitionOptions options = transitions.get(name);
        return options != null ? options : new TransitionOptions(0, 0);
    }

    void setTransition(String name, TransitionOptions options) {
        transitions.put(name, options);
    }
}
