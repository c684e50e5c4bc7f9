/*
 * Replaces the device MediaDrm under Robolectric with an in-memory CDM that accepts only the
 * Widevine scheme. getKeyRequest records each session's key type and returns the init data as the
 * request data; provideKeyResponse keeps the response text per session and, for offline keys, also
 * under a new key set id in a static map that outlives the instance until reset clears it;
 * restoreKeys reads that map back into a new session. Both end in report, which posts the key
 * status to the main looper, so listeners hear nothing until that looper runs. queryKeyStatus and
 * the property methods read the per-instance maps.
 */
package com.branovex.android.drm;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test helper, a plain stand-in for the device's Widevine {@link MediaDrm} (Robolectric's does nothing):
 * it opens sessions, answers a key request with the init data as its data, and takes as key response a
 * licence "{@code <key id> <usable|expired> <duration s>}", whose key status and duration it reports
 * (an expired one with the key expiry event too). Offline licences stay on the device under a key set id.
 */
@Implements(MediaDrm.class)
public class ShadowDeviceMediaDrm {

    /**
     * Static so that keys stored by one MediaDrm instance can be restored by another after
     * release, as the licence test's second open needs; reset empties it.
     */
    private static final Map<String, String> offlineLicences = new ConcurrentHashMap<>();
    /**
     * One counter serves both session and key set ids; reset leaves it as it is, so ids go on
     * rising across tests within a run.
     */
    private static int lastId;

    /**
     * Passed as the MediaDrm argument to both listeners, so the player sees the object it created.
     */
    @RealObject
    private MediaDrm realDrm;
    private final Map<String, String> licences = new ConcurrentHashMap<>();
    /**
     * Keyed by session id text; provideKeyResponse and queryKeyStatus unbox the entry, so
     * getKeyRequest or restoreKeys must have run first for that session.
     */
    private final Map<String, Integer> keyTypes = new ConcurrentHashMap<>();
    /**
     * Unknown names make getPropertyString throw; setPropertyString can add or change entries.
     */
    private final Map<String, String> properties = new ConcurrentHashMap<>(
            Map.of("securityLevel", "L1", "hdcpLevel", "HDCP-2.2"));
    private MediaDrm.OnEventListener eventListener;
    private MediaDrm.OnKeyStatusChangeListener keyStatusListener;

