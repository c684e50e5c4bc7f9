/*
 * Drives Widevine DRM through a ControllerBehindLicence playlist against a loopback HttpServer,
 * with the device's MediaDrm replaced by ShadowDeviceMediaDrm. The server serves a protected DASH
 * manifest at /drm.mpd and a licence endpoint that logs each request into licenceRequests and
 * answers from the mutable licence field. setUp starts the server, installs the test device, sets
 * the SDK key store and registers listeners that collect fatal errors and count key loads. Each
 * playback test may change licence before open, then waits with TestMedia.runUntil on what the
 * listeners gathered. The first three tests call DrmUtils directly and use neither the server nor
 * the controller.
 */
package com.branovex.android.drm;

import static org.junit.Assert.*;

import android.app.Application;
import android.media.MediaDrm;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.ControllerBehindLicence;
import com.branovex.android.player.DrmKeyStorage;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.SingleControllerPlaylist;
import com.branovex.android.player.TestMedia;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 17 (DRM licence, offline keys, expiry) through the app's playlist controller on a device with
 * Widevine (ShadowDeviceMediaDrm), a protected DASH stream and its licence server on loopback; and
 * the headers and PSSH data the sessions are built from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowDeviceMediaDrm.class)
public class DrmTest {

    /**
     * The same key id goes into the Widevine header, the manifest's default_KID and the licence
     * text, so the key status the shadow reports names the key the manifest announces.
     */
    private static final UUID KID = UUID.fromString("10000000-1000-1000-1000-100000000001");
    /**
     * Base64 of a whole pssh box around the Widevine header. The shadow returns the init data as
     * the key request data, and the licence test expects the posted body to equal this string.
     */
    private static final String PSSH = Base64.getEncoder().encodeToString(PsshAtomUtil.buildPsshAtom(C.WIDEVINE_UUID,
            DrmUtils.generateWidvineCencHeader(KID, "content-1".getBytes(StandardCharsets.UTF_8), "user", "policy")));
    /** The test stream with each adaptation set protected by Widevine. */
    private static final String PROTECTED_MPD = TestMedia.MPD
            .replace("<MPD xmlns=", "<MPD xmlns:cenc=\"urn:mpeg:cenc:2013\" xmlns=")
            .replace("<SegmentTemplate", "<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\""
                    + " cenc:default_KID=\"" + KID + "\"/>\n   <ContentProtection schemeIdUri=\"urn:uuid:" + C.WIDEVINE_UUID
                    + "\"><cenc:pssh>" + PSSH + "</cenc:pssh></ContentProtection>\n   <SegmentTemplate");

    private HttpServer server;
    /**
     * Built again in every setUp, so no player state carries over from one test to the next.
     */
    private SingleControllerPlaylist controller;
    /**
     * A copy-on-write list, because the server's handler thread appends while the test thread
     * reads and waits on it.
     */
    private final List<String> licenceRequests = new CopyOnWriteArrayList<>();
    private final List<BranovexPlayerException> fatalErrors = new ArrayList<>();
    /**
     * Counts onLicenseKeysLoaded calls: one open with audio and video reaches 2, and a second open
     * of the same content reaches 4.
     */
    private int keysLoaded;

    @Test
    public void widevineHeaderCarriesTheKeyIdAndConvertsToPlayreadyAndWiseplay() throws Exception {
        byte[] widevine = DrmUtils.generateWidvineCencHeader(KID, "content-1".getBytes(StandardCharsets.UTF_8),
                "user", "policy");

        assertTrue(DrmUtils.isWidevineHeader(widevine));
        assertEquals(KID, DrmUtils.getKIDFromWidevineHeader(widevine));

        // Converts the Widevine header and a licence URL into a PlayReady header; the next check
        // shows the key id survives the conversion.
        byte[] playready = DrmUtils.generatePlayreadyHeader(widevine, "http://127.0.0.1/licence");
        assertTrue(DrmUtils.isPlayreadyHeader(playready));
        assertEquals(KID, DrmUtils.getKIDFromPlayreadySchemeData(playready));

        // Built with a null second argument and read back as UTF-8 text, so the checks are plain
        // substring matches on that text.
        String wiseplay = new String(DrmUtils.generateWiseplayHeader(widevine, null), StandardCharsets.UTF_8);
        assertTrue(wiseplay, wiseplay.contains("\"enschema\":\"cenc\""));
        assertTrue(wiseplay, wiseplay.contains("EAAAABAAEAAQABAAAAAAAQ=="));
    }

