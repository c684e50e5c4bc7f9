package com.branovex.android.player;

import android.media.MediaDrm;

import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStatus;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Bookkeeping of content keys for one DRM session manager: which session holds a key and what the
 * CDM or the licence server said about it. Keys registered in one group share their session.
 * Listeners hear of every status change through {@link PlayerListeners#fireLicenseKeysChanged()}.
 */
final class KeyMetadataStore {

    private static final class KeyEntry {
        byte[] sessionId;
        KeyStatus status = KeyStatus.Unknown;
    }

    /**
     * When true, all keys live in one session, so a session-wide answer covers every known key.
     */
    private final boolean singleSession;
    private final PlayerListeners listeners;
    private final Map<UUID, KeyEntry> keys = new HashMap<>();
    private final Map<String, Set<UUID>> groups = new HashMap<>();

    KeyMetadataStore(boolean singleSession, PlayerListeners listeners) {
        this.singleSession = singleSession;
        this.listeners = listeners;
    }

    synchronized void clear() {
        keys.clear();
        groups.clear();
    }

    /**
     * @return the status of the key, {@link KeyStatus#Unknown} if nothing is known about it
     */
    KeyStatus getKeyStatus(byte[] keyId) {
        return keyId == null ? KeyStatus.Unknown : getKeyStatus(toUuid(keyId));
    }

    synchronized KeyStatus getKeyStatus(UUID keyId) {
        KeyEntry entry = keys.get(keyId);
        return entry == null ? KeyStatus.Unknown : entry.status;
    }

    /**
     * @return the session holding the key or another key of its group, null if none does
     */
    synchronized byte[] getSessionId(UUID keyId) {
        KeyEntry entry = keys.get(keyId);
        if (entry != null && entry.sessionId != null) {
            return entry.sessionId;
        }
        for (Set<UUID> group : groups.values()) {
            if (group.contains(keyId)) {
                for (UUID member : group) {
                    KeyEntry memberEntry = keys.get(member);
                    if (memberEntry != null && memberEntry.sessionId != null) {
                        return memberEntry.sessionId;
                    }
                }
            }
        }
        return null;
    }

    synchronized void onGroupCreatedWithKeys(String groupId, UUID... keyIds) {
        Set<UUID> group = groups.get(groupId);
        if (group == null) {
            group = new HashSet<>();
            groups.put(groupId, group);
        }
        group.addAll(Arrays.asList(keyIds));
    }

    void onSessionCreatedWithKeys(byte[] sessionId, UUID[] keyIds) {
        setKeys(sessionId, keyIds, null);
    }

    void onKeyRequestWithKeys(byte[] sessionId, UUID[] keyIds) {
        setKeys(sessionId, keyIds, KeyStatus.Waiting);
    }

    /**
     * The licence granted the given keys: they become usable, and keys of the session that were
     * still waiting were not granted.
     */
    void onKeyResponseWithKeys(byte[] sessionId, List<UUID> grantedKeyIds) {
        boolean changed;
        synchronized (this) {
            changed = setKeysLocked(sessionId, grantedKeyIds.toArray(new UUID[0]), KeyStatus.Usable);
            for (Map.Entry<UUID, KeyEntry> entry : keys.entrySet()) {
                KeyEntry key = entry.getValue();
                if (inSession(key, sessionId) && key.status == KeyStatus.Waiting
                        && !grantedKeyIds.contains(entry.getKey())) {
                    key.status = KeyStatus.NotFound;
                    changed = true;
                }
            }
        }
        maybeNotify(changed);
    }

    /**
     * The licence was loaded, but its content is unknown: the keys of the session count as usable.
     */
    void onKeyResponseWithNoInfo(byte[] sessionId) {
        setSessionStatus(sessionId, KeyStatus.Usable, true);
    }

    /**
     * Offline keys were restored into the session.
     */
    void onKeyRestored(byte[] sessionId, byte[] keySetId) {
        setSessionStatus(sessionId, KeyStatus.Usable, false);
    }

    /**
     * The CDM reported the status of the session's keys.
     */
    void onKeyResponseWithKeyInfo(byte[] sessionId, List<ExoMediaDrm.KeyStatus> keyStatusList) {
        boolean changed = false;
        synchronized (this) {
            for (ExoMediaDrm.KeyStatus keyStatus : keyStatusList) {
                changed |= setKeyLocked(sessionId, toUuid(keyStatus.getKeyId()), toKeyStatus(keyStatus.getStatusCode()));
            }
        }
        maybeNotify(changed);
    }

    /**
     * Sets the status of one key of the session, e.g. after a decryption error.
     */
    void onForceKeyStatus(byte[] sessionId, byte[] keyId, KeyStatus status) {
        boolean changed;
        synchronized (this) {
            changed = setKeyLocked(sessionId, toUuid(keyId), status);
        }
        maybeNotify(changed);
    }

    /**
     * Sets the status of all keys of the session.
     */
    void onForceKeyStatus(byte[] sessionId, KeyStatus status) {
        setSessionStatus(sessionId, status, false);
    }

    private void setKeys(byte[] sessionId, UUID[] keyIds, KeyStatus status) {
        boolean changed;
        synchronized (this) {
            changed = setKeysLocked(sessionId, keyIds, status);
        }
        maybeNotify(changed);
    }

    private boolean setKeysLocked(byte[] sessionId, UUID[] keyIds, KeyStatus status) {
        boolean changed = false;
        for (UUID keyId : keyIds) {
            changed |= setKeyLocked(sessionId, keyId, status);
            // Keys of the same group share the session
            for (Set<UUID> group : groups.values()) {
                if (group.contains(keyId)) {
                    for (UUID member : group) {
                        KeyEntry memberEntry = keys.get(member);
                        if (memberEntry == null) {
                            memberEntry = new KeyEntry();
                            keys.put(member, memberEntry);
                        }
                        if (memberEntry.sessionId == null) {
                            memberEntry.sessionId = sessionId;
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * @param status the new status, null to only record the session
     * @return true if the status changed
     */
    private boolean setKeyLocked(byte[] sessionId, UUID keyId, KeyStatus status) {
        KeyEntry entry = keys.get(keyId);
        if (entry == null) {
            entry = new KeyEntry();
            keys.put(keyId, entry);
        }
        if (sessionId != null) {
            entry.sessionId = sessionId;
        }
        if (status != null && entry.status != status) {
            entry.status = status;
            return true;
        }
        return false;
    }

    private void setSessionStatus(byte[] sessionId, KeyStatus status, boolean onlyPending) {
        boolean changed = false;
        synchronized (this) {
            for (KeyEntry entry : keys.values()) {
                if (!inSession(entry, sessionId)) {
                    continue;
                }
                if (onlyPending && entry.status != KeyStatus.Waiting && entry.status != KeyStatus.Unknown) {
                    continue;
                }
                if (entry.status != status) {
                    entry.status = status;
                    changed = true;
                }
            }
        }
        maybeNotify(changed);
    }

    private boolean inSession(KeyEntry entry, byte[] sessionId) {
        return singleSession || (sessionId != null && Arrays.equals(entry.sessionId, sessionId));
    }

    private void maybeNotify(boolean changed) {
        if (changed && listeners != null) {
            listeners.fireLicenseKeysChanged();
        }
    }

    private static UUID toUuid(byte[] keyId) {
        if (keyId.length < 16) {
            return DrmUtils.createUuid(ByteBuffer.allocate(16).put(keyId).array());
        }
        return DrmUtils.createUuid(keyId);
    }

    private static KeyStatus toKeyStatus(int statusCode) {
        switch (statusCode) {
            case MediaDrm.KeyStatus.STATUS_USABLE:
                return KeyStatus.Usable;
            case MediaDrm.KeyStatus.STATUS_PENDING:
            case MediaDrm.KeyStatus.STATUS_USABLE_IN_FUTURE:
                return KeyStatus.Waiting;
            case MediaDrm.KeyStatus.STATUS_OUTPUT_NOT_ALLOWED:
                return KeyStatus.OutputNotAllowed;
            case MediaDrm.KeyStatus.STATUS_EXPIRED:
            case MediaDrm.KeyStatus.STATUS_INTERNAL_ERROR:
                return KeyStatus.Invalid;
            default:
                return KeyStatus.Unknown;
        }
    }
}
