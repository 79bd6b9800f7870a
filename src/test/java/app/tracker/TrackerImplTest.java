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

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        TrackerImpl.instance = null;
        tracker = TrackerImpl.getInstance();
        final JSONObject urls = new JSONObject();
        for (final PayloadType type : PayloadType.values()) {
            urls.put(type.getKey(), server.getUrl() + type.getKey());
        }
        tracker.executeAdvancedInstruction("urls", urls.toString());
    }

    @After
    public void tearDown() {
        tracker.shutdown(context, true);
        server.stop();
    }

    static void idleUntil(final BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startSendsInstallOnceWithDeviceId() throws Exception {
        tracker.startWithAppGuid(context, " ");
        assertFalse(tracker.isStarted());
        tracker.startWithAppGuid(context, "guid-1");
        tracker.startWithAppGuid(context, "guid-2");
        assertTrue(tracker.isStarted());
        final String deviceId = tracker.getDeviceId();
        assertFalse(deviceId.isEmpty());

        final JSONObject install = server.awaitReceived(1).get(0);
        assertEquals("install", install.getString("action"));
        assertEquals("guid-1", install.getString("app_guid"));
        assertEquals(deviceId, install.getString("device_id"));
        assertEquals("4.1.0", install.getString("sdk_version"));
        assertEquals("android", install.getString("platform"));
    }
}
