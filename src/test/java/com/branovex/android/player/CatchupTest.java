package com.branovex.android.player;

import static org.junit.Assert.*;

import android.app.Application;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 7 (live and catch-up): a live DASH stream played far behind its end is brought back near it
 * by the catch-up manager of the controller; on-demand content is left where it plays; trick play in
 * SEEK mode moves the paused player on by seeks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatchupTest {

    /** TestMedia's stream as a live (dynamic) presentation with a 60 s window. */
    private static final String LIVE_MPD = TestMedia.MPD
            .replace("type=\"static\" mediaPresentationDuration=\"PT10S\"",
                    "type=\"dynamic\" availabilityStartTime=\"2024-01-01T00:00:00Z\" timeShiftBufferDepth=\"PT60S\"");

    private HttpServer server;
    private final List<PlayerController.State> states = new ArrayList<>();
    private final List<BranovexPlayerException> fatalErrors = new ArrayList<>();
    private SingleControllerPlaylist controller;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String mpd = path.equals("/live.mpd") ? LIVE_MPD
                    : path.equals("/timeshift.mpd") ? LIVE_MPD.replace("PT60S", "PT5M") : TestMedia.MPD;
            byte[] body = mpd.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        TestMedia.installDevice();
        controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), c -> { });
        controller.addPlayerListener(new AbstractPlayerListener() {
            @Override public void onStateChanged(PlayerController.State state) { states.add(state); }
            @Override public void onFatalErrorOccurred(BranovexPlayerException e) { fatalErrors.add(e); }
        });
    }

    @After
    public void tearDown() {
        TestMedia.answerLicenceRegistration();
        server.stop(0);
    }

    private void playFrom(String path, long positionUs) throws InterruptedException {
        LiveConfiguration live = new LiveConfiguration.Builder()
                .catchupConfiguration(new CatchupConfiguration.Builder(CatchupConfiguration.TimeReference.MEDIA_END)
                        .seek(3_000L, 8_000L).get()).get();
        controller.open(new PlayerConfig.Builder(TestMedia.url(server, path)).contentType(0).autoPlay(true)
                .positionUs(positionUs).liveConfiguration(live).get());
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Playing) || !fatalErrors.isEmpty());
        assertEquals(List.of(), fatalErrors);
    }

    @Test
    public void liveContentTooFarFromItsEndSeeksBackNearIt() throws Exception {
        playFrom("/live.mpd", 10_000_000L);
        assertTrue(controller.isLive());

        // The manager polls every 500 ms; 60 s end - 3 s lower threshold = 57 s.
        TestMedia.runUntil(() -> controller.getPosition() >= 57_000_000L);

        long positionUs = controller.getPosition();
        assertTrue("position " + positionUs, positionUs >= 57_000_000L && positionUs < 60_000_000L);
    }

    @Test
    public void aTimeshiftSeekOnLiveContentGoesThatFarBack() throws Exception {
        controller.open(new PlayerConfig.Builder(TestMedia.url(server, "/timeshift.mpd")).contentType(0)
                .autoPlay(true).get());
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Playing) || !fatalErrors.isEmpty());
        assertEquals(List.of(), fatalErrors);
        long positionUs = controller.getPosition();

        controller.seekWith(-90_000_000L);

        assertEquals(positionUs - 90_000_000L, controller.getPosition(), 2_000_000L);
    }

    @Test
    public void onDemandContentIsNotCaughtUp() throws Exception {
        // 10 s end - 1 s = 9 s behind: beyond the 8 s upper threshold, were it live.
        playFrom("/stream.mpd", 1_000_000L);
        assertFalse(controller.isLive());

        TestMedia.runUntil(() -> controller.getPosition() >= 2_500_000L);

        assertTrue(controller.getPosition() < 5_000_000L);
    }

    @Test
    public void seekModeTrickPlayMovesThePausedPlayerOnBySeeks() throws Exception {
        TrickplayConfiguration seek8x = new TrickplayConfiguration.Builder()
                .speedupMode(TrickplayConfiguration.SpeedupMode.SEEK).speed(8f).get();
        controller.open(new PlayerConfig.Builder(TestMedia.url(server, "/stream.mpd")).contentType(0)
                .enableTrickplayMode(true).trickplayConfiguration(seek8x).get());
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Pausing));

        controller.play();
        TestMedia.runUntil(() -> controller.getPosition() >= 4_000_000L);

        assertTrue("position " + controller.getPosition(), controller.getPosition() >= 4_000_000L);
        assertFalse(controller.getPlayer().getPlayWhenReady());
    }
}
