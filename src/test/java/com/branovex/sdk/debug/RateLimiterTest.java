/*
 * A loopback HttpServer sends a 64 KiB body in 8 KiB pieces. A data source from
 * PlayerSDK.HTTP_DATASOURCE_BUILDER reads it on a worker thread while the DebugPlugin limiter is
 * on. The test thread meanwhile moves Robolectric's device clock in 1 ms steps, then checks the
 * bytes read, the bytes reported to the listener, the device time taken and the state after
 * disabling. The second test checks that enabling twice and then disabling puts back the builder
 * that was there before.
 */
package com.branovex.sdk.debug;

import static org.junit.Assert.*;

import android.app.Application;
import android.net.Uri;
import android.os.SystemClock;

import com.branovex.android.PlayerSDK;
import com.branovex.android.network.HttpDataSourceBuilder;
import com.branovex.android.network.NetworkConfiguration;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Job 9 (debug overlay): the debug plugin's rate limiter, while enabled, throttles the transfers
 * of the SDK's HTTP data sources to its limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RateLimiterTest {

    /**
     * 65536 bytes, sent by the handler as eight pieces of 8192.
     */
    private static final int BODY = 64 * 1024;

    @Test
    public void aLoopbackTransferIsThrottledToTheLimitWhileTheLimiterIsEnabled() throws Exception {
        // Port 0 lets the system pick a free port, which the request URL reads back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The length is declared up front, so the reader gets exactly BODY bytes and then end
            // of input.
            exchange.sendResponseHeaders(200, BODY);
            // The body comes in pieces a few milliseconds apart, as over a network: much faster
            // than the limit, but not all within the same clock tick.
            try (OutputStream out = exchange.getResponseBody()) {
                for (int sent = 0; sent < BODY; sent += 8192) {
                    out.write(new byte[8192]);
                    out.flush();
                    // Eight pieces 5 ms apart take about 40 ms, far below the roughly 524 ms the
                    // limit needs.
                    Thread.sleep(5);
                }
            } catch (InterruptedException e) {
                // Puts back the interrupt flag that Thread.sleep cleared.
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        DebugPlugin.Builder builder = new DebugPlugin.Builder();
        builder.initialLimitBps = 1_000_000;
        DebugPlugin plugin = builder.get();
        // Captured before enabling, to compare with what is installed after disabling.
        HttpDataSourceBuilder original = PlayerSDK.HTTP_DATASOURCE_BUILDER;
        // Enabled before the source is built, so the builder read below is whatever the plugin has
        // installed.
        plugin.setRateLimiterEnabled(true);
        // Atomic because the listener runs on the worker thread and is read on the test thread.
        AtomicLong reported = new AtomicLong();
        TransferListener listener = new TransferListener() {
            @Override public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) { }
            @Override public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) { }
            @Override public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes) { reported.addAndGet(bytes); }
            @Override public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) { }
        };
        HttpDataSource source = PlayerSDK.HTTP_DATASOURCE_BUILDER.get("test", new HashMap<>(), listener, new NetworkConfiguration(), 1);

        long startMs = SystemClock.elapsedRealtime();
        // A FutureTask hands back the byte count, and get() rethrows any failure of the worker.
        FutureTask<Long> transfer = new FutureTask<>(() -> {
            source.open(new DataSpec(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/segment")));
            long total = 0;
            byte[] buffer = new byte[8192];
            // read returns -1 at end of input, which ends the loop.
            for (int read; (read = source.read(buffer, 0, buffer.length)) != -1; ) {
                total += read;
            }
            source.close();
            return total;
        });
        new Thread(transfer).start();
        // The device clock runs with real time while the transfer goes on.
        while (!transfer.isDone()) {
            Thread.sleep(1);
            // Each pass waits at least 1 ms of real time but adds only 1 ms of device time, so the
            // device time taken is at most the real time taken.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        // Robolectric's device clock, not wall time, is what the 450 ms bound checks.
        long tookMs = SystemClock.elapsedRealtime() - startMs;
        // Disabled before the assertions, so the builder is put back even when one of them fails.
        plugin.setRateLimiterEnabled(false);
        server.stop(0);

        assertEquals(BODY, (long) transfer.get());
        assertEquals(BODY, reported.get());
        // 64 KiB are 524288 bits: about 524 ms at 1 Mbit/s.
        assertTrue("took " + tookMs + " ms", tookMs >= 450);
        assertSame(original, PlayerSDK.HTTP_DATASOURCE_BUILDER);
        // A disabled plugin holds no limiter.
        assertNull(plugin.getRateLimiter());
    }

    @Test
    public void enablingTheLimiterTwiceThenDisablingItPutsBackTheOriginalBuilder() {
        HttpDataSourceBuilder original = PlayerSDK.HTTP_DATASOURCE_BUILDER;
        DebugPlugin plugin = new DebugPlugin.Builder().get();
        plugin.setRateLimiterEnabled(true);
        // The second enable must not take the builder installed by the first as the one to put
        // back.
        plugin.setRateLimiterEnabled(true);
        plugin.setRateLimiterEnabled(false);
        HttpDataSourceBuilder restored = PlayerSDK.HTTP_DATASOURCE_BUILDER;
        // The static is restored before asserting, so a failure does not leave another builder in
        // place for later tests in the same process.
        PlayerSDK.HTTP_DATASOURCE_BUILDER = original;

        assertSame(original, restored);
    }
}
