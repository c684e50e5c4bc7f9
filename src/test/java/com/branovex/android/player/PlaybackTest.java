/*
 * Drives the app's playlist controller end to end under Robolectric, against the loopback server
 * that TestMedia starts. Each test opens a stream, then steps the main looper with
 * TestMedia.runUntil until a state or error recorded by the listener shows up. It then checks
 * durations, tracks, saved state, the requests the server saw, or the type of the fatal error.
 * setUp builds a fresh server, decoders, a blocking licence loader and a listened-to controller
 * for every test. tearDown must release the licence wait before the server stops.
 */
package com.branovex.android.player;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.Response;
import com.branovex.android.network.RetryConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SideloadedTrack;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.MimeTypes;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Jobs 2-4 through the app's playlist controller: open a DASH, HLS or progressive stream from a
 * loopback server, play it, select tracks, save its state; its load errors and retries; and the
 * licence check refusing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackTest {

    /**
     * Bound to an ephemeral loopback port, so every URL is built through TestMedia.url rather than
     * written out.
     */
    private HttpServer server;
    /**
     * States in the order the listener heard them; several tests compare the whole list, so one
     * extra callback fails them.
     */
    private final List<PlayerController.State> states = new ArrayList<>();
    private final List<BranovexPlayerException> fatalErrors = new ArrayList<>();
    /**
     * Configs handed to the controller's item-change callback, in order; the playlist tests
     * compare this list exactly.
     */
    private final List<PlayerConfig> itemChanges = new ArrayList<>();
    private SingleControllerPlaylist controller;

    @Before
    public void setUp() throws Exception {
        // serveManifest clears TestMedia.requests first, so request indices in a test count from
        // that test's own first request.
        server = TestMedia.serveManifest();
        // Resets the codec list and the licence latch for each test; the licence service itself is
        // started only once per JVM.
        TestMedia.installDevice();
        controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), itemChanges::add);
        listenTo(controller);
    }

    @After
    public void tearDown() {
        // Opening the latch lets any pending registration finish and its refusal run on the main
        // looper here, so it is not recorded as a fatal error by the next test.
        TestMedia.answerLicenceRegistration();
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void listenTo(PlayerController playerController) {
        // The same listener shape is attached to replacement or unlicensed controllers, so all
        // their events land in the shared lists.
        playerController.addPlayerListener(new AbstractPlayerListener() {
            @Override public void onStateChanged(PlayerController.State state) { states.add(state); }
            @Override public void onFatalErrorOccurred(BranovexPlayerException e) { fatalErrors.add(e); }
        });
    }

    /**
     * contentType 0 is what the DASH tests use; the HLS and MP4 tests override it with 1 and 3.
     * autoPlay lets Playing arrive without a play call.
     */
    private PlayerConfig.Builder stream(String path) {
        return new PlayerConfig.Builder(TestMedia.url(server, path)).contentType(0).autoPlay(true);
    }

    /**
     * runUntil returns quietly after its roughly 10 s budget (200 rounds of a 20 ms sleep plus 50
     * ms of looper time), so the assertion below is what fails, and it shows the errors.
     */
    private void openAndPlay(PlayerConfig config) throws InterruptedException {
        controller.open(config);
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Playing) || !fatalErrors.isEmpty());
        assertEquals(Collections.emptyList(), fatalErrors);
    }

    private String playedAudioLanguage() {
        // Reads selection index 1 as the audio renderer's; it is null when that renderer has
        // nothing selected.
        TrackSelection audio = controller.getPlayer().getCurrentTrackSelections().get(1);
        return audio == null ? null : audio.getSelectedFormat().language;
    }

    @Test
    public void playsADashStreamInThePreferredAudioLanguage() throws Exception {
        // English comes first in the manifest, so only the preference can make Spanish the track
        // that plays.
        openAndPlay(stream("/stream.mpd").preferredAudioLanguage("es").get());

        // The exact sequence, with no Pausing or repeated Buffering between opening and playing.
        assertEquals(List.of(PlayerController.State.Preparing, PlayerController.State.Buffering,
                PlayerController.State.Playing), states);
        // PT10S in the manifest, in microseconds: 10 s × 1,000,000.
        assertEquals(10_000_000L, controller.getDuration());
        // One audio track per audio adaptation set: en and es.
        assertEquals(2, controller.getAudioTracks().size());
        assertEquals("es", controller.getAudioTrack().getLanguage());
        assertFalse(controller.getVideoQualities().isEmpty());
        // 300_000 µs is 0.3 s of actual progress, which shows that playing, not only the Playing
        // state, happened.
        TestMedia.runUntil(() -> controller.getPosition() >= 300_000);
        assertTrue(controller.getPosition() >= 300_000);
        controller.pause();
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Pausing));
        assertEquals(PlayerController.State.Pausing, controller.getPlayerState());
    }

    @Test
    public void aChosenAudioTrackIsPlayedAndKeptInTheSavedState() throws Exception {
        openAndPlay(stream("/stream.mpd").preferredAudioLanguage("es").get());
        // Index 0 holds English because its adaptation set comes before the Spanish one in the
        // manifest.
        AudioTrack english = controller.getAudioTracks().get(0);
        assertEquals("en", english.getLanguage());

        controller.setAudioTrack(english);
        // The selection is applied on the player's thread, so the renderer's format is polled
        // until it changes.
        TestMedia.runUntil(() -> "en".equals(playedAudioLanguage()));

        assertEquals(english, controller.getAudioTrack());
        assertEquals("en", playedAudioLanguage());
        Bundle saved = new Bundle();
        // saveState reports success and writes the playlist index and a nested config bundle under
        // the keys read below.
        assertTrue(controller.saveState(saved));
        assertEquals(0, saved.getInt("SAVED_PLAYLIST_INDEX_BUNDLE_KEY"));
        // A config rebuilt from the nested bundle must carry the URL, the chosen group and a
        // non-zero position, since playback had advanced.
        PlayerConfig restored = new PlayerConfig.Builder(saved.getBundle("SAVED_PLAYBACK_STATE_BUNDLE_KEY")).get();
        assertEquals(TestMedia.url(server, "/stream.mpd"), restored.contentUrl);
        assertEquals(english.getOriginalGroupIndex(), restored.audioTrackGroupIndex);
        assertTrue(restored.positionUs > 0);
    }

    @Test
    public void anAudioTrackOfTheFirstTrackGroupIsPlayedAgainWhenItsSavedStateIsReopened() throws Exception {
        // Audio first: English is group 0, Spanish (the main one) group 1, then the video.
        String video = TestMedia.MPD.substring(TestMedia.MPD.indexOf("  <AdaptationSet id=\"0\""),
                TestMedia.MPD.indexOf("  <AdaptationSet id=\"1\""));
        // Moves the video adaptation set behind the audio ones and marks Spanish as main, so
        // Spanish plays with no preference set. English then has group index 0, a value the
        // restore path has to carry rather than drop.
        byte[] mpd = TestMedia.MPD.replace(video, "").replace(" </Period>", video + " </Period>").replace("lang=\"es\">\n",
                "lang=\"es\">\n   <Role schemeIdUri=\"urn:mpeg:dash:role:2011\" value=\"main\"/>\n").getBytes(UTF_8);
        // HttpServer routes to the longest matching context, so this handler wins over the
        // catch-all one, and its requests are not added to TestMedia.requests.
        server.createContext("/audiofirst.mpd", exchange -> {
            exchange.sendResponseHeaders(200, mpd.length);
            exchange.getResponseBody().write(mpd);
            exchange.close();
        });
        openAndPlay(stream("/audiofirst.mpd").get());
        assertEquals("es", playedAudioLanguage());
        AudioTrack english = controller.getAudioTracks().get(0);
        assertEquals(0, english.getOriginalGroupIndex());
        controller.setAudioTrack(english);
        TestMedia.runUntil(() -> "en".equals(playedAudioLanguage()));
        Bundle saved = new Bundle();
        assertTrue(controller.saveState(saved));
        // The old controller is released and a new one built and listened to; clearing states
        // makes the reopened run start from an empty record.
        controller.release();
        controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), itemChanges::add);
        listenTo(controller);
        states.clear();

        // The reopened config sets no language preference, so English can only come from the saved
        // group index.
        openAndPlay(new PlayerConfig.Builder(saved.getBundle("SAVED_PLAYBACK_STATE_BUNDLE_KEY")).get());

        assertEquals("en", playedAudioLanguage());
    }

    @Test
    public void aResponseModifierWithoutRequestModifiersHearsTheResponse() throws Exception {
        List<Response> responses = new ArrayList<>();
        // Records each response and returns it unchanged, so the request itself behaves as without
        // a modifier.
        controller.addResponseModifier(response -> {
            responses.add(response);
            return response;
        });
        // The data source comes straight from the factory, without a player, so exactly one
        // request is made.
        DataSource source = controller.getModifierDataSourceFactory(0).createDataSource();

        source.open(new DataSpec(Uri.parse(TestMedia.url(server, "/stream.mpd"))));
        source.close();

        assertEquals(1, responses.size());
        assertEquals(200, responses.get(0).responseCode);
    }

    @Test
    public void theCuesOfASideloadedTtmlSubtitleReachTheSubtitleView() throws Exception {
        // A PlayerView attached to the controller supplies the subtitle component that
        // getComponentView looks up after opening.
        new PlayerView(RuntimeEnvironment.getApplication(), null).setPlayerController(controller);
        // The TTML cue runs from 0.1 s to 9.5 s, with a comma before the milliseconds, so its text
        // appears once playback passes 0.1 s, but only if that timing is parsed.
        openAndPlay(stream("/stream.mpd").sideloadedTracks(List.of(new SideloadedTrack(SideloadedTrack.Type.SUBTITLE,
                TestMedia.url(server, "/subs.ttml"), MimeTypes.APPLICATION_TTML, 0, 0, 0, 0, "es", "Espa\u00f1ol", null)))
                .get());
        TextView subtitleView = (TextView) controller.getComponentView(DefaultPlayerPlugin.EXO_SUBTITLE_VIEW_ID);

        // Subtitles are not shown until a track is selected, and the text arrives only once the
        // cue is rendered on the looper.
        controller.setSubtitleTrack(controller.getSubtitleTracks().get(0));
        TestMedia.runUntil(() -> subtitleView.getText().length() > 0);

        assertEquals("Hola", subtitleView.getText().toString());
    }

    @Test
    public void theCuesOfATtmlTrackInTheManifestReachTheSubtitleView() throws Exception {
        // Adds a text adaptation set whose relative BaseURL resolves to /subs.ttml on the same
        // server, next to the manifest path.
        byte[] mpd = TestMedia.MPD.replace(" </Period>", "  <AdaptationSet id=\"3\" contentType=\"text\""
                + " mimeType=\"application/ttml+xml\" lang=\"es\">\n   <Representation id=\"5\" bandwidth=\"1000\">"
                + "<BaseURL>subs.ttml</BaseURL></Representation>\n  </AdaptationSet>\n </Period>").getBytes(UTF_8);
        server.createContext("/subs.mpd", exchange -> {
            exchange.sendResponseHeaders(200, mpd.length);
            exchange.getResponseBody().write(mpd);
            exchange.close();
        });
        new PlayerView(RuntimeEnvironment.getApplication(), null).setPlayerController(controller);
        openAndPlay(stream("/subs.mpd").get());
        TextView subtitleView = (TextView) controller.getComponentView(DefaultPlayerPlugin.EXO_SUBTITLE_VIEW_ID);

        controller.setSubtitleTrack(controller.getSubtitleTracks().get(0));
        TestMedia.runUntil(() -> subtitleView.getText().length() > 0);

        assertEquals("Hola", subtitleView.getText().toString());
    }

    @Test
    public void contentParametersReachTheManifestRequestAcrossARedirect() throws Exception {
        // Headers and query parameters are given as separate bundles; the server logs the X-Auth
        // header next to the URI.
        Bundle headers = new Bundle();
        headers.putString("X-Auth", "secret");
        Bundle query = new Bundle();
        query.putString("token", "t1");

        openAndPlay(stream("/moved.mpd").contentParameters(headers).contentQueryParameters(query).get());

        // The first request carries the query and the header. The server answers it with a 308 to
        // /stream.mpd.
        assertEquals("/moved.mpd?token=t1 secret", TestMedia.requests.get(0));
        // After the redirect the header must still arrive; the regex accepts any query on the new
        // path.
        assertTrue(TestMedia.requests.get(1), TestMedia.requests.get(1).matches("/stream\\.mpd.* secret"));
    }

    @Test
    public void aMissingManifestOrHostIsTheDownloadOrHostErrorTheSdkMaps() throws Exception {
        // Without retries, a single 404 becomes fatal straight away instead of being tried again.
        NetworkConfiguration noRetries = new NetworkConfiguration.Builder()
                .retryConfiguration(RetryConfiguration.DEFAULT_NO_RETRIES_CONFIGURATION).get();
        controller.open(stream("/missing.mpd").networkConfiguration(noRetries).get());
        TestMedia.runUntil(() -> !fatalErrors.isEmpty());

        assertEquals(1, fatalErrors.size());
        // The fatal error's type code is compared with a fixed value, and its cause carries the
        // HTTP status that the server sent.
        assertEquals(16, fatalErrors.get(0).getType());
        assertEquals(404, ((DownloadException) fatalErrors.get(0).getCause()).getStatusCode());
        assertFalse(states.contains(PlayerController.State.Playing));

        // Names under .invalid never resolve, so this open fails before any HTTP status exists.
        controller.open(new PlayerConfig.Builder("http://stream.invalid/stream.mpd").contentType(0)
                .networkConfiguration(noRetries).get());
        TestMedia.runUntil(() -> fatalErrors.size() > 1);

        // A failed host lookup is expected under a different type code from the 404 above.
        assertEquals(37, fatalErrors.get(1).getType());
    }

    @Test
    public void theManifestRetryConfigurationRetriesUntilTheServerAnswers() throws Exception {
        RetryConfiguration threeQuickAttempts = new RetryConfiguration(3, 10, 1, 0, 10);
        openAndPlay(stream("/busy.mpd").networkConfiguration(new NetworkConfiguration.Builder()
                .retryConfiguration(threeQuickAttempts).get()).get());

        // Two 503 answers to /busy.mpd, then the third request that got the manifest.
        assertEquals(3, TestMedia.requests.size());
        // /busy.mpd serves the same body as /stream.mpd, so the duration is again 10 s.
        assertEquals(10_000_000L, controller.getDuration());
    }

    @Test
    public void anHlsStreamFailsOnABadUrlAndPlaysForItsSegmentsDuration() throws Exception {
        // The missing playlist gets a 404. remove(0) then empties fatalErrors, so openAndPlay's
        // no-error check applies only to the second open.
        controller.open(stream("/hls/gone.m3u8").contentType(1).networkConfiguration(new NetworkConfiguration.Builder()
                .retryConfiguration(RetryConfiguration.DEFAULT_NO_RETRIES_CONFIGURATION).get()).get());
        TestMedia.runUntil(() -> !fatalErrors.isEmpty());
        assertEquals(16, fatalErrors.remove(0).getType());

        openAndPlay(stream("/hls/master.m3u8").contentType(1).get());

        // The media playlist's segments add up to 4.0 + 4.0 + 3.5 = 11.5 s, or 11_500_000 µs.
        assertEquals(11_500_000L, controller.getDuration());
        assertFalse(controller.getVideoQualities().isEmpty());
        assertEquals("en", controller.getAudioTrack().getLanguage());
        // Requests 0 and 1 were the missing playlist and the master, so index 2 is the first media
        // playlist fetched.
        assertTrue(TestMedia.requests.get(2).startsWith("/hls/v1.m3u8"));
    }

    @Test
    public void aProgressiveFilePlaysForItsStatedDuration() throws Exception {
        // mp4(1000, 6000) states a duration of 6000 at timescale 1000, which is 6 s or 6_000_000
        // µs.
        openAndPlay(stream("/movie.mp4").contentType(3).get());

        assertEquals(6_000_000L, controller.getDuration());
    }

    @Test
    public void theNextPlaylistItemIsAnnouncedAndPlayed() throws Exception {
        PlayerConfig first = stream("/stream.mpd").get();
        // The query makes the second config differ from the first. The server matches on the path,
        // so it still gets the same manifest.
        PlayerConfig second = stream("/stream.mpd?item=2").get();
        // Opening at index 0 reports the first item through the callback.
        controller.open(0, List.of(first, second));
        TestMedia.runUntil(() -> !itemChanges.isEmpty());
        assertEquals(List.of(first), itemChanges);

        // nextItem returns the config it moves to; the callback then reports it and the player's
        // window index becomes 1.
        assertEquals(second, controller.nextItem());
        TestMedia.runUntil(() -> itemChanges.size() > 1);

        assertEquals(List.of(first, second), itemChanges);
        assertEquals(1, controller.getPlayer().getCurrentWindowIndex());

        // Played to its end, the playlist is taken back to its first item and plays it.
        controller.seekWith(9_000_000L);
        // Seeking to 9 s of the 10 s second item lets playback reach its end quickly.
        TestMedia.runUntil(() -> controller.getPlayerState() == PlayerController.State.Finished);
        // Cleared so the exact sequence after playItem(0) can be checked; that sequence has no
        // Preparing, because the player is reused.
        states.clear();
        assertEquals(first, controller.playItem(0));
        TestMedia.runUntil(() -> states.contains(PlayerController.State.Playing));

        assertEquals(List.of(PlayerController.State.Buffering, PlayerController.State.Playing), states);
        assertEquals(0, controller.getPlayer().getCurrentWindowIndex());
    }

    @Test
    public void aPlaylistOpenedAtItsSecondItemReportsOnlyThatItemPlaying() throws Exception {
        // Every duration reported; after distinct, only the opened item's 10 s may remain, never
        // the MP4's 6 s.
        List<Long> durations = new ArrayList<>();
        controller.addPlayerListener(new AbstractPlayerListener() {
            @Override public void onDurationChanged(long durationUs) { durations.add(durationUs); }
        });
        PlayerConfig opened = stream("/busy.mpd").get();

        // The first item's file answers at once, the opened item's manifest only on its third request.
        controller.open(1, List.of(stream("/movie.mp4").contentType(3).get(), opened));
        // getPlayer can be null until the controller has built its player, so it is checked before
        // use.
        TestMedia.runUntil(() -> controller.getPlayer() != null
                && controller.getPlayer().getCurrentWindowIndex() == 1 && controller.getPosition() >= 1_000_000L);

        assertEquals(List.of(opened), itemChanges);
        assertEquals(1, controller.getPlayer().getCurrentWindowIndex());
        assertEquals(List.of(10_000_000L), durations.stream().distinct().collect(Collectors.toList()));
        assertEquals(1, Collections.frequency(states, PlayerController.State.Playing));
    }

    @Test
    public void bothPeriodsOfATwoPeriodStreamPlayAndReportThemselves() throws Exception {
        List<String> periods = new ArrayList<>();
        controller.addTimelineListener(new TimelineListener() {
            @Override public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, Object manifest) { }
            @Override public void onPeriodChanged(com.google.android.exoplayer2.Timeline.Period period) {
                // The item's placeholder period (duration unset) comes before its manifest is in.
                if (period == null || period.durationUs != C.TIME_UNSET) {
                    // A null period is recorded as null and is kept out of the list of ids by the
                    // filter below.
                    periods.add(period == null ? null : String.valueOf(period.id));
                }
            }
        });
        // 1 s before the end of "uno": less than the minimum playback start (2.5 s) is left in it.
        openAndPlay(stream("/periods.mpd").positionUs(3_000_000L).get());
        // Starting at 3 s, the first period's 640-wide representation plays first.
        assertEquals(640, controller.getVideoQuality().getWidth());

        // Waits for both the period change and the 854-wide format of the second period.
        TestMedia.runUntil(() -> periods.contains("dos") && controller.getVideoQuality().getWidth() == 854);

        // distinct, because the same period can be reported more than once.
        assertEquals(List.of("uno", "dos"), periods.stream().distinct().collect(Collectors.toList()));
        assertEquals(854, controller.getVideoQuality().getWidth());
        assertEquals(480, controller.getVideoQuality().getHeight());
        // The second period starts at 4 s, so the position must have passed into it.
        assertTrue(controller.getPosition() >= 4_000_000L);
    }

    @Test
    public void openRefusesAConfigWithoutContent() {
        // Both an empty content URL and a null config are refused synchronously with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> controller.open(new PlayerConfig.Builder("").get()));
        assertThrows(IllegalArgumentException.class, () -> controller.open((PlayerConfig) null));
    }

    @Test
    public void theLicenceRegistrationWithoutAKeyEndsPlayback() throws Exception {
        openAndPlay(stream("/stream.mpd").get());

        // Releases the blocked licence loader. The registration, which has no key, is refused; the
        // test then waits until the error is reported and the player is gone.
        TestMedia.answerLicenceRegistration();
        TestMedia.runUntil(() -> !fatalErrors.isEmpty() && controller.getPlayer() == null);

        assertEquals(23, fatalErrors.get(0).getType());
        assertNull(controller.getPlayer());
    }

    @Test
    public void withoutTheSdkLicenceCheckAControllerDoesNotPlay() throws Exception {
        // Built directly, with a no-op item callback, so playback is refused under a different
        // type code.
        SingleControllerPlaylist unlicensed = new SingleControllerPlaylist(RuntimeEnvironment.getApplication(), c -> { });
        listenTo(unlicensed);

        unlicensed.open(stream("/stream.mpd").get());
        TestMedia.runUntil(() -> !fatalErrors.isEmpty());

        assertEquals(8, fatalErrors.get(0).getType());
        assertNull(unlicensed.getPlayer());
        // The server was never asked for anything, so the refusal comes before any network
        // request.
        assertTrue(TestMedia.requests.isEmpty());
    }
}
