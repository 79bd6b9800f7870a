/*
 * Map-like JSON object interface with typed getters that fall back instead of throwing, setters,
 * key listing and deep copy.
 */
package json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface JsonObjectApi
{
    /**
     * Returns fallback when the key is missing or does not hold a string.
     */
    @Nullable
    String getString(@NonNull String key, @Nullable String fallback);

    /**
     * Returns fallback when the key is missing or does not hold a Boolean.
     */
    boolean getBoolean(@NonNull String key, boolean fallback);

    /**
     * The object at key, or an empty one where there is none.
     */
    @NonNull
    JsonObjectApi getJsonObject(@NonNull String key);

    /**
     * Null only when the key is absent; a key holding JSON null gives an element that is null.
     */
    @Nullable
    JsonElement getJsonElement(@NonNull String key);

    void setString(@NonNull String key, @Nullable String value);

    void setBoolean(@NonNull String key, boolean value);

    void setJsonObject(@NonNull String key, @NonNull JsonObjectApi value);

    void setJsonElement(@NonNull String key, @NonNull JsonElement value);

    void remove(@NonNull String key);

    @NonNull
    List<String> keys();

    /**
     * The copy shares nothing with this object.
     */
    @NonNull
    JsonObjectApi copy();
}
