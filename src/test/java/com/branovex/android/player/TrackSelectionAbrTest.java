/*
 * Hand-built track groups go through an ExtendedTrackSelector whose two renderers decode only
 * H.264 video and AAC audio. The tests check which qualities the model selection keeps, and what
 * the selector's listener has appended to the noRendererFound and unsupported lists. One test
 * feeds timed transfers through the controller's BandwidthMeterWrapper and checks that a
 * VideoTrackSelection built on the same controller follows the estimate and the buffered duration.
 * The last test opens a locally served manifest through the controller and checks the played
 * quality before and after setVideoQuality. JUnit makes a new instance for each test, so setUp
 * gives every test its own controller and empty lists.
 */
package com.branovex.android.player;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Point;
import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.KeyStatus;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Job 4 (track selection: renderer capability, HD option, trick-play role; the current quality
 * after a quality choice) and job 13 (the controller's bandwidth estimate driving the adaptive video
 * selection).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackSelectionAbrTest {

    /**
     * Container MIME type of every format that video() builds; the codec is told apart only by the
     * sample MIME type.
     */
    private static final String MP4 = MimeTypes.VIDEO_MP4;

    /**
     * Shared by the selector's VideoTrackSelection factory and by the bandwidth tests, which read
     * the estimate through it.
     */
    private PlayerController controller;
    /**
     * Media types passed to onNoRendererFound, appended in call order by the listener built in
     * selector().
     */
    private final List<Integer> noRendererFound = new ArrayList<>();
    /**
     * One {type, reason} pair for each onUnsupportedContent call, in call order; the tests compare
     * the reason either whole or by a single bit.
     */
    private final List<int[]> unsupported = new ArrayList<>();

    @Before
    public void setUp() {
        // A process-wide static, so it is set again before each controller is created and no test
        // depends on what an earlier test left there.
        PlayerSDK.TRACK_TYPE_PROVIDER = new DefaultTrackTypeProvider();
        // The callback given to the controller does nothing; these tests read results from the
        // controller and the selector instead.
        controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), c -> { });
    }

    /**
     * The codecs string follows the sample MIME type: H.265 formats get the hvc1 string and every
     * other type gets the avc1 one. The frame rate is fixed at 25, and roleFlags is passed through
     * so that a rendition can be marked as trick play.
     */
    private static Format video(String id, String mime, int bitrate, int width, int height, int roleFlags) {
        return Format.createContainerFormat(id, null, MP4, mime, mime.equals(MimeTypes.VIDEO_H265) ? "hvc1.1.6.L120" : "avc1.4d401f",
                bitrate, width, height, 25f, Format.NO_VALUE, Format.NO_VALUE, 0, roleFlags, null);
    }

    /** A device renderer of one track type that handles only the given sample MIME types. */
    private static RendererCapabilities renderer(int trackType, String... handled) {
        // Each call returns a new capabilities object that closes over trackType and the handled
        // MIME types; select() builds one for video and one for audio.
        return new RendererCapabilities() {
            @Override public int getTrackType() { return trackType; }
            @Override public int supportsFormat(Format format) {
                for (String mime : handled) {
                    if (mime.equals(format.sampleMimeType)) {
                        return FORMAT_HANDLED;
                    }
                }
                // An unhandled format of the renderer's own type, such as H.265 on the video
                // renderer, gets FORMAT_UNSUPPORTED_SUBTYPE. A format of another type, such as
                // TTML on either renderer, gets FORMAT_UNSUPPORTED_TYPE. This lets the selector
                // tell a wrong codec apart from a missing renderer.
                return MimeTypes.getTrackType(format.sampleMimeType) == trackType ? FORMAT_UNSUPPORTED_SUBTYPE : FORMAT_UNSUPPORTED_TYPE;
            }
            // 0 is ExoPlayer's ADAPTIVE_NOT_SUPPORTED, so no adaptive selection may switch between
            // sample MIME types.
            @Override public int supportsMixedMimeTypeAdaptation() { return 0; }
        };
    }

    /**
     * The player info always reports period 0 and a null key status for every key. The listener
     * only records no-renderer and unsupported-content calls; the other callbacks are ignored.
     */
    private ExtendedTrackSelector selector(boolean hdEnabled) {
        ExtendedTrackSelector selector = new ExtendedTrackSelector(new VideoTrackSelection.Factory(controller, null),
                new ExtendedTrackSelector.PlayerInfoProvider() {
                    @Override public int getCurrentPeriodIndexInCurrentWindow() { return 0; }
                    @Override public KeyStatus getKeyStatus(UUID keyId, int rendererType) { return null; }
                },
                new ExtendedTrackSelector.EventListener() {
                    @Override public void onNoRendererFound(int mediaType) { noRendererFound.add(mediaType); }
                    @Override public void onTrackSelection(ExtendedTrackSelector.ModelSelection selection) { }
                    @Override public void onTrackSelectionActivated(ExtendedTrackSelector.ModelSelection selection) { }
                    @Override public void onUnsupportedContent(int type, int reason) { unsupported.add(new int[] {type, reason}); }
                    @Override public void onVideoKeyStatusChanged(List<VideoTrackQuality> qualities) { }
                },
                new PlayerConfig.Builder("http://127.0.0.1/stream.mpd").get());
        // Every selector gets the same 1920x1080 display, whatever screen the test host reports.
        selector.setDisplaySize(new Point(1920, 1080));
        // With false, the second test shows the 720p quality dropped and only the 360p one kept.
        selector.setVideoHdEnabled(hdEnabled);
        return selector;
    }

    /**
     * The order of renderers fixes the order of result.selections: index 0 is the video renderer
     * and index 1 is the audio renderer. A group that neither renderer handles is left out of both
     * selections.
     */
    private static TrackSelectorResult select(ExtendedTrackSelector selector, TrackGroup... groups) throws Exception {
        RendererCapabilities[] renderers = {
                renderer(C.TRACK_TYPE_VIDEO, MimeTypes.VIDEO_H264),
                renderer(C.TRACK_TYPE_AUDIO, MimeTypes.AUDIO_AAC)};
        return selector.selectTracks(renderers, new TrackGroupArray(groups), new MediaSource.MediaPeriodId("p0"), null, null);
    }

    /**
     * Keeps the order of getQualities(); the tests expect ascending bitrates even when the group
     * lists its formats in another order.
     */
    private static List<Integer> bitrates(VideoTrack track) {
        List<Integer> bitrates = new ArrayList<>();
        for (VideoTrackQuality quality : track.getQualities()) {
            bitrates.add(quality.getBitrate());
        }
        return bitrates;
    }

    @Test
    public void videoQualitiesTheDeviceCannotDecodeAreLeftOutAndUnplayableGroupsReported() throws Exception {
        // The group order is hd, uhd, sd. The uhd format is H.265, which the video renderer
        // rejects as FORMAT_UNSUPPORTED_SUBTYPE, so only the two H.264 formats can be selected.
        TrackGroup videoGroup = new TrackGroup(
                video("hd", MimeTypes.VIDEO_H264, 2_000_000, 1280, 720, 0),
                video("uhd", MimeTypes.VIDEO_H265, 8_000_000, 3840, 2160, 0),
                video("sd", MimeTypes.VIDEO_H264, 800_000, 640, 360, 0));
        // Six-channel E-AC-3 at 48 kHz; the audio renderer handles only AAC, so this group cannot
        // be played.
        TrackGroup dolbyAudio = new TrackGroup(Format.createContainerFormat("ac3", null, MimeTypes.AUDIO_MP4,
                MimeTypes.AUDIO_E_AC3, "ec-3", 384_000, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, 6, 48000, 0, 0, "en"));

        // No renderer in select() has the text track type, so this group can only lead to a
        // no-renderer report.
        TrackGroup subtitles = new TrackGroup(Format.createTextSampleFormat("ttml", MimeTypes.APPLICATION_TTML, null,
                Format.NO_VALUE, 0, "en", Format.NO_VALUE, null));

        TrackSelectorResult result = select(selector(true), videoGroup, dolbyAudio, subtitles);

        ExtendedTrackSelector.ModelSelection model = (ExtendedTrackSelector.ModelSelection) result.info;
        // The 800 kbps and 2 Mbps formats remain from hd, uhd, sd, sorted ascending even though hd
        // comes first in the group.
        assertEquals(List.of(800_000, 2_000_000), bitrates(model.selectedVideoTrack));
        assertTrue(result.selections.get(0) instanceof VideoTrackSelection);
        // The renderer-level selection spans exactly the two decodable formats, matching the
        // model's quality list.
        assertEquals(2, result.selections.get(0).length());
        assertNull("the audio renderer does not decode E-AC-3", result.selections.get(1));
        assertEquals(1, unsupported.size());
        assertEquals(1, unsupported.get(0)[0]);
        assertEquals(0x10, unsupported.get(0)[1]);
        // The TTML group gives the one report; the E-AC-3 group has a renderer of its type and is
        // reported as unsupported instead.
        assertEquals("no text renderer", 1, noRendererFound.size());
    }

    @Test
    public void withoutHdPlaybackOnlySdQualitiesStayAndAllHdContentIsUnsupported() throws Exception {
        // With HD off, the 720p format is dropped and the 360p one survives. Because a playable
        // quality remains, no unsupported report is made for the group.
        TrackGroup mixed = new TrackGroup(
                video("hd", MimeTypes.VIDEO_H264, 2_000_000, 1280, 720, 0),
                video("sd", MimeTypes.VIDEO_H264, 800_000, 640, 360, 0));
        TrackSelectorResult result = select(selector(false), mixed);
        assertEquals(List.of(800_000), bitrates(((ExtendedTrackSelector.ModelSelection) result.info).selectedVideoTrack));
        assertTrue(unsupported.isEmpty());

        // The unsupported list still holds what the first selection left, which the earlier
        // assertion proved empty, so the count below belongs to this selection alone.
        TrackGroup hdOnly = new TrackGroup(video("hd", MimeTypes.VIDEO_H264, 2_000_000, 1280, 720, 0));
        result = select(selector(false), hdOnly);

        // With its only quality removed, the video renderer gets no selection at all.
        assertNull(result.selections.get(0));
        assertEquals(1, unsupported.size());
        assertEquals(0, unsupported.get(0)[0]);
        // Only bit 4 of the reason is checked, so other reason bits may also be set.
        assertEquals(4, unsupported.get(0)[1] & 4);
    }

    @Test
    public void trickPlayRenditionsFormTheirOwnTrackLinkedToTheMainVideo() throws Exception {
        // Two main renditions and one trick-play rendition, marked through roleFlags, share a
        // single group.
        TrackGroup group = new TrackGroup(
                video("main-hd", MimeTypes.VIDEO_H264, 2_000_000, 1280, 720, 0),
                video("main-sd", MimeTypes.VIDEO_H264, 800_000, 640, 360, 0),
                video("trick", MimeTypes.VIDEO_H264, 200_000, 640, 360, C.ROLE_FLAG_TRICK_PLAY));

        TrackSelectorResult result = select(selector(true), group);

        ExtendedTrackSelector.ModelSelection model = (ExtendedTrackSelector.ModelSelection) result.info;
        // The main video track leaves out the trick rendition, so its qualities stay at 800 kbps
        // and 2 Mbps.
        assertFalse(model.selectedVideoTrack.isTrickModeTrack());
        assertEquals(List.of(800_000, 2_000_000), bitrates(model.selectedVideoTrack));
        VideoTrack trick = model.selectedTrickPlayTrack;
        assertTrue(trick.isTrickModeTrack());
        assertEquals(List.of(200_000), bitrates(trick));
        // The trick track's original group index is 10_000, not 0, even though it comes from the
        // group at index 0.
        assertEquals(10_000, trick.getOriginalGroupIndex());
        // Trick mode id 0 is the index of the only group passed in, which also holds the main
        // renditions.
        assertTrue(trick.hasTrickModeId(0));
        // The video renderer's selection still spans only the two main formats; the trick
        // rendition is not in it.
        assertEquals(2, result.selections.get(0).length());
    }

    /** Feeds one network transfer of {@code bytes} taking {@code ms} through the controller's meter. */
    private void transfer(FakeClock clock, long bytes, long ms) {
        // The meter read from the controller is the same wrapper the bandwidth test gives an
        // estimator, so these calls reach that estimator.
        BandwidthMeterWrapper meter = controller.getBandwidthMeterWrapper();
        // The FileDataSource only serves as the identity of the transfer in the listener calls;
        // nothing is opened or read.
        DataSource source = new FileDataSource();
        DataSpec spec = new DataSpec(Uri.parse("http://127.0.0.1/seg.m4s"));
        // The calls follow a real transfer's order: initializing, start, bytes, end. The last test
        // below shows that a transfer whose start the current delegate did not see is not counted.
        meter.onTransferInitializing(source, spec, true);
        meter.onTransferStart(source, spec, true);
        meter.onBytesTransferred(source, spec, true, (int) bytes);
        // The clock moves only between the bytes and the end, so the whole transfer takes exactly
        // ms. For example, 1_000_000 bytes in 2_000 ms give 8_000_000 bits / 2 s = 4 Mbps.
        clock.now += ms;
        meter.onTransferEnd(source, spec, true);
    }

    /**
     * One settable time serves both elapsedRealtime and uptimeMillis; it starts at 1_000 and moves
     * only when transfer() adds to it.
     */
    private static final class FakeClock implements com.google.android.exoplayer2.util.Clock {
        long now = 1_000;

        @Override public long elapsedRealtime() { return now; }

        @Override public long uptimeMillis() { return now; }
    }

    @Test
    public void theVideoSelectionFollowsTheBandwidthEstimateWithinItsBufferLimits() {
        FakeClock clock = new FakeClock();
        // 1_000_000 is the estimator's estimate before any transfer; the assertion near the end
        // shows a reset returns it to this value.
        DefaultBandwidthMeter estimator = new DefaultBandwidthMeter(1_000_000, clock);
        BandwidthMeterWrapper wrapper = controller.getBandwidthMeterWrapper();
        // With no delegate set, the wrapper reports 0.
        assertEquals(0, wrapper.getBitrateEstimate());
        wrapper.setDelegate(estimator);
        // The format order sd, uhd, hd, with tracks 0, 1 and 2, shows the selection choosing by
        // bitrate and not by group position.
        VideoTrackSelection selection = new VideoTrackSelection.Factory(controller, null).createTrackSelection(new TrackGroup(
                video("sd", MimeTypes.VIDEO_H264, 800_000, 640, 360, 0),
                video("uhd", MimeTypes.VIDEO_H264, 4_000_000, 1920, 1080, 0),
                video("hd", MimeTypes.VIDEO_H264, 2_000_000, 1280, 720, 0)), 0, 1, 2);
        // Defaults: start at most 800 kbps, use 75% of the estimate, up with >= 10 s buffered,
        // down only below 25 s buffered.
        assertEquals(800_000, selection.getSelectedFormat().bitrate);
        // No update has run yet, so the selection still carries the initial reason.
        assertEquals(C.SELECTION_REASON_INITIAL, selection.getSelectionReason());

        transfer(clock, 1_000_000, 2_000); // 4 Mbps: 3 Mbps allowed
        // The controller's estimate reads through the wrapper to its delegate.
        assertEquals(4_000_000, controller.getBitrateEstimate());
        // The buffered duration is in microseconds, so this is 5 s. That is under the 10 s needed
        // to go up, so 800 kbps stays although 3 Mbps is allowed.
        selection.updateSelectedTrack(0, 5_000_000, C.TIME_UNSET);
        assertEquals("too little buffer to go up", 800_000, selection.getSelectedFormat().bitrate);
        selection.updateSelectedTrack(0, 12_000_000, C.TIME_UNSET);
        // With 12 s buffered, the highest format within 3 Mbps is chosen: 4 Mbps is too high, so 2
        // Mbps.
        assertEquals(2_000_000, selection.getSelectedFormat().bitrate);
        assertEquals(C.SELECTION_REASON_ADAPTIVE, selection.getSelectionReason());

        transfer(clock, 4_000_000, 20_000); // 1.6 Mbps: 1.2 Mbps allowed
        assertEquals(1_600_000, controller.getBitrateEstimate());
        // 1.2 Mbps is now allowed, but 30 s of buffer is at least 25 s, so the selection keeps 2
        // Mbps.
        selection.updateSelectedTrack(0, 30_000_000, C.TIME_UNSET);
        assertEquals("enough buffer to stay", 2_000_000, selection.getSelectedFormat().bitrate);
        selection.updateSelectedTrack(0, 20_000_000, C.TIME_UNSET);
        // Under 25 s of buffer the selection drops to the highest format within 1.2 Mbps, which is
        // 800 kbps.
        assertEquals(800_000, selection.getSelectedFormat().bitrate);

        // A transfer begun before a new estimator is set is not counted by it; the old one is reset.
        DataSource inFlight = new FileDataSource();
        DataSpec spec = new DataSpec(Uri.parse("http://127.0.0.1/seg2.m4s"));
        // The old estimator receives this start, since it is still the delegate.
        wrapper.onTransferStart(inFlight, spec, true);
        DefaultBandwidthMeter next = new DefaultBandwidthMeter(500_000, clock);
        wrapper.setDelegate(next);
        // Setting the new delegate put the old estimator back to its initial 1_000_000, despite
        // the 4 Mbps and 1.6 Mbps samples it held.
        assertEquals(1_000_000, estimator.getBitrateEstimate());
        wrapper.onBytesTransferred(inFlight, spec, true, 4_000_000);
        clock.now += 1_000;
        wrapper.onTransferEnd(inFlight, spec, true);
        // The new estimator never saw the start, so the 4 MB do not count and its initial 500_000
        // stays.
        assertEquals(500_000, controller.getBitrateEstimate());
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void theCurrentQualityIsThePlayedOneAndFollowsAQualityChoice() throws Exception {
        // The server is stopped in the finally block, so its port is freed even when an assertion
        // fails.
        HttpServer server = TestMedia.serveManifest();
        TestMedia.installDevice();
        try {
            controller.open(new PlayerConfig.Builder(TestMedia.url(server, "/stream.mpd")).contentType(0)
                    .autoPlay(true).get());
            // Polls until the controller reports a played quality.
            TestMedia.runUntil(() -> controller.getVideoQuality() != null);
            // Adaptive start: at most 800 kbps.
            assertEquals(500_000, controller.getVideoQuality().getBitrate());

            // The highest quality by VideoTrackQuality's own ordering; the assertion below shows
            // it is the 2 Mbps one.
            VideoTrackQuality best = Collections.max(controller.getVideoQualities());
            controller.setVideoQuality(best);
            // Waits for the played quality to become the chosen one, so the checks below cover
            // what plays and not only what was asked for.
            TestMedia.runUntil(() -> best.equals(controller.getVideoQuality()));

            assertEquals(best, controller.getVideoQuality());
            assertEquals(2_000_000, controller.getVideoQuality().getBitrate());
        } finally {
            TestMedia.answerLicenceRegistration();
            server.stop(0);
        }
    }
}
