package com.branovex.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.branovex.LicenseLoader;
import com.branovex.analytics.Crashlog;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStore;
import com.branovex.android.drm.SharedPreferencesKeyStore;
import com.branovex.android.network.ConnectivityCheck;
import com.branovex.android.network.DefaultHttpDataSourceBuilder;
import com.branovex.android.network.GoogleDNSConnectivityCheck;
import com.branovex.android.network.HttpDataSourceBuilder;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.UserAgent;
import com.branovex.android.player.CLLibraryLoader;
import com.branovex.android.player.DefaultPlayerPlugin;
import com.branovex.android.player.DefaultTrackTypeProvider;
import com.branovex.android.player.DrmLicenseManagerComponent;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.PlayerPlugin;
import com.branovex.android.player.PlayerViewPlugin;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.player.TrackTypeProvider;
import com.branovex.android.player.VideoFilterConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.subtitles.SubtitlesPreviewBuilder;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.upstream.InternalSourceSelector;
import com.google.android.exoplayer2.upstream.SequentialSourceSelector;
import com.google.android.exoplayer2.util.Util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The central entry point for the branoVex player SDK
 */
public final class PlayerSDK {

    private static final String TAG = "PlayerSDK";

    /**
     * The application context, set on initialization.
     *
     * @see #getContext()
     */
    private static Context ctx;

    private static boolean initializerCreated;
    private static boolean initialized;
    /**
     * Error while initializing the player
     */
    private static Throwable initializerError;
    /**
     * @see #waitForInitialization()
     * @see #onInitError(Throwable)
     */
    private static final Semaphore initializerLock = new Semaphore(1, true);

    /**
     * The cast labs license loader
     */
    public static LicenseLoader licenseLoader;

    public static java.security.KeyStore SSL_KEY_STORE;

    /**
     * The default key store. Created on initialization if not set.
     */
    public static KeyStore DEFAULT_KEY_STORE;

    /**
     * Disables our secure surface view.
     */
    public static boolean SECURE_SURFACE_VIEW_DISABLED;

    public static boolean FORCE_UNSECURED_DECODER;

    public static boolean FORCE_WIDEVINE_L3;

    public static SubtitlesPreviewBuilder SUBTITLE_PREVIEW_BUILDER;

    public static boolean ENABLE_MAX_REF_FRAME_WORKAROUND = false;

    /**
     * Determines which display index should be used for secondary playback
     */
    public static int SECONDARY_DISPLAY = 6;

    public static int PLAYBACK_HD_CONTENT = 6;

    /**
     * Enables video decoder fall back.
     */

    public static boolean ENABLE_VIDEO_DECODER_FALLBACK = true;
    /**
     * Enables audio decoder fall back.
     */
    public static boolean ENABLE_AUDIO_DECODER_FALLBACK = true;

    /**
     * Enables unsecure decoder fall back on secure devices
     */
    public static boolean ENABLE_UNSECURE_DECODER_FALLBACK = true;

    /**
     * Mask used to filter the video codecs.
     */
    public static int VIDEO_CODEC_FILTER = 0;

    /**
     * Defines whether video codec interactions are synchronous with queueing.
     */
    public static boolean ENABLE_VIDEO_CODEC_SYNC_INTERACTIONS_WITH_QUEUEING = false;

    /**
     * Defines whether audio codec interactions are synchronous with queueing.
     */
    public static boolean ENABLE_AUDIO_CODEC_SYNC_INTERACTIONS_WITH_QUEUEING = false;

    /**
     * This controls the default buffer mode which will be used on the underlying platform
     */

    public static int VIDEO_CODEC_BUFFER_MODE = 2;

    /**
     * This controls the default audio buffer mode which will be used on the underlying platform
     */
    public static int AUDIO_CODEC_BUFFER_MODE = 2;

    public static boolean CLIP_PERIODS = true;

    /**
     * Whether the playback speed is restored
     */
    public static boolean RESTORE_SPEED = true;

    /**
     * Enables ad speed-up
     */
    public static boolean ENABLE_AD_SPEED_UP = false;

