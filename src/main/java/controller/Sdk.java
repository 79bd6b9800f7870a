/*
 * Runs the tracker once started. It loads the profile, then queues install, session, deeplink,
 * identity-link, update and attribution payloads as Pending entries, which flush sends one at a
 * time. Each send adds the Dispatcher's ad-tracking flag and custom identifiers and removes
 * privacy keys. Each answer may run a handler that queues more payloads. The profile remembers
 * whether the install was sent, plus the identity links, watched values and attribution last
 * recorded, so later sends carry only differences.
 */
package controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.tracker.attribution.InstallAttribution;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Supplier;

import attribution.InstallAttributionApi;
import attribution.RetrievedInstallAttributionListener;
import deeplinks.ProcessedDeeplinkListener;
import json.JsonElement;
import json.JsonObject;
import json.JsonObjectApi;
import logger.Logger;
import logging.LogController;
import payload.PayloadType;
import profile.Profile;
import profile.ProfileApi;
import task.TaskManagerApi;
import taskaction.TaskActionListener;

/**
 * The started SDK. Payloads wait in order in a queue that the primary thread drains while awake;
 * a send that fails stays at its head until the next drain.
 */
public final class Sdk
        implements SdkApi, TaskActionListener
{
    private static final Logger LOG = LogController.getInstance().buildLogger("Tracker", "Sdk");
    private static final int TIMEOUT_MILLIS = 30000;
    @NonNull private final SdkConfigApi config;
    @NonNull private final ProfileApi profile;
    @NonNull private final DispatcherApi dispatcher;
    @NonNull private final Queue<Pending> pending = new ArrayDeque<>();
    @NonNull private final List<RetrievedInstallAttributionListener> attributionListeners = new ArrayList<>();
    /**
     * These hold the override values. watchedValues merges both, and push keys win when a name
     * appears in both.
     */
    @NonNull private JsonObjectApi installWatchedValues = JsonObject.build();
    @NonNull private JsonObjectApi pushNotificationsWatchedValues = JsonObject.build();
    /**
     * Starts active, so an override to true before any pause queues nothing.
     */
    private boolean activeState = true;
    /**
     * Set once the attribution request is queued and never cleared, so at most one GET_ATTRIBUTION
     * is queued per Sdk.
     */
    private boolean attributionRequested = false;
    private volatile boolean stopped = false;

    private Sdk(@NonNull final SdkConfigApi config) {
        this.config = config;
        this.profile = Profile.build(config.getContext(), config.getTaskManager(), config.getStartTimeMillis());
        this.dispatcher = config.getDispatcher();
    }

    @NonNull
    public static SdkApi build(@NonNull final SdkConfigApi config) {
        return new Sdk(config);
    }

    @Override
    public void start() {
        // Everything below waits for the profile load, because isInstallSent and the recorded
        // values come from the profile.
        profile.loadAsync(() -> {
            dispatcher.setListener(this);
            if (!profile.isInstallSent()) {
                pending.add(new Pending(PayloadType.INSTALL, this::installData, answer -> {
                    // Marked sent before sendChanges and requestAttribution, because both do
                    // nothing until isInstallSent is true. Changes made after the install data was
                    // built go out next, and listeners that asked early get their request now.
                    profile.setInstallSent(true);
                    sendChanges();
                    requestAttribution();
                }));
            }
            // Sends after the instructions that the start queued behind this load are applied.
            getTaskManager().runOnPrimaryThread(this::flush);
        });
    }

    @Override
    public void shutdown(final boolean deleteData) {
        // Set first, so a flush in progress drops its next answer and stops. Clearing the listener
        // ends notifications from Dispatcher.
        stopped = true;
        dispatcher.setListener(null);
        profile.shutdown(deleteData);
    }

    @Override
    @NonNull
    public String getDeviceId() {
        return profile.getDeviceId();
    }

    @Override
    @NonNull
    public TaskManagerApi getTaskManager() {
        return config.getTaskManager();
    }

    /**
     * A setting changed.
     */
    @Override
    public void onTaskDoAction() {
        // Diffs first, then flushes, so any new IDENTITY_LINK or UPDATE payloads go out in the
        // same pass.
        sendChanges();
        flush();
    }

    @Override
    @NonNull
    public InstallAttributionApi getInstallAttribution() {
        // Written by the GET_ATTRIBUTION answer handler in requestAttribution, and absent until
        // then.
        final JsonObjectApi raw = profile.getJsonObject("attribution");
        return raw != null ? InstallAttribution.build(raw) : InstallAttribution.buildDefault();
    }

    @Override
    public void retrieveInstallAttribution(@NonNull final RetrievedInstallAttributionListener listener) {
        final InstallAttributionApi attribution = getInstallAttribution();
        if (attribution.isRetrieved()) {
            // Posted to the UI thread even when the result is already known, matching the thread
            // used for fresh results.
            runOnUiThread(() -> listener.onRetrievedInstallAttribution(attribution), 0);
            return;
        }
        // If the install is not sent yet, requestAttribution returns early and the install's
        // answer handler calls it again, so this listener still hears.
        attributionListeners.add(listener);
        requestAttribution();
        flush();
    }

    /**
     * The listener hears once: the server's destination, or the link itself after the timeout.
     */
    @Override
    public void processDeeplink(@NonNull final String deeplink, final long timeoutMillis,
                                @NonNull final ProcessedDeeplinkListener listener) {
        // The timeout task and the answer both call finish. compareAndSet lets only the first of
        // them reach the listener.
        final AtomicBoolean done = new AtomicBoolean(false);
        final Consumer<JsonObjectApi> finish = raw -> runOnUiThread(() -> {
            if (done.compareAndSet(false, true)) {
                listener.onProcessedDeeplink(raw.getString("destination", deeplink), raw);
            }
        }, 0);
        // An empty link is answered at once with an empty object, so the destination is the empty
        // link and nothing is sent.
        if (deeplink.isEmpty()) {
            finish.accept(JsonObject.build());
            return;
        }
        // The timer starts before the send. If the send keeps failing, the timeout answers
        // instead.
        runOnUiThread(() -> finish.accept(JsonObject.build()), timeoutMillis);
        final JsonObjectApi data = JsonObject.build();
        data.setString("deeplink", deeplink);
        pending.add(new Pending(PayloadType.SMARTLINK, () -> data, finish));
        flush();
    }

    @Override
    public void setActiveStateOverride(final boolean active) {
        // Only a change of state queues a SESSION payload. Starting active, the overrides false,
        // false, true queue "pause" and then "resume": two payloads.
        if (active != activeState) {
            activeState = active;
            final JsonObjectApi data = JsonObject.build();
            data.setString("state", active ? "resume" : "pause");
            pending.add(new Pending(PayloadType.SESSION, () -> data, null));
        }
        flush();
    }

    @Override
    public void setInstallWatchedValuesOverride(@NonNull final JsonObjectApi values) {
        installWatchedValues = values;
        // Goes through onTaskDoAction so that, once the install has been sent, the new values are
        // diffed and sent at once.
        onTaskDoAction();
    }

    @Override
    public void setPushNotificationsWatchedValuesOverride(@NonNull final JsonObjectApi values) {
        pushNotificationsWatchedValues = values;
        onTaskDoAction();
    }

    /**
     * Records what the install carries as sent, so that later payloads send only changes.
     */
    @NonNull
    private JsonObjectApi installData() {
        // Called on every send attempt of the install, so a retried install carries and records
        // the values current at that attempt.
        final JsonObjectApi data = JsonObject.build();
        data.setJsonObject("identity_link", dispatcher.getIdentityLink().toJson());
        data.setJsonObject("watched_values", watchedValues());
        // Stored under the same keys that sendChanged diffs against, so after the install only
        // later changes are sent.
        profile.setJsonObject("identity_link", data.getJsonObject("identity_link"));
        profile.setJsonObject("watched_values", data.getJsonObject("watched_values"));
        return data;
    }

    @NonNull
    private JsonObjectApi watchedValues() {
        final JsonObjectApi values = installWatchedValues.copy();
        // Push values overwrite install values of the same name: install {a:1, b:2} and push {b:3}
        // give {a:1, b:3}.
        for (final String key : pushNotificationsWatchedValues.keys()) {
            values.setJsonElement(key, pushNotificationsWatchedValues.getJsonElement(key));
        }
        return values;
    }

    /**
     * Once the install was sent, identity links and watched values go out as they change.
     */
    private void sendChanges() {
        // Before the install is sent nothing is queued here, because the install carries the
        // current values itself.
        if (profile.isInstallSent()) {
            sendChanged(PayloadType.IDENTITY_LINK, "identity_link", dispatcher.getIdentityLink().toJson());
            sendChanged(PayloadType.UPDATE, "watched_values", watchedValues());
        }
    }

    private void sendChanged(@NonNull final PayloadType type, @NonNull final String key, @NonNull final JsonObjectApi values) {
        final JsonObjectApi sent = profile.getJsonObject(key);
        final JsonObjectApi changed = JsonObject.build();
        for (final String name : values.keys()) {
            final JsonElement value = values.getJsonElement(name);
            // A name counts as changed when nothing was recorded yet or its value differs:
            // recorded {a:1} and current {a:1, b:2} give changed {b:2}.
            if (sent == null || !value.equals(sent.getJsonElement(name))) {
                changed.setJsonElement(name, value);
            }
        }
        if (!changed.keys().isEmpty()) {
            // The full current set is recorded, not just the changes. It is recorded when the
            // payload is queued, not when the send succeeds.
            profile.setJsonObject(key, values);
            final JsonObjectApi data = JsonObject.build();
            data.setJsonObject(key, changed);
            pending.add(new Pending(type, () -> data, null));
        }
    }

    private void requestAttribution() {
        // Proceeds only if nothing has been requested yet, someone is waiting, and the install has
        // been sent. The install's answer handler and retrieveInstallAttribution each call this
        // again.
        if (attributionRequested || attributionListeners.isEmpty() || !profile.isInstallSent()) {
            return;
        }
        attributionRequested = true;
        pending.add(new Pending(PayloadType.GET_ATTRIBUTION, JsonObject::build, answer -> {
            final JsonObjectApi raw = answer.getJsonObject("attribution");
            profile.setJsonObject("attribution", raw);
            final InstallAttributionApi attribution = InstallAttribution.build(raw);
            // Every waiting listener gets the same result on the UI thread, including listeners
            // added after the request was queued. The list is then cleared.
            for (final RetrievedInstallAttributionListener listener : attributionListeners) {
                runOnUiThread(() -> listener.onRetrievedInstallAttribution(attribution), 0);
            }
            attributionListeners.clear();
        }));
    }

    private void flush() {
        // Sleep or stop halts the drain with payloads kept in order, and the next flush resumes
        // from the head.
        while (!stopped && !dispatcher.isSleep() && !pending.isEmpty()) {
            final Pending next = pending.peek();
            final JsonObjectApi answer = send(next.type, next.data.get());
            // A failed send leaves the payload at the head, ahead of the others. If the SDK
            // stopped during the send, the answer is dropped and no handler runs.
            if (answer == null || stopped) {
                return;
            }
            // Removed before its handler runs, so payloads the handler queues (changes and
            // attribution after the install) go behind the rest and are sent in this same loop.
            pending.remove();
            if (next.onAnswer != null) {
                next.onAnswer.accept(answer);
            }
        }
    }

    /**
     * POSTs the payload to its type's URL; gives the answer, or null when the send failed.
     */
    @Nullable
    private JsonObjectApi send(@NonNull final PayloadType type, @NonNull final JsonObjectApi values) {
        final JsonObjectApi data = values.copy();
        // Settings are read at send time, so a retried payload carries the latest ad-tracking flag
        // and custom identifiers.
        data.setBoolean("limit_ad_tracking", dispatcher.isAppLimitAdTracking());
        data.setJsonObject("custom", dispatcher.getCustomDeviceIdentifiers().toJson());
        // Privacy keys are removed after those fields are added, so a profile naming "custom" or
        // "limit_ad_tracking" removes them too. Only keys inside data are affected, not the
        // envelope fields.
        for (final String key : dispatcher.getPrivacyKeys(type)) {
            data.remove(key);
        }
        final JsonObjectApi payload = JsonObject.build();
        payload.setString("action", type.getKey());
        if (config.getPartnerName() != null) {
            payload.setString("partner_name", config.getPartnerName());
        } else {
            payload.setString("app_guid", config.getAppGuid());
        }
        payload.setString("device_id", profile.getDeviceId());
        payload.setString("sdk_version", config.getSdkVersion());
        payload.setString("sdk_build_date", config.getBuildDate());
        payload.setString("platform", config.getPlatform());
        payload.setString("session_id", config.getSessionId());
        payload.setJsonObject("wrapper", config.getWrapper());
        payload.setJsonObject("data", data);
        final String url = type.getUrl();
        LOG.debug("Sending " + payload + " to " + url);
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status outside 200 to 299 fails: 204 / 100 is 2 and passes, while 301 or 500
            // returns null and the payload is retried on a later flush.
            if (connection.getResponseCode() / 100 != 2) {
                LOG.warn(type.getKey() + " send failed, HTTP " + connection.getResponseCode());
                return null;
            }
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return JsonObject.buildWithString(scanner.hasNext() ? scanner.next() : "{}");
            }
        } catch (final Throwable t) {
            LOG.warn(type.getKey() + " send failed, " + t);
            return null;
        }
    }

    private void runOnUiThread(@NonNull final Runnable runnable, final long delayMillis) {
        config.getTaskManager().runOnUiThread(runnable, delayMillis);
    }

    /**
     * A payload waiting to be sent, with what to do with its answer.
     */
    private static final class Pending
    {
        @NonNull final PayloadType type;
        /**
         * The data supplier is run on each send attempt. onAnswer is null for payloads whose
         * answer is ignored.
         */
        @NonNull final Supplier<JsonObjectApi> data;
        @Nullable final Consumer<JsonObjectApi> onAnswer;

        Pending(@NonNull final PayloadType type, @NonNull final Supplier<JsonObjectApi> data,
                @Nullable final Consumer<JsonObjectApi> onAnswer) {
            this.type = type;
            this.data = data;
            this.onAnswer = onAnswer;
        }
    }
}
