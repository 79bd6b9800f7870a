/*
 * Thin wrapper over org.json's JSONArray, used to parse a JSON array and pull out its object
 * entries as JsonObjectApi values. Entries that are not objects are skipped.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class JsonArray
{
    @NonNull private final JSONArray array;

    private JsonArray(@NonNull final JSONArray array) {
        this.array = array;
    }

    /**
     * Parses a JSON array; unparseable text gives an empty array when emptyOnError, else null.
     */
    @Nullable
    public static JsonArray buildWithString(@Nullable final String json, final boolean emptyOnError) {
        try {
            // A null input becomes "", which JSONArray cannot parse, so null always takes the
            // error path: an empty array or null, depending on emptyOnError.
            return new JsonArray(new JSONArray(json == null ? "" : json));
        } catch (final JSONException e) {
            return emptyOnError ? new JsonArray(new JSONArray()) : null;
        }
    }

    /**
     * The entries that are JSON objects, in order.
     */
    @NonNull
    public List<JsonObjectApi> getJsonObjects() {
        final List<JsonObjectApi> objects = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for entries that are not objects. For example,
            // [1,{"a":2},"x"] yields a single object.
            final JSONObject object = array.optJSONObject(i);
            if (object != null) {
                // The JSONObject is wrapped, not copied, so a change made through the returned
                // object also changes the array.
                objects.add(new JsonObject(object));
            }
        }
        return objects;
    }
}
