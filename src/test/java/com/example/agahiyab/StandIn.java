package com.example.agahiyab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.agahiyab.network.VollyConfig;

import java.nio.file.Paths;
import java.util.Set;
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
}