    /**
     * Pause playback if HDMI connection is lost
     *
     * @see #HDMI_CONNECTION_DELAY_MS
     */
    public static boolean PAUSE_ON_HDMI_DISCONNECTED = true;

    /**
     * The delay for which we wait until we pause playback after the connection has been lost
     *
     * @see #PAUSE_ON_HDMI_DISCONNECTED
     */
    public static long HDMI_CONNECTION_DELAY_MS =
            Util.SDK_INT >= 23 ? 0L : 3000L;

    /**
     * Filters the video decoders to a fixed maximum size
     */
    public static Point VIDEO_SIZE_FILTER = SdkConsts.VIDEO_SIZE_FILTER_AUTO;

    /**
     * Filters the video decoder based on type
     *
     * @see VideoFilterConfiguration
     */
    public static VideoFilterConfiguration VIDEO_FILTER = SdkConsts.VIDEO_FILTER_AUTO;

    /**
     * Fuse adaptive video tracks into one.
     */
    public static boolean MERGE_VIDEO_TRACKS = true;

    /**
     * Enables text without a preferred language be selected automatically
     */

    public static boolean ENABLE_TEXT_WITH_NO_PREFERRED_LANGUAGE = true;

    /**
     * Enable callbacks for DASH events.
     */
    public static boolean ENABLE_DASH_EVENT_CALLBACK = false;


    /**
     * Enables or disables DRM license pre-fetching
     */
    public static boolean FORCE_DRM_LICENSE_PREFETCH = true;

    /**
     * Treats every video frame as a sync frame.
     */
    public static boolean ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME = false;

    /**
     * Forces the use of DRM init data from the stream.
     */
    public static boolean FORCE_IN_STREAM_DRM_INIT_DATA = false;

    /**
     * The default network configuration used by the downloader
     */
    public static NetworkConfiguration DEFAULT_DOWNLOADER_NETWORK_CONFIGURATION = new NetworkConfiguration();

    /**
     * The default internal source select factory used by the player
     */
    public static InternalSourceSelector.Factory DEFAULT_INTERNAL_SOURCE_SELECTOR_FACTORY = new SequentialSourceSelector.Factory(true);

    /**
     * Relative weights when ranking decoders. A larger value counts more: implementation 100,
     * track type 40, mime 20, pixel count 10.
     */
    public static float PREFERENCE_CODEC_IMPL = 100;
    /**
     * How much weight should we put on the selected track type being matched in comparison to the others?
     */
    public static float PREFERENCE_TRACK_TYPE = 40;
    public static float PREFERENCE_CODEC_MIME = 20;
    public static float PREFERENCE_PIXEL_COUNT = 10;

    /**
     * What's more preferred software or hardware decoders?
     */
    public static float CODEC_WEIGHT_IMPL_HW = 1f;
    /**
     * With these defaults a hardware decoder scores twice a software one (1 against 0.5).
     */
    public static float CODEC_WEIGHT_IMPL_SW = 0.5f;

    /**
     * Per-mime weights. With these defaults an H.265 hardware decoder ranks highest and any other
     * mime lowest (0.2).
     */
    public static float CODEC_WEIGHT_MIME_H265_HW = 1f;
    public static float CODEC_WEIGHT_MIME_H265_SW = 0.3f;
    public static float CODEC_WEIGHT_MIME_H264_HW = 0.5f;
    public static float CODEC_WEIGHT_MIME_H264_SW = 0.4f;

    public static float CODEC_WEIGHT_MIME_OTHER = 0.2f;

    /**
     * Controls the crashlog auto report feature
     */
    public static int CRASHLOG_AUTO_REPORT = 2;

    /**
     * Controls the fast bitrate switching feature. Set to 2 (disabled) on blacklisted devices.
     */
    public static int FAST_BITRATE_SWITCHING = 0;

    /**
     * Devices known to have issues with the dummy surface. The model is matched by prefix.
     *
     * @see #DUMMY_SURFACE_MODE
     */
    private static final Device[] DUMMY_SURFACE_BLACKLIST = new Device[]{
            new Device("Sony", "BRAVIA", true)
    };

    /**
     * Enables track switches in trick mode
     */
    public static boolean ENABLE_TRICK_MODE_TRACK_SWITCH = false;

