package com.branovex.android.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;

import com.branovex.android.PlayerSDK;
import com.branovex.sdk.debug.DebugPlugin;
import com.branovex.sdk.debug.view.MediaSegmentView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 9 (debug overlay): the debug plugin as the app builds it in a debuggable build, registered
 * with the SDK, logs what a controller downloads and the requests of the types it lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugPluginTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = TestMedia.serveManifest();
        TestMedia.installDevice();
    }

    @After
    public void tearDown() {
        TestMedia.answerLicenceRegistration();
        server.stop(0);
    }

    private static List<String> debugLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DebugPlugin")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void aControllerDownloadAndItsManifestRequestAreLogged() throws Exception {
        boolean isDebuggable = true;
        DebugPlugin plugin = new DebugPlugin.Builder()
                .logDecoderCounters(false)
                .logDownloadCanceled(isDebuggable)
                .logDownloadCompleted(isDebuggable)
                .logDownloadError(isDebuggable)
                .logDownloadStarted(isDebuggable)
                .logDownloadUpstreamDiscarded(isDebuggable)
                .logOpenBundle(isDebuggable)
                .logPeriodInfo(isDebuggable)
                .logSupportedDrm(isDebuggable)
                .logTransferInfo(false)
                .logVideoRendererEvents(isDebuggable)
                .get();
        plugin.logRequestTypes.add(0);
        PlayerSDK.register(plugin);
        List<PlayerController.State> states = new ArrayList<>();
        SingleControllerPlaylist controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), c -> { });
        controller.addPlayerListener(new AbstractPlayerListener() {
            @Override public void onStateChanged(PlayerController.State state) { states.add(state); }
        });
        String url = TestMedia.url(server, "/stream.mpd");

        controller.open(new PlayerConfig.Builder(url).contentType(0).autoPlay(true).get());
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Playing));

        List<String> log = debugLog();
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("Download started.") && l.contains(url)));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("Download completed.") && l.contains(url)));
        assertTrue(log.toString(), log.contains("Manifest-Request to '" + url + "' [Payload: None]. Headers: None"));
    }

    @Test
    public void aDownloadRowSegmentIsRedrawnWhenItsTimesChange() {
        MediaSegmentView view = new MediaSegmentView(RuntimeEnvironment.getApplication(), null);
        shadowOf(view).clearWasInvalidated();

        view.setTimes(2_000, 4_000, 10_000, Color.GREEN);

        assertTrue(shadowOf(view).wasInvalidated());
    }
}
