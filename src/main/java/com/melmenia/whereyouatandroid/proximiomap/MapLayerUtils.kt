/*
 * Builds a new Mapbox layer under a caller-chosen id and source that takes on the zoom range,
 * filter, layout and paint values, and paint transitions of an existing fill, symbol or line
 * layer. Each overload follows the same order: construct the empty layer, copy min and max zoom,
 * copy the filter only when one is set, pass the source's property values to setProperties in a
 * single call, then assign the transition options one by one. The original layer is only read. The
 * returned copy is not added to any style here, so the caller must add it to the map itself.
 */
package com.melmenia.whereyouatandroid.proximiomap

import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer

/**
 * 地图图层操作工具
 */
object MapLayerUtils {

    /**
     * 拷贝填充层
     */
    fun copyLayer(layerId: String, sourceId: String, layer: FillLayer): FillLayer {
        // The id and source id come from the caller, so pointing sourceId at another source reuses
        // the same styling for different data.
        val copy = FillLayer(layerId, sourceId)
        // The zoom range is copied unchanged: a source with minZoom 15 and maxZoom 22 gives a copy
        // that is drawn only between zoom 15 and 22.
        copy.minZoom = layer.minZoom
        copy.maxZoom = layer.maxZoom

        // filter is null when the source has none; setFilter is skipped in that case, so the copy
        // stays unfiltered.
        layer.filter?.let {
            copy.setFilter(it)
        }

        // When fillColor holds an expression, it is rebuilt into a new property value from that
        // expression through PropertyFactory; every other value is passed on exactly as its getter
        // returned it.
        copy.setProperties(
                layer.fillSortKey,
                layer.fillAntialias,
                layer.fillOpacity,
                if (layer.fillColor.isExpression) PropertyFactory.fillColor(layer.fillColor.expression) else layer.fillColor,
                layer.fillOutlineColor,
                layer.fillTranslate,
                layer.fillTranslateAnchor,
                layer.fillPattern
        )
        // Transition options are not part of the property values above and need their own setters,
        // one per transitionable paint value.
        copy.fillOpacityTransition = layer.fillOpacityTransition
        copy.fillColorTransition = layer.fillColorTransition
        copy.fillOutlineColorTransition = layer.fillOutlineColorTransition
        copy.fillTranslateTransition = layer.fillTranslateTransition
        copy.fillPatternTransition = layer.fillPatternTransition

        return copy
    }