    /**
     * Enables connectivity checks
     *
     * @see #CONNECTIVITY_CHECKER
     */
    public static boolean ENABLE_CONNECTIVITY_CHECKS = false;

    /**
     * How often will we check for connectivity if {@link #ENABLE_CONNECTIVITY_CHECKS} is enabled
     *
     * @see #ENABLE_CONNECTIVITY_CHECKS
     */
    public static int CONNECTIVITY_CHECK_PERIOD_MS = 10000;

    /**
     * The connectivity checker to be used.
     * <p>
     * By default a {@link GoogleDNSConnectivityCheck} is used.
     *
     * @see #ENABLE_CONNECTIVITY_CHECKS
     */
    public static ConnectivityCheck CONNECTIVITY_CHECKER;

    /**
     * Determines the dummy surface usage. With 0 the blacklisted devices are checked
     * and the mode is set to 2 (disabled) for them.
     *
     * @see #DUMMY_SURFACE_BLACKLIST
     */
    public static int DUMMY_SURFACE_MODE = 0;

    /**
     * Devices that do not support fast bitrate switching.
     */
    private static final Device[] FAST_BITRATE_SWITCHING_BLACKLIST = new Device[]{
            new Device("samsung", "Nexus 10")
    };


    /**
     * Enables prescan on manifest loading thus checking whether DASH streams have valid segment index
     */
    public static boolean PRESCAN_DASH_MANIFESTS = false;

    /**
     * The datasource builder used internally for all datasource requests
     */
    public static HttpDataSourceBuilder HTTP_DATASOURCE_BUILDER = new DefaultHttpDataSourceBuilder();

    /**
     * forces the sdk to use a single DRM session for all DRMs
     */
    public static boolean FORCE_SINGLE_DRM_SESSION = false;

    /**
     * Enable placeholder DRM session
     *
     * @see #FORCE_SINGLE_DRM_SESSION
     */
    public static boolean ENABLE_DRM_PLACEHOLDER_SESSION = Util.SDK_INT >= 23;

    /**
     * Enable fallback DRMs for modular.
     */
    public static boolean ENABLE_DRM_FALLBACK = true;

    /**
     * Enable status tracking for available CDMs for fallback drms.
     */
    public static boolean ENABLE_CDM_KEY_STATUS = Util.SDK_INT >= 23;


    public static boolean FORCE_VIDEO_CODEC_MAX_INPUT_SIZE_UNKNOWN = false;

    public static boolean ENABLE_FATAL_RETRY_MIME_APPLICATION = false;

    public static boolean ENABLE_TRIGGER_MANIFEST_FALLBACK_MIME_APPLICATION = false;

    /**
     * Forces an HDCP Exception upon playback
     */
    public static boolean FORCE_HDCP_EXCEPTION = false;

    /**
     * Reopens the player on HDCP state changes.
     */
    public static boolean FORCE_REOPEN_ON_HDCP_STATE_CHANGE = false;

    public static long HDCP_EXCEPTION_TIMEOUT_MS = 5000;


    /**
     * Bound to the main looper when the class loads. Anything posted through it, including
     * postLicenseLoading, runs on the main thread.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    private static List<Drm> registeredPlugins = new ArrayList<>();

    public static boolean ENABLE_ERROR_RESPONSE_BODY = false;

    /**
     * Gets the {@link Context} which was provided in the
     * {@link #init(Context, LicenseLoader)} method.
     *
     * @return The context
     * @throws RuntimeException If PlayerSDK is not yet initialized.
     * @see #init(Context, LicenseLoader)
     */
    public static Context getContext() {
        if (ctx == null) {
            // The initialization failure, if any, is attached as the cause, so the reason init
            // failed shows in this exception.
            throw new RuntimeException("branoVex SDK not initialized!", initializerError);
        }
        return ctx;
    }

