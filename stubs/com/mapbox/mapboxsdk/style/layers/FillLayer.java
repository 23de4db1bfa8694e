// Stand-in for MapLibre's fill layer: its source, filter, properties and transitions kept in memory.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class FillLayer extends Layer {

    public FillLayer(String layerId, String sourceId) {
        init(layerId, sourceId);
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public Expression getFilter() {
        return filter;
    }

    /**
     * An unset property gives a PropertyValue whose value is null in this stub, where MapLibre
     * reports the style default, such as true for fill-antialias.
     */
    public PropertyValue<Float> getFillSortKey() {
        return property("fill-sort-key");
    }

    public PropertyValue<Boolean> getFillAntialias() {
        return property("fill-antialias");
    }

    public PropertyValue<Float> getFillOpacity() {
        return property("fill-opacity");
    }

    public PropertyValue<String> getFillColor() {
        return property("fill-color");
    }

    public PropertyValue<String> getFillOutlineColor() {
        return property("fill-outline-color");
    }

    public PropertyValue<Float[]> getFillTranslate() {
        return property("fill-translate");
    }

    public PropertyValue<String> getFillTranslateAnchor() {
        return property("fill-translate-anchor");
    }

    public PropertyValue<String> getFillPattern() {
        return property("fill-pattern");
    }

    public TransitionOptions getFillOpacityTransition() {
        return transition("fill-opacity");
    }

    public void setFillOpacityTransition(TransitionOptions options) {
        setTransition("fill-opacity", options);
    }

    public TransitionOptions getFillColorTransition() {
        return transition("fill-color");
    }

    public void setFillColorTransition(TransitionOptions options) {
        setTransition("fill-color", options);
    }

    public TransitionOptions getFillOutlineColorTransition() {
        return transition("fill-outline-color");
    }

    public void setFillOutlineColorTransition(TransitionOptions options) {
        setTransition("fill-outline-color", options);
    }

    public TransitionOptions getFillTranslateTransition() {
        return transition("fill-translate");
    }

    public void setFillTranslateTransition(TransitionOptions options) {
        setTransition("fill-translate", options);
    }

    public TransitionOptions getFillPatternTransition() {
        return transition("fill-pattern");
    }

    public void setFillPatternTransition(TransitionOptions options) {
        setTransition("fill-pattern", options);
    }
}
