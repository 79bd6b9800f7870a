// Stand-in for the tracking server, which can't be had: a JDK HTTP server on 127.0.0.1, at a port
// that the system picks, that records every payload it receives, in order, and answers it.
package trackerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public final class TrackerServer
{
    private final HttpServer server;
    private final List<JSONObject> received = new ArrayList<>();

    public TrackerServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The base URL; the path that a payload is sent to is not read.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Waits up to ten seconds for at least count payloads, then gives all received so far.
     */
    public synchronized List<JSONObject> awaitReceived(final int count) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10000;
        while (received.size() < count && System.currentTimeMillis() < end) {
            wait(100);
        }
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        final JSONObject answer = new JSONObject();
        try {
            final JSONObject payload = new JSONObject(body);
            synchronized (this) {
                received.add(payload);
                notifyAll();
            }
            final String action = payload.optString("action");
            if (action.equals("get_attribution")) {
                // Attributes nothing: tells only whether it recorded an install from this device.
                final JSONObject attribution = new JSONObject();
                attribution.put("attributed", false);
                attribution.put("install_received", hasInstall(payload.optString("device_id")));
                answer.put("attribution", attribution);
            } else if (action.equals("smartlink")) {
                final String deeplink = payload.getJSONObject("data").getString("deeplink");
                answer.put("destination", destination(deeplink));
            }
        } catch (final JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        final byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized boolean hasInstall(final String deviceId) {
        for (final JSONObject payload : received) {
            if (payload.optString("action").equals("install") && payload.optString("device_id").equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The link's "destination" query parameter, or the link itself where it has none.
     */
    private static String destination(final String deeplink) {
        final String query = URI.create(deeplink).getRawQuery();
        if (query != null) {
            for (final String parameter : query.split("&")) {
                if (parameter.startsWith("destination=")) {
                    return URLDecoder.decode(parameter.substring(12), StandardCharsets.UTF_8);
                }
            }
        }
        return deeplink;
    }
}