    /**
     * Initializes the branoVex SDK if it has not been initialized yet.
     * <p>
     * The initialization continues on a background thread, so do not expect the
     * SDK to be fully initialized if this method returns. Use
     * {@link #waitForInitialization()} to wait for the full initialization.
     *
     * @param context The application context. Must not be null!
     * @param licenseLoader The license loader to use to load the license.
     */
    public static void init(Context context, LicenseLoader licenseLoader) {
        // Later calls are ignored while a context is set or an initializer has started, even when
        // they pass a different license loader. A retry is possible only after onInitError has
        // reset both.
        if (ctx != null || initializerCreated) {
            return;
        }
        // The application context is stored so that no Activity is held statically. A null context
        // fails here with a NullPointerException before any state is changed.
        ctx = context.getApplicationContext();
        PlayerSDK.licenseLoader = licenseLoader;
        initializerCreated = true;
        // Clears a failure from an earlier attempt so the new attempt is not reported as failed.
        initializerError = null;

        // Defaults are created only for fields still null, so values set by the app before init
        // are kept.
        if (DEFAULT_KEY_STORE == null) {
            DEFAULT_KEY_STORE = new SharedPreferencesKeyStore(ctx);
        }

        if (CONNECTIVITY_CHECKER == null) {
            CONNECTIVITY_CHECKER = new GoogleDNSConnectivityCheck(context);
        }

        if (TRACK_TYPE_PROVIDER == null) {
            TRACK_TYPE_PROVIDER = new DefaultTrackTypeProvider();
        }
        boolean acquired = false;
        try {
            // The permit taken here stays held while the initializer thread runs. It is released
            // only after postLicenseLoading has set initialized, or after onInitError, so
            // waitForInitialization can block on it.
            initializerLock.acquire();
            acquired = true;
            InitializerThread thread = new InitializerThread();
            thread.start();
        } catch (Throwable e) {
            onInitError(e);
            // If acquiring the permit or starting the thread fails, the error is recorded first
            // and then the permit, if it was taken, is released, so waiters wake up and rethrow it.
            if (acquired) {
                initializerLock.release();
            }
        }
    }

    private static void maybeThrowInitializerError() throws Throwable {
        if (initializerError != null) {
            Log.e(TAG, "Initialization failed: " + initializerError.getMessage(), initializerError);
            // Rethrows the recorded Throwable instance itself, so every caller receives the same
            // object.
            throw initializerError;
        }
    }

    /**
     * INTERNAL method which is called if there was an error during initialization.
     */
    private static void onInitError(Throwable throwable) {
        Log.e(TAG, "Error while initializing the Player SDK: " + throwable.getMessage(), throwable);
        Crashlog
                .log(TAG, "Error while initializing the Player SDK: " + throwable.getMessage());
        Crashlog.report(throwable);
        // Clearing ctx, the key store, the provider and initializerCreated lets a later init call
        // start over. This also drops a key store or provider the app set itself. initializerError
        // is kept so waiters and getContext can report it until the next init clears it.
        ctx = null;
        DEFAULT_KEY_STORE = null;
        PlayerSDK.TRACK_TYPE_PROVIDER = null;
        initializerCreated = false;
        initializerError = throwable;
    }

    /**
     * A cookie manager to manage cookies. By default we override the default cookie policy
     * to {@link CookiePolicy#ACCEPT_ORIGINAL_SERVER}.
     */
    private static final CookieManager defaultCookieManager = new CookieManager();

    // ----------------------------------------------
    // Registry & Lookup
    // ----------------------------------------------

    /**
     * The type provider used to determine the type of a track
     */
    public static TrackTypeProvider TRACK_TYPE_PROVIDER;

    private static final List<TrackRendererPlugin> trackRendererPlugins = new ArrayList<>();
    private static final List<PlayerPlugin> playerPlugins = new ArrayList<>();
    private static final List<Object> downloadablePlugins = new ArrayList<>();
    private static final List<PlayerViewPlugin> playerViewPlugins = new ArrayList<>();
    private static final List<PlayerControllerPlugin> playerControllerPlugins = new ArrayList<>();
    private static final Map<java.lang.Class, Plugin> pluginRegistry = new HashMap<>();
    private static final Map<Class, DrmLicenseManagerComponent> drmComponentRegistry = new HashMap<>();


