/*
 * Holds one timed event as an immutable value: its scheme and value, duration, id and optional
 * data bytes, built directly or through Builder. It crosses process boundaries as a Parcelable, so
 * writeToParcel and the Parcel constructor used by CREATOR must handle the fields in the same
 * order. equals and hashCode treat the data bytes by content.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.Objects;

public final class EventMessage implements Parcelable {

    /**
     * A builder for {@link EventMessage} instances.
     */
    public static class Builder {
        /**
         * Unset builder fields stay 0 or null. get may be called repeatedly, and each call makes a
         * new message from the current values.
         */
        private long durationMs;
        private long id;
        private byte[] messageData;
        private String schemeIdUri;
        private String value;

        public Builder durationMs(final long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public EventMessage get() {
            return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
        }

        public Builder id(final long id) {
            this.id = id;
            return this;
        }

        public Builder messageData(final byte[] messageData) {
            this.messageData = messageData;
            return this;
        }

        public Builder schemeIdUri(final String schemeIdUri) {
            this.schemeIdUri = schemeIdUri;
            return this;
        }

        public Builder value(final String value) {
            this.value = value;
            return this;
        }
    }

    public static final Parcelable.Creator<EventMessage> CREATOR = new Parcelable.Creator<EventMessage>() {
        @Override
        public EventMessage createFromParcel(final Parcel in) {
            // Android calls this to rebuild a message from a parcel written by writeToParcel.
            return new EventMessage(in);
        }

        @Override
        public EventMessage[] newArray(final int size) {
            return new EventMessage[size];
        }
    };

    /**
     * The message duration in milliseconds.
     */
    private final long durationMs;

    /**
     * Zero means the hash is not computed yet, so a hash that itself works out to zero is
     * recomputed on each call.
     */
    private int hashCode;

    /**
     * An identifier for the event message.
     */
    private final long id;

    /**
     * The message data. May be null if the message data is not passed when creating the event.
     */
    private final byte[] messageData;

    /**
     * An identifier for the scheme.
     */
    private final String schemeIdUri;

    /**
     * The value for the event.
     */
    private final String value;

    public EventMessage(final String schemeIdUri, final String value, final long durationMs, final long id,
            final byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.durationMs = durationMs;
        this.id = id;
        // The array is stored without copying, so messages built by one Builder share the same
        // bytes.
        this.messageData = messageData;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Requires an exact class match, so only other EventMessage instances can be equal.
        if (other == null || EventMessage.class != other.getClass()) {
            return false;
        }

        final EventMessage that = (EventMessage) other;
        // Data arrays are compared element by element, and two null arrays count as equal.
        return durationMs == that.durationMs &&
                id == that.id &&
                Objects.equals(schemeIdUri, that.schemeIdUri) &&
                Objects.equals(value, that.value) &&
                Arrays.equals(messageData, that.messageData);
    }

    @Override
    public int hashCode() {
        // cached after the first computation
        if (hashCode == 0) {
            int result = 17;
            result = 31 * result + (schemeIdUri != null ? schemeIdUri.hashCode() : 0);
            result = 31 * result + (value != null ? value.hashCode() : 0);
            // Each long is folded to an int by XOR of its high and low halves, the same scheme as
            // Long.hashCode.
            result = 31 * result + (int) (durationMs ^ (durationMs >>> 32));
            result = 31 * result + (int) (id ^ (id >>> 32));
            result = 31 * result + Arrays.hashCode(messageData);
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This field order is the parcel layout (scheme, value, duration, id, data), and the
        // Parcel constructor reads the fields back in the same order.
        dest.writeString(schemeIdUri);
        dest.writeString(value);
        dest.writeLong(durationMs);
        dest.writeLong(id);
        dest.writeByteArray(messageData);
    }

    EventMessage(final Parcel in) {
        schemeIdUri = Util.castNonNull(in.readString());
        value = Util.castNonNull(in.readString());
        durationMs = in.readLong();
        id = in.readLong();
        messageData = Util.castNonNull(in.createByteArray());
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // The data bytes are left out of the text.
        builder.append("EMSG: ");
        builder.append("scheme=");
        builder.append(schemeIdUri);
        builder.append(", id=");
        builder.append(id);
        builder.append(", durationMs=");
        builder.append(durationMs);
        builder.append(", value=");
        builder.append(value);
        return builder.toString();
    }

}
