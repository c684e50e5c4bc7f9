/*
 * Forwards RTP receive, loss, recovery and failure events to one RtpPacketAnalyticsListener.
 * Callers wire a listener with addRtpPacketAnalyticsListener and then call the dispatch methods.
 * Each dispatch method forwards only when a dispatcher exists and drops the event otherwise.
 * Except for dispatchTransferReceived, each one also logs its arguments when DebugConfig.DEBUG is
 * set.
 */
package com.google.android.exoplayer2.source.iptv.rtpinjection;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.util.Log;

public class RtpPacketAnalyticsController {

    private final String TAG = "RtpPacketAnalyticsController";

    /**
     * Null until a listener is wired, so events sent before that are lost.
     */
    private RtpPacketAnalyticsDispatcher dispatcher;

    private static final class RtpPacketAnalyticsControllerHolder {
        private static final RtpPacketAnalyticsController INSTANCE = new RtpPacketAnalyticsController();
    }

    /**
     * Being public, the constructor also allows instances apart from the shared one, each holding
     * its own dispatcher.
     */
    public RtpPacketAnalyticsController() {}

    public static RtpPacketAnalyticsController getInstance() {
        return RtpPacketAnalyticsController.RtpPacketAnalyticsControllerHolder.INSTANCE;
    }

    //******************* WIRING

    public void addRtpPacketAnalyticsListener(Handler eventHandler, RtpPacketAnalyticsListener eventListener) {
        // Builds a new dispatcher from the handler and listener and drops any earlier one, so only
        // one listener receives events.
        this.dispatcher = new RtpPacketAnalyticsDispatcher(eventHandler, eventListener);
    }


    //******************* DISPATCHERS

    public void dispatchTransferStart(Uri uri) {
        if (DebugConfig.DEBUG) {
            // With DebugConfig.DEBUG set, uri is dereferenced for the log, so it must be non-null.
            Log.d(TAG, "dispatchTransferStart(" + uri.toString() + ")");
        }
        if (dispatcher != null) {
            dispatcher.onTransferStart(uri);
        }
    }

    /**
     * Has no debug log, so the packet goes straight to the dispatcher.
     */
    public void dispatchTransferReceived(RtpPacket rtpPacket) {
        if (dispatcher != null) {
            dispatcher.onTransferReceived(rtpPacket);
        }
    }

    public void dispatchInjectRtpPacket(RtpPacket rtpPacket) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dispatchInjectRtpPacket(" + rtpPacket + ")");
        }
        if (dispatcher != null) {
            dispatcher.onInjectRtpPacket(rtpPacket);
        }
    }

    public void dispatchUnusedInjectedRtpPacket(RtpPacket injectedRtpPacket) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dispatchUnusedInjectedRtpPacket(" + injectedRtpPacket + ")");
        }
        if (dispatcher != null) {
            dispatcher.onUnusedInjectedRtpPacket(injectedRtpPacket);
        }
    }

    public void dispatchPreTreatmentMissingRtpPackets(MissingRtpPacketSequence missingRtpPacketSequence) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dispatchPreTreatmentMissingRtpPackets(" + missingRtpPacketSequence.toString() + ")");
        }
        if (dispatcher != null) {
            dispatcher.onPreTreatmentMissingRtpPackets(missingRtpPacketSequence);
        }
    }

    /**
     * Overload for a single missing packet, given by sequence number and cycle.
     */
    public void dispatchPostTreatmentMissingRtpPacket(int missingPacketSeq, long missingPacketCycle) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dispatchPostTreatmentMissingRtpPacket(missingPacketSeq = " + missingPacketSeq + ", missingPacketCycle = " + missingPacketCycle);
        }
        if (dispatcher != null) {
            dispatcher.onPostTreatmentMissingRtpPacket(missingPacketSeq, missingPacketCycle);
        }
    }

    /**
     * Overload for a span of packets from the first sequence number and cycle to the second, as
     * the log labels show.
     */
    public void dispatchPostTreatmentMissingRtpPacket(int missingPacketSeq, long missingPacketCycle, int toPacketSeq, long toPacketCycle) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dispatchPostTreatmentMissingRtpPacket(fromPacketSeq = " + missingPacketSeq + ", fromPacketCycle = " + missingPacketCycle + ", toPacketSeq = " + toPacketSeq + ", toPacketCycle = " + toPacketCycle);
        }
        if (dispatcher != null) {
            dispatcher.onPostTreatmentMissingRtpPacket(missingPacketSeq, missingPacketCycle, toPacketSeq, toPacketCycle);
        }
    }

    public void dispatchRtpPacketProcessFailure(RtpPacketProcessFailureType processFailureType) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dispatchRtpPacketProcessFailure(" + processFailureType + ")");
        }
        if (dispatcher != null) {
            dispatcher.onRtpPacketProcessFailure(processFailureType);
        }
    }

    public void dispatchNoPacketReceivedSince(RtpPacket lastPacket, long lastPacketReceivalMillis) {
        if (DebugConfig.DEBUG) {
            // The log shows elapsed time as System.currentTimeMillis() minus the argument, so the
            // argument is a wall-clock time; for example, now 10500 and last 10000 logs 500. The
            // listener receives the raw timestamp.
            Log.d(TAG, "dispatchNoPacketReceivedSince(lastPacket = " + lastPacket + ", lastPacketReceivalMillis = " + (System.currentTimeMillis() - lastPacketReceivalMillis));
        }
        if (dispatcher != null) {
            dispatcher.onNoPacketReceivedSince(lastPacket, lastPacketReceivalMillis);
        }
    }

    public void dispatchPacketConsiderateAsBefore(RtpPacket lastPacket) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dispatchPacketConsiderateAsBefore(" + lastPacket + ")");
        }
        if (dispatcher != null) {
            dispatcher.onPacketConsiderateAsBefore(lastPacket);
        }
    }

    public void dispatchRtpPacketRecoveryError(long cycle, int sequenceNumber, String errorMsg, Object errorArgs) {
        if (DebugConfig.DEBUG) {
            // errorArgs enters the log through string concatenation, so a null value prints as
            // null.
            Log.d(TAG, "dispatchRtpPacketRecoveryError(cycle = " + cycle + ", seqNumber = " + sequenceNumber + ", errorMsg = " + errorMsg + ", errorObject = " + errorArgs + ")");
        }
        if (dispatcher != null) {
            dispatcher.onRtpPacketRecoveryError(cycle, sequenceNumber, errorMsg, errorArgs);
        }
    }

    public void dispatchTransferClose() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dispatchTransferClose()");
        }
        if (dispatcher != null) {
            dispatcher.onTransferClose();
        }
    }
}
