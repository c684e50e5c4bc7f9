/*
 * Wraps an ExoPlayer IMA ads loader behind the branovex AdLoader interface. It builds an
 * AdsMediaSource around the controller's content source and turns player state changes and
 * ad-insertion discontinuities into adStarted, adCompleted, adSkipped and adError calls on the
 * controller's ad interface. The inner AdsLoaderImpl owns the IMA extension loader. It builds that
 * loader either straight from the tag URL or, after fetching the tag itself through a Loader, from
 * the downloaded body once it looks like VAST. Player, content types, listener and start arguments
 * are stored so they can be replayed onto a loader created later. setPlayerController must run
 * before createMediaSource.
 */
package com.branovex.sdk.ima;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;
import com.branovex.android.adverts.Ad;
import com.branovex.android.adverts.AdApi;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerPlugin;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.utils.Log;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Bridges the branovex AdLoader API to the ExoPlayer IMA extension. It also receives IMA's
 * AdsManager so that skipAd can reach it.
 */
final class ImaAdsLoader implements AdLoader, AdsLoader.AdsLoadedListener {
    /**
     * Read by getCurrentAd to rebuild the ad tag Uri each time an Ad is produced.
     */
    private ImaAdRequest adRequest;
    private final AdApi adApi;
    private final AdViewProviderImpl adViewProvider;
    private final AdsLoaderImpl adsLoaderImpl;
    private PlayerController playerController;
    private AdsManager adsManager;
    /**
     * Checked on every getAdViewGroup call, so a change only affects later calls.
     */
    private boolean showAdUi;

    ImaAdsLoader(ImaAdRequest request, ImaSdkSettings imaSdkSettings) {
        this.adRequest = request;
        this.showAdUi = true;
        this.adApi = new AdApiImpl();
        this.adsLoaderImpl = new AdsLoaderImpl(imaSdkSettings);
        // No IMA loader exists yet, so this parks the listener in pendingAdsLoader, and
        // createAdsLoader attaches it once a loader is built.
        this.adsLoaderImpl.addAdsLoadedListener(this);
        ViewGroup view = ImaAdUtils.createAdFrameLayout();
        this.adViewProvider = new AdViewProviderImpl(view);
        // With useSdk true the IMA loader is built synchronously here, which consumes the pending
        // listener at once; with a null request or tag nothing is built and getCurrentAd returns
        // null.
        this.maybeLoadAds(request, true);
    }

    private void maybeLoadAds(ImaAdRequest request, boolean useSdk) {
        if (request != null && request.tagUrl != null) {
            this.adsLoaderImpl.loadAds(request, useSdk);
        }

    }

    /**
     * Without a controller there is no content source to wrap, so the receiver gets an
     * IllegalArgumentException instead of a media source.
     */
    public void createMediaSource(PlayerConfig config, PlayerPlugin plugin, AdLoader.Listener mediaSourceReceiver) {
        if (this.playerController == null) {
            mediaSourceReceiver.onError(new IllegalArgumentException("PlayerController is null"));
        } else {
            // The AdsMediaSource drives adsLoaderImpl through the ExoPlayer AdsLoader start and
            // stop calls and asks adViewProvider for the view group.
            AdsMediaSource adsMediaSource = new AdsMediaSource(this.playerController.createContentMediaSource(config, plugin),
                    new AdsMediaSourceFactory(this.playerController), this.adsLoaderImpl, this.adViewProvider);
            // Asynchronous ad insertion is enabled only when the config carries an ad schedule.
            if (config.adSchedule != null) {
                adsMediaSource.setMayInsertAsyncAds(true);
            }

            mediaSourceReceiver.onMediaSource(adsMediaSource);
        }
    }

