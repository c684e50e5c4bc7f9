/*
 * Builds DASH playback pieces for the player. createMediaSource turns a PlayerConfig and the
 * controller into a configured DashMediaSource: live settings come from the config or the SDK
 * default, while data source factories, retry counters, source selection and DRM session managers
 * come from the config and the controller. createRendererContainers supplies video, audio and
 * subtitle renderers plus a metadata renderer whose output goes to a MetadataRendererOutput built
 * around the controller. isFormatSupported reports support only for type 0.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.UtcTimingElement;

import java.util.ArrayList;
import java.util.List;

final class DashPlayerPlugin implements PlayerPlugin {

    @Override
    public MediaSource createMediaSource(PlayerConfig config, PlayerController pc) {

        //init live configuration
        LiveConfiguration liveConfig = config.liveConfiguration != null ? config.liveConfiguration : SdkConsts.DEFAULT_LIVE_CONFIGURATION;
        // Ends up equal to liveEdgeLatencyMs in every case; -1 marks that no latency was chosen
        // and is passed on as is.
        int userSetLatency = -1;
        if (liveConfig.liveEdgeLatencyMs != -1) {
            userSetLatency = liveConfig.liveEdgeLatencyMs;
        }

        boolean mergeVideoTracks = config.mergeVideoTracks;
        boolean snapToSegmentStart = liveConfig.snapToSegmentStart;
        // The literal is Long.MIN_VALUE + 1, the same value as ExoPlayer's C.TIME_UNSET, so an
        // unset override reaches MPDParser as unset.
        long timelineStartTimeOffsetMs = liveConfig.availabilityStartTimeOffsetOverwriteMs != C.TIME_UNSET ? liveConfig.availabilityStartTimeOffsetOverwriteMs : -9223372036854775807l;
        // Yields timesyncSafetyMs unchanged in both branches, including 0.
        long timesyncSafetyDelayMs = liveConfig.timesyncSafetyMs != 0 ? liveConfig.timesyncSafetyMs : 0;

        // Modifier factory 1 backs the chunk source that loads segments; factory 0 is passed as
        // the second argument together with the snap and safety settings.
        DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(pc.getModifierDataSourceFactory(1)),
                pc.getModifierDataSourceFactory(0), snapToSegmentStart, timesyncSafetyDelayMs);
        dashMediaSourceFactory.setManifestRetryCounter(config.networkConfiguration.manifestRetryConfiguration.toCounter());
        dashMediaSourceFactory.setSegmentsRetryCounter(config.networkConfiguration.segmentsRetryConfiguration.toCounter());
        // The config is attached as the source's tag so timeline windows carry the configuration
        // that built them.
        dashMediaSourceFactory.setTag(config);

        pc.getExternalSourceSelector();
        dashMediaSourceFactory.setSourceSelectorFactory(pc.getInternalSourceSelectorFactory());

        dashMediaSourceFactory.setLivePresentationDelayMs(userSetLatency);
        // The parser receives the SDK-wide prescan flag, track merging, minimum manifest update
        // period and the start-time offset computed above.
        dashMediaSourceFactory.setManifestParser(new MPDParser(PlayerSDK.PRESCAN_DASH_MANIFESTS,
                mergeVideoTracks,
                liveConfig.minManifestUpdatePeriodMs,
                timelineStartTimeOffsetMs));

        CustomUtcTimingElement customUTCTiming = liveConfig.customUtcTimingElement;
        if(customUTCTiming != null) {
            // The force flag from the configuration is handed through with the custom timing
            // element.
            dashMediaSourceFactory.setCustomUTCTimingElement(new UtcTimingElement(customUTCTiming.schemeIdUri, customUTCTiming.value), customUTCTiming.force);
        }

        //manifest notification interval
        if (liveConfig.notifyManifestIntervalMs > 0) {
            // Only a positive interval is set; 0 or a negative value leaves the factory's default.
            dashMediaSourceFactory.setNotifyManifestIntervalMs(liveConfig.notifyManifestIntervalMs);
        }

        dashMediaSourceFactory.setClipPeriods(config.clipPeriods);
        dashMediaSourceFactory.setForceInStreamDrmInitData(config.forceInStreamDrmInitData);
        // Trick-play adaptations are never grouped with the main ones here.
        dashMediaSourceFactory.setGroupTrickPlayAdaptations(false);
        dashMediaSourceFactory.setEnableWorkaroundEveryVideoFrameIsSyncFrame(config.enableWorkaroundEveryVideoFrameIsSyncFrame);

        // A start position of 0 means no override; any other value replaces the window start.
        if (config.positionUs != 0) {
            dashMediaSourceFactory.setWindowStartPositionOverride(config.positionUs);
        }

        dashMediaSourceFactory.setVideoDrmSessionManager(pc.getDrmSessionManager(TrackRendererPlugin.Type.Video));
        dashMediaSourceFactory.setAudioDrmSessionManager(pc.getDrmSessionManager(TrackRendererPlugin.Type.Audio));

        // Set on the factory before createMediaSource builds the source below.
        PlayerPluginUtils.setInitialPositionProvider(pc.getTimelineManager(), dashMediaSourceFactory);
        BaseMediaSource source = dashMediaSourceFactory.createMediaSource(Uri.parse(config.contentUrl));
        // Source events are delivered on the controller's main handler.
        source.addEventListener(pc.getMainHandler(), new ChunkSampleSourceListener(pc));
        return source;
    }

    @Override
    public List<TrackRendererPlugin.TrackRendererContainer> createRendererContainers(PlayerController pc,
                                                                                     DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        // Renderers are added in the order video, audio, subtitle, then metadata.
        BasePlayerModelBuilder basePlayerModelBuilder = new BasePlayerModelBuilder();

        List<TrackRendererPlugin.TrackRendererContainer> renderers = new ArrayList<>();
        renderers.add(basePlayerModelBuilder.createRenderer(pc, drmConfiguration, TrackRendererPlugin.Type.Video));
        renderers.add(basePlayerModelBuilder.createRenderer(pc, drmConfiguration, TrackRendererPlugin.Type.Audio));
        renderers.add(basePlayerModelBuilder.createRenderer  (pc, drmConfiguration, TrackRendererPlugin.Type.Subtitle));

        // Metadata entries are delivered on the main handler's looper to the output built from the
        // controller.
        MetadataRenderer metadataRenderer = new com.google.android.exoplayer2.metadata.MetadataRenderer(
                new MetadataRendererOutput(pc), pc.getMainHandler().getLooper());
        renderers.add(new TrackRendererPlugin.TrackRendererContainer(metadataRenderer, null));

        return renderers;
    }

    @Override
    public boolean isFormatSupported(int type, DrmConfiguration drmConfiguration) {
        // Only type 0 is supported; the DRM configuration plays no part.
        return type == 0;
    }
}
