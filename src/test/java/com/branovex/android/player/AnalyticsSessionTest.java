package com.branovex.android.player;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.adverts.Ad;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 14 (analytics sessions): a registered controller plugin's analytics session hears a
 * controller's playback start, a reported seek and the release, unless analytics is disabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsSessionTest {

    /** An analytics session as a plugin gives it to each controller; it notes what it hears. */
    static final class NotingSession implements AnalyticsSession {
        final List<String> heard = new ArrayList<>();

        @Override public void start(PlayerController controller, AnalyticsMetaData metaData) { heard.add("start " + metaData.assetId); }
        @Override public void seekStart(long playheadMs) { heard.add("seekStart " + playheadMs); }
        @Override public void seekEnd() { heard.add("seekEnd"); }
        @Override public void stop() { heard.add("stop"); }
        @Override public void seekProcessed() { }
        @Override public void release() { }
        @Override public void adSkipped() { }
        @Override public void adStart(Ad adInstance) { }
        @Override public void adError(BranovexPlayerException e) { }
        @Override public void adStop() { }
        @Override public void onExoPlayerStateChanged(boolean playWhenReady, int playbackState) { }
        @Override public Class id() { return NotingSession.class; }
        @Override public void onOpenBundle(PlayerController player, Bundle config) { }
        @Override public void onOpenState(PlayerController player, PlayerConfig config) { }
        @Override public void onDestroy(PlayerController player) { }
    }

    private HttpServer server;
    private final List<PlayerController.State> states = new ArrayList<>();
    private SingleControllerPlaylist controller;
    private NotingSession session;

    @Before
    public void setUp() throws Exception {
        server = TestMedia.serveManifest();
        TestMedia.installDevice();
        PlayerSDK.register((PlayerControllerPlugin) c -> new NotingSession());
        controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), c -> { });
        session = controller.getComponent(NotingSession.class);
        controller.addPlayerListener(new AbstractPlayerListener() {
            @Override public void onStateChanged(PlayerController.State state) { states.add(state); }
        });
    }

    @After
    public void tearDown() {
        TestMedia.answerLicenceRegistration();
        server.stop(0);
    }

    private void playSeekAndRelease() throws InterruptedException {
        Parcel parcel = Parcel.obtain();
        parcel.writeByte((byte) 0);
        parcel.writeString("asset-1");
        parcel.writeString("viewer-1");
        parcel.writeInt(10);
        parcel.writeBundle(null);
        parcel.setDataPosition(0);
        AnalyticsMetaData metaData = AnalyticsMetaData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        controller.open(new PlayerConfig.Builder(TestMedia.url(server, "/stream.mpd")).contentType(0).autoPlay(true)
                .analyticsMetaData(metaData).get());
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Playing));
        assertTrue(states.contains(PlayerController.State.Playing));
        controller.setPosition(2_000_000L);
        controller.pause();
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Pausing));
        assertTrue(states.contains(PlayerController.State.Pausing));
        controller.release();
    }

    @Test
    public void theSessionHearsStartSeekAndStopOfAPlayback() throws Exception {
        playSeekAndRelease();

        assertEquals(List.of("start asset-1", "seekStart 2000000", "seekEnd", "stop"), session.heard);
    }

    @Test
    public void withAnalyticsDisabledTheSessionHearsNothing() throws Exception {
        controller.setDisableAnalytics(true);

        playSeekAndRelease();

        assertEquals(List.of(), session.heard);
        assertNull(controller.getAnalyticsSession());
    }
}
