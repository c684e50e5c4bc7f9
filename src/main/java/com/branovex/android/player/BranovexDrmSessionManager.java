/*
 * Manages DRM sessions for one scheme UUID and hands ExoPlayer renderers DrmSession objects backed
 * by a BranovexMediaDrm. getSession reuses or creates DrmSessionWrapper objects keyed by
 * DrmInitData, opens a MediaDrm session for each, and queues a key request to a private
 * HandlerThread. There PostKeyRequestHandler calls the MediaDrmCallback and forwards the result to
 * PostResponseHandler on the playback looper, where onKeyResponse installs the keys, may store an
 * offline key set id, and moves the session to STATE_OPENED_WITH_KEYS. A missing provisioning
 * diverts through postProvisionRequest and onProvisionResponse, which then restart the queued key
 * requests. The sessions map, the primary, additional and active session ids, openCount with
 * pendingRelease, lastException and the KeyMetadataStore are shared by all of these paths. All
 * acquisitions must use one playback looper, and close() releases the MediaDrm for good.
 */
package com.branovex.android.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.drm.BranovexMediaDrm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStatus;
import com.branovex.android.drm.KeyStore;
import com.branovex.android.drm.LicenseServerTimeProvider;
import com.branovex.android.drm.ProvisioningManager;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.RetryConfiguration;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.utils.Log;
import com.branovex.utils.TimeUtils;
import com.branovex.utils.Validate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocketFactory;

