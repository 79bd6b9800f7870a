/*
 * Keeps the SDK's lasting state in a private SharedPreferences file: the device id, the
 * install-sent flag and JSON objects stored as text under any key. The file is opened lazily on
 * first use. loadAsync forces that open on the primary thread before it calls the listener there.
 * All access methods are synchronized on the profile, and every write uses commit, so it is on
 * disk before the method returns.
 */
package profile;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import json.JsonObject;
import json.JsonObjectApi;
import task.TaskManagerApi;
import taskaction.TaskActionListener;

/**
 * The SDK's state in SharedPreferences.
 */
public final class Profile
        implements ProfileApi
{
    @NonNull private final Context context;
    @NonNull private final TaskManagerApi taskManager;
    /**
     * Used only as the prefix of a new device id.
     */
    private final long startTimeMillis;
    /**
     * Null until preferences() opens the file.
     */
    @Nullable private SharedPreferences preferences;

    private Profile(@NonNull final Context context, @NonNull final TaskManagerApi taskManager, final long startTimeMillis) {
        this.context = context;
        this.taskManager = taskManager;
        this.startTimeMillis = startTimeMillis;
    }

    /**
     * A device id made by this profile carries the start time given here.
     */
    @NonNull
    public static ProfileApi build(@NonNull final Context context, @NonNull final TaskManagerApi taskManager, final long startTimeMillis) {
        return new Profile(context, taskManager, startTimeMillis);
    }

    @Override
    public void loadAsync(@NonNull final TaskActionListener listener) {
        // The first open, which may read from disk, happens on the primary thread. The listener
        // runs after it, in the same task.
        taskManager.runOnPrimaryThread(() -> {
            preferences();
            listener.onTaskDoAction();
        });
    }

    @Override
    @NonNull
    public synchronized String getDeviceId() {
        String deviceId = preferences().getString("device_id", null);
        if (deviceId == null) {
            // The format is "<startTimeMillis>-<random UUID>", for example "1700-…". It changes
            // only after the data is cleared.
            deviceId = startTimeMillis + "-" + UUID.randomUUID();
            preferences().edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }

    @Override
    public synchronized boolean isInstallSent() {
        return preferences().getBoolean("install_sent", false);
    }

    @Override
    public synchronized void setInstallSent(final boolean sent) {
        preferences().edit().putBoolean("install_sent", sent).commit();
    }

    @Override
    @Nullable
    public synchronized JsonObjectApi getJsonObject(@NonNull final String key) {
        final String json = preferences().getString(key, null);
        // Stored text that is not a JSON object makes JsonObject.buildWithString throw
        // IllegalArgumentException.
        return json != null ? JsonObject.buildWithString(json) : null;
    }

    @Override
    public synchronized void setJsonObject(@NonNull final String key, @NonNull final JsonObjectApi value) {
        preferences().edit().putString(key, value.toString()).commit();
    }

    @Override
    public synchronized void shutdown(final boolean deleteData) {
        if (deleteData) {
            // Clearing also removes device_id and install_sent. The next getDeviceId makes a new
            // id, and isInstallSent returns false.
            preferences().edit().clear().commit();
        }
    }

    @NonNull
    private synchronized SharedPreferences preferences() {
        if (preferences == null) {
            // A fixed file name in private mode, so every Profile in the app shares the same
            // stored state.
            preferences = context.getSharedPreferences("tracker_profile", Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
