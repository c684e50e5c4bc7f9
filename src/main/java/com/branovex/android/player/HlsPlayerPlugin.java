/*
 * Builds the ExoPlayer pipeline for HLS content. createMediaSource configures an HlsMediaSource
 * whose manifest and segment requests go through separate data source factories from the
 * controller. It applies retry, live-edge and start-position settings from the PlayerConfig, then
 * attaches an HLS key cache that is kept on the controller. createRendererContainers returns
 * video, audio and subtitle renderers plus a metadata renderer for timed metadata in the stream.
 * isFormatSupported picks this plugin by content type only.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.SdkConsts;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.network.DataSourceFactory;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;

final class HlsPlayerPlugin implements PlayerPlugin {

    @Override
    public MediaSource createMediaSource(PlayerConfig config, PlayerController playerController) {
        // Data source type 0: manifest, 1: media segments
        DataSourceFactory manifestDataSourceFactory = playerController.getModifierDataSourceFactory(0);
        DataSourceFactory segmentDataSourceFactory = playerController.getModifierDataSourceFactory(1);
        // Wrapping both factories lets ExoPlayer choose the manifest or the segment source for
        // each request, as routed by CustomHlsDataSourceFactory.
        HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(new CustomHlsDataSourceFactory(manifestDataSourceFactory, segmentDataSourceFactory));
        mediaSourceFactory.setExtractorFactory(HlsExtractorFactory.DEFAULT);
        // Manifest and segment loads get separate retry counters, so playlist refreshes and media
        // downloads can fail and retry independently.
        mediaSourceFactory.setManifestRetryCounter(config.networkConfiguration.manifestRetryConfiguration.toCounter());
        mediaSourceFactory.setSegmentsRetryCounter(config.networkConfiguration.segmentsRetryConfiguration.toCounter());
        // When the config has no live settings, the SDK defaults are used, so the three live
        // setters below always receive values.
        final LiveConfiguration lc = config.liveConfiguration == null ? SdkConsts.DEFAULT_LIVE_CONFIGURATION : config.liveConfiguration;
        mediaSourceFactory.setLiveTailSegmentIndex(lc.hlsLiveTailSegmentIndex);
        mediaSourceFactory.setLiveEdgeLatency(lc.liveEdgeLatencyMs);
        mediaSourceFactory.setPlaylistUpdateTargetDurationCoefficient(lc.hlsPlaylistUpdateTargetDurationCoefficient, lc.hlsForcePlaylistUpdateTargetDuration);
        // A position of 0 means unset: no override is applied, and the start is left to the
        // provider installed next.
        if (config.positionUs != 0) {
            mediaSourceFactory.setWindowStartPositionOverride(config.positionUs);
        }

        PlayerPluginUtils.setInitialPositionProvider(playerController.getTimelineManager(), mediaSourceFactory);

        // The tag carries the config into the timeline window, where it can be read back later.
        mediaSourceFactory.setTag(config);
        mediaSourceFactory.setAllowChunklessPreparation(config.allowHlsChunklessPreparation);
        final HlsMediaSource hlsMediaSource = mediaSourceFactory.createMediaSource(Uri.parse(config.contentUrl));
        hlsMediaSource.addEventListener(playerController.getMainHandler(), new ChunkSampleSourceListener(playerController));

        // The key cache lives on the controller rather than on the source. The first HLS source
        // creates an in-memory cache, and every later source built for the same controller reuses
        // it, so keys fetched earlier are served again on replay.
        HlsClearKeyCache cache = playerController.getHlsKeyCache();
        if (cache == null) {
            cache = new MemoryHlsClearKeyCache();
            playerController.setHlsKeyCache(cache);
        }
        // ExoPlayer only sees the proxy, and each lookup still reaches this HlsClearKeyCache
        // subclass.
        hlsMediaSource.setKeyCache(cache.getExoCache());

        return hlsMediaSource;
    }

    @Override
    public List<TrackRendererPlugin.TrackRendererContainer> createRendererContainers(PlayerController playerController, DrmConfiguration activeDrmConfiguration) throws BranovexPlayerException {
        final BasePlayerModelBuilder builder = new BasePlayerModelBuilder();
        final List<TrackRendererPlugin.TrackRendererContainer> trackRenderers = new ArrayList<>();
        trackRenderers.add(builder.createRenderer(playerController, activeDrmConfiguration, TrackRendererPlugin.Type.Video));
        trackRenderers.add(builder.createRenderer(playerController, activeDrmConfiguration, TrackRendererPlugin.Type.Audio));
        trackRenderers.add(builder.createRenderer(playerController, activeDrmConfiguration, TrackRendererPlugin.Type.Subtitle));

        // This means timed metadata will be parsed from Hls
        final MetadataRenderer renderer = new MetadataRenderer(new MetadataRendererOutput(playerController), playerController.getMainHandler().getLooper());
        // The metadata renderer is wrapped directly with null as its second argument instead of
        // going through the builder.
        trackRenderers.add(new TrackRendererPlugin.TrackRendererContainer(renderer, null));

        return trackRenderers;
    }

    @Override
    public boolean isFormatSupported(int type, DrmConfiguration drmConfiguration) {
        // Content type 1: HLS
        return type == 1;
    }

    /**
     * Routes each HLS load by its data type: manifest requests use the manifest factory, and every
     * other type falls through to the segment factory.
     */
    private static class CustomHlsDataSourceFactory implements HlsDataSourceFactory {
        private final DataSourceFactory manifestDataSourceFactory;
        private final DataSourceFactory segmentDataSourceFactory;

        CustomHlsDataSourceFactory(DataSourceFactory manifestDataSourceFactory, DataSourceFactory segmentDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
            this.segmentDataSourceFactory = segmentDataSourceFactory;
        }

        @Override
        public DataSource createDataSource(int dataType) {
            // Data type 4: manifest, anything else is treated as media
            switch (dataType) {
                case C.DATA_TYPE_MANIFEST:
                    return manifestDataSourceFactory.createDataSource();
                default:
                    return segmentDataSourceFactory.createDataSource();
            }
        }
    }
}