    /**
     * 拷贝标注层
     */
    fun copyLayer(layerId: String, sourceId: String, layer: SymbolLayer): SymbolLayer {
        // Follows the same steps as the fill overload, over the symbol layout and paint values. Of
        // these, only iconSize, iconImage, textField, textFont and textSize are rebuilt from their
        // expression through PropertyFactory when they hold one; all others are passed as returned
        // by their getters.
        val copy = SymbolLayer(layerId, sourceId)
        copy.minZoom = layer.minZoom
        copy.maxZoom = layer.maxZoom

        layer.filter?.let {
            copy.setFilter(it)
        }

        //@formatter:off
        copy.setProperties(
                layer.symbolPlacement,
                layer.symbolSpacing,
                layer.symbolAvoidEdges,
                layer.symbolSortKey,
                layer.symbolZOrder,
                layer.iconAllowOverlap,
                layer.textAllowOverlap,
                layer.iconIgnorePlacement,
                layer.iconOptional,
                layer.iconRotationAlignment,
                if (layer.iconSize.isExpression) PropertyFactory.iconSize(layer.iconSize.expression) else layer.iconSize,
                layer.iconTextFit,
                layer.iconTextFitPadding,
                if (layer.iconImage.isExpression) PropertyFactory.iconImage(layer.iconImage.expression) else layer.iconImage,
                layer.iconRotate,
                layer.iconPadding,
                layer.iconKeepUpright,
                layer.iconOffset,
                layer.iconAnchor,
                layer.iconPitchAlignment,
                layer.textPitchAlignment,
                layer.textRotationAlignment,
                if (layer.textField.isExpression) PropertyFactory.textField(layer.textField.expression) else layer.textField,
                if (layer.textFont.isExpression) PropertyFactory.textFont(layer.textFont.expression) else layer.textFont,
                if (layer.textSize.isExpression) PropertyFactory.textSize(layer.textSize.expression) else layer.textSize,
                layer.textMaxWidth,
                layer.textLineHeight,
                layer.textLetterSpacing,
                layer.textJustify,
                layer.textRadialOffset,
                layer.textVariableAnchor,
                layer.textAnchor,
                layer.textMaxAngle,
                layer.textWritingMode,
                layer.textRotate,
                layer.textPadding,
                layer.textKeepUpright,
                layer.textTransform,
                layer.textOffset,
                layer.textIgnorePlacement,
                layer.textOptional,
                layer.iconOpacity,
                layer.iconColor,
                layer.iconHaloColor,
                layer.iconHaloWidth,
                layer.iconHaloBlur,
                layer.iconTranslate,
                layer.iconTranslateAnchor,
                layer.textOpacity,
                layer.textColor,
                layer.textHaloColor,
                layer.textHaloWidth,
                layer.textHaloBlur,
                layer.textTranslate,
                layer.textTranslateAnchor
                )
        //@formatter:on
        copy.iconOpacityTransition = layer.iconOpacityTransition
        // Together with the iconOpacityTransition assignment above, these copy the icon and text
        // paint transitions; layout values such as placement, size or anchor carry no transition.
        copy.iconColorTransition = layer.iconColorTransition
        copy.iconHaloColorTransition = layer.iconHaloColorTransition
        copy.iconHaloWidthTransition = layer.iconHaloWidthTransition
        copy.iconHaloBlurTransition = layer.iconHaloBlurTransition
        copy.iconTranslateTransition = layer.iconTranslateTransition
        copy.textOpacityTransition = layer.textOpacityTransition
        copy.textColorTransition = layer.textColorTransition
        copy.textHaloColorTransition = layer.textHaloColorTransition
        copy.textHaloWidthTransition = layer.textHaloWidthTransition
        copy.textHaloBlurTransition = layer.textHaloBlurTransition
        copy.textTranslateTransition = layer.textTranslateTransition

        return copy
    }

    /**
     * 拷贝路线层
     */
    fun copyLayer(layerId: String, sourceId: String, layer: LineLayer): LineLayer {
        // Follows the same steps as the fill overload, but no value gets the expression rebuild,
        // so lineColor and lineWidth are passed as returned even when they hold expressions.
        val copy = LineLayer(layerId, sourceId)
        copy.minZoom = layer.minZoom
        copy.maxZoom = layer.maxZoom

        layer.filter?.let {
            copy.setFilter(it)
        }

        copy.setProperties(
                layer.lineCap,
                layer.lineJoin,
                layer.lineMiterLimit,
                layer.lineRoundLimit,
                layer.lineSortKey,
                layer.lineOpacity,
                layer.lineColor,
                layer.lineTranslate,
                layer.lineTranslateAnchor,
                layer.lineWidth,
                layer.lineGapWidth,
                layer.lineOffset,
                layer.lineBlur,
                layer.lineDasharray,
                layer.linePattern,
                layer.lineGradient
        )
        // Transitions are copied for the paint values that have them; lineGradient is set above
        // without a transition.
        copy.lineOpacityTransition = layer.lineOpacityTransition
        copy.lineColorTransition = layer.lineColorTransition
        copy.lineTranslateTransition = layer.lineTranslateTransition
        copy.lineWidthTransition = layer.lineWidthTransition
        copy.lineGapWidthTransition = layer.lineGapWidthTransition
        copy.lineOffsetTransition = layer.lineOffsetTransition
        copy.lineBlurTransition = layer.lineBlurTransition
        copy.lineDasharrayTransition = layer.lineDasharrayTransition
        copy.linePatternTransition = layer.linePatternTransition

        return copy
    }
}