    @Test
    public void playreadyDataWithoutKeyIdIsNoHeader() {
        // The test requires isPlayreadyHeader to return false, and not throw, both for eight bytes
        // with no key id and for an array of only six bytes.
        byte[] notAHeader = {8, 0, 0, 0, 0, 0, 0, 0};
        assertFalse(DrmUtils.isPlayreadyHeader(notAHeader));
        assertFalse(DrmUtils.isPlayreadyHeader(new byte[] {1, 2, 3, 4, 5, 6}));
    }

    @Test
    public void psshBoxesAreUnwrappedOnlyForTheirOwnScheme() {
        byte[] data = {1, 2, 3, 4};
        byte[] pssh = PsshAtomUtil.buildPsshAtom(C.WIDEVINE_UUID, data);

        // A box for the requested scheme is unwrapped to its 4 data bytes; a box for another
        // scheme comes back whole; bytes that are no box come back as they are; null gives null.
        assertArrayEquals(data, DrmUtils.extractPsshData(C.WIDEVINE_UUID, pssh));
        assertArrayEquals(pssh, DrmUtils.extractPsshData(C.PLAYREADY_UUID, pssh));
        assertArrayEquals(data, DrmUtils.extractPsshData(C.WIDEVINE_UUID, data));
        assertNull(DrmUtils.extractPsshData(C.WIDEVINE_UUID, null));
    }