    /**
     * While an ad plays, READY reports the start and ENDED the completion.
     */
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player player = this.playerController != null ? this.playerController.getPlayer() : null;
        if (player != null) {
            // During an ad, READY sends adStarted for the current ad and ENDED sends adCompleted;
            // other states send nothing.
            if (player.isPlayingAd()) {
                if (playbackState == Player.STATE_READY) {
                    Ad ad = this.getCurrentAd();
                    if (ad == null) {
                        // A null current ad is reported as an error and logged, and no started
                        // event is sent.
                        this.playerController.getAdInterface().adError(new BranovexPlayerException(2, 36, "Unexpected nulled ad, not sending ad started event"));
                        Log.e("ImaAdsLoader", "Unexpected nulled ad, not sending ad started event");
                    } else {
                        this.playerController.getAdInterface().adStarted(ad);
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    this.playerController.getAdInterface().adCompleted();
                }
            } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING) {
                this.playerController.getAdInterface().adSkipped();
                this.playerController.getAdInterface().adCompleted();
            }
        }

    }

    /**
     * Both entering and leaving an ad are handled here.
     */
    public void onPositionDiscontinuity(int reason) {
        // Only AD_INSERTION discontinuities are handled; seeks and period transitions are ignored.
        if (reason == Player.DISCONTINUITY_REASON_AD_INSERTION && this.playerController != null) {
            Player player = this.playerController.getPlayer();
            if (player != null) {
                if (player.isPlayingAd()) {
                    Ad ad = this.getCurrentAd();
                    if (ad == null) {
                        this.playerController.getAdInterface().adError(new BranovexPlayerException(2, 36, "Unexpected nulled ad, not sending ad started event"));
                        Log.e("ImaAdsLoader", "Unexpected nulled ad, not sending ad started event");
                    } else {
                        // adCompleted comes before adStarted so that, when one ad follows another,
                        // the previous ad is closed before the new one is announced.
                        this.playerController.getAdInterface().adCompleted();
                        this.playerController.getAdInterface().adStarted(ad);
                        Log.d("ImaAdsLoader", "Ad Title:  " + ad.title);
                    }
                } else {
                    // Leaving an ad for content only completes it; the current ad is looked up
                    // just for the log line and may be null.
                    this.playerController.getAdInterface().adCompleted();
                    Ad ad = this.getCurrentAd();
                    Log.d("ImaAdsLoader", "Ad Title:  " + (ad != null ? ad.title : null));
                }
            }
        }

    }

    public void setPlayerController(PlayerController playerController) {
        // Setting the same controller again is a no-op, so the adCompleted below cannot fire twice
        // for one controller.
        if (this.playerController == playerController) {
            return;
        }
        // When the controller is replaced while an ad is current, the old controller receives
        // adCompleted before the reference is swapped.
        if (this.playerController != null) {
            Ad ad = this.getCurrentAd();
            if (ad != null) {
                this.playerController.getAdInterface().adCompleted();
            }
        }

        this.playerController = playerController;
        this.adsLoaderImpl.setPlayerController(playerController);
        // A null controller also clears the player on the inner loader.
        this.adsLoaderImpl.setPlayer(playerController != null ? playerController.getPlayer() : null);
    }

    public AdApi getAdApi() {
        return this.adApi;
    }

    public ViewGroup getAdContainer() {
        return this.adViewProvider.getRealAdViewGroup();
    }

    public Ad getCurrentAd() {
        return this.adsLoaderImpl.getCurrentAd();
    }

    /**
     * IMA calls this when its AdsManager is ready; only the latest manager is kept, and skipAd
     * uses it.
     */
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        this.adsManager = adsManagerLoadedEvent.getAdsManager();
    }

    /**
     * Positions pass through unchanged.
     */
    public long onSetPosition(long position) {
        return position;
    }

    /**
     * Only the IMA extension loader is released here.
     */
    public void release() {
        this.adsLoaderImpl.release();
    }

    public void showAdUi(boolean show) {
        this.showAdUi = show;
    }

    /**
     * Downloads the ad tag body into a string on the Loader's thread for the manual-response path.
     */
    private static final class AdLoadable implements Loader.Loadable {
        private final ImaAdRequest adRequest;
        private String result;
        private boolean loadCancelled;

        AdLoadable(ImaAdRequest adRequest) {
            this.adRequest = adRequest;
            this.result = null;
        }

        public void load() throws IOException {
            // A null or malformed tagUrl throws MalformedURLException, an IOException, so it ends
            // in onLoadError.
            URL url = new URL(this.adRequest.tagUrl);
            ByteArrayOutputStream adResponse = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            InputStream inputStream = null;

            try {
                // The connection is wrapped by Firebase Performance monitoring before the stream
                // is opened.
                inputStream = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream();

                // Reads 4096-byte chunks until end of stream or until cancelLoad sets the flag; a
                // read already blocked is not interrupted.
                while(!this.loadCancelled) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }

                    adResponse.write(buffer, 0, read);
                }

                // After a cancel, result stays null, so getResult returns null.
                if (!this.loadCancelled) {
                    // toString decodes the bytes with the platform default charset.
                    this.result = adResponse.toString();
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

            }

        }

        public void cancelLoad() {
            this.loadCancelled = true;
        }

        ImaAdRequest getAdRequest() {
            return this.adRequest;
        }

        String getResult() {
            return this.result;
        }
    }

    /**
     * Implements the ExoPlayer AdsLoader on top of a replaceable IMA extension loader and also
     * acts as the Loader callback for AdLoadable fetches.
     */
    private final class AdsLoaderImpl implements com.google.android.exoplayer2.source.ads.AdsLoader, Loader.Callback<AdLoadable> {
        /**
         * True while a manual fetch is in flight; it keeps maybeNotifyDummyAdState quiet until the
         * fetch ends.
         */
        boolean loadingAd = false;
        private final ImaSdkSettings imaSdkSettings;
        private final Loader loader;
        private com.google.android.exoplayer2.ext.ima.ImaAdsLoader imaAdsLoader;
        private int[] contentTypes;
        private com.google.android.exoplayer2.source.ads.AdsLoader.EventListener eventListener;
        private com.google.android.exoplayer2.source.ads.AdsLoader.AdViewProvider adViewProvider;
        private Player player;
        /**
         * Holds one listener until a loader exists; a second call before that replaces the first.
         */
        private AdsLoader.AdsLoadedListener pendingAdsLoader;
        private PlayerController playerController;

        private AdsLoaderImpl(ImaSdkSettings imaSdkSettings) {
            this.imaSdkSettings = imaSdkSettings;
            this.loader = new Loader("Loader:AdsLoaderImpl");
        }

        /**
         * Stops and releases any earlier loader, builds a new one, then replays the stored
         * listener, content types, player and start arguments.
         */
        private void createAdsLoader(ImaAdRequest request, String manualAdResponse) {
            if (this.imaAdsLoader != null) {
                this.imaAdsLoader.stop();
                this.imaAdsLoader.release();
            }

            com.google.android.exoplayer2.ext.ima.ImaAdsLoader.Builder builder = new com.google.android.exoplayer2.ext.ima.ImaAdsLoader.Builder(PlayerSDK.getContext());
            if (this.imaSdkSettings != null) {
                builder.setImaSdkSettings(this.imaSdkSettings);
            }

            // The manual schedule delay is only set when the request carries one.
            if (request.scheduleDelayMs != C.TIME_UNSET) {
                builder.setManualScheduleAdDelayMs(request.scheduleDelayMs);
            }

            // The stall timeout is applied on every build, unlike the schedule delay above.
            builder.setStallAdTimeoutMs(request.stallAdTimeoutMs);
            // A downloaded response is handed to IMA directly; otherwise IMA requests the tag URI
            // itself.
            if (manualAdResponse != null) {
                this.imaAdsLoader = builder.buildForAdsResponse(manualAdResponse);
            } else {
                this.imaAdsLoader = builder.buildForAdTag(Uri.parse(request.tagUrl));
            }

            if (this.pendingAdsLoader != null) {
                this.addAdsLoadedListener(this.pendingAdsLoader);
                this.pendingAdsLoader = null;
            }

            if (this.contentTypes != null) {
                this.imaAdsLoader.setSupportedContentTypes(this.contentTypes);
            }

            this.imaAdsLoader.setPlayer(this.player);
            // Both are set only if start ran before the loader existed and stop has not run since,
            // so the new loader starts right away.
            if (this.eventListener != null && this.adViewProvider != null) {
                this.start(this.eventListener, this.adViewProvider);
            }

        }

        private Ad getCurrentAd() {
            if (this.imaAdsLoader == null) {
                return null;
            } else {
                // The tag Uri comes from the outer request, not from the request that built this
                // loader.
                Uri adTagUri = ImaAdsLoader.this.adRequest.tagUrl != null ? Uri.parse(ImaAdsLoader.this.adRequest.tagUrl) : null;
                return ImaAdUtils.fromIma(this.imaAdsLoader.getCurrentAd(), adTagUri, this.imaAdsLoader.getLoadingAdAssetUri(), 1, C.TIME_UNSET);
            }
        }

        private void loadAds(ImaAdRequest request, boolean useSdk) {
            if (useSdk) {
                this.createAdsLoader(request, null);
            } else {
                this.loadingAd = true;
                // The fetch runs on the Loader and reports back through onLoadCompleted,
                // onLoadError or onLoadCanceled.
                this.loader.startLoading(new AdLoadable(request), this, RetryCounter.DEFAULT_LIVE);
            }

        }

        /**
         * With no fetch pending and a listener present, the listener gets
         * AdsMediaSource.DUMMY_STATE, because no IMA loader will supply a playback state.
         */
        private void maybeNotifyDummyAdState() {
            if (!this.loadingAd && this.eventListener != null) {
                this.eventListener.onAdPlaybackState(AdsMediaSource.DUMMY_STATE);
            }

        }

        public void addAdsLoadedListener(AdsLoader.AdsLoadedListener adsLoadedListener) {
            if (this.imaAdsLoader != null) {
                this.imaAdsLoader.getAdsLoader().addAdsLoadedListener(adsLoadedListener);
            } else {
                this.pendingAdsLoader = adsLoadedListener;
            }

        }

        /**
         * Prepare errors arriving before a loader exists are dropped.
         */
        public void handlePrepareError(int adGroupIndex, int adIndexInAdGroup, IOException exception) {
            if (this.imaAdsLoader != null) {
                this.imaAdsLoader.handlePrepareError(adGroupIndex, adIndexInAdGroup, exception);
            }

        }

        public void release() {
            if (this.imaAdsLoader != null) {
                this.imaAdsLoader.release();
            }

        }

        /**
         * Synchronized with start so the player stored here and the check in start see one value.
         */
        public synchronized void setPlayer(Player player) {
            this.player = player;
            if (this.imaAdsLoader != null) {
                this.imaAdsLoader.setPlayer(player);
            }

        }

        public void setSupportedContentTypes(int... contentTypes) {
            this.contentTypes = contentTypes;
            if (this.imaAdsLoader != null) {
                this.imaAdsLoader.setSupportedContentTypes(contentTypes);
            }

        }

        /**
         * The arguments are stored even when there is no player, so a later createAdsLoader can
         * retry start with them.
         */
        public synchronized void start(com.google.android.exoplayer2.source.ads.AdsLoader.EventListener eventListener,
                com.google.android.exoplayer2.source.ads.AdsLoader.AdViewProvider adViewProvider) {
            this.eventListener = eventListener;
            this.adViewProvider = adViewProvider;
            if (this.player == null) {
                Log.i("ImaAdsLoader", "Starting ImaAdsLoader without Player. Dropping request.");
            } else {
                if (this.imaAdsLoader != null) {
                    this.imaAdsLoader.start(eventListener, adViewProvider);
                } else {
                    // Started with no loader: unless a fetch is pending, the media source gets the
                    // dummy state.
                    this.maybeNotifyDummyAdState();
                }

            }
        }

        /**
         * Clearing the stored arguments keeps a later createAdsLoader from starting the new
         * loader.
         */
        public void stop() {
            this.eventListener = null;
            this.adViewProvider = null;
            if (this.imaAdsLoader != null) {
                this.imaAdsLoader.stop();
            }

        }

        public void onLoadCanceled(AdLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released, RetryCounter retryCounter) {
            Log.i("ImaAdsLoader", "Ad load canceled");
            this.loadingAd = false;
            this.maybeNotifyDummyAdState();
        }

        /**
         * Parses only as far as the first event; if it is a start tag, its name decides whether
         * the body becomes an IMA loader.
         */
        public void onLoadCompleted(AdLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, RetryCounter retryCounter) {
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(new StringReader(loadable.getResult()));
                int eventType = parser.next();
                // Only a root element whose upper-cased name ends in VAST builds a loader.
                if (eventType == XmlPullParser.START_TAG) {
                    // The upper-cased match lets a root named Vast or ns:VAST pass, while a root
                    // named VMAP is ignored.
                    if (parser.getName().toUpperCase().endsWith("VAST")) {
                        Log.d("ImaAdsLoader", "Ad load completed, creating ads loader");
                        this.createAdsLoader(loadable.getAdRequest(), loadable.getResult());
                    } else {
                        Log.d("ImaAdsLoader", "Ad load completed, not a VAST. Ignoring ad response.");
                    }
                }
            } catch (Exception exception) {
                if (this.playerController != null) {
                    this.playerController.getAdInterface().adError(new BranovexPlayerException(2, 36, exception.getMessage(), exception));
                }

                Log.e("ImaAdsLoader", "Error while parsing ad: ", exception);
            }

            // Unlike the cancel and error paths, completion sends no dummy state here.
            this.loadingAd = false;
        }

        public Loader.LoadErrorAction onLoadError(AdLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, RetryCounter retryCounter) {
            if (this.playerController != null) {
                BranovexPlayerException exception = new BranovexPlayerException(2, 36, "Ad load error", error);
                this.playerController.getAdInterface().adError(exception);
            }

            Log.e("ImaAdsLoader", "Ad load error", error);
            this.loadingAd = false;
            this.maybeNotifyDummyAdState();
            return null;
        }

        private void setPlayerController(PlayerController playerController) {
            this.playerController = playerController;
        }
    }

    private final class AdViewProviderImpl implements com.google.android.exoplayer2.source.ads.AdsLoader.AdViewProvider {
        final ViewGroup viewGroup;
        private ViewGroup dummyGroup;

        AdViewProviderImpl(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        /**
         * With the UI hidden, IMA gets a detached FrameLayout made once from the real group's
         * context, so its ad UI is not shown on screen.
         */
        public ViewGroup getAdViewGroup() {
            if (ImaAdsLoader.this.showAdUi) {
                return this.viewGroup;
            } else {
                if (this.dummyGroup == null) {
                    this.dummyGroup = new FrameLayout(this.viewGroup.getContext());
                }

                return this.dummyGroup;
            }
        }

        private ViewGroup getRealAdViewGroup() {
            return this.viewGroup;
        }

        /**
         * No overlay views are registered with IMA.
         */
        public View[] getAdOverlayViews() {
            return new View[0];
        }
    }

    private final class AdApiImpl implements AdApi {
        private AdApiImpl() {
        }

        public void skipAd() {
            // Before IMA delivers an AdsManager, skipping does nothing.
            if (ImaAdsLoader.this.adsManager != null) {
                ImaAdsLoader.this.adsManager.skip();
            }

        }
    }
}
