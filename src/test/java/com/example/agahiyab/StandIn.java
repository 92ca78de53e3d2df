package com.example.agahiyab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.example.agahiyab.network.VollyConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The backend stand-in as the tests run it: one server on a free loopback port, with the app's
 * server.url setting pointed at it before the first request. Its billing answers unpaid except for
 * the users (mobiles) that a test puts in paidMobiles.
 */
public class StandIn {
    public static final Set<String> paidMobiles = ConcurrentHashMap.newKeySet();
    private static StandInServer server;

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer(Paths.get("stubs/standin-data.tsv")) {
                @Override
                protected boolean isPaid(String mobile) {
                    return paidMobiles.contains(mobile);
                }
            };
            server.start(0);
            System.setProperty(VollyConfig.SERVER_URL, server.url());
        }
        return server;
    }

    /**
     * Runs the main looper, where Volley delivers its answers, until the condition holds; fails
     * after ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's sync answer for a first run. */
    public static JSONObject firstSync() throws Exception {
        return new JSONObject(new String(new URL(server().url()
                + "/api/v1/SettingApi/GetUpdates?cvCode=0&wvCode=0&svCode=0&aCode=0").openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** firstSync with the last word's titleFa taken out. */
    public static String syncWithUnreadableWord() throws Exception {
        JSONObject sync = firstSync();
        sync.getJSONObject("data").getJSONArray("words").getJSONObject(11).remove("titleFa");
        return sync.toString();
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with every app request answered by this JSON body, as a server with other data would. */
    public static void answering(String json, Steps steps) throws Exception {
        answering(() -> json, steps);
    }

    /** As above, the body got when a request comes: the answer may be held back. */
    public static void answering(Callable<String> answer, Steps steps) throws Exception {
        Field queue = VollyConfig.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Object old = queue.get(null);
        RequestQueue canned = new RequestQueue(new NoCache(), new BasicNetwork(new BaseHttpStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) throws IOException {
                try {
                    return new HttpResponse(200, List.<Header>of(), answer.call().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        }));
        canned.start();
        queue.set(null, canned);
        try {
            steps.run();
        } finally {
            queue.set(null, old);
            canned.stop();
        }
    }
}