    @Resetter
    public static void reset() {
        offlineLicences.clear();
    }

    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid) {
        return C.WIDEVINE_UUID.equals(uuid);
    }

    @Implementation
    protected void __constructor__(UUID uuid) throws UnsupportedSchemeException {
        // Any other scheme fails construction, as on a device without that CDM.
        if (!isCryptoSchemeSupported(uuid)) {
            throw new UnsupportedSchemeException("Unsupported scheme " + uuid);
        }
    }

    /**
     * Ids are made from UTF-8 text by newId, so turning them back into text gives map keys that
     * compare by value, which byte arrays do not.
     */
    private static String key(byte[] id) {
        return new String(id, StandardCharsets.UTF_8);
    }

    /**
     * synchronized because sessions may be opened from more than one thread; each call yields
     * prefix plus the next count, for example "session-1" and then "keys-2".
     */
    private static synchronized byte[] newId(String prefix) {
        return (prefix + ++lastId).getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected byte[] openSession() {
        return newId("session-");
    }

    @Implementation
    protected void closeSession(byte[] sessionId) {
        // Drops the session's licence but keeps its keyTypes entry.
        licences.remove(key(sessionId));
    }

    @Implementation
    protected MediaDrm.KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType,
                                                HashMap<String, String> optionalParameters) {
        keyTypes.put(key(scope), keyType);
        // KeyRequest has no public constructor, so it is built and filled by reflection: the
        // request data is the init data and the default URL is empty.
        MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
        ReflectionHelpers.setField(request, "mData", init);
        ReflectionHelpers.setField(request, "mDefaultUrl", "");
        return request;
    }

    @Implementation
    protected byte[] provideKeyResponse(byte[] scope, byte[] response) {
        String licence = new String(response, StandardCharsets.UTF_8);
        licences.put(key(scope), licence);
        // Streaming keys return an empty key set id; only offline keys get one that restoreKeys
        // can use.
        byte[] keySetId = new byte[0];
        if (keyTypes.get(key(scope)) == MediaDrm.KEY_TYPE_OFFLINE) {
            keySetId = newId("keys-");
            offlineLicences.put(key(keySetId), licence);
        }
        report(scope, licence);
        return keySetId;
    }

    @Implementation
    protected void restoreKeys(byte[] sessionId, byte[] keySetId) {
        String licence = offlineLicences.get(key(keySetId));
        // An unknown key set id throws IllegalArgumentException instead of restoring nothing.
        if (licence == null) {
            throw new IllegalArgumentException("No offline licence " + key(keySetId));
        }
        // Marks the session offline so queryKeyStatus reports it as Offline and persistable.
        keyTypes.put(key(sessionId), MediaDrm.KEY_TYPE_OFFLINE);
        licences.put(key(sessionId), licence);
        report(sessionId, licence);
    }

    /** Tells the listeners, on the main looper as the device does, the key status of the licence. */
    private void report(byte[] sessionId, String licence) {
        // For "10000000-1000-1000-1000-100000000001 usable 3600", fields[0] is the key id and
        // fields[1] the status; fields[2] is read only by queryKeyStatus.
        String[] fields = licence.split(" ");
        UUID keyId = UUID.fromString(fields[0]);
        boolean usable = fields[1].equals("usable");
        // The key id as 16 bytes: the most significant long first, then the least, both
        // big-endian.
        byte[] keyIdBytes = ByteBuffer.allocate(16).putLong(keyId.getMostSignificantBits())
                .putLong(keyId.getLeastSignificantBits()).array();
        MediaDrm.KeyStatus status = ReflectionHelpers.callConstructor(MediaDrm.KeyStatus.class,
                ClassParameter.from(byte[].class, keyIdBytes), ClassParameter.from(int.class,
                        usable ? MediaDrm.KeyStatus.STATUS_USABLE : MediaDrm.KeyStatus.STATUS_EXPIRED));
        // The listener fields are read when the post runs, not when report is called, so a
        // listener set in between still hears the status.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (keyStatusListener != null) {
                keyStatusListener.onKeyStatusChange(realDrm, sessionId, Collections.singletonList(status), usable);
            }
            // An expired key also sends EVENT_KEY_EXPIRED after the status change.
            if (!usable && eventListener != null) {
                eventListener.onEvent(realDrm, sessionId, MediaDrm.EVENT_KEY_EXPIRED, 0, null);
            }
        });
    }

    @Implementation
    protected HashMap<String, String> queryKeyStatus(byte[] sessionId) {
        // A session with no licence gets an empty map. With "… usable 3600" on a streaming session
        // it gives Streaming, PlayAllowed true, PersistAllowed false and 3600 remaining.
        HashMap<String, String> status = new HashMap<>();
        String licence = licences.get(key(sessionId));
        if (licence != null) {
            String[] fields = licence.split(" ");
            boolean offline = keyTypes.get(key(sessionId)) == MediaDrm.KEY_TYPE_OFFLINE;
            status.put("LicenseType", offline ? "Offline" : "Streaming");
            status.put("PlayAllowed", String.valueOf(fields[1].equals("usable")));
            status.put("PersistAllowed", String.valueOf(offline));
            status.put("LicenseDurationRemaining", fields[2]);
        }
        return status;
    }

    @Implementation
    protected String getPropertyString(String name) {
        String value = properties.get(name);
        if (value == null) {
            throw new IllegalArgumentException("Unknown property " + name);
        }
        return value;
    }

    @Implementation
    protected void setPropertyString(String name, String value) {
        properties.put(name, value);
    }

    @Implementation
    protected void setOnEventListener(MediaDrm.OnEventListener listener) {
        eventListener = listener;
    }

    @Implementation
    protected void setOnKeyStatusChangeListener(MediaDrm.OnKeyStatusChangeListener listener, Handler handler) {
        // The handler is ignored: report always posts to the main looper.
        keyStatusListener = listener;
    }

    @Implementation
    protected void close() {
        // Clears only this instance's licences; keyTypes and the static offline map stay.
        licences.clear();
    }

    @Implementation
    protected void release() {
        close();
    }
}
