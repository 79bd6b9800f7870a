/*
 * Wraps any one JSON value and maps null to JSONObject.NULL, so value is never null. JsonObject
 * reads and writes value directly through package access. Values can be made from a raw string or
 * by parsing JSON text.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One JSON value: a string, number, boolean, object, array or JSONObject.NULL.
 */
public final class JsonElement
{
    /**
     * Package-visible so JsonObject.setJsonElement can store the value as it is.
     */
    @NonNull final Object value;

    JsonElement(@Nullable final Object value) {
        // Java null and JSON null become the same JSONObject.NULL, so isNull covers both.
        this.value = value == null ? JSONObject.NULL : value;
    }

    @NonNull
    public static JsonElement buildWithString(@Nullable final String value) {
        // The string is kept as text and not parsed. For example, "1" stays the string "1", while
        // buildWithJsonString("1") gives a number.
        return new JsonElement(value);
    }

    /**
     * Parses JSON text; null or unparseable text gives a null value.
     */
    @NonNull
    public static JsonElement buildWithJsonString(@Nullable final String json) {
        try {
            // nextValue reads the first value only. "\"u-1\"" gives the string u-1 and "true"
            // gives a Boolean. Null input gives a null value without parsing.
            return new JsonElement(json == null ? null : new JSONTokener(json).nextValue());
        } catch (final JSONException e) {
            return new JsonElement(null);
        }
    }

    public boolean isNull() {
        return value == JSONObject.NULL;
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        // Two elements are equal when their values have the same class and the same text. For
        // example, the string "1" and the number 1 are not equal, because their classes differ.
        return other instanceof JsonElement && value.getClass() == ((JsonElement) other).value.getClass()
                && value.toString().equals(((JsonElement) other).value.toString());
    }

    @Override
    public int hashCode() {
        // Built from the same text that equals compares, so equal elements always share a hash.
        return value.toString().hashCode();
    }
}
