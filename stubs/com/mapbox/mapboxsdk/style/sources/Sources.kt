// Stand-in for MapLibre's style sources: a GeoJSON source keeps its features in memory and answers filtered queries.
package com.mapbox.mapboxsdk.style.sources

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.style.expressions.Expression

abstract class Source(val id: String)

class GeoJsonSource(id: String) : Source(id) {

    private var features: List<Feature> = emptyList()

    constructor(id: String, features: FeatureCollection?) : this(id) {
        setGeoJson(features)
    }

    fun setGeoJson(feature: Feature?) {
        features = listOfNotNull(feature)
    }

    fun setGeoJson(featureCollection: FeatureCollection?) {
        features = featureCollection?.features() ?: emptyList()
    }

    /**
     * The source's features that pass the filter (all of them for a null filter). Filters use the expression
     * operators all, any, !, ==, !=, <, <=, >, >=, get, has, in, match, literal, to-number, to-string; a filter
     * with any other operator lets every feature through.
     */
    fun querySourceFeatures(filter: Expression?): List<Feature> {
        // The stored list itself is handed back; MapLibre answers from the source's loaded tiles,
        // so its result can leave out features outside them or repeat a feature split across
        // tiles.
        if (filter == null) return features
        return features.filter { feature ->
            try {
                evaluate(filter.toArray(), feature) == true
            } catch (e: IllegalArgumentException) {
                Log.w("GeoJsonSource", "filter not evaluated: ${e.message}")
                true
            }
        }
    }

    private fun evaluate(expression: Any?, feature: Feature): Any? {
        if (expression !is Array<*>) return expression
        val arg = { i: Int -> evaluate(expression[i], feature) }
        // to-number reads only its first argument here and turns an unparseable string into 0.0,
        // whereas the style spec tries further arguments and makes an unconvertible value an
        // error.
        return when (expression[0]) {
            "literal" -> expression[1]
            "get" -> feature.getProperty(arg(1) as String)?.let { value(it) }
            "has" -> feature.hasProperty(arg(1) as String)
            "to-number" -> when (val v = arg(1)) {
                is Number -> v.toDouble()
                is Boolean -> if (v) 1.0 else 0.0
                else -> v?.toString()?.toDoubleOrNull() ?: 0.0
            }
            "to-string" -> arg(1)?.toString() ?: ""
            "!" -> arg(1) != true
            "all" -> (1 until expression.size).all { arg(it) == true }
            "any" -> (1 until expression.size).any { arg(it) == true }
            "==" -> same(arg(1), arg(2))
            "!=" -> !same(arg(1), arg(2))
            "<", "<=", ">", ">=" -> {
                val a = arg(1)
                val b = arg(2)
                val order = if (a is Number && b is Number) a.toDouble().compareTo(b.toDouble())
                else if (a is String && b is String) a.compareTo(b) else return false
                when (expression[0]) {
                    "<" -> order < 0
                    "<=" -> order <= 0
                    ">" -> order > 0
                    else -> order >= 0
                }
            }
            "in" -> when (val haystack = arg(2)) {
                is JsonArray -> haystack.any { same(value(it), arg(1)) }
                is String -> arg(1)?.toString()?.let { haystack.contains(it) } ?: false
                else -> false
            }
            "match" -> {
                val input = arg(1)
                var i = 2
                while (i + 1 < expression.size) {
                    val label = expression[i]
                    val labels = if (label is Array<*>) label.toList() else listOf(label)
                    if (labels.any { same(it, input) }) return arg(i + 1)
                    i += 2
                }
                arg(expression.size - 1)
            }
            else -> throw IllegalArgumentException("operator ${expression[0]}")
        }
    }

    private fun value(element: JsonElement): Any? {
        if (!element.isJsonPrimitive) return if (element.isJsonNull) null else element
        val primitive = element as JsonPrimitive
        return if (primitive.isBoolean) primitive.asBoolean else if (primitive.isNumber) primitive.asNumber else primitive.asString
    }

    private fun same(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b
}
