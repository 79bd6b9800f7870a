/*
 * Holds the values fixed when the SDK starts and hands them out through SdkConfigApi getters. The
 * private constructor leaves build as the only way to make one, so the app GUID is always chosen
 * there. Of build's arguments, only the start time in milliseconds, the chosen GUID and the
 * pass-through values are stored. Nothing can be changed after build returns, but the wrapper
 * object is kept by reference.
 */
package controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonObjectApi;
import task.TaskManagerApi;

public final class SdkConfig
        implements SdkConfigApi
{
    /**
     * Wall-clock start time in milliseconds.
     */
    private final long startTimeMillis;
    @NonNull private final Context context;
    /**
     * Already resolved by build between the app GUID and the instant app GUID; null when the
     * chosen one was null.
     */
    @Nullable private final String appGuid;
    @Nullable private final String partnerName;
    @NonNull private final TaskManagerApi taskManager;
    @NonNull private final String sdkVersion;
    @NonNull private final String buildDate;
    @NonNull private final String sessionId;
    @NonNull private final String platform;
    @NonNull private final DispatcherApi dispatcher;
    /**
     * Stored as given and not copied here, so a later change to the object passed in shows through
     * getWrapper.
     */
    @NonNull private final JsonObjectApi wrapper;

    private SdkConfig(final long startTimeMillis, @NonNull final Context context, @Nullable final String appGuid,
                      @Nullable final String partnerName, @NonNull final TaskManagerApi taskManager,
                      @NonNull final String sdkVersion, @NonNull final String buildDate,
                      @NonNull final String sessionId, @NonNull final String platform,
                      @NonNull final DispatcherApi dispatcher, @NonNull final JsonObjectApi wrapper) {
        this.startTimeMillis = startTimeMillis;
        this.context = context;
        this.appGuid = appGuid;
        this.partnerName = partnerName;
        this.taskManager = taskManager;
        this.sdkVersion = sdkVersion;
        this.buildDate = buildDate;
        this.sessionId = sessionId;
        this.platform = platform;
        this.dispatcher = dispatcher;
        this.wrapper = wrapper;
    }

    /**
     * startTimeNanos is not kept: nothing that the SDK sends reads it.
     */
    @NonNull
    public static SdkConfigApi build(final long startTimeMillis, final long startTimeNanos,
                                     @NonNull final Context context, @Nullable final String appGuid,
                                     @Nullable final String instantAppGuid, @Nullable final String partnerName,
                                     @NonNull final TaskManagerApi taskManager, @NonNull final String sdkVersion,
                                     @NonNull final String buildDate, @NonNull final String sessionId,
                                     final boolean isInstantApp, @NonNull final String platform,
                                     @NonNull final DispatcherApi dispatcher, @NonNull final JsonObjectApi wrapper) {
        // The instant app GUID wins only when both conditions hold. For example, isInstantApp true
        // with instantAppGuid "i" gives "i"; true with a null instantAppGuid falls back to
        // appGuid; false always gives appGuid, even when instantAppGuid is set.
        final String guid = isInstantApp && instantAppGuid != null ? instantAppGuid : appGuid;
        // startTimeNanos, instantAppGuid and isInstantApp are used for the choice above or
        // dropped, and none of them is stored.
        return new SdkConfig(startTimeMillis, context, guid, partnerName, taskManager, sdkVersion,
                             buildDate, sessionId, platform, dispatcher, wrapper);
    }

    @Override
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    @Override
    @NonNull
    public Context getContext() {
        return context;
    }

    @Override
    @Nullable
    public String getAppGuid() {
        return appGuid;
    }

    @Override
    @Nullable
    public String getPartnerName() {
        return partnerName;
    }

    @Override
    @NonNull
    public TaskManagerApi getTaskManager() {
        return taskManager;
    }

    @Override
    @NonNull
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    @NonNull
    public String getBuildDate() {
        return buildDate;
    }

    @Override
    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    @Override
    @NonNull
    public String getPlatform() {
        return platform;
    }

    @Override
    @NonNull
    public DispatcherApi getDispatcher() {
        return dispatcher;
    }

    @Override
    @NonNull
    public JsonObjectApi getWrapper() {
        return wrapper;
    }
}
