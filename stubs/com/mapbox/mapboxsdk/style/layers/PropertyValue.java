// Stand-in for MapLibre's layer property value: a style property name with a plain value or an expression.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }

    public boolean isExpression() {
        return value instanceof Expression;
    }

    public Expression getExpression() {
        return value instanceof Expression ? (Expression) value : null;
    }

    public boolean isValue() {
        return value != null && !isExpression();
    }

    public T getValue() {
        return isValue() ? value : null;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
