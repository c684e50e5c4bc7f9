package com.branovex.android.player;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stored record of an offline licence: its key set id and, when the licence server told its
 * clock, when the licence runs out.
 */
public final class DrmKeyStorage {

    private static final int VERSION = 1;

    /**
     * The key set id the CDM returned for the offline licence.
     */
    public final byte[] keySetId;
    /**
     * Local clock minus server clock when the licence was stored, in milliseconds.
     */
    public final long serverToLocalOffsetMs;
    /**
     * Server time at which the licence expires, in milliseconds since the epoch; 0 if unknown.
     */
    public final long expirationDateMs;
    /**
     * Local wall-clock time when the licence was stored.
     */
    public final long currentTimeMs;
    /**
     * Elapsed real time when the licence was stored.
     */
    public final long elapsedRealtimeMs;
    /**
     * Whether the timing fields hold values.
     */
    public final boolean hasTimingInfo;

    public DrmKeyStorage(byte[] keySetId, long serverToLocalOffsetMs, long expirationDateMs,
                         long currentTimeMs, long elapsedRealtimeMs) {
        this(keySetId, serverToLocalOffsetMs, expirationDateMs, currentTimeMs, elapsedRealtimeMs, true);
    }

    private DrmKeyStorage(byte[] keySetId, long serverToLocalOffsetMs, long expirationDateMs,
                          long currentTimeMs, long elapsedRealtimeMs, boolean hasTimingInfo) {
        this.keySetId = keySetId;
        this.serverToLocalOffsetMs = serverToLocalOffsetMs;
        this.expirationDateMs = expirationDateMs;
        this.currentTimeMs = currentTimeMs;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.hasTimingInfo = hasTimingInfo;
    }

    /**
     * Decodes a record written by {@link #encode()}.
     *
     * @throws IllegalArgumentException if the bytes are no such record
     */
    public DrmKeyStorage(byte[] encoded) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(encoded));
            int version = in.readInt();
            if (version != VERSION) {
                throw new IllegalArgumentException("Unknown key storage version " + version);
            }
            byte[] id = new byte[in.readInt()];
            in.readFully(id);
            this.keySetId = id;
            this.hasTimingInfo = in.readBoolean();
            this.serverToLocalOffsetMs = in.readLong();
            this.expirationDateMs = in.readLong();
            this.currentTimeMs = in.readLong();
            this.elapsedRealtimeMs = in.readLong();
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid key storage", e);
        }
    }

    /**
     * A record that holds only the key set id.
     */
    public static DrmKeyStorage createWithoutTimingInfo(byte[] keySetId) {
        return new DrmKeyStorage(keySetId, 0, 0, 0, 0, false);
    }

    /**
     * @return the record as bytes, readable by {@link #DrmKeyStorage(byte[])}
     */
    public byte[] encode() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(VERSION);
            out.writeInt(keySetId.length);
            out.write(keySetId);
            out.writeBoolean(hasTimingInfo);
            out.writeLong(serverToLocalOffsetMs);
            out.writeLong(expirationDateMs);
            out.writeLong(currentTimeMs);
            out.writeLong(elapsedRealtimeMs);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
