/*
 * Read-only view of the start values that SdkConfig.build fixes: context, GUID, partner name, task
 * manager, version strings, session id, platform, dispatcher and wrapper. There are getters only,
 * so every part of the SDK that reads a config sees the same values for the whole run.
 */
package controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonObjectApi;
import task.TaskManagerApi;

/**
 * What a start hands the SDK.
 */
public interface SdkConfigApi
{
    /**
     * Wall-clock milliseconds taken at start.
     */
    long getStartTimeMillis();

    @NonNull
    Context getContext();

    /**
     * The instant app GUID when this is an instant app and one was given, else the app GUID.
     */
    @Nullable
    String getAppGuid();

    @Nullable
    String getPartnerName();

    @NonNull
    TaskManagerApi getTaskManager();

    @NonNull
    String getSdkVersion();

    @NonNull
    String getBuildDate();

    @NonNull
    String getSessionId();

    @NonNull
    String getPlatform();

    @NonNull
    DispatcherApi getDispatcher();

    @NonNull
    JsonObjectApi getWrapper();
}
