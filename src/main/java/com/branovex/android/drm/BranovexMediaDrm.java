/*
 * Adapts the platform MediaDrm to ExoPlayer's ExoMediaDrm. Most methods forward directly,
 * listeners are wrapped so that callbacks name this adapter as the source, and results are
 * converted into ExoMediaDrm types. For ClearKey below API 27, both the MediaDrm and the crypto
 * object are built with the common PSSH UUID. The asynchronous session close and release share one
 * static HandlerThread that is created on first use, so posted tasks run one at a time in posting
 * order, and a releaseAsync posted after closeSession runs after that close.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.branovex.android.SdkConsts;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An {@link ExoMediaDrm} over the platform {@link MediaDrm}. Session close and release can run on
 * a background thread, so a slow CDM does not block the player.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class BranovexMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {

    private static final String TAG = "BranovexMediaDrm";

    /**
     * Raised when the CDM fails to open a session; the DRM may then be replaced by another one.
     */
    public static final class BranovexMediaDrmException extends Exception {

        private final int errorCode;

        public BranovexMediaDrmException(int errorCode, Throwable cause) {
            // Takes over the cause's message, so getMessage matches the cause; it is null when
            // there is no cause.
            super(cause != null ? cause.getMessage() : null, cause);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * Shared by all instances and created lazily in postRelease, whose static synchronization
     * guards both fields.
     */
    private static HandlerThread releaseThread;
    private static Handler releaseHandler;

    private final UUID uuid;
    /**
     * After release the platform object can no longer be used, so sessions must be closed before
     * it.
     */
    private final MediaDrm mediaDrm;

    /**
     * Creates an instance for the given DRM scheme. A scheme the device does not support throws
     * the platform's {@link UnsupportedSchemeException} (undeclared), which callers tell apart
     * with {@code DrmUtils.isUnsupportedSchemeException}.
     *
     * @param uuid the scheme UUID
     */
    public static BranovexMediaDrm newInstance(UUID uuid) {
        try {
            return new BranovexMediaDrm(uuid);
        } catch (UnsupportedSchemeException e) {
            throw BranovexMediaDrm.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure turns the cast to T into a no-op, so the checked throwable escapes unwrapped;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e), and the
        // method never returns.
        throw (T) throwable;
    }

    private BranovexMediaDrm(UUID uuid) throws UnsupportedSchemeException {
        // The requested UUID is stored unchanged even when MediaDrm is opened under another one,
        // so getKeyRequest still parses the PSSH for this scheme.
        this.uuid = uuid;
        // ClearKey was announced under the common PSSH UUID before API 27.
        this.mediaDrm = new MediaDrm(C.CLEARKEY_UUID.equals(uuid) && android.os.Build.VERSION.SDK_INT < 27
                ? SdkConsts.COMMON_PSSH_UUID : uuid);
    }

    public void setOnEventListener(final ExoMediaDrm.OnEventListener<? super FrameworkMediaCrypto> listener) {
        // Null clears the platform listener; otherwise events are forwarded with this adapter, not
        // the platform MediaDrm, as the source.
        mediaDrm.setOnEventListener(listener == null ? null : new MediaDrm.OnEventListener() {
            @Override
            public void onEvent(MediaDrm md, byte[] sessionId, int event, int extra, byte[] data) {
                listener.onEvent(BranovexMediaDrm.this, sessionId, event, extra, data);
            }
        });
    }

    @TargetApi(23)
    public void setOnKeyStatusChangeListener(final ExoMediaDrm.OnKeyStatusChangeListener<? super FrameworkMediaCrypto> listener) {
        // Key status callbacks exist only from API 23, so below that the listener is dropped and
        // never called.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return;
        }
        mediaDrm.setOnKeyStatusChangeListener(listener == null ? null : new MediaDrm.OnKeyStatusChangeListener() {
            @Override
            public void onKeyStatusChange(MediaDrm md, byte[] sessionId, List<MediaDrm.KeyStatus> keyInformation, boolean hasNewUsableKey) {
                // Copies each platform KeyStatus into ExoPlayer's type, keeping the order, status
                // code and key ID.
                List<ExoMediaDrm.KeyStatus> exoKeyInfo = new ArrayList<>();
                for (MediaDrm.KeyStatus keyStatus : keyInformation) {
                    exoKeyInfo.add(new ExoMediaDrm.KeyStatus(keyStatus.getStatusCode(), keyStatus.getKeyId()));
                }
                listener.onKeyStatusChange(BranovexMediaDrm.this, sessionId, exoKeyInfo, hasNewUsableKey);
            }
        }, null);
    }

    public byte[] openSession() throws MediaDrmException {
        return mediaDrm.openSession();
    }

    /**
     * Closes the session on the release thread.
     */
    public void closeSession(final byte[] sessionId) {
        // Returns at once; the session stays open until the release thread runs the task, and
        // failures there are only logged.
        postRelease(new Runnable() {
            @Override
            public void run() {
                closeSessionSync(sessionId);
            }
        });
    }

    /**
     * Closes the session on the calling thread.
     */
    public void closeSessionSync(byte[] sessionId) {
        try {
            // Any exception is logged and swallowed, so closing never propagates an error to the
            // caller.
            mediaDrm.closeSession(sessionId);
        } catch (Exception e) {
            Log.w(TAG, "Error while closing session: " + e.getMessage());
        }
    }

    /**
     * Builds a key request from the first scheme data that holds init data for this scheme.
     */
    public ExoMediaDrm.KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas,
                                                int keyType, HashMap<String, String> optionalParameters)
            throws NotProvisionedException {
        // The first entry with non-null data wins, e.g. [no data, data X] uses X and its MIME
        // type; with no such entry both values stay null and are passed on as null.
        byte[] initData = null;
        String mimeType = null;
        if (schemeDatas != null) {
            for (DrmInitData.SchemeData schemeData : schemeDatas) {
                if (schemeData.data != null) {
                    initData = schemeData.data;
                    mimeType = schemeData.mimeType;
                    break;
                }
            }
        }
        if (initData != null && android.os.Build.VERSION.SDK_INT < 21) {
            // Before Lollipop the CDM expects the bare PSSH payload.
            byte[] psshData = PsshAtomUtil.parseSchemeSpecificData(initData, uuid);
            // When the PSSH cannot be parsed for this scheme, the original init data is kept as it
            // is.
            if (psshData != null) {
                initData = psshData;
            }
        }
        // Scope, key type and optional parameters pass through unchanged; only the request's data
        // and default URL are carried over.
        MediaDrm.KeyRequest request = mediaDrm.getKeyRequest(scope, initData, mimeType, keyType, optionalParameters);
        return new ExoMediaDrm.KeyRequest(request.getData(), request.getDefaultUrl());
    }

    public byte[] provideKeyResponse(byte[] scope, byte[] response)
            throws NotProvisionedException, DeniedByServerException {
        return mediaDrm.provideKeyResponse(scope, response);
    }

    public ExoMediaDrm.ProvisionRequest getProvisionRequest() {
        MediaDrm.ProvisionRequest request = mediaDrm.getProvisionRequest();
        return new ExoMediaDrm.ProvisionRequest(request.getData(), request.getDefaultUrl());
    }

    public void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        mediaDrm.provideProvisionResponse(response);
    }

    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        return mediaDrm.queryKeyStatus(sessionId);
    }

    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        mediaDrm.restoreKeys(sessionId, keySetId);
    }

    public FrameworkMediaCrypto createMediaCrypto(byte[] sessionId) throws MediaCryptoException {
        // Uses the same UUID rule as the constructor, so the crypto built from this names the
        // scheme the MediaDrm was actually opened with.
        return new FrameworkMediaCrypto(C.CLEARKEY_UUID.equals(uuid) && android.os.Build.VERSION.SDK_INT < 27
                ? SdkConsts.COMMON_PSSH_UUID : uuid, sessionId, false);
    }

    public String getPropertyString(String propertyName) {
        return mediaDrm.getPropertyString(propertyName);
    }

    public void setPropertyString(String propertyName, String value) {
        mediaDrm.setPropertyString(propertyName, value);
    }

    public void setPropertyByteArray(String propertyName, byte[] value) {
        mediaDrm.setPropertyByteArray(propertyName, value);
    }

    /**
     * Releases the CDM on the calling thread.
     */
    public void release() {
        // Any pending closeSession tasks on the release thread must run before this, or they reach
        // a released MediaDrm.
        mediaDrm.release();
    }

    /**
     * Releases the CDM on the release thread.
     */
    public void releaseAsync() {
        // Queued behind any closeSession tasks posted earlier, since both share the same
        // single-threaded handler.
        postRelease(new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
    }

    private static synchronized void postRelease(Runnable runnable) {
        // Thread and handler are created once, on the first post; the synchronized method keeps
        // two first callers from starting two threads.
        if (releaseHandler == null) {
            releaseThread = new HandlerThread("BranovexMediaDrm:Release");
            releaseThread.start();
            releaseHandler = new Handler(releaseThread.getLooper());
        }
        // post only queues the task, which runs later on the release thread after the tasks queued
        // before it.
        releaseHandler.post(runnable);
    }
}
