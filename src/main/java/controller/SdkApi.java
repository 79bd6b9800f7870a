/*
 * Declares what a started SDK offers: the attribution and control calls it inherits, plus deeplink
 * processing and overrides for the active state and for the install and push-notification watched
 * values. The class comment fixes which thread each call runs on.
 */
package controller;

import androidx.annotation.NonNull;

import attributioncontroller.AttributionControllerApi;
import deeplinks.ProcessedDeeplinkListener;
import json.JsonObjectApi;
import sdkcontrol.SdkControlApi;
import task.TaskManagerApi;

/**
 * A started SDK. Every call but the getters and shutdown runs on the primary thread.
 */
public interface SdkApi
        extends AttributionControllerApi, SdkControlApi
{
    @NonNull
    TaskManagerApi getTaskManager();

    void processDeeplink(@NonNull String deeplink, long timeoutMillis, @NonNull ProcessedDeeplinkListener listener);

    void setActiveStateOverride(boolean active);

    void setInstallWatchedValuesOverride(@NonNull JsonObjectApi values);

    void setPushNotificationsWatchedValuesOverride(@NonNull JsonObjectApi values);
}
