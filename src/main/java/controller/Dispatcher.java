/*
 * Stores the app settings that a running Sdk reads: the ad-tracking limit, sleep, privacy profiles
 * and two capped sets of named entries. Every method synchronizes on the instance, and Entries
 * lock the same instance, so access from several threads is serialized. Changing the ad-tracking
 * limit, sleep or an entry schedules the listener's onTaskDoAction on the primary thread. Privacy
 * changes notify no one and take effect when Sdk next calls getPrivacyKeys.
 */
package controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import json.JsonElement;
import json.JsonObject;
import json.JsonObjectApi;
import payload.PayloadType;
import privacy.PrivacyProfileApi;
import task.TaskManagerApi;
import taskaction.TaskActionListener;

public final class Dispatcher
        implements DispatcherApi
{
    @NonNull private final TaskManagerApi taskManager;
    private final int maxEntries;
    private final int maxNameLength;
    /**
     * LinkedHashMap keeps registration order. Registering another profile under an existing name
     * replaces it in the same position.
     */
    @NonNull private final Map<String, PrivacyProfileApi> privacyProfiles = new LinkedHashMap<>();
    /**
     * Holds enabled overrides by profile name. An override wins over the profile's own isEnabled,
     * may be set before the profile is registered, and stays in place when the profile is
     * replaced.
     */
    @NonNull private final Map<String, Boolean> privacyProfileStates = new HashMap<>();
    @NonNull private Entries identityLink;
    @NonNull private Entries customDeviceIdentifiers;
    private boolean appLimitAdTracking;
    private boolean sleep;
    @Nullable private TaskActionListener listener;

    private Dispatcher(@NonNull final TaskManagerApi taskManager, final int maxEntries, final int maxNameLength) {
        this.taskManager = taskManager;
        this.maxEntries = maxEntries;
        this.maxNameLength = maxNameLength;
        // reset also sets both Entries and the flags, so the constructor relies on it for the
        // non-null fields.
        reset();
    }

    /**
     * Identity links and custom device identifiers each hold at most maxEntries names, each at
     * most maxNameLength characters long.
     */
    @NonNull
    public static DispatcherApi build(@NonNull final TaskManagerApi taskManager, final int maxEntries, final int maxNameLength) {
        return new Dispatcher(taskManager, maxEntries, maxNameLength);
    }

    @Override
    public synchronized void setAppLimitAdTracking(final boolean enabled) {
        appLimitAdTracking = enabled;
        changed();
    }

    @Override
    public synchronized boolean isAppLimitAdTracking() {
        return appLimitAdTracking;
    }

    @Override
    public synchronized void setSleep(final boolean sleep) {
        this.sleep = sleep;
        changed();
    }

    @Override
    public synchronized boolean isSleep() {
        return sleep;
    }

    @Override
    public synchronized void registerPrivacyProfile(@NonNull final PrivacyProfileApi profile) {
        privacyProfiles.put(profile.getName(), profile);
    }

    @Override
    public synchronized void setPrivacyProfileEnabled(@NonNull final String name, final boolean enabled) {
        privacyProfileStates.put(name, enabled);
    }

    @Override
    @NonNull
    public synchronized Set<String> getPrivacyKeys(@NonNull final PayloadType type) {
        final Set<String> keys = new HashSet<>();
        for (final PrivacyProfileApi profile : privacyProfiles.values()) {
            final Boolean enabled = privacyProfileStates.get(profile.getName());
            // For example, a profile built disabled but then enabled through
            // setPrivacyProfileEnabled adds its keys. A profile with no override falls back to its
            // own state.
            if ((enabled != null ? enabled : profile.isEnabled()) && profile.appliesTo(type)) {
                Collections.addAll(keys, profile.getKeys());
            }
        }
        // A new set is built on each call, and a key named by several profiles appears once.
        return keys;
    }

    @Override
    @NonNull
    public synchronized Entries getIdentityLink() {
        return identityLink;
    }

    @Override
    @NonNull
    public synchronized Entries getCustomDeviceIdentifiers() {
        return customDeviceIdentifiers;
    }

    @Override
    public synchronized void setListener(@Nullable final TaskActionListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void reset() {
        privacyProfiles.clear();
        privacyProfileStates.clear();
        identityLink = new Entries();
        customDeviceIdentifiers = new Entries();
        appLimitAdTracking = false;
        sleep = false;
        // After reset, changes notify no one until setListener is called again. Entries objects
        // taken before reset are detached, so additions to them no longer show in getIdentityLink
        // or getCustomDeviceIdentifiers.
        listener = null;
    }

    private void changed() {
        // Read into a local once, so the scheduled call uses the listener that is current at this
        // moment.
        final TaskActionListener listener = this.listener;
        if (listener != null) {
            taskManager.runOnPrimaryThread(listener::onTaskDoAction);
        }
    }

    /**
     * Named values, each name added once.
     */
    public final class Entries
    {
        @NonNull private final JsonObjectApi values = JsonObject.build();

        /**
         * False for a duplicate or over-long name, a full set, or a null value.
         */
        public boolean add(@NonNull final String name, @NonNull final JsonElement value) {
            // Locks the outer Dispatcher, the same monitor its synchronized methods use.
            synchronized (Dispatcher.this) {
                // A name of exactly maxNameLength characters is accepted. With maxEntries 2 and
                // two names stored, a third is refused. Adding a stored name again fails even with
                // the same value.
                if (value.isNull() || name.length() > maxNameLength || values.getJsonElement(name) != null
                        || values.keys().size() >= maxEntries) {
                    return false;
                }
                values.setJsonElement(name, value);
                changed();
                return true;
            }
        }

        @NonNull
        public JsonObjectApi toJson() {
            synchronized (Dispatcher.this) {
                return values.copy();
            }
        }
    }
}
