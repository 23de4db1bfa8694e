// Stand-in for MapLibre's line layer: its source, filter, properties and transitions kept in memory.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class LineLayer extends Layer {

    public LineLayer(String layerId, String sourceId) {
        init(layerId, sourceId);
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        // The filter is kept as given, so null is stored and getFilter returns this same object;
        // MapLibre passes filter.toArray() to the native layer, and its getFilter builds a new
        // Expression from what it reads back.
        this.filter = filter;
    }

    public Expression getFilter() {
        return filter;
    }

    public PropertyValue<String> getLineCap() {
        return property("line-cap");
    }

    public PropertyValue<String> getLineJoin() {
        return property("line-join");
    }

    public PropertyValue<Float> getLineMiterLimit() {
        return property("line-miter-limit");
    }

    public PropertyValue<Float> getLineRoundLimit() {
        return property("line-round-limit");
    }

    public PropertyValue<Float> getLineSortKey() {
        return property("line-sort-key");
    }

    public PropertyValue<Float> getLineOpacity() {
        return property("line-opacity");
    }

    public PropertyValue<String> getLineColor() {
        return property("line-color");
    }

    public PropertyValue<Float[]> getLineTranslate() {
        return property("line-translate");
    }

    public PropertyValue<String> getLineTranslateAnchor() {
        return property("line-translate-anchor");
    }

    public PropertyValue<Float> getLineWidth() {
        return property("line-width");
    }

    public PropertyValue<Float> getLineGapWidth() {
        return property("line-gap-width");
    }

    public PropertyValue<Float> getLineOffset() {
        return property("line-offset");
    }

    public PropertyValue<Float> getLineBlur() {
        return property("line-blur");
    }

    public PropertyValue<Float[]> getLineDasharray() {
        return property("line-dasharray");
    }

    public PropertyValue<String> getLinePattern() {
        return property("line-pattern");
    }

    public PropertyValue<String> getLineGradient() {
        return property("line-gradient");
    }

    public TransitionOptions getLineOpacityTransition() {
        return transition("line-opacity");
    }

    public void setLineOpacityTransition(TransitionOptions options) {
        setTransition("line-opacity", options);
    }

    public TransitionOptions getLineColorTransition() {
        return transition("line-color");
    }

    public void setLineColorTransition(TransitionOptions options) {
        setTransition("line-color", options);
    }

    public TransitionOptions getLineTranslateTransition() {
        return transition("line-translate");
    }

    public void setLineTranslateTransition(TransitionOptions options) {
        setTransition("line-translate", options);
    }

    public TransitionOptions getLineWidthTransition() {
        return transition("line-width");
    }

    public void setLineWidthTransition(TransitionOptions options) {
        setTransition("line-width", options);
    }

    public TransitionOptions getLineGapWidthTransition() {
        return transition("line-gap-width");
    }

    public void setLineGapWidthTransition(TransitionOptions options) {
        setTransition("line-gap-width", options);
    }

    public TransitionOptions getLineOffsetTransition() {
        return transition("line-offset");
    }

    public void setLineOffsetTransition(TransitionOptions options) {
        setTransition("line-offset", options);
    }

    public TransitionOptions getLineBlurTransition() {
        return transition("line-blur");
    }

    public void setLineBlurTransition(TransitionOptions options) {
        setTransition("line-blur", options);
    }

    public TransitionOptions getLineDasharrayTransition() {
        return transition("line-dasharray");
    }

    public void setLineDasharrayTransition(TransitionOptions options) {
        setTransition("line-dasharray", options);
    }

    public TransitionOptions getLinePatternTransition() {
        return transition("line-pattern");
    }

    public void setLinePatternTransition(TransitionOptions options) {
        setTransition("line-pattern", options);
    }
}
