/*
 * JsonObjectApi implemented over an org.json JSONObject. Readers fall back when a key is missing
 * or holds the wrong type. Writers store null as JSONObject.NULL, so the key stays present.
 * JSONException is turned into IllegalArgumentException on parse and on put. copy round-trips
 * through text, giving a deep, independent object. The object field is package-visible so
 * JsonArray can wrap an entry and setJsonObject can store another instance's object.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JsonObjectApi over org.json.
 */
public final class JsonObject
        implements JsonObjectApi
{
    @NonNull final JSONObject object;

    JsonObject(@NonNull final JSONObject object) {
        this.object = object;
    }

    @NonNull
    public static JsonObjectApi build() {
        return new JsonObject(new JSONObject());
    }

    /**
     * Parses a JSON object; throws IllegalArgumentException when the text is not one.
     */
    @NonNull
    public static JsonObjectApi buildWithString(@Nullable final String json) {
        try {
            // A null input becomes "", which cannot parse, so null always throws.
            return new JsonObject(new JSONObject(json == null ? "" : json));
        } catch (final JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    @Nullable
    public String getString(@NonNull final String key, @Nullable final String fallback) {
        final Object value = object.opt(key);
        // Only real strings count. In {"a":1} or {"a":null}, getString("a", "f") returns "f".
        return value instanceof String ? (String) value : fallback;
    }

    @Override
    public boolean getBoolean(@NonNull final String key, final boolean fallback) {
        final Object value = object.opt(key);
        // A text "true" is not a Boolean here and gives the fallback.
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    @Override
    @NonNull
    public JsonObjectApi getJsonObject(@NonNull final String key) {
        final JSONObject value = object.optJSONObject(key);
        // A missing or non-object value gives a new empty object. That object is not attached, so
        // writing to it does not change this one.
        return new JsonObject(value != null ? value : new JSONObject());
    }

    @Override
    @Nullable
    public JsonElement getJsonElement(@NonNull final String key) {
        // has is true for a key holding JSON null. So {"a":null} gives an element whose isNull is
        // true, while a missing key gives null.
        return object.has(key) ? new JsonElement(object.opt(key)) : null;
    }

    @Override
    public void setString(@NonNull final String key, @Nullable final String value) {
        // JSONObject.put with a Java null removes the key. Storing JSONObject.NULL keeps it
        // present, as SdkInfo.reset relies on.
        put(key, value == null ? JSONObject.NULL : value);
    }

    @Override
    public void setBoolean(@NonNull final String key, final boolean value) {
        put(key, value);
    }

    @Override
    public void setJsonObject(@NonNull final String key, @NonNull final JsonObjectApi value) {
        // The argument must be a JsonObject. Its underlying object is stored, not copied, so later
        // changes to it show here.
        put(key, ((JsonObject) value).object);
    }

    @Override
    public void setJsonElement(@NonNull final String key, @NonNull final JsonElement value) {
        put(key, value.value);
    }

    @Override
    public void remove(@NonNull final String key) {
        object.remove(key);
    }

    @Override
    @NonNull
    public List<String> keys() {
        final List<String> keys = new ArrayList<>();
        for (final Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    @Override
    @NonNull
    public JsonObjectApi copy() {
        // Serialising and parsing again yields a deep copy that shares nothing with this object.
        return buildWithString(object.toString());
    }

    @Override
    @NonNull
    public String toString() {
        return object.toString();
    }

    private void put(@NonNull final String key, @NonNull final Object value) {
        try {
            object.put(key, value);
        } catch (final JSONException e) {
            // Rethrown unchecked. org.json raises JSONException on put, for example for a
            // non-finite number.
            throw new IllegalArgumentException(e);
        }
    }
}
