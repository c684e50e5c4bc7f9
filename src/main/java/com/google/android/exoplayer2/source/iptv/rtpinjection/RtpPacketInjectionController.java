/*
 * Central point through which the RTP receiving side reports gaps, silence, start and stop to one
 * registered trigger, and through which a client hands recovered packets back. Each dispatch
 * method logs when DebugConfig.DEBUG is set and forwards to the dispatcher only if a trigger has
 * been registered; otherwise the event is dropped. The injection methods work through the current
 * RtpDataSource, so setRtpDataSource must have run before injectRtpPacket or
 * notifyRtpPacketRecoveryError, which use it without a null check.
 */
package com.google.android.exoplayer2.source.iptv.rtpinjection;

import android.os.Handler;

import com.google.android.exoplayer2.source.iptv.RtpDataSource;
import com.google.android.exoplayer2.util.Log;

/**
 * Singleton that forwards RTP events to the registered injection trigger and injects recovered packets
 * into the current {@link RtpDataSource}.
 */
public class RtpPacketInjectionController {

    private final String TAG = RtpPacketInjectionController.class.getSimpleName();

    /**
     * Holds only the latest trigger; each addRtpPacketInjectionTrigger call replaces the previous
     * dispatcher rather than adding to it.
     */
    private RtpPacketInjectionTriggerDispatcher dispatcher;

    private RtpDataSource rtpDataSource;

    private RtpPacketInjectionController() {}

    /**
     * The JVM initializes this holder class, and so creates INSTANCE, once and only on the first
     * getInstance call.
     */
    private static final class RtpPacketInjectionControllerHolder {
        private static final RtpPacketInjectionController INSTANCE = new RtpPacketInjectionController();
    }

    public static RtpPacketInjectionController getInstance() {
        return RtpPacketInjectionControllerHolder.INSTANCE;
    }

    public void addRtpPacketInjectionTrigger(Handler dispatchHandler,
                                             RtpPacketInjectionTrigger rtpPacketInjectionTrigger) {
        this.dispatcher = new RtpPacketInjectionTriggerDispatcher(dispatchHandler, rtpPacketInjectionTrigger);
    }

    public void setRtpDataSource(RtpDataSource rtpDataSource) {
        this.rtpDataSource = rtpDataSource;
    }

    public void dispatchMissingRtpPackets(MissingRtpPacketSequence missingRtpPacketSequence) {
        if (DebugConfig.DEBUG)
            Log.d(TAG, "dispatchMissingRtpPackets(" + missingRtpPacketSequence.toString() + ")");
        if (dispatcher != null)
            dispatcher.onMissingRtpPackets(missingRtpPacketSequence);
    }

    public void dispatchNoPacketReceivedSince(RtpPacket lastReceivedPacket, long lastPacketReceivalMillis) {
        // The debug log shows the milliseconds elapsed since the last packet, while the dispatcher
        // receives the raw timestamp.
        if (DebugConfig.DEBUG)
            Log.d(TAG, "dispatchNoPacketReceivedSince(lastPacket = " + lastReceivedPacket
                    + ", lastPacketReceivalMillis = " + (System.currentTimeMillis() - lastPacketReceivalMillis));
        if (dispatcher != null)
            dispatcher.onNoPacketReceivedSince(lastReceivedPacket, lastPacketReceivalMillis);
    }

    public void dispatchStart() {
        if (DebugConfig.DEBUG)
            Log.d(TAG, "dispatchStart()");
        if (dispatcher != null)
            dispatcher.onStart();
    }

    public void dispatchStop() {
        if (DebugConfig.DEBUG)
            Log.d(TAG, "dispatchStop()");
        if (dispatcher != null)
            dispatcher.onStop();
    }

    // API the client has to call to inject packets into ExoPlayer:

    public void injectRtpPacket(long cycle, byte[] payload, int packetLength) {
        if (DebugConfig.DEBUG)
            Log.d(TAG, "injectRtpPacket(cycle = " + cycle + ", ..., packetLength=" + packetLength + ")");

        // Builds the packet from payload and packetLength with the current data source's analytics
        // dispatcher, analytics controller and URI, stamping it with cycle; a null rtpDataSource
        // fails here.
        RtpPacket rtpPacket = new RtpPacket.RtpPacketBuilder(rtpDataSource.getIpTvAnalyticsEventDispatcher(),
                rtpDataSource.getRtpPacketAnalyticsController(),
                rtpDataSource.getUri())
                .processPayload(payload, packetLength)
                .build(cycle);

        if (DebugConfig.DEBUG)
            Log.d(TAG, "injectRtpPacket(cycle = " + cycle + ", ..., packetLength=" + packetLength + ") - rtpPacket=" + rtpPacket);

        // Hands the built packet to the same data source whose analytics objects and URI it was
        // built with.
        rtpDataSource.injectMissingRtpPacket(rtpPacket);
    }

    public void notifyRtpPacketRecoveryError(long cycle, int seqNumber, String errorMsg, Object errorObject) {
        if (DebugConfig.DEBUG)
            Log.d(TAG, "notifyRtpPacketRecoveryError(cycle = " + cycle + ", seqNumber = " + seqNumber
                    + ", errorMsg = " + errorMsg + ", errorObject = " + errorObject + ")");

        // Recovery failures do not go to the trigger; they reach only the data source's packet
        // analytics controller, with cycle and sequence number identifying the packet.
        rtpDataSource.getRtpPacketAnalyticsController().dispatchRtpPacketRecoveryError(cycle, seqNumber, errorMsg, errorObject);
    }
}