/**
 * One instance serves one DRM scheme UUID and one renderer type. The constructor raises
 * UnsupportedDrmException through sneakyThrow, so it is thrown even though the constructor does
 * not declare it.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class BranovexDrmSessionManager implements DrmLicenseManager<FrameworkMediaCrypto> {

  private final static String TAG = "DrmSessionManager";

  /**
   * Scheme UUID given by the factory methods. It selects the callback class, which scheme data is
   * matched, and which PSSH headers are generated for other schemes.
   */
  final UUID uuid;

  private final PlayerController playerController;
  private DrmConfiguration drmConfiguration;
  /**
   * Used if this DRM session manager has DrmTodayConfiguration. Otherwise this is null.
   */
  private DrmTodayConfiguration drmTodayConfiguration;

  /**
   * Chosen once in the constructor from the configuration type and uuid, and left null when no
   * DrmConfiguration is given. In that case PostKeyRequestHandler drops every key request without
   * a response.
   */
  MediaDrmCallback callback;

  /**
   * Passed to every getKeyRequest call. The factory methods pass null.
   */
  private final HashMap<String, String> optionalKeyRequestParameters;

  /**
   * Key is the DrmInitData exactly as acquired. It is concurrent because it is iterated from
   * MediaDrm listeners and both handlers while getSession may add entries.
   */
  private final ConcurrentHashMap<DrmInitData, DrmSessionWrapper> sessions;
  private final RetryConfiguration retryConfiguration;
  /**
   * Counts license request attempts. It is reset after each successful request; provisioning uses
   * its own counter so the two retry budgets stay independent.
   */
  private final RetryCounter retryCounter;
  private final RetryCounter provisioningRetryCounter;
  /**
   * Type Other forces a single shared session in KeyMetadataStore. Other and Video are the only
   * types for which crypto exceptions are handled in DrmSessionWrapper.
   */
  private final TrackRendererPlugin.Type type;
  /**
   * Maps key ids to session ids and key statuses. getState(byte[]), the session lookup by key
   * group and crypto exception handling all read from it.
   */
  private final KeyMetadataStore keyMetadataStore;

  /**
   * Single error slot shared by every DrmSessionWrapper through getError. It is written under the
   * manager lock and cleared by closeInternal.
   */
  private DrmSession.DrmSessionException lastException;

  private BranovexMediaDrm mediaDrm;
  /**
   * Both playback-looper handlers are created together with playbackLooper in getSession and are
   * never recreated.
   */
  MediaDrmHandler mediaDrmHandler;
  PostResponseHandler postResponseHandler;
  /**
   * Runs on requestHandlerThread. closeInternal nulls both, and getSession starts a new thread on
   * the next fresh session.
   */
  private Handler postRequestHandler;
  private HandlerThread requestHandlerThread;
  /**
   * Set by the first fresh session. getSession asserts that every later call passes the same
   * looper.
   */
  private Looper playbackLooper;

  /**
   * Primary DRM session id.
   */
  private byte[] primarySessionId;
  /**
   * Additional/secondary session which is created next to the primary session,
   * e.g. when key-rotation is active.
   */
  private byte[] additionalSessionId;

  /**
   * Id of the currently active session.
   */
  private byte[] sessionId;

  /**
   * Is DRM placeholder session.
   */
  private DrmSession<FrameworkMediaCrypto> placeholderSession;

  /**
   * Total of acquire calls across all wrappers, separate from each wrapper's refCount. Reaching
   * zero only sets pendingRelease; nothing is closed at that point.
   */
  private int openCount;
  /**
   * Deferred close. It runs when a new session is created while openCount is zero, unless the
   * request is a placeholder or ignores it. close() clears it, and reusing an existing session
   * cancels it.
   */
  private boolean pendingRelease;
  // Used to help debugging
  private int openSessionCounter = 0;

  /**
   * offlineId whose keys were already restored into this MediaDrm. Later sessions for the same id
   * are marked as having keys without calling restoreKeys again.
   */
  private String restoredOfflineId;

  /**
   * Lets only one provisioning request run at a time. Only the provisioning error callback sets it
   * back to true, so after a successful provisioning later requests are skipped.
   */
  private boolean allowProvisioning = true;

  /**
   * Stores the storage record under the current configuration's offlineId, which
   * getOfflineLicenseKeySetId and maybeRestoreOfflineKey read back later.
   */
  private void addToKeyStore(DrmKeyStorage keyStorage) {
    Log.d(TAG, "Storing key set ID for " + drmConfiguration.offlineId);
    getKeyStore().add(drmConfiguration.offlineId, keyStorage);
  }

  /**
   * openSessionCounter only feeds log output. If the closed id belongs to the placeholder,
   * placeholderSession is cleared so the next acquirePlaceholderSession builds a new one. sync
   * selects closeSessionSync over the asynchronous closeSession.
   */
  private void closeDrmSession(byte[] sessionId, boolean sync) {
    --openSessionCounter;
    if (placeholderSession instanceof DrmSessionWrapper &&
      Arrays.equals(sessionId, ((DrmSessionWrapper)placeholderSession).drmData.sessionId)) {
      Log.d(TAG, "Release placeholder session");
      placeholderSession = null;
    }
    if (sync) {
      mediaDrm.closeSessionSync(sessionId);
      Log.d(TAG, "Closed (sync) DRM session " + DrmUtils.bytesToString(sessionId) + " Open sessions: " + openSessionCounter);
    } else {
      mediaDrm.closeSession(sessionId);
      Log.d(TAG, "Closing (Async) DRM session " + DrmUtils.bytesToString(sessionId) + " Open sessions: " + openSessionCounter);
    }
  }

  /**
   * Queued handler messages are removed first, so no provisioning or key response arrives for
   * sessions that are being closed. The request thread is then quit and dropped, and getSession
   * creates a new one.
   */
  private void closeInternal() {
    Log.d(TAG, "Close DRM session manager");
    if (mediaDrmHandler != null) {
      mediaDrmHandler.removeCallbacksAndMessages(null);
    }
    if (postResponseHandler != null) {
      postResponseHandler.removeCallbacksAndMessages(null);
    }
    if (postRequestHandler != null) {
      postRequestHandler.removeCallbacksAndMessages(null);
      postRequestHandler = null;
    }
    if (requestHandlerThread != null) {
      requestHandlerThread.quit();
      requestHandlerThread = null;
    }

    // Closes only sessions that are neither the primary nor the additional array and are still
    // live. The primary and additional sessions are closed afterwards, so none of them is closed
    // twice here.
    for (Map.Entry<DrmInitData, DrmSessionWrapper> entry : sessions.entrySet()) {
      DrmSessionWrapper session = entry.getValue();
      final byte[] sessionId = session.drmData.sessionId;
      if (sessionId != null &&
          sessionId != additionalSessionId && sessionId != primarySessionId) {
          int state = session.drmData.state;
          if (state != DrmData.STATE_NONE && state != DrmSession.STATE_ERROR) {
            Log.d(TAG, "Closing additional session " + DrmUtils.bytesToString(sessionId));
            closeDrmSession(sessionId, false);
          }
      }
    }
    // Key metadata and the session map are cleared only after the loop, because the loop needs the
    // wrappers' session ids.
    keyMetadataStore.clear();
    sessions.clear();
    lastException = null;
    if (additionalSessionId != null) {
      Log.d(TAG, "Closing secondary session " + DrmUtils.bytesToString(additionalSessionId));
      closeDrmSession(additionalSessionId, false);
      additionalSessionId = null;
    }
    if (primarySessionId != null) {
      Log.d(TAG, "Closing Primary session " + DrmUtils.bytesToString(primarySessionId));
      closeDrmSession(primarySessionId, false);
      primarySessionId = null;
    }
    if (callback != null && callback instanceof ExtendedMediaDrmCallback) {
      ((ExtendedMediaDrmCallback) callback).reset();
    }
    // Forgetting the restored id makes the next session call restoreKeys again instead of assuming
    // the keys are already loaded.
    this.restoredOfflineId = null;
  }

  // Defines whether or not the key rotation should be enabled
  private boolean keyRotationEnabled = true;

  /**
   * Starts from the SDK flag and is forced false for every DrmTodayConfiguration UUID except
   * WIDEVINE_UUID. When true, key statuses come from the MediaDrm key status listener. When false,
   * onKeyResponse derives them from supportedKids, and output-protection crypto errors are not
   * absorbed.
   */
  private boolean CDM_KEY_STATUS_ENABLED = PlayerSDK.ENABLE_CDM_KEY_STATUS;

  /**
   * Order of steps: register with the controller, pick the callback and validate renewal settings,
   * build the retry counters, create MediaDrm and apply its properties, install listeners, then
   * notify components. A failure in MediaDrm creation is rethrown as UnsupportedDrmException.
   */
  public BranovexDrmSessionManager(UUID uuid, PlayerController playerController,
                            DrmConfiguration drmConfiguration,
                            HashMap<String, String> optionalKeyRequestParameters,
                            TrackRendererPlugin.Type type) {
    this.uuid = uuid;
    this.playerController = playerController;
    this.drmConfiguration = drmConfiguration;
    this.type = type;
    sessions = new ConcurrentHashMap<>();
    // Single-session mode applies when the SDK forces it or the renderer type is Other.
    keyMetadataStore = new KeyMetadataStore(PlayerSDK.FORCE_SINGLE_DRM_SESSION ||
        type == TrackRendererPlugin.Type.Other, playerController.getPlayerListeners());
    playerController.registerDrmSession(this);
    if (drmConfiguration != null) {
      final SSLSocketFactory sslSocketFactory =
          com.branovex.android.utils.SslUtils.getSslSocketFactory(playerController);
      // DrmTodayConfiguration gets a callback class chosen by uuid. The final else branch covers
      // any UUID that is neither WIDEVINE_UUID nor WISEPLAY_UUID.
      if (drmConfiguration instanceof DrmTodayConfiguration) {
        this.drmTodayConfiguration = (DrmTodayConfiguration) drmConfiguration;
        // For DRM Today we use dedicated callbacks
        if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
          final NetworkConfiguration networkConfiguration =
              playerController.getNetworkConfiguration();
          callback = new WidevineDrmTodayCallback(drmTodayConfiguration,
              playerController.getRequestModifiers(),
              playerController.getResponseModifiers(),
              networkConfiguration.drmConnectionTimeoutMs,
              networkConfiguration.drmReadTimeoutMs,
              networkConfiguration.drmAcquisitionTimeoutMs, sslSocketFactory);
        } else if (SdkConsts.WISEPLAY_UUID.equals(uuid)) {
          final NetworkConfiguration networkConfiguration =
              playerController.getNetworkConfiguration();
          callback = new WiseplayDrmTodayCallback(drmTodayConfiguration,
              playerController.getRequestModifiers(),
              playerController.getResponseModifiers(),
              networkConfiguration.drmConnectionTimeoutMs,
              networkConfiguration.drmReadTimeoutMs,
              networkConfiguration.drmAcquisitionTimeoutMs, sslSocketFactory);
          CDM_KEY_STATUS_ENABLED = false;
        } else {
          final NetworkConfiguration networkConfiguration =
              playerController.getNetworkConfiguration();
          callback = new PlayreadyDrmTodayCallback(drmTodayConfiguration,
              playerController.getRequestModifiers(),
              playerController.getResponseModifiers(),
              networkConfiguration.drmConnectionTimeoutMs,
              networkConfiguration.drmReadTimeoutMs,
              networkConfiguration.drmAcquisitionTimeoutMs, sslSocketFactory);
          CDM_KEY_STATUS_ENABLED = false;
        }
        // Renewal is active when renewalThresholdMs is set. It then needs a configuration provider
        // if an auth token is present, and it always needs a non-empty offlineId; otherwise
        // construction fails with REASON_INSTANTIATION_ERROR.
        if (this.drmTodayConfiguration.renewalThresholdMs != C.TIME_UNSET) {
          if (this.drmTodayConfiguration.authToken != null && !this.drmTodayConfiguration.authToken.isEmpty()
              && !playerController.hasConfigurationProvider()) {
            throw sneakyThrow(new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
                new Exception("DRM configuration provider is missing and shall be installed via PlayerController.setDrmConfigurationProvider")));
          }
          if (this.drmTodayConfiguration.offlineId == null || this.drmTodayConfiguration.offlineId.isEmpty()) {
            throw sneakyThrow(new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
                new Exception("DRM renewal is configured but offlineId can not be null or empty")));
          }
        }
      } else {
        // Any other DrmConfiguration type uses SimpleMediaDrmCallback with the same modifiers,
        // timeouts and socket factory.
        final NetworkConfiguration networkConfiguration = playerController.getNetworkConfiguration();
        callback = new SimpleMediaDrmCallback(drmConfiguration,
            playerController.getRequestModifiers(),
            playerController.getResponseModifiers(),
            networkConfiguration.drmConnectionTimeoutMs,
            networkConfiguration.drmReadTimeoutMs,
            networkConfiguration.drmAcquisitionTimeoutMs,
            sslSocketFactory);
      }
    }

    this.optionalKeyRequestParameters = optionalKeyRequestParameters;
    // Read even without a DrmConfiguration, so the controller must always supply a network
    // configuration.
    retryConfiguration = playerController.getNetworkConfiguration().drmRetryConfiguration;
    retryCounter = retryConfiguration.toCounter();
    provisioningRetryCounter = playerController.getNetworkConfiguration()
                                   .provisioningRetryConfiguration.toCounter();
    try {
      mediaDrm = DrmUtils.createMediaDrm(uuid,
          drmConfiguration != null && drmConfiguration.forceWidevineL3);
      setMediaDrmProperties();
    } catch (Exception e) {
      int errorReason = UnsupportedDrmException.REASON_INSTANTIATION_ERROR;
      // Only unsupported-scheme failures get REASON_UNSUPPORTED_SCHEME; all other failures,
      // including property errors, report REASON_INSTANTIATION_ERROR.
      if (DrmUtils.isUnsupportedSchemeException(e)) {
        errorReason = UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME;
      }
      throw sneakyThrow(new UnsupportedDrmException(errorReason, e));
    }
    // The key status listener is installed only when CDM key status is enabled. Otherwise
    // keyMetadataStore is fed only from key requests and responses.
    mediaDrm.setOnEventListener(new MediaDrmEventListener());
    if (CDM_KEY_STATUS_ENABLED) {
      mediaDrm.setOnKeyStatusChangeListener(new MediaDrmKeyStatusListener());
    }
    for (DrmLicenseManagerComponent drmLicenseManagerComponent : PlayerSDK.getDrmLicenseManagerComponents()) {
      drmLicenseManagerComponent.drmSessionManagerCreated(this);
    }
    Log.i(TAG, "DRM Session Manager created");
  }

  /**
   * First takes the lookup from getDrmSessionWrapper, which is returned in any state except
   * STATE_NONE, including STATE_ERROR. Otherwise it scans for a live, non-error, non-placeholder
   * session whose DrmData supports the init data by key id. A prefetch that finds a session sends
   * no request.
   */
  private DrmSessionWrapper maybeReuseSession(DrmInitData initData, boolean prefetch) {
    final DrmSessionWrapper wrapper = getDrmSessionWrapper(initData);
    if (wrapper != null && wrapper.drmData.state != DrmData.STATE_NONE) {
      Log.d(TAG, "Reuse existing session with id " + DrmUtils.bytesToString(wrapper.drmData.sessionId) +
          ", state is " + wrapper.drmData.state);
      if (prefetch) {
        Log.d(TAG, "Ignoring requested prefetch as session exists and is valid");
      }
      return wrapper;
    }
    for (DrmSessionWrapper session : sessions.values()) {
      DrmData drmData = session.drmData;
      if (drmData.state != DrmData.STATE_NONE && drmData.state != DrmSession.STATE_ERROR &&
          !session.placeholder && drmData.supports(initData)) {
        Log.d(TAG, "Reuse supported session");
        return session;
      }
    }
    Log.d(TAG, "No session to reuse");
    return null;
  }

  /**
   * Tries three matches in order: an equal DrmInitData key, a key with matching scheme data, and
   * finally a live non-placeholder session that the key store links to one of the key ids. For
   * example, key K already mapped to session S returns S's wrapper even for new init data.
   */
  private DrmSessionWrapper getDrmSessionWrapper(DrmInitData drmInitData) {
    DrmSessionWrapper session = sessions.get(drmInitData);
    if (session != null) {
      Log.d(TAG, "Found existing session, equal DRM init data");
      return session;
    } else {
      for (Map.Entry<DrmInitData, DrmSessionWrapper> entry : sessions.entrySet()) {
        if (entry.getKey().hasMatchingSchemeData(drmInitData)) {
          Log.d(TAG, "Found existing session, matching DRM init data");
          return entry.getValue();
        }
      }
    }
    // No need to create new session if group with key already exists
    for (int i = 0; i < drmInitData.schemeDataCount; i++) {
      final DrmInitData.SchemeData newData = drmInitData.get(i);
      // Scheme data without key ids cannot be matched by group and is skipped.
      if (newData.keyIds == null) {
        continue;
      }
      for (UUID keyId : newData.keyIds) {
        byte[] sessionId = keyMetadataStore.getSessionId(keyId);
        if (sessionId != null) {
          for (DrmSessionWrapper existingSession : sessions.values()) {
            final DrmData existingData = existingSession.drmData;
            if (existingData.state != DrmData.STATE_NONE &&
                !existingSession.placeholder &&
                Arrays.equals(existingData.sessionId, sessionId)) {
              Log.d(TAG, "Found existing session, matching group id");
              return existingSession;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Reads two duration properties from MediaDrm, in seconds; missing or unparseable values become
   * C.TIME_UNSET. With LicenseDurationRemaining 3600 and PlaybackDurationRemaining 600 the result
   * is 600; with only 3600 present it is 3600; with neither it is C.TIME_UNSET.
   */
  private long getRemainingDurationSec(byte[] sessionId) {
    Map<String, String> keyStatus = mediaDrm.queryKeyStatus(sessionId);
    String licenseRemainingSec = keyStatus.get("LicenseDurationRemaining");
    long remainingLicenseDurationSec = C.TIME_UNSET;
    if (licenseRemainingSec != null) {
      try {
        remainingLicenseDurationSec =
            Long.parseLong(licenseRemainingSec);
      } catch (NumberFormatException e) {
        Log.w(TAG, "Could not parse LicenseDurationRemaining, " + e);
      }
    }
    // The offline adjustment runs before the comparison, so an unlimited offline license is not
    // capped by a zero license duration.
    remainingLicenseDurationSec =
        maybeUpdateLicenseDurationRemaining(remainingLicenseDurationSec, keyStatus);
    String playbackRemainingSec = keyStatus.get("PlaybackDurationRemaining");
    long remainingPlaybackDurationSec = C.TIME_UNSET;
    if (playbackRemainingSec != null) {
      try {
        remainingPlaybackDurationSec = Long.parseLong(playbackRemainingSec);
      } catch (NumberFormatException e) {
        Log.w(TAG, "Could not parse PlaybackDurationRemaining, " + e);
      }
    }
    if (remainingLicenseDurationSec != C.TIME_UNSET &&
        remainingPlaybackDurationSec != C.TIME_UNSET) {
      return Math.min(remainingLicenseDurationSec, remainingPlaybackDurationSec);
    } else if (remainingLicenseDurationSec != C.TIME_UNSET) {
      return remainingLicenseDurationSec;
    } else if (remainingPlaybackDurationSec != C.TIME_UNSET) {
      return remainingPlaybackDurationSec;
    }
    return C.TIME_UNSET;
  }

  /**
   * Only the exact value 0 is changed, and only for an Offline license with PlayAllowed parsing as
   * true. For example 0 becomes Long.MAX_VALUE; C.TIME_UNSET and positive values pass through
   * unchanged.
   */
  private long maybeUpdateLicenseDurationRemaining(long remainingSec, Map<String, String> keyStatus) {
    // A playable offline license without remaining duration is treated as unlimited
    if (remainingSec == 0 && "Offline".equals(keyStatus.get("LicenseType"))) {
      String playAllowed = keyStatus.get("PlayAllowed");
      if (playAllowed != null && Boolean.parseBoolean(playAllowed)) {
        Log.w(TAG, "Updated license duration remaining to " + Long.MAX_VALUE);
        remainingSec = Long.MAX_VALUE;
      }
    }
    return remainingSec;
  }

  /**
   * Plain acquisitions, prefetches and placeholders all honour a pending release.
   */
  private synchronized DrmSession<FrameworkMediaCrypto> getSession(Looper playbackLooper,
                                                                   DrmInitData drmInitData,
                                                                   boolean prefetch,
                                                                   boolean placeholder) {
    return getSession(playbackLooper, drmInitData, prefetch, placeholder, false);
  }

  /**
   * Synchronized on the manager. The returned session is not acquired here; the caller's acquire()
   * raises openCount. So openCount is still zero when the first session of a fresh manager is
   * created, and that session takes the branch that sets up the handlers and allows provisioning.
   */
  private synchronized DrmSession<FrameworkMediaCrypto> getSession(Looper playbackLooper,
                                                                   DrmInitData drmInitData,
                                                                   boolean prefetch,
                                                                   boolean placeholder,
                                                                   boolean ignorePendingRelease) {
    Log.d(TAG, "Session " + (prefetch ? "prefetch" : "acquire") + ", placeholder is " + placeholder);
    // Check existing sessions
    Assertions.checkState(this.playbackLooper == null || this.playbackLooper == playbackLooper);
    DrmSessionWrapper session = maybeReuseSession(drmInitData, prefetch);
    if (session != null) {
      Log.d(TAG, "Reusing session ref count is " + session.refCount +
          ", session id = " + DrmUtils.bytesToString(session.drmData.sessionId));
      // When a real acquisition joins a session that is only prefetching, the flag is cleared so
      // onKeyResponse treats the session as the active one once its keys arrive.
      if (!prefetch && session.drmData.prefetching.compareAndSet(true, false)) {
        Log.d(TAG, "Setting prefetch to false for already ongoing request");
      }
      if (pendingRelease) {
        Log.d(TAG, "Cancel pending release");
        pendingRelease = false;
      }
      return session;
    } else {
      Log.d(TAG, "Adding session, current open count is " + openCount);
      // session is empty and so we need to create a new one
      if (openCount != 0) {
        DrmSession<FrameworkMediaCrypto> addedSession = maybeAddSession(drmInitData, prefetch, placeholder);
        if (addedSession instanceof ErrorStateDrmSessionWrapper) {
          Log.e(TAG, "Error adding session, open count is " + openCount);
        }
        return addedSession;
      } else {
        // A pending release is carried out before the new session is built, which closes every
        // earlier session. Placeholder requests skip closeInternal, and fetchLicence with
        // packageVideo keeps the old sessions.
        if (pendingRelease && !ignorePendingRelease) {
          pendingRelease = false;
          Log.d(TAG, "Processing pending release");
          if (!placeholder) {
            closeInternal();
          }
        }

        if (this.playbackLooper == null) {
          this.playbackLooper = playbackLooper;
          mediaDrmHandler = new MediaDrmHandler(playbackLooper);
          postResponseHandler = new PostResponseHandler(playbackLooper);
        }
        // Needed after closeInternal, which quits the request thread and nulls its handler.
        if (postRequestHandler == null) {
          requestHandlerThread = new HandlerThread("DrmRequestHandler");
          requestHandlerThread.start();
          postRequestHandler = new PostKeyRequestHandler(requestHandlerThread.getLooper());
        }

        List<DrmInitData.SchemeData> schemeDatas = prepareSchemeDatas(drmInitData);
        // With no usable scheme data, an ErrorStateDrmSessionWrapper is returned and is not
        // stored, so later calls try again. Placeholders pass with an empty list.
        if (schemeDatas.isEmpty() && !placeholder) {
          IllegalStateException e = new IllegalStateException("Error finding scheme data for uuid: " + uuid);
          Log.e(TAG, "Error adding session, open count is " + openCount);
          return createDrmSession(e);
        }
        UUID[] defaultKeyIds = prepareDefaultKeyIds(drmInitData);
        session = createDrmSession(new DrmData(schemeDatas, prefetch), defaultKeyIds, placeholder);
        Log.d(TAG, "Created session, default key ids count is " + (defaultKeyIds != null ? defaultKeyIds.length : 0));
        sessions.put(drmInitData, session);

        // Opening with provision true means a NotProvisionedException starts provisioning rather
        // than failing the session.
        openInternal(true, session);
        sessionAcquired(drmInitData);
        return session;
      }
    }
  }

  /**
   * Same creation steps as the fresh path, but it is stored and opened with provisioning
   * disallowed and without the component sessionAcquired notification.
   */
  private DrmSession<FrameworkMediaCrypto> maybeAddSession(DrmInitData drmInitData, boolean prefetch, boolean placeholder) {
    List<DrmInitData.SchemeData> schemeDatas = prepareSchemeDatas(drmInitData);
    if (schemeDatas.isEmpty() && !placeholder) {
      IllegalStateException e = new IllegalStateException("Media does not support uuid: " + uuid);
      return createDrmSession(e);
    } else {
      UUID[] defaultKeyIds = prepareDefaultKeyIds(drmInitData);
      DrmSessionWrapper session = createDrmSession(new DrmData(schemeDatas, prefetch), defaultKeyIds, placeholder);
      sessions.put(drmInitData, session);

      openInternal(false, session);
    return session;
    }
  }

  /**
   * Counts every acquire across all wrappers. Only releaseSession lowers it again, and close
   * resets it.
   */
  private synchronized void acquireSession(DrmSession<FrameworkMediaCrypto> session) {
    openCount++;
  }

  /**
   * A release at openCount zero leaves the count unchanged. Components are notified of every
   * release either way.
   */
  private synchronized void releaseSession(DrmSession<FrameworkMediaCrypto> session) {
    if (openCount > 0) {
      --openCount;
      Log.d(TAG, "Release session, open count changed from " + (openCount + 1) + " to " + openCount);
      if (openCount == 0) {
        pendingRelease = true;
        Log.d(TAG, "Session open count is 0, setting pending release");
      }
    }
    sessionReleased(session);
  }

  /**
   * A renewal threshold in the current configuration yields a RenewableDrmSession, except for
   * placeholders, which never renew.
   */
  private DrmSessionWrapper createDrmSession(DrmData drmData, UUID[] defaultKeyIds, boolean placeholder) {
    if (drmConfiguration != null) {
      if (drmConfiguration.renewalThresholdMs != C.TIME_UNSET && !placeholder) {
        return new RenewableDrmSession(drmData, defaultKeyIds);
      }
    }
    return new DrmSessionWrapper(drmData, defaultKeyIds, placeholder);
  }

  private ErrorStateDrmSessionWrapper createDrmSession(Exception e) {
    return new ErrorStateDrmSessionWrapper(e);
  }

  /**
   * A null response means provisioning finished with no data to install. An exception marks every
   * session as errored. Bytes are installed and the scheduled key requests resume, and any failure
   * while installing also errors every session.
   */
  private void onProvisionResponse(Object response) {
    if (response == null) {
      // The provisioning request was successful. Initiate scheduled key requests.
      postKeyRequest();
    } else if (response instanceof Exception) {
      // The provisioning request failed.
      for (DrmSessionWrapper session : sessions.values()) {
        session.setState(DrmSession.STATE_ERROR);
      }
      onError((Exception) response);
    } else {
      // Once the provisioning response is installed, postKeyRequest reopens or re-requests every
      // session left in STATE_OPENING during provisioning.
      try {
        // The provisioning response was successful. Restore the session.
        mediaDrm.provideProvisionResponse((byte[]) response);
        postKeyRequest();
      } catch (Exception e) {
        // Server denials are wrapped in ProvisioningManager.ProvisionException so they are
        // reported apart from other installation failures; both paths set every session to
        // STATE_ERROR first.
        if (DrmUtils.isDeniedByServerException(e)) {
          for (DrmSessionWrapper session : sessions.values()) {
            session.setState(DrmSession.STATE_ERROR);
          }
          onError(new ProvisioningManager.ProvisionException(e));
        } else {
          for (DrmSessionWrapper session : sessions.values()) {
            session.setState(DrmSession.STATE_ERROR);
          }
          onError(e);
        }
      }
    }
  }

  /**
   * Records the key ids of a group in the key metadata store. getDrmSessionWrapper later uses
   * those ids to find a session it can share.
   */
  void addGroupWithKeys(String groupId, UUID... kids) {
    keyMetadataStore.onGroupCreatedWithKeys(groupId, kids);
  }

  /**
   * Takes keyIds from the first scheme data that has any, whatever its scheme UUID. For example,
   * entries [no ids, {K1,K2}] give {K1,K2}; with no ids at all it returns null.
   */
  private UUID[] prepareDefaultKeyIds(DrmInitData drmInitData) {
    for (int i = 0; i < drmInitData.schemeDataCount; i++) {
      DrmInitData.SchemeData schemeData = drmInitData.get(i);
      if (schemeData.keyIds != null) {
        return schemeData.keyIds;
      }
    }
    return null;
  }

  /**
   * Returns the payload inside a PSSH atom for uuid. If the bytes do not parse as such an atom,
   * the input is returned as is; null input gives null.
   */
  private static byte[] extractPsshData(UUID uuid, byte[] schemeSpecificData) {
    if (schemeSpecificData == null) {
      return null;
    }
    byte[] data = PsshAtomUtil.parseSchemeSpecificData(schemeSpecificData, uuid);
    if (data == null) {
      data = schemeSpecificData;
    }
    return data;
  }

  /**
   * Fixed error session returned when the init data cannot be used. It is never stored in
   * sessions, its acquire and release do nothing so openCount is unaffected, and getError returns
   * its own exception rather than the manager's lastException.
   */
  final class ErrorStateDrmSessionWrapper extends DrmSession<FrameworkMediaCrypto> {

    final DrmSessionException error;

    ErrorStateDrmSessionWrapper(Exception error) {
      this.error = new DrmSessionException(error);
    }

    @Override
    public int getState() {
      return STATE_ERROR;
    }

    @Override
    public DrmSessionException getError() {
      return error;
    }

    @Override
    public byte[] getOfflineLicenseKeySetId() {
      return null;
    }

    @Override
    public Map<String, String> queryKeyStatus() {
      return null;
    }

    @Override
    public FrameworkMediaCrypto getMediaCrypto() {
      return null;
    }

    @Override
    public void acquire() {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean canHandleCryptoException(MediaCodec.CryptoException e, byte[] key) {
      return false;
    }

    @Override
    public int getState(byte[] eventPayload) {
      return getState();
    }
  }

  /**
   * Used by RenewableDrmSession to hear state changes of its pending renewal session.
   */
  interface DrmSessionStateListener {
    void onStateChanged(int state);
  }

  /**
   * DRM related data of a session.
   */
  class DrmData {
    /**
     * Scheme data passed to getKeyRequest for this session and copied into renewal sessions.
     */
    final List<DrmInitData.SchemeData> schemeDatas;
    /**
     * The secondary session can be up and running while playback is going on.
     * Happens notably when the key-rotation is active. (We use a new session before existing expires).
     */
    boolean isSecondary;
    /**
     * The actual value of the current session id.
     */
    byte[] sessionId;
    /**
     * STATE_NONE for a closed session, otherwise a DrmSession state. It starts at STATE_OPENING
     * and is changed only through DrmSessionWrapper.setState.
     */
    int state;

    /**
     * Key ids reported by an ExtendedMediaDrmCallback for the last request of this session.
     * supports checks them first, and postKeyRequest clears them before a renewal request.
     */
    List<UUID> supportedKids;

    /**
     * Atomic because getSession clears it on the acquiring thread while onKeyResponse reads and
     * clears it on the playback looper.
     */
    final AtomicBoolean prefetching;

    /**
     * State of a closed session. The other states are the ones defined in
     * {@link com.google.android.exoplayer2.drm.DrmSession}.
     */
    static final int STATE_NONE = 0;

    DrmData(List<DrmInitData.SchemeData> schemeDatas, boolean initialPrefetch) {
      this.schemeDatas = schemeDatas;
      this.state = DrmSession.STATE_OPENING;
      this.prefetching = new AtomicBoolean(initialPrefetch);
    }


    /**
     * True when the id is among the server-reported ids or among any scheme data's keyIds. A null
     * id is never supported.
     */
    public boolean supports(UUID uuid) {
      if (uuid == null) {
        return false;
      }

      if (supportedKids != null) {
        for (UUID kid : supportedKids) {
          if (uuid.equals(kid)) {
            return true;
          }
        }
      }
      for (DrmInitData.SchemeData schemeData : schemeDatas) {
        if (schemeData.keyIds  == null) {
          continue;
        }
        for (UUID kid : schemeData.keyIds) {
          if (uuid.equals(kid)) {
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Uses only the init data's entry for the manager's uuid, so init data without such an entry
     * passes null to the SchemeData overload.
     */
    public boolean supports(DrmInitData drmInitData) {
      return supports(drmInitData.get(uuid));
    }

    /**
     * The key id comes from the argument's own PSSH data, parsed as a WIDEVINE_UUID or
     * PLAYREADY_UUID header; for other UUIDs it stays null and supports(null) is false. Iterations
     * are skipped when the argument is null, or when neither supportedKids nor that entry's keyIds
     * exist.
     */
    public boolean supports(DrmInitData.SchemeData schemeData) {
      for (DrmInitData.SchemeData data : schemeDatas) {
        if (schemeData == null) {
          continue;
        }
        if (supportedKids == null && data.keyIds == null) {
          continue;
        }
        UUID kid = null;
        if (SdkConsts.WIDEVINE_UUID.equals(BranovexDrmSessionManager.this.uuid)) {
          final byte[] psshData = DrmUtils.extractPsshData(SdkConsts.WIDEVINE_UUID, schemeData.data);
          if (psshData != null) {
            kid = DrmUtils.getKIDFromWidevineHeader(psshData);
          }
        } else if (SdkConsts.PLAYREADY_UUID.equals(BranovexDrmSessionManager.this.uuid)) {
          final byte[] psshData = DrmUtils.extractPsshData(SdkConsts.PLAYREADY_UUID, schemeData.data);
          if (psshData != null) {
            kid = DrmUtils.getKIDFromPlayreadySchemeData(psshData);
          }
        }
        if (supports(kid)) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Reference-counted session handed to renderers. State lives in drmData; the manager sets
   * mediaCrypto when it opens the MediaDrm session.
   */
  class DrmSessionWrapper extends DrmSession<FrameworkMediaCrypto> {

    final DrmData drmData;
    /**
     * Default key id of the media being played.
     * This is taken from the Stream data that is being played.
     */
    final UUID[] defaultKeyIds;
    /**
     * How many times this session is referenced.
     */
    int refCount;

    /**
     * Used in order to disable a session's scheme data support.
     */
    boolean disableSchemeDataSupport;
    /**
     * Used in order to disable restoring offline keys.
     */
    boolean disableRestoringOfflineKey;

    /**
     * Null until openInternal has opened the MediaDrm session. It is set before the state moves to
     * STATE_OPENED.
     */
    FrameworkMediaCrypto mediaCrypto;
    /**
     * Placeholder session is fake session where there are no key exchange.
     */
    final boolean placeholder;

    DrmSessionStateListener drmSessionStateListener;

    DrmSessionWrapper(@NonNull DrmData data, UUID[] defaultKeyIds, boolean placeholder) {
      this(data, defaultKeyIds, null, placeholder);
    }

    @Override
    @Nullable
    public FrameworkMediaCrypto getMediaCrypto() {
      return mediaCrypto;
    }

    /**
     * Zero means no OutputNotAllowed timeout is running. It holds the wall-clock time when
     * getState first saw OutputNotAllowed for a key.
     */
    long outputNotAllowedTimestampMs;

    /**
     * With a key id, maps that key's store status to a state; an error state wins over any key
     * status. For example, with HDCP_EXCEPTION_TIMEOUT_MS of 3000, OutputNotAllowed gives
     * STATE_OPENED at t=0 and t=2000, and gives 7 at t=3500, which also resets the timer.
     */
    @Override
    public synchronized int getState(byte[] keyId) {
      int state = getState();
      if (keyId == null) {
        return state;
      }

      if (state == STATE_ERROR) {
        return state;
      }
      switch (keyMetadataStore.getKeyStatus(keyId)) {
        case NotFound:
          return 5;
        case Invalid:
          return 6;
        case OutputNotAllowed:
          // A non-positive timeout disables the grace period, so OutputNotAllowed maps to 7
          // immediately.
          if (PlayerSDK.HDCP_EXCEPTION_TIMEOUT_MS <= 0) {
            return 7;
          }
          if (outputNotAllowedTimestampMs == 0) {
            outputNotAllowedTimestampMs = System.currentTimeMillis();
            Log.d(TAG, "Key status OutputNotAllowed, starting timeout");
            return STATE_OPENED;
          }
          if (System.currentTimeMillis() - outputNotAllowedTimestampMs
                  <= PlayerSDK.HDCP_EXCEPTION_TIMEOUT_MS) {
            return STATE_OPENED;
          }
          Log.w(TAG, "Key status OutputNotAllowed not changed within " + PlayerSDK.HDCP_EXCEPTION_TIMEOUT_MS + " ms");
          outputNotAllowedTimestampMs = 0;
          return 7;
        // After a running timeout, Usable reports keys once the HDCP level is unknown, contains
        // HDCP, or the timeout has passed. The level is then pushed to the controller; otherwise
        // the session stays STATE_OPENED.
        case Usable:
          if (outputNotAllowedTimestampMs == 0) {
            return DrmSession.STATE_OPENED_WITH_KEYS;
          }
          String hdcpLevel = getHdcpLevel();
          if (hdcpLevel == null || hdcpLevel.toUpperCase().contains("HDCP")
              || System.currentTimeMillis() - outputNotAllowedTimestampMs > PlayerSDK.HDCP_EXCEPTION_TIMEOUT_MS) {
            outputNotAllowedTimestampMs = 0;
            playerController.updateHdcpLevel(hdcpLevel);
            return DrmSession.STATE_OPENED_WITH_KEYS;
          }
          return STATE_OPENED;
        case Waiting:
          return STATE_OPENED;
        // Unknown statuses, including keys never tracked, fall back to the plain session state.
        case Unknown:
        default:
          return state;
      }
    }

    @Override
    public int getState() {
      return drmData.state;
    }

    /**
     * Keeps the wrapper's refCount and the manager's openCount moving together.
     */
    @Override
    public void acquire() {
      refCount++;
      acquireSession(this);
      Log.d(TAG, "Session acquired, ref count is " + refCount);
    }

    /**
     * Extra release calls beyond acquire are ignored, so openCount cannot be lowered twice for one
     * acquisition.
     */
    @Override
    public void release() {
      if (refCount > 0) {
        refCount--;
        releaseSession(this);
      } else {
        Log.i(TAG, "Releasing session " + DrmUtils.bytesToString(BranovexDrmSessionManager.this.sessionId)
            + " with ref count 0. Ignoring.");
      }
    }

    /**
     * The byte array named sessionId is used as a key id here. Returning true means the error was
     * absorbed by forcing a key status that getState(byte[]) reports later. Other renderer types,
     * sessions without an id and other error codes only get the expiry check and return false.
     */
    @Override
    public boolean canHandleCryptoException(MediaCodec.CryptoException e, byte[] sessionId) {
      if ((type == TrackRendererPlugin.Type.Other || type == TrackRendererPlugin.Type.Video) &&
          drmData.sessionId != null) {
        Log.d(TAG, "Crypto exception error code " + e.getErrorCode() + " for key " + DrmUtils.createUuid(sessionId));
        if (e.getErrorCode() == MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION) {
          // When HDCP errors are forced, reopening on HDCP change is forced, or CDM key status is
          // off, the error is not absorbed. Otherwise forcing OutputNotAllowed starts the grace
          // timer in getState.
          if (PlayerSDK.FORCE_HDCP_EXCEPTION ||
              PlayerSDK.FORCE_REOPEN_ON_HDCP_STATE_CHANGE || !CDM_KEY_STATUS_ENABLED) {
            maybeSetKeyExpiredException(sessionId);
            return false;
          } else {
            keyMetadataStore.onForceKeyStatus(drmData.sessionId, sessionId, KeyStatus.OutputNotAllowed);
            return true;
          }
        } else if (e.getErrorCode() == MediaCodec.CryptoException.ERROR_NO_KEY) {
          maybeSetKeyExpiredException(sessionId);
          if (keyMetadataStore.getKeyStatus(sessionId) == KeyStatus.Invalid) {
            return false;
          }
          keyMetadataStore.onForceKeyStatus(drmData.sessionId, sessionId, KeyStatus.NotFound);
          return true;
        }
      }
      maybeSetKeyExpiredException(sessionId);
      return false;
    }

    /**
     * These three delegate to the manager, so every wrapper reports the active session's key
     * status, the stored key set id and the shared lastException.
     */
    @Override
    public Map<String, String> queryKeyStatus() {
      return BranovexDrmSessionManager.this.queryKeyStatus();
    }

    @Override
    public byte[] getOfflineLicenseKeySetId() {
      return BranovexDrmSessionManager.this.getOfflineLicenseKeySetId();
    }

    @Override
    public DrmSessionException getError() {
      return BranovexDrmSessionManager.this.getError();
    }

    /**
     * Does nothing when the state is unchanged, so the listener fires only on real transitions.
     * Moving to STATE_NONE resets this session's key statuses to Unknown.
     */
    void setState(int state) {
      if (drmData.state != state) {
        drmData.state = state;
        if (state == DrmSession.STATE_ERROR) {
          Log.e(TAG, "Session state is set to " + DrmSession.STATE_ERROR);
        } else if (state == DrmData.STATE_NONE) {
          keyMetadataStore.onForceKeyStatus(drmData.sessionId, KeyStatus.Unknown);
        }
        if (drmSessionStateListener != null) {
          drmSessionStateListener.onStateChanged(state);
        }
      }
    }

    /**
     *
     * @param drmData prepared DRM data of the type @see {@link DrmData}
     * @param defaultKeyIds key ids from media to be played
     * @param drmSessionStateListener listener notified on state changes, may be null
     * @param placeholder whether this is a placeholder session
     */
    DrmSessionWrapper(@NonNull DrmData drmData, UUID[] defaultKeyIds,
                      DrmSessionStateListener drmSessionStateListener, boolean placeholder) {
      this.drmData = drmData;
      this.drmSessionStateListener = drmSessionStateListener;
      this.defaultKeyIds = defaultKeyIds;
      this.placeholder = placeholder;
    }

    boolean isPlaceholder() {
      return placeholder;
    }

    /**
     * Records KeysExpiredException in the manager's shared lastException, which every wrapper's
     * getError then returns.
     */
    void onKeyExpired() {
      onError(new KeysExpiredException());
    }

    /**
     * Runs only while no error is recorded. The key id is mapped to its session, and a remaining
     * duration of one second or less, including 0, marks the keys expired; C.TIME_UNSET never
     * does.
     */
    void maybeSetKeyExpiredException(byte[] keyId) {
      if (getError() == null) {
        byte[] sessionId = keyMetadataStore.getSessionId(DrmUtils.createUuid(keyId));
        if (sessionId != null) {
          long duration = BranovexDrmSessionManager.this.getRemainingDurationSec(sessionId);
          if (duration != C.TIME_UNSET && duration <= 1) {
            Log.d(TAG, "Remaining duration is " + duration + " sec, setting key expired");
            onKeyExpired();
          }
        }
      }
    }

    /**
     * Returns the remaining license duration of the session.
     *
     * @return Seconds remaining or {@link C#TIME_UNSET} if unknown
     */
    long getRemainingDurationSec() {
      return drmData.sessionId != null
          ? BranovexDrmSessionManager.this.getRemainingDurationSec(drmData.sessionId) : C.TIME_UNSET;
    }

    /**
     * Only placeholder sessions allow clear samples to play before keys exist.
     */
    @Override
    public boolean playClearSamplesWithoutKeys() {
      return isPlaceholder();
    }
  }

  /**
   * Renews the license before it runs out. getState(byte[]) may start a pending session; once that
   * session has keys it becomes secondarySession, the previous secondary is closed synchronously,
   * and fireOnRenewed is called. getMediaCrypto then prefers the secondary session's crypto.
   */
  class RenewableDrmSession extends DrmSessionWrapper {
    /**
     * The new session used during license renewal.
     */
    private DrmSessionWrapper pendingSession;
    private DrmSessionWrapper secondarySession;

    /**
     * Snapshot taken when a session reaches STATE_OPENED_WITH_KEYS. The elapsed time since
     * initialSystemTimeMs is measured against this remaining duration.
     */
    private long initialRemainingDurationMs = C.TIME_UNSET;
    private long initialSystemTimeMs = C.TIME_UNSET;

    RenewableDrmSession(@NonNull DrmData data, UUID[] defaultKeyIds) {
      super(data, defaultKeyIds, false);
    }

    /**
     * The pending session's state is reported only near the end of the snapshot duration. For
     * example, with initialRemainingDurationMs 60000, an elapsed 59996 ms or more switches to the
     * pending state; before that the secondary or own state is returned.
     */
    private int getStateInternal() {
      // Nothing is pending or we are not close to the end of the remaining duration. Just return normal state
      if (pendingSession == null ||
              SystemClock.elapsedRealtime() - initialSystemTimeMs < initialRemainingDurationMs - 5) {
        return secondarySession != null ? secondarySession.getState() : super.getState();
      }
      return pendingSession.getState();
    }

    /**
     * Rotation waits until the pending session has keys. An error thrown by fireOnRenewed is
     * stored in lastException and does not undo the swap.
     */
    private void maybeRotateSessions() {
      if (pendingSession != null &&  pendingSession.drmData.state == DrmSession.STATE_OPENED_WITH_KEYS) {
        if (secondarySession != null) {
          closeDrmSession(secondarySession.drmData.sessionId, true);
          secondarySession = null;
        }
        secondarySession = pendingSession;
        pendingSession = null;
        try {
          fireOnRenewed();
        } catch (DrmSessionException e) {
          onError(e);
        }
      }
    }

    /**
     * Called for this session's own state changes and, through the listener, for the pending
     * session's. When keys arrive the snapshot is taken from the pending session if one exists;
     * for example 120 s of remaining duration becomes 120000 ms.
     */
    private void handleStateChanged(int state) {
      if (state == STATE_OPENED_WITH_KEYS) {
        long durationSec = pendingSession == null ? getRemainingDurationSec() :
                pendingSession.getRemainingDurationSec();
        initialRemainingDurationMs = durationSec == C.TIME_UNSET ? C.TIME_UNSET : TimeUtils.s2ms(durationSec);
        initialSystemTimeMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "Setup initial remaining duration of session with id "
                + (pendingSession == null ? DrmUtils.bytesToString(drmData.sessionId) :
                   DrmUtils.bytesToString(pendingSession.drmData.sessionId))
                + " to : " + initialRemainingDurationMs + " ms");
        maybeRotateSessions();
      }
    }

    /**
     * Starts at most one renewal at a time, and only after a snapshot exists. For example, with
     * 120000 ms remaining and renewalThresholdMs 30000, renewal begins once 90000 ms have elapsed.
     */
    private void maybeStartSessionRenewal() {
      if (pendingSession != null ||
              initialRemainingDurationMs == C.TIME_UNSET ||
              SystemClock.elapsedRealtime() - initialSystemTimeMs <
                      initialRemainingDurationMs - drmConfiguration.renewalThresholdMs) {
        return;
      }
      DrmSessionStateListener drmSessionStateListener = new DrmSessionStateListener() {

        @Override
        public void onStateChanged(int state) {
          handleStateChanged(state);
        }
      };
      Log.d(TAG, "Start session renewal");
      pendingSession =
              new DrmSessionWrapper(
                      new DrmData(drmData.schemeDatas, false),
                      defaultKeyIds,
                      drmSessionStateListener, false);
      // Restoring offline keys is disabled so the renewal session always sends a new license
      // request rather than reloading the stored keys.
      pendingSession.disableSchemeDataSupport = true;
      pendingSession.disableRestoringOfflineKey = true;
      maybeUpdateDrmConfiguration();
      // Opened without provisioning and stored nowhere but in pendingSession, so the manager's
      // session map does not see it.
      openInternal(false, pendingSession);
    }

    private void maybeUpdateDrmConfiguration() {
      playerController.getConfigurationProvider();
    }

    /**
     * Synchronized with the getState methods so a state change and the rotation it triggers are
     * not interleaved with a state query.
     */
    @Override
    synchronized void setState(int state) {
      super.setState(state);
      handleStateChanged(state);
    }

    /**
     * After a renewal, renderers get the secondary session's crypto; getPrimaryMediaCrypto still
     * returns the original one.
     */
    @Override
    @Nullable
    public FrameworkMediaCrypto getMediaCrypto() {
      return secondarySession != null ? secondarySession.getMediaCrypto() : mediaCrypto;
    }

    @Override
    @Nullable
    public FrameworkMediaCrypto getPrimaryMediaCrypto() {
      return mediaCrypto;
    }

    /**
     * Renewable sessions only log expiry events, so EVENT_KEY_EXPIRED does not record
     * KeysExpiredException for them.
     */
    @Override
    synchronized void onKeyExpired() {
      Log.d(TAG, "Ignoring EVENT_KEY_EXPIRED sessionId = " + DrmUtils.bytesToString(drmData.sessionId));
    }

    /**
     * Every state poll may start a renewal. The key id is not used for the result, so per-key
     * statuses are not reported by this class.
     */
    @Override
    public synchronized int getState(byte[] keyId) {
      maybeStartSessionRenewal();
      return getStateInternal();
    }

    @Override
    public synchronized int getState() {
      return getStateInternal();
    }
  }

  /**
   * Replaces the configuration used for offline ids, renewal and header generation, and forwards
   * it to callbacks that listen for configuration changes.
   */
  private void updateConfig(DrmConfiguration config) {
    this.drmConfiguration = config;
    if (callback instanceof DrmConfigurationListener) {
      ((DrmConfigurationListener) this.callback).onDrmConfigurationChanged(config);
    }
  }

  /**
   * Looks up the stored key set id under the current offlineId; without a key store or offlineId
   * the result is null.
   */
  private byte[] getOfflineLicenseKeySetId() {
    final KeyStore keyStore = getKeyStore();
    if (keyStore == null || drmConfiguration.offlineId == null) {
      return null;
    }
    final DrmKeyStorage drmKeyStorage = keyStore.get(drmConfiguration.offlineId);
    return drmKeyStorage != null ? drmKeyStorage.keySetId : null;
  }

  /**
   * Offline handling needs a non-empty offlineId and a default key store. It also decides between
   * KEY_TYPE_OFFLINE and KEY_TYPE_STREAMING in postKeyRequest.
   */
  private boolean isOfflineSupported() {
    return drmConfiguration != null
                     && drmConfiguration.offlineId != null && !drmConfiguration.offlineId.isEmpty()
                     && getKeyStore() != null;
  }

  private KeyStore getKeyStore() {
    return PlayerSDK.DEFAULT_KEY_STORE;
  }

  /**
   * In order to play a previously stored offline license the keys are restored from the stored keySetId.
   * No message should be sent to the license server in order to restore the license.
   * @return {@code true} if license was restored successfully, {@code false} if the offline key
   * was not restored or an error occurred.
   */
  private boolean maybeRestoreOfflineKey(DrmSessionWrapper sessionWrapper) {
    if (!isOfflineSupported()) {
      return false;
    }

    // When this offlineId was already restored into the MediaDrm, the session is marked as having
    // keys without calling restoreKeys. A secondary session's MediaDrm session is then closed
    // asynchronously while its wrapper keeps STATE_OPENED_WITH_KEYS.
    if (restoredOfflineId != null && restoredOfflineId.equals(drmConfiguration.offlineId)) {
      sessionWrapper.setState(DrmSessionWrapper.STATE_OPENED_WITH_KEYS);
      if (sessionWrapper.drmData.isSecondary) {
        closeDrmSession(sessionWrapper.drmData.sessionId, false);
      }
      return true;
    }

    final KeyStore keyStore = getKeyStore();
    final DrmKeyStorage drmKeyStorage = keyStore.get(drmConfiguration.offlineId);
    if (drmKeyStorage == null) {
      return false;
    }
    byte[] sessionId = sessionWrapper.drmData.sessionId;
    if (sessionId == null) {
      return false;
    }
    // Any failure here returns false, so postKeyRequest falls back to a network key request.
    try {
      playerController.updateHdcpLevel(getHdcpLevel());
      mediaDrm.restoreKeys(sessionId, drmKeyStorage.keySetId);
      sessionWrapper.setState(DrmSessionWrapper.STATE_OPENED_WITH_KEYS);
      keyMetadataStore.onKeyRestored(sessionId, drmKeyStorage.keySetId);
      restoredOfflineId = drmConfiguration.offlineId;
      Log.d(TAG, "Restored keys for " + drmConfiguration.offlineId);
      // Key status is read from the manager's active session id, which may differ from the session
      // just restored.
      Map<String, String> status = queryKeyStatus();
        for (Map.Entry<String, String> entry : status.entrySet()) {
        Log.i(TAG, "License Key Status for restored Offline License: " + entry.getKey() + " -> " + entry.getValue());
      }
        playerController.getPlayerListeners().fireLicenseKeysLoaded();
      return true;
    } catch (Exception e) {
      Log.e(TAG, "Error while restoring Keys. Trying to send a new key request!", e);
      return false;
    }
  }

  /**
   * Opens a MediaDrm session for the wrapper and posts its key request. It becomes the primary and
   * active session when no primary exists, or when rotation and renewal are off and the session is
   * not prefetching; that case first marks the old primary STATE_NONE and closes it synchronously.
   * Otherwise it is flagged secondary and becomes active only in onKeyResponse.
   */
  private void openInternal(boolean provision, DrmSessionWrapper session) {
    Log.d(TAG, "Opening session, allow provisioning is " + provision);
    try {
      byte[] sessionId;
      Log.d(TAG, "Primary session id is " + (primarySessionId != null ? DrmUtils.bytesToString(primarySessionId) : " not yet created"));
      // && binds tighter than ||, so an existing primary is replaced only when all three of the
      // other conditions hold.
      if (primarySessionId == null ||
          !keyRotationEnabled && !session.drmData.prefetching.get() && !drmConfiguration.renewalEnabled()) {
        if (primarySessionId != null) {
          Log.d(TAG, "Closing primary session as not using key rotation");
          for (DrmSessionWrapper s : sessions.values()) {
            if (Arrays.equals(s.drmData.sessionId, primarySessionId)) {
              s.setState(DrmData.STATE_NONE);
              break;
            }
          }
          closeDrmSession(primarySessionId, true);
        }
        sessionId = openDrmSession();
        this.primarySessionId = sessionId;
        this.sessionId = sessionId;
      } else {
        sessionId = openDrmSession();
        // This is a second session for which we are rotating the keys
        session.drmData.isSecondary = true;
      }

      session.drmData.sessionId = sessionId;

      // mediaCrypto is created before the state becomes STATE_OPENED, so a renderer that sees the
      // open state also finds the crypto object.
      session.mediaCrypto = mediaDrm.createMediaCrypto(sessionId);
        session.setState(DrmSession.STATE_OPENED);

      // Key ids are linked to the session before the request, so getDrmSessionWrapper can share
      // this session with init data naming the same keys.
      if (session.drmData.sessionId != null && session.defaultKeyIds != null) {
        keyMetadataStore.onSessionCreatedWithKeys(session.drmData.sessionId, session.defaultKeyIds);
      }
      postKeyRequest(session, optionalKeyRequestParameters, session.disableRestoringOfflineKey);
    } catch (Exception e) {
      // When provisioning is allowed, the session goes back to STATE_OPENING with no session id.
      // After provisioning, postKeyRequest reopens it through openInternal.
      if (DrmUtils.isNotProvisionedException(e)) {
        if (provision) {
          session.setState(DrmSession.STATE_OPENING);
          postProvisionRequest();
        } else {
          session.setState(DrmSession.STATE_ERROR);
          onError(e);
        }
      } else {
        session.setState(DrmSession.STATE_ERROR);
        onError(e);
      }
    }
  }

  /**
   * Runs after provisioning and on EVENT_KEY_REQUIRED. Sessions in STATE_OPENING are requested or
   * reopened, and sessions that already have keys request a renewed license after their
   * supportedKids are cleared; sessions in other states are skipped.
   */
  private void postKeyRequest() {
    for (DrmSessionWrapper session : sessions.values()) {
      if (session.drmData.state == DrmSession.STATE_OPENING) {
        if (session.drmData.sessionId != null) {
          postKeyRequest(session, optionalKeyRequestParameters, session.disableRestoringOfflineKey);
        } else {
          openInternal(false, session);
        }
      } else if (session.drmData.state == DrmSession.STATE_OPENED_WITH_KEYS) {
        Log.i(TAG, "Requesting license after license renewal");
        if (session.drmData.supportedKids != null) {
          Log.d(TAG, "Clear supported KIDs for existing session");
          session.drmData.supportedKids.clear();
        }
        if (session.drmData.sessionId != null) {
          postKeyRequest(session, optionalKeyRequestParameters, session.disableRestoringOfflineKey);
        } else {
          openInternal(false, session);
        }
      }
    }
  }

  /**
   * Placeholders never request keys. Offline keys are restored first unless disabled. The request
   * is built on the calling thread, but sending it happens on the request thread via MSG_KEYS.
   */
  private void postKeyRequest(DrmSessionWrapper wrapper, HashMap<String, String> keyParameters,
                              boolean disableRestoringKey) {
    if (wrapper.isPlaceholder()) {
      return;
    }
    try {
      if (!disableRestoringKey && maybeRestoreOfflineKey(wrapper)) {
        return;
      }
      int type = isOfflineSupported() ? MediaDrm.KEY_TYPE_OFFLINE : MediaDrm.KEY_TYPE_STREAMING;
      RequestWrapper keyRequest = RequestWrapper.createKeyRequest(mediaDrm, wrapper, type, keyParameters);
      postRequestHandler.obtainMessage(MSG_KEYS, keyRequest).sendToTarget();
      // Marks the default key ids as requested for this session before the response arrives.
      if (wrapper.defaultKeyIds != null && wrapper.drmData.sessionId != null) {
        keyMetadataStore.onKeyRequestWithKeys(wrapper.drmData.sessionId, wrapper.defaultKeyIds);
      }
    } catch (Exception e) {
      if (DrmUtils.isNotProvisionedException(e)) {
        onKeysError(e, wrapper);
      } else {
        wrapper.setState(DrmSession.STATE_ERROR);
        onError(e);
      }
    }
  }

  /**
   * Only an instance of NotProvisionedException leads to provisioning and STATE_OPENING. Any other
   * error, such as one from the response path, sets STATE_ERROR and lastException.
   */
  private void onKeysError(Exception e, DrmSessionWrapper session) {
    if (e instanceof NotProvisionedException) {
      session.setState(DrmSession.STATE_OPENING);
      postProvisionRequest();
    } else {
      session.setState(DrmSession.STATE_ERROR);
      onError(e);
    }
  }

  /**
   * Skipped while a provisioning request is outstanding or after one has succeeded. Results reach
   * the playback looper as MSG_PROVISION or MSG_RETRY_PROVISIONING, and are posted only while the
   * playback thread is alive.
   */
  private void postProvisionRequest() {
    if (!allowProvisioning) {
      return;
    }
    allowProvisioning = false;
    ProvisioningManager.sendProvisionRequest(this.uuid, mediaDrm, callback,
        new ProvisioningManager.ProvisionedCallback() {
          @Override
          public void onError(ProvisioningManager.ProvisionException e) {
            allowProvisioning = true;
            final DrmTodayException drmTodayException = e != null
                ? Validate.instanceOf(e.getCause(), DrmTodayException.class) : null;
            // A DrmTodayException with error code 8 is delivered at once without a retry.
            if (drmTodayException != null && drmTodayException.getErrorCode() == 8) {
              // We won't try to provision again
              if (playbackLooper.getThread().isAlive()) {
                postResponseHandler.obtainMessage(MSG_PROVISION, e).sendToTarget();
              }
            } else {
              // attempt() returns -1 once the provisioning retry budget is spent; otherwise a
              // retry is scheduled after the returned delay in ms.
              long retryDelay = provisioningRetryCounter.attempt();
              if (retryDelay != -1) {
                Message msg = postResponseHandler.obtainMessage(MSG_RETRY_PROVISIONING);
                postResponseHandler.sendMessageDelayed(msg, retryDelay);
              } else {
                if (playbackLooper.getThread().isAlive()) {
                  postResponseHandler.obtainMessage(MSG_PROVISION, e).sendToTarget();
                }
              }
            }
          }

          @Override
          public void onSuccess(Object response) {
            if (playbackLooper.getThread().isAlive()) {
              postResponseHandler.obtainMessage(MSG_PROVISION, response).sendToTarget();
            }
          }
        });
  }


  /**
   * A DrmTodayException is first matched by its error code; any exception, including one whose
   * code did not match, may still match by type.
   */
  private boolean attemptRetry(@NonNull Exception e) {
    final DrmTodayException drmTodayException = Validate.instanceOf(e, DrmTodayException.class);
    if (drmTodayException != null && retryConfiguration.retryCode(drmTodayException.getErrorCode())) {
      Log.d(TAG, "Retry matched by error code");
      return true;
    } else if (retryConfiguration.retryException(e)) {
      Log.d(TAG, "Retry matched by Exception");
      return true;
    }
    return false;
  }

  /**
   * The log counter is raised before the open call, even if it fails. NotProvisionedException is
   * rethrown unchanged so callers can start provisioning, and every other failure is wrapped.
   */
  private byte[] openDrmSession() throws NotProvisionedException, BranovexMediaDrm.BranovexMediaDrmException {
    openSessionCounter++;
    byte[] sessionId = null;
    try {
      sessionId = mediaDrm.openSession();
    } catch (Exception e) {
      if (e instanceof NotProvisionedException) {
        throw (NotProvisionedException) e;
      } else
        throw new BranovexMediaDrm.BranovexMediaDrmException(0, e);
    }
    Log.d(TAG, "Opened DRM session " + DrmUtils.bytesToString(sessionId) + " Open sessions: " + openSessionCounter);
    return sessionId;
  }

  /**
   * Guarded by the manager lock because the handlers and renderer threads read and write it.
   */
  public DrmSession.DrmSessionException getError() {
    synchronized (this) {
      return lastException;
    }
  }

  private void onError(final Exception e) {
    synchronized (this) {
      lastException = new DrmSession.DrmSessionException(e);
    }
  }

  private void onError(final DrmSession.DrmSessionException e) {
    synchronized (this) {
      lastException = e;
    }
  }

  /**
   * Returns the current HDCP level.
   */
  public String getHdcpLevel() {
    try {
      return mediaDrm.getPropertyString("hdcpLevel");
    } catch (Exception e) {
      Log.w(TAG, "Unknown HDCP level");
    }
    return null;
  }

  /**
   * Always queries the active session id. Before any session has been opened, it throws
   * IllegalStateException.
   */
  public Map<String, String> queryKeyStatus() {
    if (this.sessionId == null) {
      throw new IllegalStateException();
    }
    return mediaDrm.queryKeyStatus(this.sessionId);
  }

  /**
   * Null signals that this manager cannot decrypt the given init data.
   */
  @Override
  public Class<? extends ExoMediaCrypto> getExoMediaCryptoType(DrmInitData drmInitData) {
    return canAcquireSession(drmInitData) ? FrameworkMediaCrypto.class : null;
  }

  /**
   * Init data without an entry for uuid is accepted only if prepareSchemeDatas can derive one, or
   * if its single entry is common PSSH data. For example, a lone common PSSH entry gives true. Of
   * the known scheme types, cbc1, cbcs and cens need SDK 24; cenc, null and unknown types are
   * accepted.
   */
  @Override
  public synchronized boolean canAcquireSession(DrmInitData drmInitData) {
    DrmInitData.SchemeData schemeData = drmInitData.get(uuid);
    if (schemeData == null) {
      // No data for scheme type so check data supported by CencInitData
      final List<DrmInitData.SchemeData> preparedSchemeDatas = prepareSchemeDatas(drmInitData);
      if (preparedSchemeDatas.isEmpty()) {
        if (drmInitData.schemeDataCount == 1 &&
            drmInitData.get(0).matches(C.COMMON_PSSH_UUID)) {
          Log.w(TAG, "CENC init data is present only, assume supported");
          return true;
        }
        return false;
      }
    }
    String schemeType = drmInitData.schemeType;
    if (schemeType == null || C.CENC_TYPE_cenc.equals(schemeType)) {
      // If there is no scheme information, assume patternless AES-CTR.
      return true;
    } else {
      //noinspection SimplifiableIfStatement
      if (C.CENC_TYPE_cbc1.equals(schemeType) || C.CENC_TYPE_cbcs.equals(schemeType) ||
          C.CENC_TYPE_cens.equals(schemeType)) {
        // AES-CBC and pattern encryption are supported on API 24 onwards.
        return Util.SDK_INT >= 24;
      }
      // Unknown schemes, assume one of them is supported.
      return true;
    }
  }

  /**
   * Nothing to prepare; MediaDrm is created in the constructor.
   */
  @Override
  public void prepare() {

  }

  /**
   * Created only when the SDK flag allows it and the device does not need keys to configure a
   * codec. It is then reused until closeDrmSession releases its session, and null is returned when
   * the flag is off.
   */
  @Override
  public DrmSession<FrameworkMediaCrypto> acquirePlaceholderSession(
      Looper playbackLooper, int trackType) {
    if (PlayerSDK.ENABLE_DRM_PLACEHOLDER_SESSION &&
        !FrameworkMediaCrypto.WORKAROUND_DEVICE_NEEDS_KEYS_TO_CONFIGURE_CODEC &&
        placeholderSession == null) {
      placeholderSession = getSession(playbackLooper, new DrmInitData(), false, true);
    }
    return placeholderSession;
  }

  /**
   * Regular acquisition: not a prefetch, not a placeholder, and a pending release is honoured.
   */
  @Override
  public DrmSession<FrameworkMediaCrypto> acquireSession(Looper playbackLooper,
                                                         DrmInitData drmInitData) {
    return getSession(playbackLooper, drmInitData, false, false);
  }

  /**
   * Prefetch path. A supplied config replaces the current one first, and packageVideo keeps
   * existing sessions even when a release is pending.
   */
  @Override
  public DrmSession<FrameworkMediaCrypto> fetchLicence(Looper playbackLooper, DrmInitData drmInitData,
                                                       DrmConfiguration config,
                                                       boolean packageVideo) {
    if (config != null) {
      updateConfig(config);
    }
    return getSession(playbackLooper, drmInitData, true, false, packageVideo);
  }

  @Override
  public boolean sessionSharingEnabled() {
    return keyRotationEnabled;
  }

  /**
   * Teardown happens in close(); this method does nothing.
   */
  @Override
  public void release() {

  }

  /**
   * Closes sessions only if some are open or a release is pending. MediaDrm is always released and
   * nulled, so later key responses are ignored by onKeyResponse, and components are told on every
   * call.
   */
  @Override
  public synchronized void close() {
    if (openCount > 0 || pendingRelease) {
      openCount = 0;
      pendingRelease = false;
      closeInternal();
    }
    if (mediaDrm != null) {
      mediaDrm.releaseAsync();
      mediaDrm = null;
    }
    sessionClosed();
  }

  /**
   * MSG_KEYS is used by both handlers: the request thread sends the request, and the response
   * handler receives the result. The other codes are handled only by PostResponseHandler.
   */
  private static final int MSG_PROVISION = 0;
  private static final int MSG_KEYS = 1;
  private static final int MSG_RETRY_PROVISIONING = 3;
  private static final int MSG_CLOSE_STALE_DRM_SESSION = 2;

  /**
   * Key expiry is handled directly for every session whose id matches. Other events are forwarded
   * to the playback looper with the event code as what, and are only logged when no live looper
   * exists.
   */
  private class MediaDrmEventListener implements ExoMediaDrm.OnEventListener<FrameworkMediaCrypto> {
    @Override
    public void onEvent(ExoMediaDrm<? extends FrameworkMediaCrypto> ignored, byte[] sessionId,
                        int event, int extra, byte[] data) {
      if (event == MediaDrm.EVENT_KEY_EXPIRED) {
        for (DrmSessionWrapper session : sessions.values()) {
          if (Arrays.equals(sessionId, session.drmData.sessionId)) {
            session.onKeyExpired();
          }
        }
      } else if (playbackLooper != null && mediaDrmHandler != null &&
          playbackLooper.getThread().isAlive()) {
        mediaDrmHandler.sendEmptyMessage(event);
      } else if (event == MediaDrm.EVENT_PROVISION_REQUIRED) {
        Log.i(TAG, "Ignoring EVENT_PROVISION_REQUIRED event in MediaDrmEventListener");
      } else {
        Log.w(TAG, "Unexpected event in MediaDrmEventListener: " + event);
      }
    }
  }

  /**
   * Active only when CDM key status is enabled; each status change updates the key metadata store.
   */
  private class MediaDrmKeyStatusListener implements ExoMediaDrm.OnKeyStatusChangeListener<FrameworkMediaCrypto> {

    @Override
    public void onKeyStatusChange(ExoMediaDrm<? extends FrameworkMediaCrypto> mediaDrm, byte[] sessionId,
                                  List<ExoMediaDrm.KeyStatus> keyStatusList, boolean hasNewUsableKey) {
      keyMetadataStore.onKeyResponseWithKeyInfo(sessionId, keyStatusList);
    }
  }

  /**
   * Runs on the playback looper and ignores all events while nothing is acquired.
   */
  @SuppressLint("HandlerLeak")
  private class MediaDrmHandler extends Handler {

    public MediaDrmHandler(Looper playbackLooper) {
      super(playbackLooper);
    }

    @Override
    public void handleMessage(Message msg) {
      if (openCount == 0) {
        return;
      }
      switch (msg.what) {
        case MediaDrm.EVENT_PROVISION_REQUIRED:
          postProvisionRequest();
          break;
        case MediaDrm.EVENT_KEY_REQUIRED:
          // For WISEPLAY_UUID a key request is skipped when the active session reports
          // RenewAllowed as exactly "False"; any other value or a missing value proceeds.
          if (SdkConsts.WISEPLAY_UUID.equals(uuid)) {
            final Map<String, String> status = queryKeyStatus();
            if ("False".equals(status.get("RenewAllowed"))) {
              break;
            }
          }
          postKeyRequest();
          break;
        case MediaDrm.EVENT_KEY_EXPIRED:
          onError(new KeysExpiredException());
          break;
      }
    }
  }

  @SuppressLint("HandlerLeak")
  private class PostKeyRequestHandler extends Handler {
    public PostKeyRequestHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      MediaDrmCallback license = callback;
      if (license == null) {
        return;
      }
      RequestWrapper requestWrapper = (RequestWrapper) msg.obj;
      Object response;
      try {
        switch (msg.what) {
          case MSG_KEYS:
            response = license
                           .executeKeyRequest(uuid, requestWrapper.keyRequest);
            retryCounter.reset();
            break;
          default:
            throw new RuntimeException();
        }
      } catch (Exception e) {
        playerController.getPlayerListeners().fireLicenseLoadError(retryCounter.getCurrentAttempt(), retryCounter.maxAttempts, DownloadException.create(e));
        boolean canRetry = attemptRetry(e);
        if (canRetry) {
          long retryDelay = retryCounter.attempt();
          if (retryDelay != -1) {
            Log.d(TAG, "Next attempt in " + retryDelay + " ms");
            sendMessageDelayed(obtainMessage(msg.what, requestWrapper), retryDelay);
            return;
          }
        }
        response = e;
      }
      // Nothing is posted once the playback thread has died, so no response reaches a dead looper.
      if (playbackLooper.getThread().isAlive()) {
        requestWrapper.responseData = response;
        if (callback instanceof ExtendedMediaDrmCallback) {
          // Remember the key ids reported for this request
          requestWrapper.drmSessionWrapper.drmData.supportedKids =
              ((ExtendedMediaDrmCallback) callback).getSupportedKeyIdsForLastRequest();
        }
        postResponseHandler.obtainMessage(msg.what, requestWrapper).sendToTarget();
      }
    }
  }

  @SuppressLint("HandlerLeak")
  private class PostResponseHandler extends Handler {
    public PostResponseHandler(Looper playbackLooper) {
      super(playbackLooper);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_PROVISION:
          onProvisionResponse(msg.obj);
          break;
        case MSG_KEYS:
          onKeyResponse((RequestWrapper) msg.obj);
          break;
        case MSG_RETRY_PROVISIONING:
          postProvisionRequest();
          break;
        case MSG_CLOSE_STALE_DRM_SESSION:
          DrmData data = (DrmData) msg.obj;
          if (mediaDrm != null && data.sessionId != null) {
            if (data.isSecondary) {
              Log.d(TAG, "Closing stale DRM session");
              closeDrmSession(data.sessionId, true);
            }
          }
          break;
      }
    }
  }

  /**
   * Installs the response, stores offline keys when configured, and marks the session as having
   * keys. For a secondary session, a real acquisition (not a prefetch) first closes the previous
   * additional session, and becomes the active session id; a prefetched one becomes the additional
   * session only.
   */
  private void onKeyResponse(RequestWrapper requestWrapper) {
    if (mediaDrm == null) {
      // Ignore stale message
      return;
    }
    if (requestWrapper.responseData instanceof Exception) {
      onKeysError((Exception) requestWrapper.responseData, requestWrapper.drmSessionWrapper);
      return;
    }
    try {
      Log.d(TAG, "Received Key-Response for session " + DrmUtils.bytesToString(requestWrapper.drmSessionWrapper.drmData.sessionId));
      playerController.updateHdcpLevel(getHdcpLevel());
      byte[] keySetId = mediaDrm
                            .provideKeyResponse(requestWrapper.drmSessionWrapper.drmData.sessionId,
                                                (byte[]) requestWrapper.responseData);

      if (isOfflineSupported()) {
        Log.i(TAG, "Offline storage requested. Trying to store license.");
        if (!storeOfflineKey(keySetId)) {
          Log.e(TAG, "Failed to store license");
        }
      }
      // Set before key status is queried, so a storage failure still leaves the session usable.
      requestWrapper.drmSessionWrapper.setState(DrmSession.STATE_OPENED_WITH_KEYS);
      if (requestWrapper.drmSessionWrapper.drmData.isSecondary) {
        // Unless this session was only prefetched, the previous additional session is closed
        // and this session becomes the active one.
        boolean prefetched = requestWrapper.drmSessionWrapper.drmData.prefetching.getAndSet(false);
        if (!prefetched) {
          if (additionalSessionId != null) {
            for (DrmSessionWrapper sessionWrapper : sessions.values()) {
              if (Arrays.equals(sessionWrapper.drmData.sessionId, additionalSessionId)) {
                sessionWrapper.setState(DrmData.STATE_NONE);
                closeDrmSession(additionalSessionId, false);
                break;
              }
            }
          }
        }
        additionalSessionId = requestWrapper.drmSessionWrapper.drmData.sessionId;
        if (!prefetched) {
          sessionId = additionalSessionId;
        }
      }
      // The key status logged here is read from the active session id, which for a prefetched
      // secondary is still the earlier session.
      Map<String, String> status = queryKeyStatus();
      for (Map.Entry<String, String> entry : status.entrySet()) {
        Log.i(TAG, "License Key Status: " + entry.getKey() + " -> " + entry.getValue());
      }
      playerController.getPlayerListeners().fireLicenseKeysLoaded();
      // Without CDM key status events, the key metadata store learns usable keys from the ids the
      // callback reported; an empty or missing list records a response with no key info.
      if (!CDM_KEY_STATUS_ENABLED &&
          requestWrapper.drmSessionWrapper.drmData.sessionId != null) {
        if (requestWrapper.drmSessionWrapper.drmData.supportedKids != null) {
          if (!requestWrapper.drmSessionWrapper.drmData.supportedKids.isEmpty()) {
            keyMetadataStore.onKeyResponseWithKeys(requestWrapper.drmSessionWrapper.drmData.sessionId,
                requestWrapper.drmSessionWrapper.drmData.supportedKids);
          } else {
            keyMetadataStore.onKeyResponseWithNoInfo(requestWrapper.drmSessionWrapper.drmData.sessionId);
          }
        } else {
          keyMetadataStore.onKeyResponseWithNoInfo(requestWrapper.drmSessionWrapper.drmData.sessionId);
        }
      }
    } catch (Exception e) {
      onKeysError(e, requestWrapper.drmSessionWrapper);
    }
  }

  /**
   * Needs a key set id and offline support. For WIDEVINE_UUID, a PersistAllowed entry in the
   * active session's status that is not "True" (any case) blocks storage; a missing entry allows
   * it.
   */
  private boolean storeOfflineKey(byte[] keySetId) {
    if (keySetId == null) {
      Log.e(TAG, "Unable to store offline key: no keySetID");
      return false;
    }
    if (isOfflineSupported()) {
      boolean license_permits_storage = true;

      if (SdkConsts.WIDEVINE_UUID.equals(this.uuid)) {
        Map<String, String> keyStatus = mediaDrm.queryKeyStatus(this.sessionId);
        if (keyStatus.containsKey("PersistAllowed")) {
          if (!keyStatus.get("PersistAllowed").equalsIgnoreCase("True")) {
            license_permits_storage = false;
          }
        }
      }

      if (license_permits_storage) {
        addToKeyStore(getKeyStorage(keySetId));
        Map<String, String> status = queryKeyStatus();
        for (Map.Entry<String, String> entry : status.entrySet()) {
          Log.i(TAG, "License Key Status for stored License: " + entry.getKey() + " -> " + entry.getValue());
        }
        return true;
      } else {
        Log.e(TAG, "Unable to store offline key: Widevine license does not permit storage!");
        return false;
      }
    }
    // Reached only when offline storage is not supported; it only logs the reason.
    String offlineId = "<not-specified>";
    if (drmConfiguration != null && drmConfiguration.offlineId != null) {
      offlineId = drmConfiguration.offlineId;
    }
    Log.e(TAG, "Unable to store offline key: no offline storage supported! Offline ID: " + offlineId + " KeyStore: " + (getKeyStore() != null ? "yes" : "no"));
    return false;
  }

  /**
   * Timing info is kept only when the callback supplies a positive server date and
   * LicenseDurationRemaining parses. For example, a server date of 1000000 ms with 3600 s
   * remaining gives an expiration of 4600000 ms, and a local clock 500 ms ahead gives an offset of
   * 500.
   */
  private DrmKeyStorage getKeyStorage(byte[] keySetId) {
    if (callback instanceof LicenseServerTimeProvider) {
      long serverDateMs = ((LicenseServerTimeProvider) callback).getServerDateForLastRequest();
      if (serverDateMs > 0) {
        long currentTimeMs = System.currentTimeMillis();
        long elapsedRealtimeMs = SystemClock.elapsedRealtime();
        long serverToLocalOffset = currentTimeMs - serverDateMs;
        Log.i(TAG, "serverToLocalOffset: " + serverToLocalOffset);
        Map<String, String> keyStatus = queryKeyStatus();
        String licenseRemainingSec = keyStatus.get("LicenseDurationRemaining");
        if (licenseRemainingSec != null) {
          try {
            long remainingSec = maybeUpdateLicenseDurationRemaining(Long.parseLong(licenseRemainingSec), keyStatus);
            // Cap the expiration date to avoid an overflow
            long expirationDateMs = remainingSec < (Long.MAX_VALUE - serverDateMs) / 1000
                ? serverDateMs + remainingSec * 1000 : Long.MAX_VALUE;
            return new DrmKeyStorage(keySetId, serverToLocalOffset, expirationDateMs, currentTimeMs,
                elapsedRealtimeMs);
          } catch (NumberFormatException e) {
            Log.w(TAG, "Could not parse LicenseDurationRemaining, " + e);
          }
        }
      } else {
        Log.i(TAG, "Can't save key timing info, server date: " + serverDateMs);
      }
    }
    return DrmKeyStorage.createWithoutTimingInfo(keySetId);
  }


  /**
   * Applies configured properties by value type; values that are neither String nor byte[] are
   * skipped.
   */
  private void setMediaDrmProperties() {
    if (drmConfiguration.mediaDrmProperties == null) {
      return;
    }
    for (String key : drmConfiguration.mediaDrmProperties.keySet()) {
      Object value = drmConfiguration.mediaDrmProperties.get(key);
      if (value instanceof String) {
        mediaDrm.setPropertyString(key, (String) value);
      } else if (value instanceof byte[]) {
        mediaDrm.setPropertyByteArray(key, (byte[]) value);
      }
    }
  }

  KeyStatus getKeyStatus(UUID keyId) {
    return keyMetadataStore.getKeyStatus(keyId);
  }

  public TrackRendererPlugin.Type getTrackType() {
    return type;
  }

  /**
   * Carries one key request to the request thread and the outcome back. responseData holds either
   * the license bytes or the Exception that ended the attempts.
   */
  private static class RequestWrapper {

    final ExoMediaDrm.KeyRequest keyRequest;
    final DrmSessionWrapper drmSessionWrapper;
    final HashMap<String, String> optionalKeyRequestParameters;
    final int keyType;

    Object responseData;

    private RequestWrapper(ExoMediaDrm.KeyRequest keyRequest,
                           DrmSessionWrapper drmSessionWrapper,
                           HashMap<String, String> optionalKeyRequestParameters, int keyType) {
      this.keyRequest = keyRequest;
      this.drmSessionWrapper = drmSessionWrapper;
      this.optionalKeyRequestParameters = optionalKeyRequestParameters;
      this.keyType = keyType;
    }

    /**
     * getKeyRequest may throw NotProvisionedException, which postKeyRequest turns into
     * provisioning.
     */
    static RequestWrapper createKeyRequest(BranovexMediaDrm mediaDrm, DrmSessionWrapper drmSessionWrapper, int keyType,
                                                  HashMap<String, String> optionalKeyRequestParameters) throws NotProvisionedException {
      ExoMediaDrm.KeyRequest keyRequest = mediaDrm
                                              .getKeyRequest(drmSessionWrapper.drmData.sessionId,
                                                             drmSessionWrapper.drmData.schemeDatas, keyType, optionalKeyRequestParameters);
      return new RequestWrapper(keyRequest, drmSessionWrapper, optionalKeyRequestParameters, keyType);
    }
  }

  /**
   * Each component is called in turn; an exception from one is logged and does not stop the
   * others.
   */
  private void sessionAcquired(DrmInitData initData) {
    for (DrmLicenseManagerComponent component : PlayerSDK.getDrmLicenseManagerComponents()) {
      try {
        component.sessionAcquired(initData);
      } catch (Exception e) {
        Log.w(TAG, "sessionAcquired exception for " + component.getClass(), e);
      }
    }
  }

  private void sessionClosed() {
    for (DrmLicenseManagerComponent component : PlayerSDK.getDrmLicenseManagerComponents()) {
      try {
        component.sessionClosed();
      } catch (Exception e) {
        Log.w(TAG, "sessionClosed exception for " + component.getClass(), e);
      }
    }
  }

  private void sessionReleased(DrmSession<FrameworkMediaCrypto> session) {
    for (DrmLicenseManagerComponent component : PlayerSDK.getDrmLicenseManagerComponents()) {
      try {
        component.sessionReleased(session);
      } catch (Exception e) {
        Log.w(TAG, "sessionReleased exception for " + component.getClass(), e);
      }
    }
  }

  /**
   * Creates a Playready instance.
   */
  public static BranovexDrmSessionManager newPlayreadyInstance(PlayerController playerController, DrmConfiguration config, TrackRendererPlugin.Type type) throws UnsupportedDrmException {
    // Like the other factories, passes no optional key request parameters.
    return new BranovexDrmSessionManager(SdkConsts.PLAYREADY_UUID, playerController, config, null, type);
  }

  /**
   * Creates a Widevine instance.
   */
  public static BranovexDrmSessionManager newWidevineInstance(PlayerController playerController, DrmConfiguration config, TrackRendererPlugin.Type type) throws UnsupportedDrmException {
    return new BranovexDrmSessionManager(SdkConsts.WIDEVINE_UUID, playerController,
                                         config, null, type);
  }

  /**
   * Creates a Wiseplay instance.
   */
  public static BranovexDrmSessionManager newWiseplayInstance(PlayerController playerController, DrmConfiguration config, TrackRendererPlugin.Type type) throws UnsupportedDrmException {
    return new BranovexDrmSessionManager(SdkConsts.WISEPLAY_UUID, playerController,
            config, null, type);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast to T is erased at runtime, so the original checked exception is thrown unchanged.
    // The RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) throwable;
  }

  /**
   * Collects scheme data for uuid, or builds it from another scheme's PSSH data when none matches.
   * Widevine entries without data get a header generated from their first key id, and entries are
   * then adapted to the platform. For example, init data holding only PLAYREADY_UUID data yields
   * one generated WIDEVINE_UUID entry when uuid is WIDEVINE_UUID.
   */
  private List<DrmInitData.SchemeData> prepareSchemeDatas(DrmInitData drmInitData) {
    // Gather relevant scheme datas. If some scheme data matches with uuid, save it
    ArrayList<DrmInitData.SchemeData> schemeDatas = new ArrayList<>();

    for (int i = 0; i < drmInitData.schemeDataCount; i++) {
      DrmInitData.SchemeData schemeData = drmInitData.get(i);
      if (schemeData.matches(uuid)) {
        // add original scheme data from manifest
        schemeDatas.add(schemeData);
      }
    }

    byte[] schemeDataToGenerateHeader;
    if (schemeDatas.isEmpty()) {
      // Maybe we can generate scheme data from supported scheme?
      if (uuid.equals(SdkConsts.WIDEVINE_UUID)) {
        // Workaround: we can generate Widevine PSSH header from Playready
        // scheme data. This can be necessary in case provider delivers only
        // Playready scheme data, but player is expected to use Widevine.
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
          DrmInitData.SchemeData schemeData = drmInitData.get(i);
          // Uses the PlayReady key id to build a Widevine header, with the DrmToday merchant when
          // one is configured and empty provider fields otherwise. Entries whose key id cannot be
          // read are skipped.
          if (schemeData.matches(SdkConsts.PLAYREADY_UUID) && schemeData.data != null) {
            byte[] data = extractPsshData(SdkConsts.PLAYREADY_UUID, schemeData.data);
            UUID kid = DrmUtils.getKIDFromPlayreadySchemeData(data);
            Log.i(TAG, "Using PlayReady data to generate Widevine Header for key id: " + kid);
            if (kid != null) {
              byte[] wvHeader;
              if (drmTodayConfiguration != null) {
                wvHeader = DrmUtils.generateWidvineCencHeader(kid, DrmUtils.getBytes(kid),
                                                              drmTodayConfiguration.merchant, "default");
              } else {
                wvHeader = DrmUtils.generateWidvineCencHeader(kid, new byte[0], "", "");
              }
              byte[] psshAtom = PsshAtomUtil.buildPsshAtom(SdkConsts.WIDEVINE_UUID, wvHeader);
              DrmInitData.SchemeData pssh = new DrmInitData.SchemeData(uuid, schemeData.mimeType, psshAtom);
              schemeDatas.add(pssh);
            }
          }
        }
      } else if (uuid.equals(SdkConsts.PLAYREADY_UUID)) {
        // Workaround: we can generate a Playready PSSH header from Widevine
        // scheme data. This can be necessary in case provider delivers only
        // Widevine scheme data, but player is expected to use Playready.
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
          DrmInitData.SchemeData schemeData = drmInitData.get(i);
          if (schemeData.matches(SdkConsts.WIDEVINE_UUID) && schemeData.data != null) {
            Log.i(TAG, "Using Widevine data to generate Playready header");
            schemeDataToGenerateHeader = extractPsshData(SdkConsts.WIDEVINE_UUID, schemeData.data);
            // The generated header embeds the configured license URL; a null result leaves the
            // list unchanged for that entry.
            schemeDataToGenerateHeader = DrmUtils.generatePlayreadyHeader(schemeDataToGenerateHeader, drmConfiguration.url);
            if (schemeDataToGenerateHeader == null) {
              Log.w(TAG, "Unable to create Playready header from Widevine data!");
            } else {
              byte[] psshAtom = PsshAtomUtil.buildPsshAtom(SdkConsts.PLAYREADY_UUID, schemeDataToGenerateHeader);
              DrmInitData.SchemeData pssh = new DrmInitData.SchemeData(uuid, schemeData.mimeType, psshAtom);
              schemeDatas.add(pssh);
            }
          }
        }
      } else if (uuid.equals(SdkConsts.WISEPLAY_UUID)) {
        // Workaround: we can generate a Wiseplay PSSH header from Widevine
        // scheme data. This can be necessary in case provider delivers only
        // Widevine scheme data, but player is expected to use Wiseplay.
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
          DrmInitData.SchemeData schemeData = drmInitData.get(i);
          if (schemeData.matches(SdkConsts.WIDEVINE_UUID) && schemeData.data != null) {
            Log.i(TAG, "Using Widevine data to generate Wiseplay header");
            schemeDataToGenerateHeader = extractPsshData(SdkConsts.WIDEVINE_UUID, schemeData.data);
            schemeDataToGenerateHeader = DrmUtils.generateWiseplayHeader(schemeDataToGenerateHeader, drmConfiguration.url);
            if (schemeDataToGenerateHeader == null) {
              Log.w(TAG, "Unable to create Wiseplay header from Widevine data!");
            } else {
              byte[] psshAtom = PsshAtomUtil.buildPsshAtom(SdkConsts.WISEPLAY_UUID, schemeDataToGenerateHeader);
              DrmInitData.SchemeData pssh = new DrmInitData.SchemeData(uuid, schemeData.mimeType, psshAtom);
              schemeDatas.add(pssh);
            }
          }
        }
      }
    }
    // Widevine entries without data are removed. If they carry key ids, they are replaced by an
    // entry whose PSSH header is built from the first key id, so getKeyRequest always receives
    // data.
    if (!schemeDatas.isEmpty()) {
      // Scheme data without init data but with key ids gets a generated Widevine header
      if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
        final ListIterator<DrmInitData.SchemeData> iter = schemeDatas.listIterator();
        while (iter.hasNext()) {
          DrmInitData.SchemeData schemeData = iter.next();
          if (schemeData.data == null) {
            iter.remove();
            if (schemeData.keyIds != null && schemeData.keyIds.length != 0) {
              Log.i(TAG, "Generating Widevine Header for KID: " + schemeData.keyIds[0]);
              // Get Widevine header data replacement
              byte[] wvHeader;
              if (drmTodayConfiguration != null) {
                wvHeader = DrmUtils.generateWidvineCencHeader(schemeData.keyIds[0],
                                                              DrmUtils.getBytes(schemeData.keyIds[0]),
                                                              drmTodayConfiguration.merchant, "default");
              } else {
                wvHeader = DrmUtils.generateWidvineCencHeader(schemeData.keyIds[0], new byte[0], "", "");
              }
              byte[] psshAtom = PsshAtomUtil.buildPsshAtom(SdkConsts.WIDEVINE_UUID, wvHeader);
              schemeData = new DrmInitData.SchemeData(uuid,
                                                      null,
                                                      MimeTypes.VIDEO_MP4, psshAtom, schemeData.keyIds);
            }
            if (schemeData.data != null) {
              iter.add(schemeData);
            }
          }
        }
      }
    }
    if (schemeDatas.isEmpty()) {
      Log.d(TAG, "Unable to prepare scheme init data as it is null");
      return schemeDatas;
    }

    // PSSH atoms need to be handled differently depending on the Android API
    if (Util.SDK_INT < 21) {
      // pre Lollipop the Widevine init data is passed without the PSSH atom
      if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
        // Each Widevine entry whose data parses as a PSSH atom is replaced by the inner payload;
        // other entries are kept unchanged.
        ListIterator<DrmInitData.SchemeData> iter = schemeDatas.listIterator();
        while (iter.hasNext()) {
          DrmInitData.SchemeData schemeData = iter.next();
          byte[] data = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, SdkConsts.WIDEVINE_UUID);
          if (data == null) {
            continue;
          }
          iter.remove();
          iter.add(new DrmInitData.SchemeData(uuid, schemeData.mimeType, data));
        }
      }
    }
    // On devices matching this manufacturer and model-prefix check, PlayReady entries are likewise
    // reduced to their inner PSSH payload.
    if (SdkConsts.PLAYREADY_UUID.equals(uuid)) {
      if (Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
        ListIterator<DrmInitData.SchemeData> iter = schemeDatas.listIterator();
        while (iter.hasNext()) {
          DrmInitData.SchemeData schemeData = iter.next();
          byte[] data = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, SdkConsts.PLAYREADY_UUID);
          if (data == null) {
            continue;
          }
          iter.remove();
          iter.add(new DrmInitData.SchemeData(uuid, schemeData.mimeType, data));
        }
      }
    }
    // Only logs the Widevine key id of each entry; a read failure is logged and leaves the list
    // unchanged.
    if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
      for (DrmInitData.SchemeData schemeData : schemeDatas) {
        if (schemeData.data != null) {
          byte[] wvData = extractPsshData(SdkConsts.WIDEVINE_UUID, schemeData.data);
          try {
            UUID kid = DrmUtils.getKIDFromWidevineHeader(wvData);
            if (kid == null) {
              Log.w(TAG, "Unable to extract KID from Widevine header!");
            } else {
              Log.i(TAG, "Widevine KID: " + kid.toString());
            }
          } catch (Exception e) {
            Log.w(TAG, "Unable to read Widevine KID: " + e.getMessage());
          }
        }
      }
    }

    return schemeDatas;
  }
}
