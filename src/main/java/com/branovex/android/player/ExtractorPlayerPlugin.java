/*
 * Builds the ExoPlayer pipeline for progressive content. createMediaSource sets up a
 * ProgressiveMediaSource with the controller's segment data source, retry policy, per-track DRM
 * session managers and start position. createRendererContainers supplies the matching video, audio
 * and subtitle renderers. isFormatSupported claims content for this plugin by content type alone.
 * All inputs come from the PlayerConfig and PlayerController passed in, and the class keeps no
 * state of its own.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.ArrayList;
import java.util.List;

final class ExtractorPlayerPlugin implements PlayerPlugin {

    @Override
    public MediaSource createMediaSource(PlayerConfig config, PlayerController playerController) {
        // Data source type 1: media segments
        final ProgressiveMediaSource.Factory progressiveMediaSourceFactory = new ProgressiveMediaSource.Factory(playerController.getModifierDataSourceFactory(1), new DefaultExtractorsFactory());
        // The segment retry settings govern every load, because this source has no manifest
        // request to apply the manifest settings to.
        progressiveMediaSourceFactory.setRetryCounter(config.networkConfiguration.segmentsRetryConfiguration.toCounter());
        progressiveMediaSourceFactory.setVideoDrmSessionManager(playerController.getDrmSessionManager(TrackRendererPlugin.Type.Video));
        progressiveMediaSourceFactory.setAudioDrmSessionManager(playerController.getDrmSessionManager(TrackRendererPlugin.Type.Audio));
        // A position of 0 counts as unset, so the override is skipped and the start is left to the
        // provider installed below; starting at exactly 0 cannot be forced this way.
        if (config.positionUs != 0) {
            progressiveMediaSourceFactory.setWindowStartPositionOverride(config.positionUs);
        }

        PlayerPluginUtils.setInitialPositionProvider(playerController.getTimelineManager(), progressiveMediaSourceFactory);

        // The config is attached as the tag, so it can be read back from the timeline window that
        // this source produces.
        progressiveMediaSourceFactory.setTag(config);
        final BaseMediaSource progressiveMediaSource = progressiveMediaSourceFactory.createMediaSource(Uri.parse(config.contentUrl));
        // Listener callbacks are delivered on the thread of the controller's main handler.
        progressiveMediaSource.addEventListener(playerController.getMainHandler(), new ChunkSampleSourceListener(playerController));
        return progressiveMediaSource;
    }

    @Override
    public List<TrackRendererPlugin.TrackRendererContainer> createRendererContainers(PlayerController playerController, DrmConfiguration activeDrmConfiguration) throws BranovexPlayerException {
        final BasePlayerModelBuilder builder = new BasePlayerModelBuilder();
        final List<TrackRendererPlugin.TrackRendererContainer> trackRenderers = new ArrayList<>();
        // Renderers are added in video, audio, subtitle order, all with the same active DRM
        // configuration; unlike the HLS plugin, no metadata renderer is added.
        trackRenderers.add(builder.createRenderer(playerController, activeDrmConfiguration, TrackRendererPlugin.Type.Video));
        trackRenderers.add(builder.createRenderer(playerController, activeDrmConfiguration, TrackRendererPlugin.Type.Audio));
        trackRenderers.add(builder.createRenderer(playerController, activeDrmConfiguration, TrackRendererPlugin.Type.Subtitle));
        return trackRenderers;
    }

    @Override
    public boolean isFormatSupported(int type, DrmConfiguration drmConfiguration) {
        // Content type 3: progressive / other
        return type == 3;
    }

}