    static {
        // Native libraries
        CLLibraryLoader.register("c++_shared");
        // ABR library
        CLLibraryLoader.register("abr");
        // SDK main library
        CLLibraryLoader.register("sdk");

        // Register Default Plugin
        register(new DefaultPlayerPlugin());

        // Init cookie manager
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Registers a {@link TrackRendererPlugin}. New plugins are added in front of the
     * already registered ones.
     */
    public static void register(TrackRendererPlugin plugin) {
        // Duplicates are detected by exact runtime class, so a second instance of an already
        // registered class is rejected with a warning.
        for (TrackRendererPlugin player : trackRendererPlugins) {
            if (player.getClass().equals(plugin.getClass())) {
                Log.w(TAG, "Renderer plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }

        if (!trackRendererPlugins.contains(plugin)) {
            // New plugins go to index 0, so the most recently registered plugin comes first in
            // getTrackRendererPlugins.
            trackRendererPlugins.add(0, plugin);
        }
    }

    /**
     * Blocks (10 sec) until PlayerSDK has been initialized, otherwise fails with a
     * {@link BranovexPlayerException}. In other words, make sure to at least have called
     * {@link #init(Context, LicenseLoader)} before calling this method.
     *
     * Make sure you DO NOT call this on the main thread!
     */
    public static void waitForInitialization() throws Throwable {
        // A recorded failure is rethrown before the other checks. After a failed init, callers
        // therefore get the original cause rather than the "not initialized" error.
        maybeThrowInitializerError();
        if (!initializerCreated) {
            throw new BranovexPlayerException(2, 8,
                    "PlayerSDK is not initialized! Make sure you call PlayerSDK.init!", null);
        }

        if (initialized) {
            return;
        }

        // The lock is held by the initializer until it finished
        if (!initializerLock.tryAcquire(10, TimeUnit.SECONDS)) {
            Log.e(TAG, "Unable to initialize in time!");
            throw new BranovexPlayerException(2, 8,
                    "Unable to initialize the player in time!", null);
        }
        // The permit is handed straight back so other waiting threads and later callers are not
        // blocked.
        initializerLock.release();
        // Checked again because initialization may have failed while this thread was waiting; a
        // failure also releases the permit.
        maybeThrowInitializerError();

    }

    private static void postLicenseLoading() {
        String userAgent = new UserAgent().toString();
        Crashlog.set("CL-SDK-Version", getVersion() + " [1]");
        Log.d(TAG, "UserAgent: " + userAgent);
        Log.i(TAG, "Initialized branoVex SDK version " + getVersion());

        // Disable Fast Bitrate Switching for known broken devices
        Device device = new Device(Build.MANUFACTURER, Build.MODEL);
        for (Device blacklisted : FAST_BITRATE_SWITCHING_BLACKLIST) {
            if (blacklisted.equals(device)) {
                Log.w(TAG, "Disabling Fast Bitrate Switching for known unsupported device: " + device);
                // Overrides any value the app set, but only on a matching device.
                FAST_BITRATE_SWITCHING = 2;
                break;
            }
        }

        // Only the default 0 is checked against the blacklist. A mode the app set explicitly is
        // left as is.
        if (DUMMY_SURFACE_MODE == 0) {
            for (Device blacklisted : DUMMY_SURFACE_BLACKLIST) {
                if (blacklisted.equals(device)) {
                    Log.w(TAG, "Disabling Dummy Surface usage for known unsupported device: " + device);
                    DUMMY_SURFACE_MODE = 2;
                    break;
                }
            }
        }
        // The SDK cookie manager is installed only when no process-wide handler exists, so a
        // handler the app set earlier is kept.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(defaultCookieManager);
        }
        // Set before the permit is released, so a waiter that acquires the permit, or a later
        // caller, sees initialized as true.
        initialized = true;
        initializerLock.release();

        // Plugins are initialized only after the permit is released, so waiters may continue
        // before every plugin's init has run. A plugin registered after this loop never gets init
        // called.
        for (Plugin plugin : pluginRegistry.values()) {
            plugin.init(getContext());
        }
    }

    /**
     * Registers a {@link PlayerPlugin}. By default, the default android-sdk player plugin
     * has already been registered.
     */
    public static void register(PlayerPlugin plugin) {
        for (PlayerPlugin player : playerPlugins) {
            if (player.getClass().equals(plugin.getClass())) {
                Log.w(TAG, "Player plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }

        if (!playerPlugins.contains(plugin)) {
            // Inserted at the front, so a plugin registered later precedes the default player
            // plugin registered in the static initializer.
            playerPlugins.add(0, plugin);
        }
    }

    /**
     * Registers a {@link Plugin} on the internal plugin registry. This plugins can be obtained using
     * {@link PlayerSDK#getPlugin(Class)}
     *
     * @see PlayerSDK#getPlugin(Class)
     */
    public static void register(Plugin plugin) {
        // Registration still goes ahead after init. Whether init is called on the plugin depends
        // on whether postLicenseLoading has already iterated the registry.
        if (initializerCreated) {
            Log.w(TAG, "Registering Plugin " + plugin.getClass().getSimpleName() +
                    " after call to PlayerSDK.init(). This could provoke unspecified behaviour or crashes.");
        }
        // Plugins are keyed by their exact class. A second instance of the same class is ignored,
        // and getPlugin finds a plugin only by its exact class, not by a superclass.
        if (pluginRegistry.containsKey(plugin.getClass())) {
            Log.w(TAG, "Plugin " + plugin.getClass().getName() + " already registered");
            return;
        }
        // The plugin's register hook runs before the plugin is added to the registry.
        plugin.register();
        pluginRegistry.put(plugin.getClass(), plugin);
    }

    /**
     * Registers a {@link PlayerViewPlugin}.
     */
    public static void register(PlayerViewPlugin newPlugin) {
        for (PlayerViewPlugin plugin : playerViewPlugins) {
            if (plugin.getClass().equals(newPlugin.getClass())) {
                Log.w(TAG, "PlayerView-plugin of type " + newPlugin.getClass() + " is already registered");
                return;
            }
        }
        // Inserted at the front: the newest plugin comes first.
        playerViewPlugins.add(0, newPlugin);
    }

    /**
     * Registers a {@link PlayerControllerPlugin}.
     */
    public static void register(PlayerControllerPlugin newPlugin) {
        for (PlayerControllerPlugin plugin : playerControllerPlugins) {
            if (plugin.getClass().equals(newPlugin.getClass())) {
                Log.w(TAG, "PlayerController-plugin of type " + newPlugin.getClass() + " is already registered");
                return;
            }
        }
        // Inserted at the front: the newest plugin comes first.
        playerControllerPlugins.add(0, newPlugin);
    }

    /**
     * Registers a {@link DrmLicenseManagerComponent}. A second component of the same class is
     * ignored.
     */
    public static void register(DrmLicenseManagerComponent component) {
        if (drmComponentRegistry.containsKey(component.getClass())) {
            Log.w(TAG, "DRM component of type " + component.getClass() + " is already registered");
            return;
        }
        drmComponentRegistry.put(component.getClass(), component);
    }

    /**
     * Returns the registered drm plugin components.
     */
    public static Collection<DrmLicenseManagerComponent> getDrmLicenseManagerComponents() {
        // Read-only view of the live registry. Later registrations show up in it.
        return Collections.unmodifiableCollection(drmComponentRegistry.values());
    }

    /**
     * Returns the registered {@link PlayerControllerPlugin PlayerControllerPlugins}
     */
    public static List<PlayerControllerPlugin> getPlayerControllerPlugins() {
        return Collections.unmodifiableList(playerControllerPlugins);
    }

    /**
     * Returns the registered {@link PlayerPlugin PlayerPlugins}
     */
    public static List<PlayerPlugin> getPlayerPlugins() {
        return Collections.unmodifiableList(playerPlugins);
    }

    /**
     * Returns the registered {@link PlayerViewPlugin PlayerViewPlugins}
     */
    public static List<PlayerViewPlugin> getPlayerViewPlugins() {
        return Collections.unmodifiableList(playerViewPlugins);
    }

    /**
     * Gets the internal plugin component by class.
     *
     * @see #register(Plugin)
     */
    public static <T extends Plugin> T getPlugin(Class<T> pluginClass) {
        //noinspection unchecked
        return (T) pluginRegistry.get(pluginClass);
    }

    /**
     * Returns all registered plugins
     */
    public static Collection<Plugin> getPlugins() {
        return Collections.unmodifiableCollection(pluginRegistry.values());
    }

    /**
     * Returns the registered {@link TrackRendererPlugin TrackRendererPlugins}
     */
    public static List<TrackRendererPlugin> getTrackRendererPlugins() {
        return Collections.unmodifiableList(trackRendererPlugins);
    }

    /**
     * Returns the version of the sdk.
     */
    public static String getVersion() {
        return "4.2.69";
    }

    /**
     * Check if Plugin is Registered
     */
    public static boolean isPluginRegistered(Drm plugin) {
        return registeredPlugins.contains(plugin);
    }

    /**
     * Validates the license of the player library.
     */
    private static native boolean validateLicense();

    private static void systemDetection(final boolean firstRun) {
    }

    private static class Device {
        public final String manufacturer;
        public final String model;
        public final boolean modelPrefixMatch;

        public Device(String manufacturer, String model) {
            this(manufacturer, model, false);
        }

        public Device(String manufacturer, String model, boolean modelPrefixMatch){
            this.manufacturer = manufacturer;
            this.model = model;
            this.modelPrefixMatch = modelPrefixMatch;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Device device = (Device) o;

            // Manufacturer is compared exactly and case-sensitively against Build.MANUFACTURER.
            // "samsung" does not match "Samsung".
            if (manufacturer != null ? !manufacturer.equals(device.manufacturer) : device.manufacturer != null)
                return false;
            // Prefix matching depends only on the flag of the receiver. Blacklist lookups must
            // call equals on the blacklist entry with the device as argument. For example, an
            // entry ("Sony", "BRAVIA", true) matches a device model "BRAVIA 4K GB", but the
            // reverse call does not.
            if(modelPrefixMatch && device.model != null && model != null) {
                return device.model.startsWith(model);
            } else {
                return model != null ? model.equals(device.model) : device.model == null;
            }
        }

        @Override
        public int hashCode() {
            // Hashes the full model, so two devices that are equal only by prefix can hash
            // differently. Devices are compared only by direct equals calls here, not in hashed
            // collections.
            int result = manufacturer != null ? manufacturer.hashCode() : 0;
            result = 31 * result + (model != null ? model.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Device{" +
                    "manufacturer='" + manufacturer + '\'' +
                    ", model='" + model + '\'' +
                    '}';
        }
    }

    private static class InitializerThread extends Thread {
        @Override
        public void run() {
            try {
                CLLibraryLoader.load();

                Boolean result = false;
                // The license is validated only when native loading is enabled. Otherwise
                // initialization continues without this check.
                if (CLLibraryLoader.ENABLED) {
                    result = validateLicense();
                    if (!result) {
                        throw new BranovexPlayerException(2,
                                8,
                                "Error while initializing the Player SDK",
                                new BranovexPlayerException(2,
                                        23, "Invalid license!", null));
                    }
                }

                // Trigger detection for supported DRM classes
                SupportedDRMChecker.check();

                // Handler.post returns false when the main looper is exiting. In that case
                // postLicenseLoading never runs, so the failure and the permit release happen here
                // instead.
                boolean posted = uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        postLicenseLoading();
                    }
                });
                if (!posted) {
                    onInitError(new BranovexPlayerException(2,
                            8,
                            "Error while initializing the Player SDK",
                            new IllegalStateException("Failed post license loading")));
                    initializerLock.release();
                }
            } catch (Throwable t) {
                // This can fail for all kinds of reasons, e.g. library loading
                onInitError(t);
                initializerLock.release();
            }
        }
    }

    /**
     * Checks the supported DRMs in the background
     */
    private static class SupportedDRMChecker extends Thread {
        private SupportedDRMChecker() {
            super("DRMCheckerThread");
        }

        public static void check() {
            // A new thread is started on every call. The caller does not wait for it.
            SupportedDRMChecker drmChecker = new SupportedDRMChecker();
            drmChecker.start();
        }

        @Override
        public void run() {
            DrmUtils.getSupportedDRM();
        }
    }
}
