// Stand-in for MapLibre's map style: sources, layers and images kept in memory, loaded from a style JSON asset.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only geojson sources (inline data or an asset:// URI) and fill, line and symbol layers are read from the JSON.
 */
public class Style {

    private static final List<String> STRING_ARRAY_PROPERTIES = Arrays.asList("text-font", "text-variable-anchor", "text-writing-mode");

    private final String uri;
    private final Context context;
    private final LinkedHashMap<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final HashMap<String, Bitmap> images = new HashMap<>();
    boolean fullyLoaded;

    Style(Builder builder, Context context) {
        this.uri = builder.uri;
        this.context = context;
    }

    void load() throws IOException {
        JsonObject json = JsonParser.parseString(read(uri)).getAsJsonObject();
        JsonObject sourcesJson = json.has("sources") ? json.getAsJsonObject("sources") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : sourcesJson.entrySet()) {
            JsonObject source = entry.getValue().getAsJsonObject();
            if (!"geojson".equals(source.get("type").getAsString())) {
                Log.w("Style", "source " + entry.getKey() + " of type " + source.get("type") + " left out");
                continue;
            }
            GeoJsonSource geoJsonSource = new GeoJsonSource(entry.getKey());
            JsonElement data = source.get("data");
            if (data != null && data.isJsonPrimitive()) data = JsonParser.parseString(read(data.getAsString()));
            if (data != null && data.isJsonObject()) {
                if ("Feature".equals(data.getAsJsonObject().get("type").getAsString())) {
                    geoJsonSource.setGeoJson(Feature.fromJson(data.toString()));
                } else {
                    geoJsonSource.setGeoJson(FeatureCollection.fromJson(data.toString()));
                }
            }
            sources.put(entry.getKey(), geoJsonSource);
        }
        JsonArray layersJson = json.has("layers") ? json.getAsJsonArray("layers") : new JsonArray();
        for (JsonElement element : layersJson) {
            JsonObject layer = element.getAsJsonObject();
            String id = layer.get("id").getAsString();
            String source = layer.has("source") ? layer.get("source").getAsString() : null;
            Expression filter = layer.has("filter") ? Expression.Converter.convert(layer.getAsJsonArray("filter")) : null;
            Layer created;
            switch (layer.get("type").getAsString()) {
                case "fill":
                    FillLayer fillLayer = new FillLayer(id, source);
                    if (filter != null) fillLayer.setFilter(filter);
                    created = fillLayer;
                    break;
                case "line":
                    LineLayer lineLayer = new LineLayer(id, source);
                    if (filter != null) lineLayer.setFilter(filter);
                    created = lineLayer;
                    break;
                case "symbol":
                    SymbolLayer symbolLayer = new SymbolLayer(id, source);
                    if (filter != null) symbolLayer.setFilter(filter);
                    created = symbolLayer;
                    break;
                default:
                    Log.w("Style", "layer " + id + " of type " + layer.get("type") + " left out");
                    continue;
            }
            if (layer.has("minzoom")) created.setMinZoom(layer.get("minzoom").getAsFloat());
            if (layer.has("maxzoom")) created.setMaxZoom(layer.get("maxzoom").getAsFloat());
            for (String group : new String[]{"layout", "paint"}) {
                if (!layer.has(group)) continue;
                for (Map.Entry<String, JsonElement> property : layer.getAsJsonObject(group).entrySet()) {
                    // Per-property transitions in the style JSON are dropped, so the layer's
                    // transition getters give their empty default, while MapLibre applies such
                    // transitions from the style.
                    if (property.getKey().endsWith("-transition")) continue;
                    created.setProperties(new PropertyValue<>(property.getKey(), value(property.getKey(), property.getValue())));
                }
            }
            layers.add(created);
        }
        fullyLoaded = true;
    }

    private String read(String uri) throws IOException {
        if (uri == null || !uri.startsWith("asset://")) throw new IOException("Unsupported style URI " + uri);
        try (InputStream stream = context.getAssets().open(uri.substring("asset://".length()))) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A JSON property value as the layer getters return it: Boolean, Float, String, Float[], String[] or an Expression.
     */
    private static Object value(String name, JsonElement json) {
        if (json.isJsonPrimitive()) {
            if (json.getAsJsonPrimitive().isBoolean()) return json.getAsBoolean();
            return json.getAsJsonPrimitive().isNumber() ? (Object) json.getAsFloat() : json.getAsString();
        }
        if (!json.isJsonArray()) return json;
        JsonArray array = json.getAsJsonArray();
        boolean numbers = true;
        for (JsonElement element : array) {
            numbers &= element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber();
        }
        if (numbers) {
            Float[] values = new Float[array.size()];
            for (int i = 0; i < values.length; i++) values[i] = array.get(i).getAsFloat();
            return values;
        }
        if (STRING_ARRAY_PROPERTIES.contains(name)) {
            String[] values = new String[array.size()];
            for (int i = 0; i < values.length; i++) values[i] = array.get(i).getAsString();
            return values;
        }
        return Expression.Converter.convert(array);
    }

    private void validateState(String methodCall) {
        if (!fullyLoaded) {
            throw new IllegalStateException("Calling " + methodCall + " when a newer style is loading/has loaded.");
        }
    }

    public List<Source> getSources() {
        validateState("getSources");
        return new ArrayList<>(sources.values());
    }

    public void addSource(Source source) {
        validateState("addSource");
        // A duplicate id throws IllegalStateException in this stub, where MapLibre throws its
        // CannotAddSourceException.
        if (sources.containsKey(source.getId())) throw new IllegalStateException("Source " + source.getId() + " already exists");
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        validateState("getSource");
        return sources.get(id);
    }

    public void addLayer(Layer layer) {
        addLayerAt(layer, layers.size(), "addLayer");
    }

    public void addLayerBelow(Layer layer, String below) {
        addLayerAt(layer, indexOf(below), "addLayerBelow");
    }

    public void addLayerAbove(Layer layer, String above) {
        addLayerAt(layer, indexOf(above) + 1, "addLayerAbove");
    }

    private int indexOf(String id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(id)) return i;
        }
        throw new IllegalStateException("Could not find layer " + id);
    }

    private void addLayerAt(Layer layer, int index, String methodCall) {
        validateState(methodCall);
        for (Layer existing : layers) {
            // A duplicate layer id throws IllegalStateException here, where MapLibre throws
            // CannotAddLayerException.
            if (existing.getId().equals(layer.getId())) throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.add(index, layer);
    }

    public Layer getLayer(String id) {
        validateState("getLayer");
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) return layer;
        }
        return null;
    }

    /**
     * Bottom to top, in drawing order.
     */
    public List<Layer> getLayers() {
        validateState("getLayers");
        return new ArrayList<>(layers);
    }

    public void addImage(String name, Bitmap image) {
        validateState("addImage");
        images.put(name, image);
    }

    public void addImage(String name, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        addImage(name, bitmap);
    }

    public void addImages(HashMap<String, Bitmap> images) {
        validateState("addImages");
        this.images.putAll(images);
    }

    public void removeImage(String name) {
        validateState("removeImage");
        images.remove(name);
    }

    public Bitmap getImage(String id) {
        validateState("getImage");
        return images.get(id);
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    /**
     * Only a URI can be given here, while MapLibre's builder can also take raw style JSON,
     * sources, layers and images.
     */
    public static class Builder {

        private String uri;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
