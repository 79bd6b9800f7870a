/*
 * Robolectric tests that drive the tracker end to end against a local TrackerServer and check what
 * each payload carries and when it is sent. Each test starts from a fresh tracker singleton with
 * every payload URL pointed at the server. It ends by shutting down with data deletion, so stored
 * state does not carry into the next test. Sending happens on the primary thread. Listener
 * callbacks reach the main looper, which Robolectric runs only when advanced, so tests wait with
 * server.awaitReceived, idleUntil or drain.
 */
package app.tracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import attribution.InstallAttributionApi;
import loglevel.LogLevel;
import payload.PayloadType;
import trackerserver.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerImplTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private TrackerServer server;
    private TrackerApi tracker;

    @Before
    public void setUp() throws Exception {
        server = new TrackerServer();
        // Clearing the singleton makes getInstance build a new tracker, so nothing set in an
        // earlier test remains.
        TrackerImpl.instance = null;
        tracker = TrackerImpl.getInstance();
        // Runs before any start, so even the first install goes to the test server.
        pointAtServer();
    }

    private void pointAtServer() throws Exception {
        final JSONObject urls = new JSONObject();
        for (final PayloadType type : PayloadType.values()) {
            // Each type's key is appended to the server URL, for example "install" or "session".
            urls.put(type.getKey(), server.getUrl() + type.getKey());
        }
        tracker.executeAdvancedInstruction("urls", urls.toString());
    }

    @After
    public void tearDown() {
        // Deleting data clears the stored device id and install-sent flag, so the next test sends
        // a fresh install.
        tracker.shutdown(context, true);
        server.stop();
    }

    private static void idleUntil(final BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times. Each pass sleeps 25 ms for real, so the primary thread can work,
        // then advances the main looper 100 ms, so posted callbacks and delays run. The wait is
        // about 5 s of real time at most.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startSendsInstallOnceWithDeviceId() throws Exception {
        // A blank GUID does not start the tracker.
        tracker.startWithAppGuid(context, " ");
        assertFalse(tracker.isStarted());
        tracker.startWithAppGuid(context, "guid-1");
        // A start while already started changes nothing, so the install still carries guid-1.
        tracker.startWithAppGuid(context, "guid-2");
        assertTrue(tracker.isStarted());
        final String deviceId = tracker.getDeviceId();
        assertFalse(deviceId.isEmpty());

        // Only one payload is awaited: the single install.
        final JSONObject install = server.awaitReceived(1).get(0);
        assertEquals("install", install.getString("action"));
        assertEquals("guid-1", install.getString("app_guid"));
        assertEquals(deviceId, install.getString("device_id"));
        assertEquals("4.1.0", install.getString("sdk_version"));
        assertEquals("android", install.getString("platform"));
    }

    @Test
    public void payloadsCarrySettingsAndLateIdentityLinks() throws Exception {
        // All three settings are made before start and must appear in the install's data.
        tracker.registerCustomDeviceIdentifier("store_id", "s-1");
        // The value is JSON text, so "\"u-1\"" arrives as the string u-1.
        tracker.registerIdentityLink("user_id", "\"u-1\"");
        tracker.setLimitAdTracking(true);
        tracker.startWithAppGuid(context, "guid");
        final JSONObject data = server.awaitReceived(1).get(0).getJSONObject("data");
        assertTrue(data.getBoolean("limit_ad_tracking"));
        assertEquals("s-1", data.getJSONObject("custom").getString("store_id"));
        assertEquals("u-1", data.getJSONObject("identity_link").getString("user_id"));

        // A link registered after start goes out in its own identity_link payload, holding only
        // that new link.
        tracker.registerIdentityLink("email", "\"a@b.c\"");
        final JSONObject link = server.awaitReceived(2).get(1);
        assertEquals("identity_link", link.getString("action"));
        assertEquals("{\"email\":\"a@b.c\"}", link.getJSONObject("data").getJSONObject("identity_link").toString());
    }

    @Test
    public void debugLinesShowOnlyAtDebug() {
        // At the default INFO level, the debug line about the GUID is not written.
        tracker.startWithAppGuid(context, "guid");
        assertFalse(logged("GUID provided was"));
        tracker.shutdown(context, false);
        // The level is raised only after the first start, so the check at the end sees lines from
        // the second start alone.
        tracker.setLogLevel(LogLevel.DEBUG);
        tracker.startWithPartnerName(context, "partner");
        assertTrue(logged("GUID provided was"));
    }

    private static boolean logged(final String text) {
        for (final ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    // Waits for the primary thread to finish what it was given.
    private void drain() throws InterruptedException {
        // The primary thread runs one task at a time in order. Once this marker runs, everything
        // queued before it has finished.
        final CountDownLatch latch = new CountDownLatch(1);
        ((TrackerImpl) tracker).taskManager.runOnPrimaryThread(latch::countDown);
        latch.await();
    }

    @Test
    public void shutdownKeepsOrDeletesData() throws Exception {
        tracker.startWithPartnerName(context, "partner");
        final String deviceId = tracker.getDeviceId();
        // The payload is awaited before drain, so the install was sent and its state saved before
        // shutdown.
        assertEquals("partner", server.awaitReceived(1).get(0).getString("partner_name"));
        drain();

        tracker.shutdown(context, false);
        assertFalse(tracker.isStarted());
        // The URLs are pointed at the server again before each restart, so later payloads reach
        // the same server.
        pointAtServer();
        tracker.startWithPartnerName(context, "partner");
        // Shutdown without deleting data keeps the device id.
        assertEquals(deviceId, tracker.getDeviceId());
        tracker.executeAdvancedInstruction("state_active", "false");
        // The install is not sent again after the restart, so the second payload is the session
        // that going inactive causes.
        assertEquals("session", server.awaitReceived(2).get(1).getString("action"));
        drain();

        tracker.shutdown(context, true);
        pointAtServer();
        tracker.startWithPartnerName(context, "partner");
        // Deleting data removes the id and the install-sent flag: a new id is made, and the third
        // payload is a new install.
        assertNotEquals(deviceId, tracker.getDeviceId());
        assertEquals("install", server.awaitReceived(3).get(2).getString("action"));
    }

    @Test
    public void enabledPrivacyProfileLeavesKeysOut() throws Exception {
        tracker.registerPrivacyProfile("no_lat", new String[]{"limit_ad_tracking"});
        // This profile is registered but never enabled, so custom stays in the payload.
        tracker.registerPrivacyProfile("no_custom", new String[]{"custom"});
        tracker.setPrivacyProfileEnabled("no_lat", true);
        tracker.startWithAppGuid(context, "guid");
        final JSONObject data = server.awaitReceived(1).get(0).getJSONObject("data");
        assertFalse(data.has("limit_ad_tracking"));
        assertTrue(data.has("custom"));
    }

    @Test
    public void sleepHoldsPayloadsUntilWaking() throws Exception {
        tracker.setSleep(true);
        tracker.startWithAppGuid(context, "guid");
        // Gives the primary thread time to send, had sleep not held the payload.
        Thread.sleep(500);
        assertTrue(server.awaitReceived(0).isEmpty());
        tracker.setSleep(false);
        assertEquals("install", server.awaitReceived(1).get(0).getString("action"));
    }

    @Test
    public void refusedIdentifiersAreNotSent() throws Exception {
        // Registers 101 keys, id0 to id100; the assertions below show only 100 of them reach the
        // payload.
        for (int i = 0; i < 101; i++) {
            tracker.registerCustomDeviceIdentifier("id" + i, "v");
        }
        // A second value for id0 does not replace the first: "v" is what is sent.
        tracker.registerCustomDeviceIdentifier("id0", "other");
        // The key is 129 'x' characters long. This link and the one with a null value are both
        // left out, so identity_link is empty.
        tracker.registerIdentityLink(new String(new char[129]).replace('\0', 'x'), "1");
        tracker.registerIdentityLink("empty", null);
        tracker.startWithAppGuid(context, "guid");
        final JSONObject data = server.awaitReceived(1).get(0).getJSONObject("data");
        assertEquals(100, data.getJSONObject("custom").length());
        assertEquals("v", data.getJSONObject("custom").getString("id0"));
        assertEquals(0, data.getJSONObject("identity_link").length());
    }

    @Test
    public void rotationTakesEntriesInTurnBeforeOverride() {
        tracker.executeAdvancedInstruction("urls", "{\"session\":\"http://o\"}");
        // The third entry names no session URL, so its turn falls through to the "urls" override.
        tracker.executeAdvancedInstruction("networking_transactions", "[{\"session\":\"http://a\"},{\"session\":\"http://b\"},{}]");
        // Trace of the rotation index: 0 gives a, 1 gives b, 2 gives the empty entry and so o, and
        // 3 % 3 = 0 gives a again.
        assertEquals("http://a", PayloadType.SESSION.getUrl());
        assertEquals("http://b", PayloadType.SESSION.getUrl());
        assertEquals("http://o", PayloadType.SESSION.getUrl());
        assertEquals("http://a", PayloadType.SESSION.getUrl());
        PayloadType.resetAll();
        // With the override cleared and the rotation rebuilt from null, the default built from the
        // "session" key is used.
        assertEquals("https://tracker.invalid/session", PayloadType.SESSION.getUrl());
    }

    @Test
    public void attributionIsAskedOnceAndKept() throws Exception {
        final List<InstallAttributionApi> answers = new ArrayList<>();
        tracker.requestInstallAttribution(answers::add);
        // Before any start, the attribution is not retrieved.
        assertFalse(tracker.getInstallAttribution().isRetrieved());
        tracker.startWithAppGuid(context, "guid");
        // The request was made before start, and its answer arrives through the main looper only
        // after start.
        idleUntil(() -> answers.size() == 1);
        assertTrue(answers.get(0).isRetrieved());
        assertFalse(answers.get(0).isAttributed());
        assertTrue(answers.get(0).getRaw().getBoolean("install_received", false));
        // The install is first, and the attribution request is the second payload.
        assertEquals("get_attribution", server.awaitReceived(2).get(1).getString("action"));

        drain();
        tracker.shutdown(context, false);
        tracker.startWithAppGuid(context, "guid");
        // After a restart that keeps data, the earlier answer is still retrieved without another
        // request.
        assertTrue(tracker.getInstallAttribution().isRetrieved());
        tracker.requestInstallAttribution(answers::add);
        idleUntil(() -> answers.size() == 2);
        // A second request is answered while the server still holds only the two earlier payloads.
        assertEquals(2, server.awaitReceived(0).size());
    }

    @Test
    public void deeplinkGetsServersDestination() throws Exception {
        final List<String> destinations = new ArrayList<>();
        tracker.startWithAppGuid(context, "guid");
        // The link's destination parameter is URL-encoded; the listener receives it decoded.
        tracker.processDeeplink("https://go.example/a?destination=app%3A%2F%2Fhome", (destination, raw) -> destinations.add(destination));
        tracker.processDeeplink(null, (destination, raw) -> destinations.add(destination));
        idleUntil(() -> destinations.size() == 2);
        assertEquals("app://home", destinations.get(0));
        // A null deeplink still gets one callback, with an empty destination.
        assertEquals("", destinations.get(1));
    }

    @Test
    public void deeplinkTimesOutToTheLinkItself() throws Exception {
        // Port 0 picks a free port. The socket accepts but never answers, so the smartlink request
        // can only time out.
        try (ServerSocket silent = new ServerSocket(0)) {
            tracker.executeAdvancedInstruction("urls", "{\"smartlink\":\"http://127.0.0.1:" + silent.getLocalPort() + "/\"}");
            final List<String> destinations = new ArrayList<>();
            tracker.startWithAppGuid(context, "guid");
            // The timeout is given in seconds, 1.0 here. When it expires, the listener receives
            // the link itself.
            tracker.processDeeplinkWithTimeout("https://go.example/b", 1.0, (destination, raw) -> destinations.add(destination));
            idleUntil(() -> !destinations.isEmpty());
            assertEquals("https://go.example/b", destinations.get(0));
        }
    }

    @Test
    public void instructionsSetActiveStateAndWrapper() throws Exception {
        tracker.executeAdvancedInstruction("wrapper", "{\"name\":\"Flutter\",\"version\":\"2.0\"}");
        // "maybe" is neither true nor false, and like the unknown instruction below it adds no
        // payload.
        tracker.executeAdvancedInstruction("state_active", "maybe");
        // Set before start, this state sends nothing, as the total of three payloads shows.
        tracker.executeAdvancedInstruction("state_active", "true");
        tracker.executeAdvancedInstruction("unknown", "x");
        tracker.executeAdvancedInstruction("instant_app", "true");
        // With both instant_app and an instant app GUID, the install carries that GUID and the
        // platform android-instantapp.
        tracker.enableInstantApps("instant-guid");
        tracker.startWithAppGuid(context, "guid");
        // After start, going inactive then active sends a session with state pause, then one with
        // state resume.
        tracker.executeAdvancedInstruction("state_active", "false");
        tracker.executeAdvancedInstruction("state_active", "true");
        final List<JSONObject> received = server.awaitReceived(3);
        assertEquals("Flutter", received.get(0).getJSONObject("wrapper").getString("name"));
        assertEquals("instant-guid", received.get(0).getString("app_guid"));
        assertEquals("android-instantapp", received.get(0).getString("platform"));
        assertEquals("pause", received.get(1).getJSONObject("data").getString("state"));
        assertEquals("resume", received.get(2).getJSONObject("data").getString("state"));
        assertEquals(3, received.size());
    }

    @Test
    public void watchedValuesGoWithInstallThenOnlyChanges() throws Exception {
        // Set before start, so the full set goes with the install.
        tracker.executeAdvancedInstruction("install_watched_values", "{\"a\":1,\"b\":2}");
        tracker.startWithAppGuid(context, "guid");
        server.awaitReceived(1);
        // Push values go out in their own payload holding just those values.
        tracker.executeAdvancedInstruction("push_notifications_watched_values", "{\"token\":\"t\"}");
        // Only b changed from 2 to 3, so the third payload carries {"b":3} alone.
        tracker.executeAdvancedInstruction("install_watched_values", "{\"a\":1,\"b\":3}");
        final List<JSONObject> received = server.awaitReceived(3);
        assertEquals("{\"a\":1,\"b\":2}", received.get(0).getJSONObject("data").getJSONObject("watched_values").toString());
        assertEquals("{\"token\":\"t\"}", received.get(1).getJSONObject("data").getJSONObject("watched_values").toString());
        assertEquals("{\"b\":3}", received.get(2).getJSONObject("data").getJSONObject("watched_values").toString());
    }
}
