/*
 * Implements the tracker entry points as one process-wide object that checks host calls, records
 * settings on a dispatcher, and hands work to an SDK object once one is started. Most host calls
 * run under the shared LOCK. Attribution requests, deeplinks and some advanced instructions need a
 * running SDK, so they are placed in bounded queues and drained by flushQueue on the SDK's primary
 * thread; this lets them be made before start and take effect after it. Start builds an SDK config
 * from the stored instant-app settings and SDK info. Shutdown tears the SDK down, clears the
 * queues and resets the shared state so that a later start begins fresh.
 */
package app.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.attribution.InstallAttribution;
import com.kochava.tracker.init.internal.InitResponseNetworkingUrls;
import com.kochava.tracker.payload.internal.url.RotationUrl;
import com.kochava.tracker.privacy.internal.PrivacyProfile;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import attribution.InstallAttributionApi;
import attribution.RetrievedInstallAttributionListener;
import controller.Dispatcher;
import controller.DispatcherApi;
import controller.Sdk;
import controller.SdkApi;
import controller.SdkConfig;
import controller.SdkConfigApi;
import controller.SdkInfo;
import controller.SdkInfoApi;
import deeplinks.ProcessedDeeplinkListener;
import json.JsonArray;
import json.JsonElement;
import json.JsonObject;
import json.JsonObjectApi;
import logger.Logger;
import logging.LogController;
import loglevel.LogLevel;
import payload.PayloadType;
import privacy.PrivacyProfileApi;
import process.ProcessUtil;
import profile.Profile;
import profile.ProfileApi;
import task.TaskManagerApi;
import taskaction.TaskActionListener;
import taskmanager.TaskManager;
import util.AppUtil;
import util.ObjectUtil;
import util.TextUtil;
import util.TimeUtil;

/**
 * Tracker API implementation.
 */
