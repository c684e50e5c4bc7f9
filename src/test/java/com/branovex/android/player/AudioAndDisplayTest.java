package com.branovex.android.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.branovex.android.SdkConsts;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 15 as BranovexPlayer joins it: the audio focus callback, and the secondary display mask the
 * app sets on mobile devices (setSecondaryDisplay(8)).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioAndDisplayTest {

    private HttpServer server;
    private final List<PlayerController.State> states = new ArrayList<>();
    private final List<BranovexPlayerException> fatalErrors = new ArrayList<>();
    private final List<Boolean> displayChanges = new ArrayList<>();
    private int focusLost;
    private SingleControllerPlaylist controller;
    private ShadowAudioManager audio;

    @Before
    public void setUp() throws Exception {
        server = TestMedia.serveManifest();
        TestMedia.installDevice();
        audio = shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
        controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), c -> { });
        controller.addPlayerListener(new AbstractPlayerListener() {
            @Override public void onStateChanged(PlayerController.State state) { states.add(state); }
            @Override public void onFatalErrorOccurred(BranovexPlayerException e) { fatalErrors.add(e); }
            @Override public void onDisplayChanged(DisplayInfo displayInfo, boolean canPlay) { displayChanges.add(canPlay); }
        });
        controller.setAudioFocusCallback(() -> focusLost++);
    }

    @After
    public void tearDown() {
        TestMedia.answerLicenceRegistration();
        server.stop(0);
    }

    private void openAndPlay(AudioAttributes attributes) throws InterruptedException {
        controller.open(new PlayerConfig.Builder(TestMedia.url(server, "/stream.mpd")).contentType(0).autoPlay(true)
                .audioAttributes(attributes).get());
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Playing) || !fatalErrors.isEmpty());
        assertEquals(List.of(), fatalErrors);
    }

    @Test
    public void losingAudioFocusForGoodTellsTheAppAndPausesPlayback() throws Exception {
        openAndPlay(new AudioAttributes.Builder().setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MOVIE).get());
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        assertNotNull("focus requested on playing", request);

        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        ShadowLooper.idleMainLooper();
        assertEquals(0, focusLost);
        assertEquals(PlayerController.State.Playing, controller.getPlayerState());

        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        TestMedia.runUntil(() -> controller.getPlayerState() == PlayerController.State.Pausing);

        assertEquals(1, focusLost);
        assertEquals(PlayerController.State.Pausing, controller.getPlayerState());
    }

    @Test
    public void focusIsNotRequestedWhenTheConfigTurnsItOff() throws Exception {
        openAndPlay(SdkConsts.AUDIO_ATTRIBUTES_FOCUS_DISABLED);

        assertNull(audio.getLastAudioFocusRequest());
    }

    @Test
    public void secondaryDisplaysFollowTheMaskForProtectedContentOnly() throws Exception {
        DrmConfiguration widevine = new DrmConfiguration("http://127.0.0.1/licence", false, Drm.Widevine);
        DisplayInfo hdmi = new DisplayInfo(DisplayInfo.TYPE_WIRED, 2, "HDMI", false);
        DisplayInfo secureHdmi = new DisplayInfo(DisplayInfo.TYPE_WIRED, 2, "HDMI", true);
        DisplayInfo cast = new DisplayInfo(DisplayInfo.TYPE_WIRELESS, 3, "Cast", false);
        DisplayInfo screen = new DisplayInfo(DisplayInfo.TYPE_BUILT_IN, 0, "Built-in", true);

        assertFalse(DisplayHelper.secondaryDisplayAllowed(hdmi, 1, widevine));
        assertTrue(DisplayHelper.secondaryDisplayAllowed(secureHdmi, 1, widevine));
        assertTrue(DisplayHelper.secondaryDisplayAllowed(hdmi, 2, widevine));
        assertFalse(DisplayHelper.secondaryDisplayAllowed(cast, 2, widevine));
        assertTrue(DisplayHelper.secondaryDisplayAllowed(cast, 4, widevine));
        assertTrue(DisplayHelper.secondaryDisplayAllowed(cast, 8, widevine));
        assertTrue(DisplayHelper.secondaryDisplayAllowed(screen, 0, widevine));
        assertTrue(DisplayHelper.secondaryDisplayAllowed(hdmi, 0, null));

        // Clear content: a playing controller accepts any display and keeps playing.
        controller.setSecondaryDisplay(0);
        openAndPlay(null);
        assertEquals("the media router's display, checked on opening", List.of(true), displayChanges);
        displayChanges.clear();
        controller.onDisplayInfoChanged(hdmi);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(true), displayChanges);
        assertEquals(List.of(), fatalErrors);
        assertEquals(PlayerController.State.Playing, controller.getPlayerState());
    }
}
