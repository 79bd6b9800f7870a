/*
 * Defines the settings store that Sdk reads on every send and that notifies the running Sdk of
 * changes.
 */
package controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import payload.PayloadType;
import privacy.PrivacyProfileApi;
import taskaction.TaskActionListener;

/**
 * The app's settings, which outlive a start until reset.
 */
public interface DispatcherApi
{
    void setAppLimitAdTracking(boolean enabled);

    boolean isAppLimitAdTracking();

    /**
     * While sleep is true, Sdk's flush sends nothing and queued payloads keep their order. Turning
     * sleep off notifies the listener, which drains the queue again.
     */
    void setSleep(boolean sleep);

    boolean isSleep();

    void registerPrivacyProfile(@NonNull PrivacyProfileApi profile);

    void setPrivacyProfileEnabled(@NonNull String name, boolean enabled);

    /**
     * The keys of every enabled privacy profile that applies to the type.
     */
    @NonNull
    Set<String> getPrivacyKeys(@NonNull PayloadType type);

    @NonNull
    Dispatcher.Entries getIdentityLink();

    @NonNull
    Dispatcher.Entries getCustomDeviceIdentifiers();

    /**
     * The running SDK, told of each change on the primary thread; null when none runs.
     */
    void setListener(@Nullable TaskActionListener listener);

    /**
     * Clears everything, including profiles, enabled overrides and the listener.
     */
    void reset();
}