public final class TrackerImpl
        implements TrackerApi
{
    public static final Logger LOG = LogController.getInstance().buildLogger("Tracker", "Tracker");
    /**
     * Guards creation of the singleton and the mutable state below. Host entry points synchronize
     * on it, and start relies on its two callers already holding it.
     */
    public static final Object LOCK = new Object();
    /**
     * Created lazily by getInstance and never cleared by shutdown, so the same object is reused
     * across start and shutdown cycles.
     */
    public static TrackerImpl instance = null;
    @NonNull public final SdkInfoApi sdkInfo;
    /**
     * Passed into each SdkConfig, and into the Profile used for deletion when the SDK never
     * started; it is reset at the beginning of shutdown.
     */
    @NonNull public final TaskManagerApi taskManager;
    /**
     * Receives limit ad tracking, sleep, privacy profile, identity link and custom identifier
     * calls whether or not an SDK exists, and is handed to SdkConfig on start.
     */
    @NonNull public final DispatcherApi dispatcher;
    /**
     * Listeners waiting for attribution results; flushQueue drains them last.
     */
    @NonNull public final Queue<RetrievedInstallAttributionListener> attributionQueue;
    /**
     * Pending deeplink calls; flushQueue drains them after the Bundles and before the attribution
     * listeners.
     */
    @NonNull public final Queue<DeeplinkRequest> deeplinkQueue;
    /**
     * Advanced-instruction actions, each encoded as a Bundle whose "method" entry names the SDK
     * override to call; flushQueue drains them first.
     */
    @NonNull public final Queue<Bundle> bundleQueue;
    /**
     * Null means undecided. The instant_app instruction can preset it, start otherwise detects it
     * through AppUtil, and shutdown clears it.
     */
    @Nullable public Boolean isInstantApp;
    /**
     * Set by enableInstantApps, read only by start when it builds SdkConfig, and cleared on
     * shutdown.
     */
    @Nullable public String instantAppGuid;
    /**
     * The running SDK. Null means not started, which is what isStarted reports and what makes
     * flushQueue leave work queued.
     */
    @Nullable public SdkApi sdk;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    @NonNull
    static public TrackerApi getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TrackerImpl();
                }
            }
        }

        return instance;
    }

    /**
     * A non-null SDK triggers an immediate drain of the queues. Null drops every queued deeplink,
     * attribution listener and action without calling any listener, and shutdown relies on this.
     */
    public void setSdk(@Nullable final SdkApi sdk) {
        synchronized (LOCK) {
            this.sdk = sdk;

            if (sdk != null) {
                flushQueue();
            } else {
                deeplinkQueue.clear();
                attributionQueue.clear();
                bundleQueue.clear();
            }
        }
    }

    /**
     * Builds the long-lived collaborators once. Each queue is an ArrayBlockingQueue with capacity
     * 100, so a 101st pending item is refused: add throws IllegalStateException and offer returns
     * false.
     */
    public TrackerImpl() {
        sdkInfo = SdkInfo.build();
        taskManager = TaskManager.build();
        dispatcher = Dispatcher.build(taskManager, 100, 128);
        attributionQueue = new ArrayBlockingQueue<>(100);
        deeplinkQueue = new ArrayBlockingQueue<>(100);
        bundleQueue = new ArrayBlockingQueue<>(100);
        isInstantApp = null;
        instantAppGuid = null;
        sdk = null;
    }

    @Override
    public void setLimitAdTracking(final boolean enabled) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Set LAT " + (enabled ? "Enabled" : "Disabled"));
            // Goes to the dispatcher rather than the SDK, so no started SDK is needed.
            dispatcher.setAppLimitAdTracking(enabled);
        }
    }

    @Override
    @NonNull
    public InstallAttributionApi getInstallAttribution() {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Get Attribution Results");

            // Before start, a default attribution is returned instead of null, which keeps the
            // @NonNull contract.
            if (sdk == null) {
                LOG.warn("getInstallAttribution failed, SDK not started");
                return InstallAttribution.buildDefault();
            }

            // A failure inside the SDK also falls back to the default, so the host never sees the
            // exception.
            try {
                return sdk.getInstallAttribution();
            } catch (final Throwable t) {
                LOG.warn("getInstallAttribution failed, unknown error occurred");
                LOG.warn(t);
                return InstallAttribution.buildDefault();
            }
        }
    }

    @Override
    @Nullable
    public String getDeviceId() {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Get Kochava Device Id");

            // Returns an empty string rather than null, both before start and when the SDK throws.
            if (sdk == null) {
                LOG.warn("getDeviceId failed, SDK not started");
                return "";
            }

            try {
                return sdk.getDeviceId();
            } catch (final Throwable t) {
                LOG.warn("getDeviceId failed, unknown error occurred");
                LOG.warn(t);
                return "";
            }
        }
    }

    @Override
    public void setPrivacyProfileEnabled(@Nullable final String name, final boolean enabled) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Set Privacy Profile " + name + " "
                          + (enabled ? "Enabled" : "Disabled"));

            // Both blank names and names with a leading underscore are refused; for example
            // "_internal" is rejected while "gdpr" passes to the dispatcher.
            if (TextUtil.isNullOrBlank(name)) {
                LOG.warn("setPrivacyProfileEnabled failed, invalid name");
                return;
            } else if (name.startsWith("_")) {
                LOG.warn("setPrivacyProfileEnabled failed, names starting with an underscore are" +
                              " reserved for internal use");
                return;
            }

            dispatcher.setPrivacyProfileEnabled(name, enabled);
        }
    }

    @Override
    public void startWithAppGuid(@Nullable final Context context, @Nullable final String appGuid) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Start With App GUID " + appGuid);

            // The GUID is checked here so start receives one non-blank identifier; the
            // partner-name path passes null for the GUID instead.
            if (TextUtil.isNullOrBlank(appGuid)) {
                LOG.error("startWithAppGuid failed, invalid app guid");
                return;
            }

            start(context, appGuid, null);
        }
    }

    @Override
    public void startWithPartnerName(@Nullable final Context context,
                                     @Nullable final String partnerName) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Start With Partner Name " + partnerName);

            if (TextUtil.isNullOrBlank(partnerName)) {
                LOG.error("startWithPartnerName failed, invalid partner name");
                return;
            }

            start(context, null, partnerName);
        }
    }

    /**
     * The caller must hold LOCK. Checks run in order (usable context, primary process, not already
     * started), and the first check that fails logs and returns, so every start call after a
     * successful one has no effect.
     */
    @SuppressLint("ObsoleteSdkInt")
    public void start(@Nullable final Context context,
                      @Nullable final String appGuid,
                      @Nullable final String partnerName) {
        // Both the context and its application context must exist, because only the application
        // context is kept in the config.
        if (context == null || context.getApplicationContext() == null) {
            LOG.error("start failed, invalid context");
            return;
        }

        // Non-primary process instances will not start.
        if (!ProcessUtil.getInstance().isPrimaryProcess(context.getApplicationContext())) {
            LOG.warn("start failed, not running in the primary process");
            return;
        }

        // A second start is refused here; only shutdown, by clearing sdk, allows another start.
        if (sdk != null) {
            LOG.warn("start failed, already started");
            return;
        }

        final long startTimestampMillis = TimeUtil.currentTimeMillis();
        final long startTimestampNanos = TimeUtil.nanoTime();
        final Context safeContext = context.getApplicationContext();
        final String buildId = sdkInfo.getSdkVersion();
        final String buildDate = sdkInfo.getBuildDate();
        // Detection runs only when the instant_app instruction has not preset a value. The result
        // also selects the platform string.
        if (isInstantApp == null) {
            isInstantApp = AppUtil.isInstantApp(safeContext);
        }
        final String platform = isInstantApp ? "android-instantapp" : "android";
        // The session id is the first five characters of a random UUID string, e.g. "3f9a1" from
        // "3f9a1c2e-…". UUID text begins with eight hex digits, so these five are always hex.
        final String sessionId = UUID.randomUUID().toString().substring(0, 5);

        final SdkConfigApi sdkConfig =
                SdkConfig.build(startTimestampMillis,
                                startTimestampNanos,
                                safeContext,
                                appGuid,
                                instantAppGuid,
                                partnerName,
                                taskManager,
                                buildId,
                                buildDate,
                                sessionId,
                                isInstantApp,
                                platform,
                                dispatcher,
                                sdkInfo.getWrapper());

        LogController.diagnosticInfo(LOG, "Started SDK " + buildId + " published " + buildDate);
        LogController.diagnosticInfo(LOG, "The log level is set to " + getLogLevel());
        LogController.diagnosticDebug(LOG, "The kochava app GUID provided was " + sdkConfig.getAppGuid());

        LOG.info("!SDK-VERSION-STRING!:com.kochava.tracker:tracker:release:4.1.0");

        // If Sdk.build throws, sdk stays null and flushQueue below only logs. If only sdk.start
        // throws, sdk is already assigned and the tracker counts as started.
        try {
            sdk = Sdk.build(sdkConfig);
            sdk.start();
        } catch (final Throwable t) {
            LOG.error("start failed, unknown error occurred");
            LOG.error(t);
        }

        // Drains anything the host queued before start, such as early deeplinks or attribution
        // requests.
        flushQueue();
    }

    @Override
    public void requestInstallAttribution(final RetrievedInstallAttributionListener attributionListener) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Request Attribution");

            if (attributionListener == null) {
                LOG.warn("retrieveInstallAttribution failed, invalid attributionListener");
                return;
            }

            // Queued even before start. Once 100 listeners are waiting, add throws
            // IllegalStateException, and this method does not catch it.
            attributionQueue.add(attributionListener);
            flushQueue();
        }
    }

    @Override
    public boolean isStarted() {
        synchronized (LOCK) {
            // Started means an SDK object exists, even if its start call threw.
            return sdk != null;
        }
    }

    @Override
    public void setSleep(final boolean enabled) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Sleep " + (enabled ? "Stop" : "Start"));
            // Sent to the dispatcher; true is logged as "Stop".
            dispatcher.setSleep(enabled);
        }
    }

    @Override
    public void setLogLevel(final LogLevel level) {
        // Runs without LOCK and touches only the LogController singleton.
        LogController.diagnosticInfo(LOG, "Host called API: Set Log Level " + level);

        if (level == null) {
            LOG.warn("setLogLevel failed, invalid level");
            return;
        }

        LogController.getInstance().setLogLevel(level.toLevel());

        // Any level under Info only adds a warning; the level itself is still applied.
        if (level.toLevel() < LogLevel.INFO.toLevel()) {
            LOG.warn(level + " log level detected. Set to Info or lower prior to publishing");
        }
    }

    @Override
    public void shutdown(@Nullable final Context context, final boolean deleteData) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Shutdown and " + (deleteData ? "delete data" : "keep data"));

            // Without a context nothing is reset and a running SDK keeps running.
            if (context == null) {
                LOG.warn("shutdown failed, invalid context");
                return;
            }

            // The task manager is reset before the shutdown path below and is then passed to
            // Profile.build when the SDK was never started.
            taskManager.reset();

            // A running SDK handles its own shutdown and deletion. Otherwise, when deleteData is
            // true, a fresh Profile is loaded so stored data can still be removed even though
            // start never ran.
            if (sdk != null) {
                try {
                    sdk.shutdown(deleteData);
                } catch (final Throwable t) {
                    LOG.warn("shutdown failed, unknown error occurred");
                    LOG.warn(t);
                }
            } else if (deleteData) {
                LOG.info("shutdown, SDK not started, starting async data deletion");

                final ProfileApi profile = Profile.build(context, taskManager, 0);
                // Deletion is deferred into the load callback so that it runs only after the
                // profile has loaded.
                profile.loadAsync(new TaskActionListener() {
                    @Override
                    public void onTaskDoAction() {
                        profile.shutdown(true);
                        LOG.info("shutdown, SDK not started, completed async data deletion");
                    }
                });
            }

            // Clears sdk and all three queues; pending listeners are dropped without callbacks.
            setSdk(null);
            // Both instant-app settings are cleared, so the next start detects the instant-app
            // state again unless an instruction presets it.
            instantAppGuid = null;
            isInstantApp = null;

            // Resets sdkInfo, which the wrapper instruction writes to before start.
            sdkInfo.reset();

            dispatcher.reset();

            // Resets PayloadType, which the urls and networking_transactions instructions write
            // to.
            PayloadType.resetAll();

            // Logged before LogController is reset, so it is emitted under the log level in effect
            // during shutdown.
            LOG.info("shutdown complete");

            LogController.getInstance().reset();
        }
    }

    @Override
    public void registerIdentityLink(@Nullable final String name, @Nullable final String value) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Register Identity Link " + name);

            // Only the name is checked. The value goes through JsonElement.buildWithJsonString,
            // and the false result of add is only logged.
            if (TextUtil.isNullOrBlank(name)) {
                LOG.warn("registerIdentityLink failed, invalid name");
                return;
            }

            if (!dispatcher.getIdentityLink().add(name, JsonElement.buildWithJsonString(value))) {
                LOG.warn("registerIdentityLink failed, duplicate or invalid identity link");
                return;
            }
        }
    }

    @Override
    public void enableInstantApps(@Nullable final String instantAppGuid) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Enable Instant Apps " + instantAppGuid);

            if (TextUtil.isNullOrBlank(instantAppGuid)) {
                LOG.warn("enableInstantApps failed, invalid app guid");
                return;
            }

            // Stored only; start reads it when it builds the SdkConfig.
            this.instantAppGuid = instantAppGuid;
        }
    }

    @Override
    public void processDeeplink(@Nullable final String deeplink,
                                final ProcessedDeeplinkListener processedDeeplinkListener) {
        // Delegates with a default timeout of 10.0 seconds.
        processDeeplinkWithTimeout(deeplink, 10.0, processedDeeplinkListener);
    }

    @Override
    public void processDeeplinkWithTimeout(@Nullable final String deeplink,
                                           final double timeoutSeconds,
                                           final ProcessedDeeplinkListener processedDeeplinkListener) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Process Deeplink");

            if (processedDeeplinkListener == null) {
                LOG.warn("processDeeplink failed, invalid processedDeeplinkListener");
                return;
            }

            // A null deeplink becomes an empty string, so DeeplinkRequest always holds a non-null
            // value and the request is still queued for the SDK.
            final String safeDeeplink = deeplink == null ? "" : deeplink;
            final long timeoutMillis = TimeUtil.secondsDecimalToMillis(timeoutSeconds);

            // The request is queued and then flushed, so before start it waits for an SDK. add
            // throws IllegalStateException when 100 requests are already pending.
            deeplinkQueue.add(new DeeplinkRequest(safeDeeplink,
                                                  timeoutMillis,
                                                  processedDeeplinkListener));

            flushQueue();
        }
    }

    @Override
    public void registerPrivacyProfile(@Nullable final String name,
                                       @Nullable final String[] instructionNames) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Register Privacy Profile " + name);

            // Needs a non-blank name and at least one instruction name; an empty array is refused
            // before the underscore check runs.
            if (TextUtil.isNullOrBlank(name) || instructionNames == null || instructionNames.length == 0) {
                LOG.warn("registerPrivacyProfile failed, invalid name or keys array");
                return;
            } else if (name.startsWith("_")) {
                LOG.warn("registerPrivacyProfile failed, names starting with an underscore are" +
                              " reserved for internal use");
                return;
            }

            // Built from the host's instruction names and registered on the dispatcher, so
            // registration also works before start.
            final PrivacyProfileApi profile =
                    PrivacyProfile.build(name, false, new String[0], instructionNames);

            dispatcher.registerPrivacyProfile(profile);
        }
    }

    @Override
    public void executeAdvancedInstruction(@Nullable final String key,
                                           @Nullable final String data) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Execute Advanced Instruction " + key);

            // Blank keys return without any warning.
            if (TextUtil.isNullOrBlank(key)) {
                return;
            }

            // safeData lets the JSON-based cases parse an empty string instead of null;
            // state_active and instant_app test the raw data instead.
            final String safeData = data != null ? data : "";

            try {
                switch (key) {
                    case "state_active":
                    {
                        // When data is null or optBoolean yields null, nothing is queued and
                        // flushQueue is not called.
                        final Boolean active = data != null ? ObjectUtil.optBoolean(data, null) : null;
                        if (active == null) {
                            return;
                        }

                        final Bundle b = new Bundle();
                        b.putString("method", "setActiveStateOverride");
                        b.putBoolean("activeState", active);
                        // Unlike add, offer returns false instead of throwing when 100 actions are
                        // pending, so the instruction is then dropped silently.
                        bundleQueue.offer(b);
                        break;
                    }
                    case "install_watched_values":
                    {
                        final Bundle b = new Bundle();
                        b.putString("method", "setInstallWatchedValuesOverride");
                        b.putString("installWatchedValues", safeData);
                        bundleQueue.offer(b);
                        break;
                    }
                    case "push_notifications_watched_values":
                    {
                        final Bundle b = new Bundle();
                        b.putString("method", "setPushNotificationsWatchedValuesOverride");
                        b.putString("pushNotificationsWatchedValues", safeData);
                        bundleQueue.offer(b);
                        break;
                    }
                    case "instant_app":
                    {
                        // Sets or clears the preset that start reads; a null here means start
                        // detects the value itself.
                        isInstantApp = data != null ? ObjectUtil.optBoolean(data, null) : null;
                        return;
                    }
                    case "urls":
                    {
                        // Applied at once to PayloadType rather than queued, so no started SDK is
                        // needed; a parse failure lands in the catch below.
                        PayloadType.setInitOverrideUrls(InitResponseNetworkingUrls.buildWithJson(JsonObject.buildWithString(safeData)));
                        return;
                    }
                    case "wrapper":
                    {
                        // Ignored once started, because start already passed sdkInfo.getWrapper()
                        // to the SDK.
                        if (isStarted()) {
                            return;
                        }
                        final JsonObjectApi configData = JsonObject.buildWithString(safeData);
                        sdkInfo.setWrapperName(
                                configData.getString("name", null));
                        sdkInfo.setWrapperVersion(
                                configData.getString("version", null));
                        sdkInfo.setWrapperBuildDate(
                                configData.getString("build_date", null));
                        return;
                    }
                    case "networking_transactions":
                    {
                        // Applied at once to PayloadType like the urls case; its errors are also
                        // caught below.
                        PayloadType.setRotationUrls(RotationUrl.buildWithJson(JsonArray.buildWithString(safeData, true)));
                        return;
                    }
                    // Unknown keys are ignored silently.
                    default:
                    {
                        return;
                    }
                }

                // Only the three cases that queue a Bundle reach this flush; every other case
                // returns first.
                flushQueue();
            } catch (final Throwable t) {
                LOG.warn("executeAdvancedInstruction failed, unknown error occurred");
                LOG.warn(t);
            }
        }
    }

    @Override
    public void registerCustomDeviceIdentifier(@Nullable final String name,
                                               @Nullable final String value) {
        synchronized (LOCK) {
            LogController.diagnosticInfo(LOG, "Host called API: Register Custom Device Identifier " + name);

            // Unlike registerIdentityLink, this also requires a non-blank value, which is stored
            // with JsonElement.buildWithString.
            if (TextUtil.isNullOrBlank(name) || TextUtil.isNullOrBlank(value)) {
                LOG.warn("registerCustomDeviceIdentifier failed, invalid identifier name or value");
                return;
            }

            if (!dispatcher.getCustomDeviceIdentifiers().add(name, JsonElement.buildWithString(value))) {
                LOG.warn("registerCustomDeviceIdentifier failed, duplicate or invalid identifier");
                return;
            }
        }
    }

    // Drains the queued actions, deeplinks and attribution requests through the SDK's task manager.
    public void flushQueue() {
        // A local copy of sdk is taken so the posted runnable keeps using this SDK even if
        // shutdown later sets the field to null.
        final SdkApi sdk = this.sdk;
        if (sdk == null) {
            LOG.info("Cannot flush queue, SDK not started");
            return;
        }

        // The work runs on the SDK task manager's primary thread; the calling thread only posts
        // it.
        sdk.getTaskManager().runOnPrimaryThread(new Runnable() {
            @Override
            public void run() {
                // The drain order is strict: all Bundles first, then deeplinks, then attribution
                // listeners. Once the inner loops begin, items added to an earlier queue wait for
                // the next flush, because the outer loops are not re-entered.
                while (true) {
                    final Bundle b = bundleQueue.poll();

                    if (b != null) {
                        try {
                            // A Bundle without a method entry yields "" and falls to the default
                            // branch, so it is consumed and ignored.
                            final String name = b.getString("method", "");

                            switch (name) {
                                case "setActiveStateOverride":
                                {
                                    // The false default is not reached for Bundles built by
                                    // executeAdvancedInstruction, which always put activeState.
                                    final boolean active = b.getBoolean("activeState", false);
                                    sdk.setActiveStateOverride(active);
                                    break;
                                }
                                case "setInstallWatchedValuesOverride":
                                {
                                    final String installWatchedValues =
                                            b.getString("installWatchedValues", "");

                                    // The JSON is parsed here on the primary thread rather than
                                    // when the instruction was queued.
                                    final JsonObjectApi config =
                                            JsonObject.buildWithString(installWatchedValues);

                                    sdk.setInstallWatchedValuesOverride(config);
                                    break;
                                }
                                case "setPushNotificationsWatchedValuesOverride":
                                {
                                    final String pushNotificationsWatchedValues =
                                            b.getString("pushNotificationsWatchedValues", "");

                                    final JsonObjectApi config =
                                            JsonObject.buildWithString(pushNotificationsWatchedValues);

                                    sdk.setPushNotificationsWatchedValuesOverride(config);
                                    break;
                                }
                                default:
                                {
                                    break;
                                }
                            }
                        } catch (final Throwable t) {
                            // Each action fails on its own; the loop moves on to the next Bundle.
                            LOG.warn("action failed, unknown error occurred");
                            LOG.warn(t);
                        }

                        continue;
                    }

                    while (true) {
                        final DeeplinkRequest deeplink = deeplinkQueue.poll();

                        if (deeplink != null) {
                            try {
                                sdk.processDeeplink(deeplink.deeplink,
                                                    deeplink.timeoutMillis,
                                                    deeplink.listener);
                            } catch (final Throwable t) {
                                // A failing deeplink is logged and the loop moves on to the next
                                // request.
                                LOG.warn("processDeeplink failed, unknown error occurred");
                                LOG.warn(t);
                            }

                            continue;
                        }

                        while (true) {
                            final RetrievedInstallAttributionListener listener = attributionQueue.poll();

                            if (listener == null) {
                                // Returning here ends the whole run, and it happens only after the
                                // three queues were found empty in that order.
                                return;
                            }

                            try {
                                sdk.retrieveInstallAttribution(listener);
                            } catch (final Throwable t) {
                                // A failing attribution request is logged and the loop polls the
                                // next listener.
                                LOG.warn("retrieveAttribution failed, unknown error occurred");
                                LOG.warn(t);
                            }
                        }
                    }
                }
            }
        });
    }

    @NonNull
    public LogLevel getLogLevel() {
        // Maps the LogController's numeric level back to the enum; start logs the result.
        return LogLevel.fromLevel(LogController.getInstance().getLogLevel());
    }

    /**
     * Holds one queued deeplink call until flushQueue passes it to the SDK;
     * processDeeplinkWithTimeout supplies a non-null deeplink and listener.
     */
    public static class DeeplinkRequest
    {
        @NonNull
        public final String deeplink;
        public final long timeoutMillis;
        @NonNull
        public final ProcessedDeeplinkListener listener;

        public DeeplinkRequest(@NonNull final String deeplink,
                               final long timeoutMillis,
                               @NonNull final ProcessedDeeplinkListener listener) {
            this.deeplink = deeplink;
            this.timeoutMillis = timeoutMillis;
            this.listener = listener;
        }
    }
}
