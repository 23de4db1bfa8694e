// Stand-in for MapLibre's style expression: an operator with arguments, printed and parsed in the style's JSON array form.
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * This stub can build only literals and get lookups, whereas MapLibre's Expression also builds eq,
 * match, interpolate and the other style operators.
 */
public class Expression {

    private final String operator;
    private final Expression[] arguments;

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(String value) {
        return new ExpressionLiteral(value);
    }

    public static Expression literal(Number value) {
        return new ExpressionLiteral(value);
    }

    public static Expression literal(boolean value) {
        return new ExpressionLiteral(value);
    }

    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    /**
     * The expression as nested arrays: the operator first, literal arguments as their values.
     */
    public Object[] toArray() {
        Object[] array = new Object[arguments.length + 1];
        array[0] = operator;
        for (int i = 0; i < arguments.length; i++) {
            Expression argument = arguments[i];
            array[i + 1] = argument instanceof ExpressionLiteral ? ((ExpressionLiteral) argument).literal : argument.toArray();
        }
        return array;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[\"").append(operator).append('"');
        for (Expression argument : arguments) {
            builder.append(", ").append(argument);
        }
        return builder.append(']').toString();
    }

    public static class ExpressionLiteral extends Expression {

        final Object literal;

        public ExpressionLiteral(Object literal) {
            super("literal");
            this.literal = literal;
        }

        @Override
        public Object[] toArray() {
            return new Object[]{"literal", literal};
        }

        @Override
        public String toString() {
            if (literal instanceof String) {
                return new JsonPrimitive((String) literal).toString();
            }
            return literal instanceof JsonElement ? "[\"literal\", " + literal + "]" : String.valueOf(literal);
        }
    }

    public static final class Converter {

        public static Expression convert(String json) {
            return convert(JsonParser.parseString(json).getAsJsonArray());
        }

        public static Expression convert(JsonArray array) {
            String operator = array.get(0).getAsString();
            if (operator.equals("literal")) {
                JsonElement value = array.get(1);
                return new ExpressionLiteral(value.isJsonPrimitive() ? value(value.getAsJsonPrimitive()) : value);
            }
            Expression[] arguments = new Expression[array.size() - 1];
            for (int i = 1; i < array.size(); i++) {
                JsonElement element = array.get(i);
                arguments[i - 1] = element.isJsonArray() ? convert(element.getAsJsonArray())
                        : new ExpressionLiteral(element.isJsonPrimitive() ? value(element.getAsJsonPrimitive()) : element);
            }
            return new Expression(operator, arguments);
        }

        private static Object value(JsonPrimitive primitive) {
            if (primitive.isBoolean()) return primitive.getAsBoolean();
            return primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
        }
    }
}
