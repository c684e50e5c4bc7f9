/*
 * Builds the playback pipeline for IPTV content. createMediaSource wraps an IptvDataSourceFactory
 * in a cache-reading data source backed by an on-disk SimpleCache, then builds an IptvMediaSource
 * from the config. createRendererContainers chooses, by the constructor flag, between
 * CAS-configured video and audio renderers and a DRM-configured set with a metadata renderer. The
 * dispatcher and RTP queue size are fields read each time createMediaSource runs, so their setters
 * must be called first to take effect. The cache, its database provider and its directory are
 * created on first use and kept for the plugin's lifetime.
 */
package com.branovex.android.player;

import android.content.Context;
import android.net.Uri;

import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.network.UserAgent;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.analytics.IptvAnalyticsListener;
import com.google.android.exoplayer2.cas.FrameworkMediaDescrambler;
import com.google.android.exoplayer2.cas.WvCasSessionManager;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.iptv.IptvDataSourceFactory;
import com.google.android.exoplayer2.source.iptv.IptvMediaSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IPTVPlayerPlugin implements PlayerPlugin {
    private ExoDatabaseProvider databaseProvider;
    private Cache downloadCache;
    private File downloadDirectory;
    private IptvAnalyticsListener.EventDispatcher dispatcher;
    private CasConfiguration casCfg;
    /**
     * Default RTP queue length in packets, passed to each IPTV data source factory built
     * afterwards.
     */
    private int rtpQueueSizeInPackets = 2000;
    WvCasSessionManager<FrameworkMediaDescrambler> casSessionManager = null;
    /**
     * Selects the renderer set: false uses the config's CAS configuration for video and audio, and
     * true uses the active DRM configuration and adds a metadata renderer.
     */
    private boolean playsClearWithExo;

    public IPTVPlayerPlugin(boolean playsClearWithExo) {
        this.playsClearWithExo = playsClearWithExo;
    }

    /**
     * Created on first use and called from the synchronized getDownloadCache, so only one provider
     * is built for the cache.
     */
    private DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * Synchronized so that concurrent first calls build a single SimpleCache, which the library
     * allows only once per folder at a time. NoOpCacheEvictor never removes entries.
     */
    private synchronized Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(context), "downloads");
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return downloadCache;
    }

    /**
     * Prefers app-specific external storage and falls back to internal files when
     * getExternalFilesDir returns null, which it does when shared storage is unavailable. The
     * result is remembered, so later calls never switch location.
     */
    private File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    @Override
    public MediaSource createMediaSource(PlayerConfig config, PlayerController playerController) {

        casCfg = config.casConfiguration;

        Context context = playerController.getContext();
        // Util.getUserAgent joins the SDK's UserAgent string with the app's version and the
        // Android release.
        String userAgent = Util.getUserAgent(context, new UserAgent().toString());

        // The dispatcher stays null unless setDispatcher ran earlier, and the queue size is read
        // now, so later setter calls affect only sources built afterwards.
        IptvDataSourceFactory dataSourceFactory = new IptvDataSourceFactory(context, userAgent, null, dispatcher, rtpQueueSizeInPackets, 1480, 0x400000, config.networkConfiguration.readTimeoutMs(6));

        // The IPTV factory is the upstream, and cached data is read through FileDataSource. With
        // no write sink factory, this path reads the cache without writing to it.
        // FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after any cache error.
        final CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(
                getDownloadCache(context),
                dataSourceFactory,
                new FileDataSource.Factory(),
                        /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                        /* eventListener= */ null);


        // setToUseEth0 takes config.useEth0, HWDMX is turned off, and data before the first key
        // frame is ignored.
        IptvMediaSource.Factory mediaSourceFactory = new IptvMediaSource.Factory(cacheDataSourceFactory).setToUseEth0(config.useEth0).setToUseHWDMX(false).setIgnoreDataTillKeyFrame(true);
        mediaSourceFactory.setTag(config);
        return mediaSourceFactory.createMediaSource(Uri.parse(config.contentUrl));
    }

    @Override
    public List<TrackRendererPlugin.TrackRendererContainer> createRendererContainers(PlayerController playerController, DrmConfiguration activeDrmConfiguration) throws BranovexPlayerException {
        final BasePlayerModelBuilder builder = new BasePlayerModelBuilder();
        final List<TrackRendererPlugin.TrackRendererContainer> trackRenderers = new ArrayList<>();
        // CAS path: video and audio use the CAS configuration from the controller's current
        // config, so activeDrmConfiguration is unused here.
        if(!playsClearWithExo) {

            CasConfiguration cc = playerController.getPlayerConfig().casConfiguration;

            trackRenderers.add(builder.createRenderer(playerController, cc, TrackRendererPlugin.Type.Video));
            trackRenderers.add(builder.createRenderer(playerController, cc, TrackRendererPlugin.Type.Audio));
            // The cast on null only selects the createRenderer overload that takes a
            // DrmConfiguration or a CasConfiguration.
            trackRenderers.add(builder.createRenderer(playerController, (DrmConfiguration) null, TrackRendererPlugin.Type.Subtitle));
        } else {
            // DRM path: same order as the CAS path, plus a metadata renderer that the CAS path
            // lacks.
            trackRenderers.add(builder.createRenderer(playerController, activeDrmConfiguration, TrackRendererPlugin.Type.Video));
            trackRenderers.add(builder.createRenderer(playerController, activeDrmConfiguration, TrackRendererPlugin.Type.Audio));
            trackRenderers.add(builder.createRenderer(playerController, (CasConfiguration) null, TrackRendererPlugin.Type.Subtitle));

            // Renderer for timed metadata in the stream
            final MetadataRenderer renderer = new MetadataRenderer(new MetadataRendererOutput(playerController), playerController.getMainHandler().getLooper());
            trackRenderers.add(new TrackRendererPlugin.TrackRendererContainer(renderer, null));
        }
        return trackRenderers;
    }

    /**
     * Only stored here; it takes effect at the next createMediaSource call.
     */
    public void setDispatcher(IptvAnalyticsListener.EventDispatcher eventDispatcher) {
        this.dispatcher = eventDispatcher;
    }

    /**
     * Stored as given, with no range check, and used by later createMediaSource calls.
     */
    public void setRtpQueueSizeInPackets(int pkts) {
        rtpQueueSizeInPackets = pkts;
    }

    @Override
    public boolean isFormatSupported(int type, DrmConfiguration drmConfiguration) {
        // Content type 4: IPTV
        return type == 4;
    }

}
