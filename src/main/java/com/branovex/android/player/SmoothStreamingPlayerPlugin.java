/*
 * Player plugin for Smooth Streaming. It builds an SsMediaSource whose chunks and manifest load
 * through the controller's modifier data source factories, with retry counters, live delay and an
 * optional start position taken from the PlayerConfig, and it listens for chunk events on the
 * controller's main handler. It also creates video, audio and subtitle renderer containers through
 * BasePlayerModelBuilder, and it reports support for format type 2 alone.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.SdkConsts;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import java.util.ArrayList;
import java.util.List;

class SmoothStreamingPlayerPlugin implements PlayerPlugin {

    @Override
    public MediaSource createMediaSource(final PlayerConfig config, final PlayerController controller) {
        // The chunk source loads through modifier factory 1 and the manifest through factory 0.
        final SsMediaSource.Factory factory = new SsMediaSource.Factory(
                new DefaultSsChunkSource.Factory(controller.getModifierDataSourceFactory(1)),
                controller.getModifierDataSourceFactory(0));
        factory.setManifestRetryCounter(config.networkConfiguration.manifestRetryConfiguration.toCounter());
        factory.setSegmentsRetryCounter(config.networkConfiguration.segmentsRetryConfiguration.toCounter());
        // With no live configuration in the config, the SDK default supplies the live edge
        // latency.
        final LiveConfiguration liveConfiguration = config.liveConfiguration == null ? SdkConsts.DEFAULT_LIVE_CONFIGURATION : config.liveConfiguration;
        factory.setLivePresentationDelayMs(liveConfiguration.liveEdgeLatencyMs);
        // A positionUs of 0 counts as unset, so no start-position override is applied.
        if (config.positionUs != 0) {
            factory.setWindowStartPositionOverride(config.positionUs);
        }

        PlayerPluginUtils.setInitialPositionProvider(controller.getTimelineManager(), factory);
        // The config is set as the source tag, so it can be read back from the timeline window.
        factory.setTag(config);
        final BaseMediaSource mediaSource = factory.createMediaSource(Uri.parse(config.contentUrl));
        // The listener is registered with the main handler, so chunk events are delivered on that
        // handler's thread.
        mediaSource.addEventListener(controller.getMainHandler(), new ChunkSampleSourceListener(controller));

        return mediaSource;

    }

    @Override
    public List<TrackRendererPlugin.TrackRendererContainer> createRendererContainers(final PlayerController controller, final DrmConfiguration configuration) throws BranovexPlayerException {

        final BasePlayerModelBuilder modelBuilder = new BasePlayerModelBuilder();
        final List<TrackRendererPlugin.TrackRendererContainer> rendererContainers = new ArrayList<>();
        // Containers are added in the order video, audio, subtitle, each exactly as createRenderer
        // returns it.
        rendererContainers.add(modelBuilder.createRenderer(controller, configuration, TrackRendererPlugin.Type.Video));
        rendererContainers.add(modelBuilder.createRenderer(controller, configuration, TrackRendererPlugin.Type.Audio));
        rendererContainers.add(modelBuilder.createRenderer(controller, configuration, TrackRendererPlugin.Type.Subtitle));
        return rendererContainers;
    }

    @Override
    public boolean isFormatSupported(final int type, final DrmConfiguration drm) {
        // The DRM argument is ignored; only the type value decides.
        return type == 2;
    }
}
