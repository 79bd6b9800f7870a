/*
 * Lasting SDK state that survives restarts: the device id, whether the install payload was sent,
 * and JSON objects stored by key.
 */
package profile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonObjectApi;
import taskaction.TaskActionListener;

/**
 * The SDK's state, kept across starts until data is deleted.
 */
public interface ProfileApi
{
    /**
     * Loads the stored state on the primary thread, then calls back there.
     */
    void loadAsync(@NonNull TaskActionListener listener);

    /**
     * Made and stored on first use.
     */
    @NonNull
    String getDeviceId();

    /**
     * False until setInstallSent(true), and again after data is deleted.
     */
    boolean isInstallSent();

    void setInstallSent(boolean sent);

    /**
     * The object stored under key, or null.
     */
    @Nullable
    JsonObjectApi getJsonObject(@NonNull String key);

    /**
     * Replaces anything already stored under key.
     */
    void setJsonObject(@NonNull String key, @NonNull JsonObjectApi value);

    /**
     * Deletes all that is stored when deleteData.
     */
    void shutdown(boolean deleteData);
}
