/*
 * Parses one RTP datagram and keeps its sequence number and payload together with a cycle value
 * supplied by the caller. RtpPacketBuilder.processPayload decodes the fixed header, CSRC list,
 * optional header extension and padding, strips them, and copies the remaining bytes out as the
 * payload. build then wraps the builder's sequence number and payload in an RtpPacket. When a
 * length or version check fails, processPayload reports the reason to the analytics dispatcher and
 * controller and leaves an empty payload instead of throwing.
 */
package com.google.android.exoplayer2.source.iptv.rtpinjection;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.analytics.IptvAnalyticsListener;

public class RtpPacket {

    /**
     * Taken from build's argument, not parsed from the datagram.
     */
    long cycle;
    int sequenceNumber;
    byte[] payLoad;

    public RtpPacket(RtpPacketBuilder builder, long cycle) {
        this.cycle = cycle;
        this.sequenceNumber = builder.sequenceNumber;
        // Shares the builder's array rather than copying it.
        this.payLoad = builder.rtpPayLoad;
    }

    public long getCycle() {
        return cycle;
    }

    public byte[] getPayLoad() {
        return payLoad;
    }

    public int getPayLoadLength() {
        // Zero for a datagram that failed parsing, because the builder then holds an empty array.
        return payLoad.length;
    }

    public int getSeq() {
        return sequenceNumber;
    }

    public void setPayLoad(byte[] payLoad) {
        this.payLoad = payLoad;
    }

    @Override
    public String toString() {
        return "RtpPacket{" +
                "cycle=" + cycle +
                ", sequenceNumber=" + sequenceNumber +
                ", payLoad=" + payLoad.length +
                '}';
    }

    public static class RtpPacketBuilder {

        private String TAG = "RtpPacketBuilder";
        private Uri uri;
        private IptvAnalyticsListener.EventDispatcher ipTvAnalyticsEventDispatcher;

        // RTP Header constants
        private static final int RTP_MIN_SIZE = 4;
        private static final int RTP_HDR_SIZE = 12;     // 12 bytes (fixed)
        private static final int CSRC_SIZE = 4;
        private static final int RTP_MPV_TYPE = 32;
        private static final int RTP_MPA_TYPE = 14;
        private static final int RTP_PAYLOAD_MAX = 127;
        private static final int RTP_XTHDR_SIZE = 4;    // min extension header size
        private static final int RTP_MAX_HDR_SIZE = 76; // 12 bytes fixed + 60 bytes CSRC extension + 4 bytes extra header
        private static final int RTP_VERSION = 2;

        // RtpPacket head
        private int headLen;            // header length
        private int padLen;             // padding
        private int csrcLen;            // csrc length
        private int extLen;             // RTP extension
        private int frontSkip;          // number of bytes to skip at the beginning
        private int backSkip;           // number of bytes to skip at the end

        private int version;            // RTP version

        private int payloadLen;         // packet length - frontSkip - backSkip
        private int csrcCount;          // number of CSRC identifiers

        // RTP packet parts
        private byte[] rtpPayLoad;
        /**
         * Stays -1 until a datagram passes every check, because each failure path returns before
         * the sequence number is read.
         */
        private int sequenceNumber;

        private boolean padding;
        private boolean extension;
        private boolean marker;
        private long ssrc;
        private long timestamp;
        private long[] csrc;

        private byte[] hdrExtension;

        private RtpPacketAnalyticsController rtpPacketAnalyticsController;


        /**
         * Parse state starts at zero because processPayload adds to headLen, frontSkip and
         * backSkip instead of assigning them, so each builder parses only one datagram.
         */
        public RtpPacketBuilder(IptvAnalyticsListener.EventDispatcher ipTvAnalyticsEventDispatcher, RtpPacketAnalyticsController rtpPacketAnalyticsController, Uri uri) {
            this.ipTvAnalyticsEventDispatcher = ipTvAnalyticsEventDispatcher;
            this.rtpPacketAnalyticsController = rtpPacketAnalyticsController;
            this.uri = uri;
            padLen = 0;
            headLen = 0;
            csrcLen = 0;
            extLen = 0;
            frontSkip = 0;
            backSkip = 0;
            version = 0;
            csrcCount = 0;
            sequenceNumber = -1;
            padding = false;
            extension = false;
            marker = false;
            ssrc = 0;
            timestamp = 0;
            payloadLen = 0;
        }

