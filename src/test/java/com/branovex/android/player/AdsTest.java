/*
 * Plays the test DASH stream through ControllerBehindLicence with the IMA plugin registered and an
 * ad request in the PlayerConfig. setUp serves the manifest, installs the test device and writes
 * PlayerSDK's private static context by reflection before the plugin is registered; tearDown
 * clears it again. Listeners on the controller and its ad interface record states, fatal errors,
 * content and ad positions and ad events, which the tests wait on and assert. The stream ad tests
 * check the fallback URL path and the fatal error when no fallback is given; the VAST tests check
 * pre-roll playback with a skip, and a tag that fails to load.
 */
package com.branovex.android.player;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.branovex.android.PlayerSDK;
import com.branovex.android.adverts.Ad;
import com.branovex.android.adverts.AdInterface;
import com.branovex.android.adverts.AdRequest;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.sdk.ima.ImaAdRequest;
import com.branovex.sdk.ima.ImaPlugin;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 8 (ads) as the app joins it: the registered IMA plugin gives the controller an ad loader for
 * the config's ad request. The IMA stand-in has no ad service: a stream request is answered with
 * an ad error; a VAST tag is loaded and its linear ad played as a pre-roll.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {

    private HttpServer server;
    /**
     * States in order of arrival; open waits until Playing appears here or a fatal error arrives.
     */
    private final List<PlayerController.State> states = new ArrayList<>();
    private final List<BranovexPlayerException> fatalErrors = new ArrayList<>();
    private final List<String> adEvents = new ArrayList<>();
    private final List<Ad> adsStarted = new ArrayList<>();
    /**
     * Both positions start at -1, so a wait for a position of at least 5,000 or 1,000 ms cannot
     * pass before the first callback.
     */
    private long adPositionMs = -1;
    private long contentPositionMs = -1;
    private SingleControllerPlaylist controller;

    @Before
    public void setUp() throws Exception {
        // The server also records request paths in TestMedia.requests, which the tests read to see
        // which URLs were fetched.
        server = TestMedia.serveManifest();
        TestMedia.installDevice();
        // The IMA loaders build their views on the SDK context, which PlayerSDK.init sets before
        // its licence check runs: the test starts there. No key is made; the check stays.
        setSdkContext(RuntimeEnvironment.getApplication());
        PlayerSDK.register(new ImaPlugin());
        controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), c -> { });
        controller.addPlayerListener(new AbstractPlayerListener() {
            @Override public void onStateChanged(PlayerController.State state) { states.add(state); }
            @Override public void onFatalErrorOccurred(BranovexPlayerException e) { fatalErrors.add(e); }
            @Override public void onPlaybackPositionChanged(long positionMs) { contentPositionMs = positionMs; }
        });
        controller.getAdInterface().addAdListener(new AdInterface.Listener() {
            // adsStarted keeps the Ad itself for its fields, while adEvents keeps the order of all
            // ad callbacks.
            @Override public void onAdStarted(Ad ad) { adsStarted.add(ad); adEvents.add("started"); }
            @Override public void onAdCompleted() { adEvents.add("completed"); }
            @Override public void onAdPlaybackPositionChanged(long positionMs) { adPositionMs = positionMs; }
            // Ad errors are recorded with their type; the VAST failure test expects none of these.
            @Override public void onAdError(BranovexPlayerException cause) { adEvents.add("error " + cause.getType()); }
            @Override public void onAdSkipped() { adEvents.add("skipped"); }
        });
    }

    @After
    public void tearDown() throws Exception {
        TestMedia.answerLicenceRegistration();
        server.stop(0);
        setSdkContext(null);
    }

    /**
     * The field is static, so set takes a null receiver; tearDown writes null so the next test
     * does not find this test's application.
     */
    private static void setSdkContext(Context context) throws ReflectiveOperationException {
        Field ctx = PlayerSDK.class.getDeclaredField("ctx");
        ctx.setAccessible(true);
        ctx.set(null, context);
    }

    /**
     * Builds the stream ad request from a Bundle; a null fallback URL is stored as null, and the
     * second test uses that to reach the fatal path.
     */
    private static AdRequest streamAdRequest(String fallbackUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT_SOURCE_ID_KEY", "2477953");
        bundle.putString("VIDEO_ID_KEY", "vid-1");
        bundle.putString("API_KEY_KEY", null);
        bundle.putString("ASSET_KEY_KEY", null);
        bundle.putString("FALLBACK_URL_KEY", fallbackUrl);
        bundle.putBoolean("AD_SNAPBACK_KEY", false);
        bundle.putBoolean("IS_LIVE_KEY", false);
        return new AdRequest(bundle);
    }

    private void open(String contentPath, AdRequest adRequest) throws InterruptedException {
        controller.open(new PlayerConfig.Builder(TestMedia.url(server, contentPath)).contentType(0).autoPlay(true)
                .adRequest(adRequest).get());
        // Returns once the player plays or a fatal error arrives, so tests expecting either
        // outcome share this helper.
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Playing) || !fatalErrors.isEmpty());
    }

    @Test
    public void aStreamAdErrorMovesOnToTheFallbackUrl() throws Exception {
        // The content path is never fetched: the test expects the first recorded request to be the
        // fallback /stream.mpd and the duration to be the one that stream gives.
        open("/dai-stream.mpd", streamAdRequest(TestMedia.url(server, "/stream.mpd")));

        assertEquals(List.of(), fatalErrors);
        assertTrue(states.contains(PlayerController.State.Playing));
        assertEquals(10_000_000L, controller.getDuration());
        assertTrue(TestMedia.requests.toString(), TestMedia.requests.get(0).startsWith("/stream.mpd"));
        assertFalse(controller.getAdInterface().isPlaying());
    }

    @Test
    public void withoutAFallbackTheAdErrorEndsPlaybackAsTheAppSeesIt() throws Exception {
        // Without a fallback the test expects exactly one fatal error of type 31 caused by the IMA
        // AdError, no Playing state and no request to the server at all.
        open("/dai-stream.mpd", streamAdRequest(null));

        assertEquals(1, fatalErrors.size());
        assertEquals(31, fatalErrors.get(0).getType());
        assertTrue(fatalErrors.get(0).getCause() instanceof AdError);
        assertFalse(states.contains(PlayerController.State.Playing));
        assertTrue(TestMedia.requests.isEmpty());
    }

    /** Serves a VAST document at /vast.xml: one linear ad of 8 s, skippable after 5 s, whose media is the stream. */
    private String serveVast() {
        // The media file is the content stream itself, inside CDATA so the URL's characters are
        // not read as XML; skipoffset is 5 s and the duration 8 s.
        String vast = "<VAST version=\"3.0\"><Ad id=\"pre-1\"><InLine><AdSystem>test</AdSystem><AdTitle>Pre-roll</AdTitle>"
                + "<Creatives><Creative><Linear skipoffset=\"00:00:05\"><Duration>00:00:08</Duration><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"application/dash+xml\"><![CDATA[" + TestMedia.url(server, "/stream.mpd")
                + "]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        // HttpServer refuses a second context for the same path, so serveVast may be called only
        // once per server.
        server.createContext("/vast.xml", exchange -> {
            byte[] body = vast.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return TestMedia.url(server, "/vast.xml");
    }

    @Test
    public void theVastPreRollPlaysFirstIsSkippedAfterItsOffsetThenTheContentPlays() throws Exception {
        // What the app sends: ImaAdRequest(params.vastUrl).toAdRequest()
        open("/stream.mpd", new ImaAdRequest(serveVast()).toAdRequest());
        TestMedia.runUntil(() -> !adsStarted.isEmpty());

        Ad ad = adsStarted.get(0);
        // Position 0 marks a pre-roll; the skip offset is 5.0 s and the duration 8,000 ms, as set
        // in the VAST document.
        assertEquals(0, ad.position);
        assertEquals(5.0, ad.skipTimeOffset, 0);
        assertEquals(8_000L, ad.durationMs);
        assertEquals("Pre-roll", ad.title);
        assertTrue(controller.getAdInterface().isPlaying());

        // skipAd is called only once the ad position passes the 5,000 ms skip offset; after that
        // the test waits for the content position to reach 1,000 ms.
        TestMedia.runUntil(() -> adPositionMs >= 5_000);
        controller.getAdInterface().getAdApi().skipAd();
        TestMedia.runUntil(() -> contentPositionMs >= 1_000);

        // A skip is followed by a completed event, so the listener sees started, skipped,
        // completed in that order.
        assertEquals(List.of("started", "skipped", "completed"), adEvents);
        assertEquals(List.of(), fatalErrors);
        assertFalse(controller.getAdInterface().isPlaying());
        assertEquals(10_000_000L, controller.getDuration());
    }

    @Test
    public void aVastTagThatFailsToLoadLeavesTheContentPlaying() throws Exception {
        // No context is registered for this path; the test expects the tag to be requested, no ad
        // callbacks, no fatal error and the content to play on.
        open("/stream.mpd", new ImaAdRequest(TestMedia.url(server, "/missing-vast.xml")).toAdRequest());

        assertEquals(List.of(), fatalErrors);
        assertTrue(states.contains(PlayerController.State.Playing));
        assertTrue(TestMedia.requests.toString(), TestMedia.requests.stream().anyMatch(r -> r.startsWith("/missing-vast.xml")));
        assertEquals(List.of(), adEvents);
        assertFalse(controller.getAdInterface().isPlaying());
        assertEquals(10_000_000L, controller.getDuration());
    }
}