    /** The licence server's licence for the device: "<key id> <usable|expired> <duration s>"; null: refused (403). */
    private volatile String licence = KID + " usable 3600";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which licenceUrl and open read back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/drm.mpd", exchange -> answer(exchange, PROTECTED_MPD));
        server.createContext("/licence", exchange -> {
            // Logs the URI, the dt-custom-data header and the Base64 body joined by single spaces;
            // the licence test splits the entry on spaces to get these three fields back.
            licenceRequests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("dt-custom-data")
                    + " " + Base64.getEncoder().encodeToString(exchange.getRequestBody().readAllBytes()));
            // A null licence gives 403 with length -1, meaning no body, and the exchange is closed
            // at once.
            if (licence == null) {
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
                return;
            }
            // The licence goes out Base64-encoded inside a JSON object under "license"; the
            // shadow's provideKeyResponse parses whatever it is given as "<key id>
            // <usable|expired> <duration s>".
            answer(exchange, "{\"license\":\"" + Base64.getEncoder().encodeToString(licence.getBytes(StandardCharsets.UTF_8)) + "\"}");
        });
        server.start();
        TestMedia.installDevice();
        // Points the SDK at a key store on the application's shared preferences, where the licence
        // test later looks up the stored offline keys by asset id.
        PlayerSDK.DEFAULT_KEY_STORE = new SharedPreferencesKeyStore(RuntimeEnvironment.getApplication());
        controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), config -> { });
        controller.addPlayerListener(new AbstractPlayerListener() {
            @Override public void onFatalErrorOccurred(BranovexPlayerException e) { fatalErrors.add(e); }
        });
        controller.addDrmEventListener(new DrmEventListener() {
            @Override public void onLicenseKeysLoaded() { keysLoaded++; }
            @Override public void onLicenseKeysChanged() { }
            @Override public void onLicenseLoadError(int attempt, int maxAttempts, DownloadException e) { }
        });
    }

    @After
    public void tearDown() {
        TestMedia.answerLicenceRegistration();
        server.stop(0);
    }

    /**
     * Sends 200 with the exact byte length before the body; closing the response stream in
     * try-with-resources ends the exchange.
     */
    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void open(DrmConfiguration drm) throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/drm.mpd";
        // autoPlay(true) lets the player reach Playing without a separate play call, which the
        // licence test waits for.
        controller.open(new PlayerConfig.Builder(url).contentType(0).autoPlay(true).drmConfiguration(drm).get());
    }

    @Test
    public void aLicenceIsAcquiredWithTheSdkPayloadStoredOfflineAndRestored() throws Exception {
        DrmTodayConfiguration drm = new DrmTodayConfiguration(licenceUrl(), Drm.Widevine, null, "asset-1", false,
                null, false, C.TIME_UNSET, null, "asset-1", null, "user-1", "session-1", "merchant-1", null, "r1", false);
        open(drm);
        // Waits for both track types' keys and for Playing, so the assertions below see both
        // licence requests.
        TestMedia.runUntil(() -> keysLoaded == 2 && controller.getPlayerState() == PlayerController.State.Playing);

        assertEquals(List.of(), fatalErrors);
        // The playlist keeps a session manager for each track type: audio and video ask for keys.
        assertEquals(2, licenceRequests.size());
        // Field 0 is the URI with its query, field 1 the Base64 dt-custom-data header, field 2 the
        // Base64 request body.
        String[] request = licenceRequests.get(0).split(" ");
        // drmTime must be 8 digits, T, 6 digits, a dot, 3 digits and Z; the other query values
        // come from the configuration's request, session, user and asset ids.
        assertTrue(request[0], request[0].matches("/licence/license-proxy-widevine/cenc/\\?logRequestId=r1&sessionId=session-1"
                + "&userId=user-1&drmTime=\\d{8}T\\d{6}\\.\\d{3}Z&assetId=asset-1"));
        // The header carries Base64 of a JSON object holding the user, session and merchant ids.
        assertEquals("{\"userId\":\"user-1\",\"sessionId\":\"session-1\",\"merchant\":\"merchant-1\"}",
                new String(Base64.getDecoder().decode(request[1]), StandardCharsets.UTF_8));
        assertEquals(PSSH, request[2]);
        DrmKeyStorage stored = PlayerController.getKeyStore().get("asset-1");
        assertTrue(stored.hasTimingInfo);
        // The licence's 3600 s duration gives an expiry near now plus 3,600,000 ms, within 60 s of
        // the clock read here.
        assertEquals(System.currentTimeMillis() + 3_600_000, stored.expirationDateMs, 60_000);

        controller.release();
        // Reopens with the same configuration: keysLoaded climbs from 2 to 4 while the server
        // still has only 2 requests, so the second keys come from the stored offline key set and
        // not from the server.
        open(drm);
        TestMedia.runUntil(() -> keysLoaded == 4);

        assertEquals(4, keysLoaded);
        assertEquals(2, licenceRequests.size());
        assertEquals(List.of(), fatalErrors);
    }

    @Test
    public void anExpiredLicenceEndsPlaybackWithError18() throws Exception {
        // With "expired" the shadow reports an expired key status and the key expiry event; the
        // test expects error type 18 as the first fatal error.
        licence = KID + " expired 0";
        open(new DrmConfiguration(licenceUrl(), false, Drm.Widevine));
        TestMedia.runUntil(() -> !fatalErrors.isEmpty());

        assertFalse(licenceRequests.isEmpty());
        assertEquals(18, fatalErrors.get(0).getType());
    }

    @Test
    public void aRefusedLicenceIsError15() throws Exception {
        // A null licence makes the endpoint answer 403; the test expects error type 15.
        licence = null;
        open(new DrmConfiguration(licenceUrl(), false, Drm.Widevine));
        TestMedia.runUntil(() -> !fatalErrors.isEmpty());

        assertEquals(15, fatalErrors.get(0).getType());
    }

    private String licenceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/licence";
    }

    /** The device's Widevine CDM in a state where it cannot build a key request. */
    @Implements(MediaDrm.class)
    public static class ShadowFailingKeyRequestMediaDrm extends ShadowDeviceMediaDrm {
        @Implementation
        @Override
        protected MediaDrm.KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType,
                                                    HashMap<String, String> optionalParameters) {
            // Throwing here stops the session before any licence request, so the test below
            // expects an error and an empty licenceRequests.
            throw new IllegalStateException("CDM cannot build a key request");
        }
    }

    @Test
    @Config(shadows = ShadowFailingKeyRequestMediaDrm.class)
    public void aKeyRequestTheDeviceCannotBuildEndsPlaybackWithAnError() throws Exception {
        open(new DrmConfiguration(licenceUrl(), false, Drm.Widevine));
        TestMedia.runUntil(() -> !fatalErrors.isEmpty());

        assertFalse(fatalErrors.isEmpty());
        assertEquals(List.of(), licenceRequests);
    }
}
