// Stand-in for MapLibre's symbol layer: its source, filter, properties and transitions kept in memory.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class SymbolLayer extends Layer {

    public SymbolLayer(String layerId, String sourceId) {
        init(layerId, sourceId);
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setFilter(Expression filter) {
        // The filter is kept as given, null included, and getFilter hands back the same object;
        // MapLibre converts it to an array for the native layer and builds a new Expression when
        // it is read.
        this.filter = filter;
    }

    public Expression getFilter() {
        return filter;
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    public PropertyValue<String> getSymbolPlacement() {
        return property("symbol-placement");
    }

    public PropertyValue<Float> getSymbolSpacing() {
        return property("symbol-spacing");
    }

    public PropertyValue<Boolean> getSymbolAvoidEdges() {
        return property("symbol-avoid-edges");
    }

    public PropertyValue<Float> getSymbolSortKey() {
        return property("symbol-sort-key");
    }

    public PropertyValue<String> getSymbolZOrder() {
        return property("symbol-z-order");
    }

    public PropertyValue<Boolean> getIconAllowOverlap() {
        return property("icon-allow-overlap");
    }

    public PropertyValue<Boolean> getIconIgnorePlacement() {
        return property("icon-ignore-placement");
    }

    public PropertyValue<Boolean> getIconOptional() {
        return property("icon-optional");
    }

    public PropertyValue<String> getIconRotationAlignment() {
        return property("icon-rotation-alignment");
    }

    public PropertyValue<Float> getIconSize() {
        return property("icon-size");
    }

    public PropertyValue<String> getIconTextFit() {
        return property("icon-text-fit");
    }

    public PropertyValue<Float[]> getIconTextFitPadding() {
        return property("icon-text-fit-padding");
    }

    public PropertyValue<String> getIconImage() {
        return property("icon-image");
    }

    public PropertyValue<Float> getIconRotate() {
        return property("icon-rotate");
    }

    public PropertyValue<Float> getIconPadding() {
        return property("icon-padding");
    }

    public PropertyValue<Boolean> getIconKeepUpright() {
        return property("icon-keep-upright");
    }

    public PropertyValue<Float[]> getIconOffset() {
        return property("icon-offset");
    }

    public PropertyValue<String> getIconAnchor() {
        return property("icon-anchor");
    }

    public PropertyValue<String> getIconPitchAlignment() {
        return property("icon-pitch-alignment");
    }

    public PropertyValue<String> getTextPitchAlignment() {
        return property("text-pitch-alignment");
    }

    public PropertyValue<String> getTextRotationAlignment() {
        return property("text-rotation-alignment");
    }

    /**
     * This getter is typed as String in this stub, while MapLibre's getTextField returns
     * PropertyValue<Formatted>, since text-field holds formatted text.
     */
    public PropertyValue<String> getTextField() {
        return property("text-field");
    }

    public PropertyValue<String[]> getTextFont() {
        return property("text-font");
    }

    public PropertyValue<Float> getTextSize() {
        return property("text-size");
    }

    public PropertyValue<Float> getTextMaxWidth() {
        return property("text-max-width");
    }

    public PropertyValue<Float> getTextLineHeight() {
        return property("text-line-height");
    }

    public PropertyValue<Float> getTextLetterSpacing() {
        return property("text-letter-spacing");
    }

    public PropertyValue<String> getTextJustify() {
        return property("text-justify");
    }

    public PropertyValue<Float> getTextRadialOffset() {
        return property("text-radial-offset");
    }

    public PropertyValue<String[]> getTextVariableAnchor() {
        return property("text-variable-anchor");
    }

    public PropertyValue<String> getTextAnchor() {
        return property("text-anchor");
    }

    public PropertyValue<Float> getTextMaxAngle() {
        return property("text-max-angle");
    }

    public PropertyValue<String[]> getTextWritingMode() {
        return property("text-writing-mode");
    }

    public PropertyValue<Float> getTextRotate() {
        return property("text-rotate");
    }

    public PropertyValue<Float> getTextPadding() {
        return property("text-padding");
    }

    public PropertyValue<Boolean> getTextKeepUpright() {
        return property("text-keep-upright");
    }

    public PropertyValue<String> getTextTransform() {
        return property("text-transform");
    }

    public PropertyValue<Float[]> getTextOffset() {
        return property("text-offset");
    }

    public PropertyValue<Boolean> getTextAllowOverlap() {
        return property("text-allow-overlap");
    }

    public PropertyValue<Boolean> getTextIgnorePlacement() {
        return property("text-ignore-placement");
    }

    public PropertyValue<Boolean> getTextOptional() {
        return property("text-optional");
    }

    public PropertyValue<Float> getIconOpacity() {
        return property("icon-opacity");
    }

    public PropertyValue<String> getIconColor() {
        return property("icon-color");
    }

    public PropertyValue<String> getIconHaloColor() {
        return property("icon-halo-color");
    }

    public PropertyValue<Float> getIconHaloWidth() {
        return property("icon-halo-width");
    }

    public PropertyValue<Float> getIconHaloBlur() {
        return property("icon-halo-blur");
    }

    public PropertyValue<Float[]> getIconTranslate() {
        return property("icon-translate");
    }

    public PropertyValue<String> getIconTranslateAnchor() {
        return property("icon-translate-anchor");
    }

    public PropertyValue<Float> getTextOpacity() {
        return property("text-opacity");
    }

    public PropertyValue<String> getTextColor() {
        return property("text-color");
    }

    public PropertyValue<String> getTextHaloColor() {
        return property("text-halo-color");
    }

    public PropertyValue<Float> getTextHaloWidth() {
        return property("text-halo-width");
    }

    public PropertyValue<Float> getTextHaloBlur() {
        return property("text-halo-blur");
    }

    public PropertyValue<Float[]> getTextTranslate() {
        return property("text-translate");
    }

    public PropertyValue<String> getTextTranslateAnchor() {
        return property("text-translate-anchor");
    }

    public TransitionOptions getIconOpacityTransition() {
        return transition("icon-opacity");
    }

    public void setIconOpacityTransition(TransitionOptions options) {
        setTransition("icon-opacity", options);
    }

    public TransitionOptions getIconColorTransition() {
        return transition("icon-color");
    }

    public void setIconColorTransition(TransitionOptions options) {
        setTransition("icon-color", options);
    }

    public TransitionOptions getIconHaloColorTransition() {
        return transition("icon-halo-color");
    }

    public void setIconHaloColorTransition(TransitionOptions options) {
        setTransition("icon-halo-color", options);
    }

    public TransitionOptions getIconHaloWidthTransition() {
        return transition("icon-halo-width");
    }

    public void setIconHaloWidthTransition(TransitionOptions options) {
        setTransition("icon-halo-width", options);
    }

    public TransitionOptions getIconHaloBlurTransition() {
        return transition("icon-halo-blur");
    }

    public void setIconHaloBlurTransition(TransitionOptions options) {
        setTransition("icon-halo-blur", options);
    }

    public TransitionOptions getIconTranslateTransition() {
        return transition("icon-translate");
    }

    public void setIconTranslateTransition(TransitionOptions options) {
        setTransition("icon-translate", options);
    }

    public TransitionOptions getTextOpacityTransition() {
        return transition("text-opacity");
    }

    public void setTextOpacityTransition(TransitionOptions options) {
        setTransition("text-opacity", options);
    }

    public TransitionOptions getTextColorTransition() {
        return transition("text-color");
    }

    public void setTextColorTransition(TransitionOptions options) {
        setTransition("text-color", options);
    }

    public TransitionOptions getTextHaloColorTransition() {
        return transition("text-halo-color");
    }

    public void setTextHaloColorTransition(TransitionOptions options) {
        setTransition("text-halo-color", options);
    }

    public TransitionOptions getTextHaloWidthTransition() {
        return transition("text-halo-width");
    }

    public void setTextHaloWidthTransition(TransitionOptions options) {
        setTransition("text-halo-width", options);
    }

    public TransitionOptions getTextHaloBlurTransition() {
        return transition("text-halo-blur");
    }

    public void setTextHaloBlurTransition(TransitionOptions options) {
        setTransition("text-halo-blur", options);
    }

    public TransitionOptions getTextTranslateTransition() {
        return transition("text-translate");
    }

    public void setTextTranslateTransition(TransitionOptions options) {
        setTransition("text-translate", options);
    }
}
