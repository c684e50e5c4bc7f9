package com.branovex.android.cas;

import static org.junit.Assert.*;

import android.app.Application;
import android.media.MediaCas;

import com.google.android.exoplayer2.cas.CasSession;
import com.google.android.exoplayer2.cas.CasSessionManager;
import com.google.android.exoplayer2.cas.DefaultCasSession;
import com.google.android.exoplayer2.cas.DefaultCasSessionManager;
import com.google.android.exoplayer2.cas.ExoMediaCas;
import com.google.android.exoplayer2.cas.FrameworkMediaDescrambler;
import com.google.android.exoplayer2.cas.HttpMediaCasCallback;
import com.google.android.exoplayer2.cas.WvCasSession;
import com.google.android.exoplayer2.cas.WvCasSessionManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 6 (CAS-protected IPTV): a CAS session answers the plugin's licence request by posting it to
 * the licence server (here on loopback) and hands the licence back to the plugin. The MediaCas
 * plugin is the device part: a recording double stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CasLicenceTest {

    private static final int LICENSE_REQUEST = 2000;
    private static final int LICENSE_RESPONSE = 2001;
    private static final int INDIVIDUALIZATION_COMPLETE = 1002;

    private HttpServer server;
    private final List<String> licenceRequests = new CopyOnWriteArrayList<>();
    private final List<String> pluginEvents = new CopyOnWriteArrayList<>();
    private final List<String> provisioned = new CopyOnWriteArrayList<>();
    private boolean openFails;

    /** The CAS plugin of the device: records what the SDK sends it. */
    private final class RecordingCas implements ExoMediaCas<FrameworkMediaDescrambler> {
        @Override public MediaCas.Session openSession() {
            if (openFails) throw new IllegalStateException("not provisioned");
            return null;
        }
        @Override public void provision(String provisionString) { provisioned.add(provisionString); }
        @Override public void sendEvent(int event, int arg, byte[] data) {
            pluginEvents.add(event + ":" + new String(data, StandardCharsets.UTF_8));
        }
        @Override public void setEventListener(EventListener<? super FrameworkMediaDescrambler> listener) { }
        @Override public void setManager(CasSessionManager manager) { }
        @Override public CasSessionManager getManager() { return null; }
        @Override public boolean isProvisioned() { return true; }
        @Override public FrameworkMediaDescrambler createMediaDescrambler(int caSystemId) { return null; }
        @Override public MediaCas getInternalMediaCas() { return null; }
        @Override public void close() { }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] challenge = exchange.getRequestBody().readAllBytes();
            licenceRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("User-Agent") + " " + new String(challenge, StandardCharsets.UTF_8));
            boolean granted = exchange.getRequestURI().getPath().equals("/cas/licence");
            byte[] body = (granted ? "licence-for-" + new String(challenge, StandardCharsets.UTF_8) : "refused")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(granted ? 200 : 403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DefaultCasSession<FrameworkMediaDescrambler> requestLicence(String path) throws Exception {
        RecordingCas cas = new RecordingCas();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        DefaultCasSessionManager<FrameworkMediaDescrambler> manager =
                new DefaultCasSessionManager<>(0x4AD4, cas, new HttpMediaCasCallback(url, null), null);
        DefaultCasSession<FrameworkMediaDescrambler> session = manager.acquireSession("init".getBytes(StandardCharsets.UTF_8));
        assertEquals(List.of("init\u0001"), provisioned);

        manager.onEvent(cas, INDIVIDUALIZATION_COMPLETE, 0, null);
        ShadowLooper.idleMainLooper();
        manager.onEvent(cas, LICENSE_REQUEST, 0, "challenge".getBytes(StandardCharsets.UTF_8));
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 200 && licenceRequests.isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The answer comes back from the request thread to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return session;
    }

    @Test
    public void aLicenceRequestIsPostedAndTheLicenceHandedToThePlugin() throws Exception {
        DefaultCasSession<FrameworkMediaDescrambler> session = requestLicence("/cas/licence");

        assertEquals(List.of("POST /cas/licence Widevine CDM v1.0 challenge"), licenceRequests);
        assertEquals(List.of(LICENSE_RESPONSE + ":licence-for-challenge"), pluginEvents);
        assertEquals(5, session.getState());
    }

    @Test
    public void aRefusedLicenceReachesNoPlugin() throws Exception {
        DefaultCasSession<FrameworkMediaDescrambler> session = requestLicence("/cas/refused");

        assertEquals(1, licenceRequests.size());
        assertEquals(List.of(), pluginEvents);
        assertNotEquals(5, session.getState());
    }

    @Test
    public void equalInitDataInAnotherArrayGetsTheSameSession() {
        DefaultCasSessionManager<FrameworkMediaDescrambler> manager =
                new DefaultCasSessionManager<>(0x4AD4, new RecordingCas(), new HttpMediaCasCallback("http://127.0.0.1/", null), null);

        DefaultCasSession<FrameworkMediaDescrambler> session = manager.acquireSession("init".getBytes(StandardCharsets.UTF_8));

        assertSame(session, manager.acquireSession("init".getBytes(StandardCharsets.UTF_8)));
        assertEquals(List.of("init\u0001"), provisioned);
    }

    @Test
    public void aWidevineSessionThatCannotBeOpenedReportsTheError() {
        openFails = true;
        WvCasSession<FrameworkMediaDescrambler> session = new WvCasSessionManager<>(0x4AD4, 0, new RecordingCas(),
                new HttpMediaCasCallback("http://127.0.0.1/", null), null).acquireSession("init".getBytes(StandardCharsets.UTF_8));

        assertNull(session.openCasSession());
        assertEquals(CasSession.STATE_ERROR, session.getState());
        assertTrue(session.getError().getCause() instanceof IllegalStateException);
    }

    @Test
    public void aProvisioningRequestIsPostedAndItsAnswerReturned() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cas/licence?key=k";

        byte[] answer = new HttpMediaCasCallback(url, null).executeProvisionRequest(
                new ExoMediaCas.ProvisionRequest("signed".getBytes(StandardCharsets.UTF_8), url));

        assertEquals("licence-for-", new String(answer, StandardCharsets.UTF_8));
        assertEquals(1, licenceRequests.size());
        assertTrue(licenceRequests.get(0).startsWith("POST /cas/licence "));
    }
}