        /**
         * The dispatcher here is optional, while the failure type is also sent to
         * rtpPacketAnalyticsController, which is called without a null check.
         */
        private void reportCorruptedRTPDatagram(String reason) {
            if  (ipTvAnalyticsEventDispatcher != null) {
                ipTvAnalyticsEventDispatcher.onCorruptedRtpPacket(reason, uri);
            }
        }

        public int getSequenceNumber() {
            if (sequenceNumber < 0 && DebugConfig.DEBUG) {
                Log.w(TAG, "sequenceNumber shall be initialized with processPayload");
            }
            return sequenceNumber;
        }

        /*
         * Parses the RTP header of the given datagram and extracts its payload.
         */
        public RtpPacketBuilder processPayload(byte[] buffer, int length) {
            // Process the RTP packet
            // All datas are sent in big endian
            int pos = 0;
            int i;
            // Example: a first byte of 0x80 gives version 2 with padding, extension and CSRC count
            // all zero.
            version = (buffer[pos] & 0xC0) >> 6; // Value between 0 and 3
            if (RTP_VERSION != version) {
                reportCorruptedRTPDatagram("RTP_Version Unknown");
                rtpPacketAnalyticsController.dispatchRtpPacketProcessFailure(RtpPacketProcessFailureType.BAD_RTP_VERSION);
                if (DebugConfig.DEBUG) {
                    Log.w(TAG, "RTP_Version Unknown " + version);
                }
                rtpPayLoad = new byte[0];
                return this;
            }
            padding = (((buffer[pos] & 0x20) >> 5) == 1) ? true : false;
            extension = (((buffer[pos] & 0x10) >> 4) == 1) ? true : false;
            csrcCount = (buffer[pos] & 0x0F);
            csrcLen = CSRC_SIZE * csrcCount;
            // Example: a CSRC count of 2 gives csrcLen 8 and headLen 12 + 8 = 20.
            headLen += RTP_HDR_SIZE + csrcLen;
            pos += 1;
            marker = (((buffer[pos] & 0x80) >> 7) == 1) ? true : false;
            int payloadType = (buffer[pos] & 0x7F);
            // For payload types 14 and 32, another 4 bytes after the header are skipped as well.
            if ((RTP_MPA_TYPE == payloadType) || (RTP_MPV_TYPE == payloadType)) {
                headLen += 4;
            }
            frontSkip += headLen;
            pos += 1;
            if (padding) {
                // Example: a last byte of 4 drops 4 bytes from the end of the payload.
                padLen = buffer[length - 1] & 0xFF; // last byte contains the amount of padding
                backSkip += padLen;
            }
            // Because frontSkip is at least 12, passing this check ensures the fixed header fields
            // read below lie inside the datagram.
            if (length < (frontSkip + backSkip)) {
                if (DebugConfig.DEBUG) {
                    Log.w(TAG, "RTP_packetLength too short");
                }
                reportCorruptedRTPDatagram("RTP_packetLength too short");
                rtpPacketAnalyticsController.dispatchRtpPacketProcessFailure(RtpPacketProcessFailureType.PACKET_LENGTH_TOO_SHORT);
                rtpPayLoad = new byte[0];
                return this;
            }
            if (extension) {
                int extPos = RTP_HDR_SIZE + csrcLen;
                // The 4-byte extension header must fit after the CSRC list before its length field
                // is read.
                if (length < (extPos + RTP_XTHDR_SIZE)) {
                    reportCorruptedRTPDatagram("RTP_packetLength with extension too short");
                    rtpPacketAnalyticsController.dispatchRtpPacketProcessFailure(RtpPacketProcessFailureType.PACKET_LENGTH_WITH_EXTENSION_TOO_SHORT);
                    if (DebugConfig.DEBUG) {
                        Log.w(TAG, "RTP_packetLength with extension too short");
                    }
                    rtpPayLoad = new byte[0];
                    return this;
                }
                // RFC3550 5.2.3:
                // the header extension contains a 16-bit length field that
                // counts the number of 32-bit words in the extension, exclusive
                // of the four-octet extension header (therefore zero is a valid
                // length). Only a single extension can be appended to the RTP
                // data header.
                int extHdrLen = ((buffer[extPos + 2] & 0xFF) << 8) | (buffer[extPos + 3] & 0xFF);
                // Example: a length field of 2 gives extLen 4 + 2 * 4 = 12, all skipped before the
                // payload.
                extLen = RTP_XTHDR_SIZE + (extHdrLen * 4);
                frontSkip += extLen;
                if (length < (frontSkip + Math.max(backSkip, 0))) {
                    reportCorruptedRTPDatagram("RTP_packetLength with extension too short");
                    rtpPacketAnalyticsController.dispatchRtpPacketProcessFailure(RtpPacketProcessFailureType.PACKET_LENGTH_WITH_EXTENSION_TOO_SHORT);
                    if (DebugConfig.DEBUG) {
                        Log.w(TAG, "RTP_packetLength with extension too short");
                    }
                    rtpPayLoad = new byte[0];
                    return this;
                }
            }
            // Bytes 2 and 3 in big-endian order, masked with 0xFF against sign extension; 0x01
            // 0x02 gives 258.
            sequenceNumber = (buffer[pos] & 0xFF) << 8;
            pos++;
            sequenceNumber |= (buffer[pos] & 0xFF);
            pos++;
            // Bytes 4 to 7 form an unsigned 32-bit timestamp held in a long.
            timestamp = ((long) (buffer[pos] & 0xFF)) << 24;
            pos++;
            timestamp |= ((long) (buffer[pos] & 0xFF)) << 16 | ((long) (buffer[pos + 1] & 0xFF)) << 8 | ((long) (buffer[pos + 2] & 0xFF));
            pos += 3;
            // Bytes 8 to 11, read the same way as the timestamp.
            ssrc = ((long) (buffer[pos] & 0xFF)) << 24 | ((long) (buffer[pos + 1] & 0xFF)) << 16 | ((long) (buffer[pos + 2] & 0xFF)) << 8 | ((long) (buffer[pos + 3] & 0xFF));
            pos += 4;
            // Each CSRC identifier takes 4 bytes, starting at byte 12.
            if (0 < csrcCount) {
                csrc = new long[csrcCount];
                for (i = 0; i < csrcCount; i++) {
                    csrc[i] = (buffer[pos] & 0xFF) << 24 | (buffer[pos + 1] & 0xFF) << 16 | (buffer[pos + 2] & 0xFF) << 8 | (buffer[pos + 3] & 0xFF);
                    pos += 4;
                }

            } else {
                csrc = new long[0];
            }
            // Empty when the packet has no extension, since extLen then stays 0.
            hdrExtension = new byte[extLen];
            if (extension) {
                System.arraycopy(buffer, headLen, hdrExtension, 0, extLen);
            }
            // Example: a 1328-byte datagram with a 12-byte header, no extension and no padding
            // gives a 1316-byte payload copied from offset 12.
            payloadLen = length - frontSkip - backSkip;
            rtpPayLoad = new byte[payloadLen];
            System.arraycopy(buffer, frontSkip, rtpPayLoad, 0, payloadLen);
            return this;
        }

        /**
         * The Long argument is unboxed, so null throws NullPointerException. Building after a
         * failed parse is allowed and gives an empty payload, with sequence number -1 on a fresh
         * builder.
         */
        public RtpPacket build(Long cycle) {
            return new RtpPacket(this, cycle);
        }
    }
}
