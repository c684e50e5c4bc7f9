/*
 * Receives RTP over UDP and turns it into a byte stream of packet payloads, putting packets back
 * in sequence order and filling gaps where it can. Each read() pulls datagrams from UdpDataSource
 * until two packets are accepted, the queue is full or a read returns no bytes. It parses each one
 * with RtpPacket.RtpPacketBuilder and gives it a cycle count so 16-bit sequence numbers can wrap.
 * It drops packets judged to come before the last accepted one and reports sequence gaps to the
 * injection and analytics controllers. Accepted packets and packets supplied later through
 * injectMissingRtpPacket share the inner RtpDataQueue ring, which hands out bytes only while more
 * than 500 packets are buffered. A Handler timeout, rearmed on every datagram, reports when 100 ms
 * pass without one.
 */
package com.google.android.exoplayer2.source.iptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.analytics.IptvAnalyticsListener;
import com.google.android.exoplayer2.source.iptv.rtpinjection.DebugConfig;
import com.google.android.exoplayer2.source.iptv.rtpinjection.IpTvBandwidthMeter;
import com.google.android.exoplayer2.source.iptv.rtpinjection.MissingRtpPacketSequence;
import com.google.android.exoplayer2.source.iptv.rtpinjection.RtpPacket;
import com.google.android.exoplayer2.source.iptv.rtpinjection.RtpPacketAnalyticsController;
import com.google.android.exoplayer2.source.iptv.rtpinjection.RtpPacketInjectionController;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class RtpDataSource extends UdpDataSource {
    private static final String TAG = "RTPDataSource";


    /*----------------------------------------------------------------------------------------------------------
     RTP Constants
     ----------------------------------------------------------------------------------------------------------
     */
    public static final int DEFAULT_SOCKET_TIMEOUT_MILLIS = 60000;
    /**
     * Delay before noPacketReceivedTimeoutRunnable fires; read() pushes it back on every datagram,
     * so it only runs after 100 ms with no datagram.
     */
    public static final int DEFAULT_RTP_PACKET_TIMEOUT_MILLIS = 100;

    public static final int DEFAULT_RECEIVE_BUFFER_SIZE = 2097152;

    public static final int DEFAULT_RTP_DATA_QUEUE_SIZE = 2000;

    public static final int READ_PER_REQUEST = 2;

    /**
     * Largest UDP payload over IPv4 (65535 minus 20 header bytes for IP and 8 for UDP); read()
     * always asks the socket for this many bytes.
     */
    public static final int MAX_PACKET_SIZE = 65507;

    /**
     * Highest 16-bit RTP sequence number; the number after it is 0 in the next cycle.
     */
    public static final int MAX_SEQUENCE_NUM = 65535;

    // Sequence distance limits used to decide whether a packet belongs to the previous or next cycle
    private static final int COMPUTE_CYCLE_THRESHOLD_MIN = 16383;
    /**
     * Used with the minimum in computeRelativePacketPosition: a distance beyond 49149 in either
     * direction is taken as a wrap into the neighbouring cycle.
     */
    private static final int COMPUTE_CYCLE_THRESHOLD_MAX = 49149;

    private IpTvBandwidthMeter ipTvBandwidthMeter;


    /*----------------------------------------------------------------------------------------------------------
     Attributes
     ----------------------------------------------------------------------------------------------------------
     */

    private byte[] packetBuffer;
    /**
     * Ring of received packets that read() fills and drains; its size is fixed by the
     * constructor's queueSize.
     */
    private RtpDataQueue rtpDataQueue;
    private long rtpDataSourceOpenTimeMillis = 0L;
    /**
     * May be null; reportMissingRtpPacket and the packet builder receive it as is.
     */
    IptvAnalyticsListener.EventDispatcher ipTvAnalyticsEventDispatcher;
    private RtpPacketInjectionController rtpPacketInjectionController;
    private RtpPacketAnalyticsController rtpPacketAnalyticsController;
    private Handler handler;

    /*----------------------------------------------------------------------------------------------------------
     Custom Constructors
     ----------------------------------------------------------------------------------------------------------
     */
    public RtpDataSource() {
        // Every constructor ends in the five-argument one, so defaults are filled in here and in
        // the chains below.
        this(DEFAULT_RTP_DATA_QUEUE_SIZE, DEFAULT_PACKET_SIZE, null);
    }

    public RtpDataSource(IptvAnalyticsListener.EventDispatcher ipTvAnalyticsEventDispatcher, int queueSize){
        this(queueSize, DEFAULT_PACKET_SIZE, ipTvAnalyticsEventDispatcher);
    }

    public RtpDataSource(int queueSize, int maxPacketSize, IptvAnalyticsListener.EventDispatcher ipTvAnalyticsEventDispatcher) {
        this(queueSize, maxPacketSize, DEFAULT_RECEIVE_BUFFER_SIZE, DEFAULT_SOCKET_TIMEOUT_MILLIS, ipTvAnalyticsEventDispatcher);
    }

    public RtpDataSource(int maxPacketSize, int socketReceiveBufferSize){
        this(DEFAULT_RTP_DATA_QUEUE_SIZE, maxPacketSize, socketReceiveBufferSize, DEFAULT_SOCKET_TIMEOUT_MILLIS, null);
    }

    public RtpDataSource(
            int queueSize,
            int maxPacketSize,
            int socketReceiveBufferSize,
            int socketTimeoutMillis,
            IptvAnalyticsListener.EventDispatcher ipTvAnalyticsEventDispatcher
    ) {
        super(maxPacketSize, socketReceiveBufferSize, socketTimeoutMillis);

        // Scratch buffer reused for every datagram, so a packet's bytes must be consumed by the
        // builder before the next socket read overwrites them.
        packetBuffer = new byte[maxPacketSize];

        Log.d(TAG, "RTP Queue Size = " + queueSize);
        rtpDataQueue = new RtpDataQueue(queueSize);

        this.ipTvAnalyticsEventDispatcher = ipTvAnalyticsEventDispatcher;

        rtpPacketInjectionController = RtpPacketInjectionController.getInstance();
        rtpPacketAnalyticsController = RtpPacketAnalyticsController.getInstance();
        ipTvBandwidthMeter = IpTvBandwidthMeter.getInstance();

        // A null lastPacketChecked means no packet has been accepted yet: the next packet gets
        // cycle 0 and no gap is reported for it.
        this.lastPacketChecked = null;
        this.lastPacketCheckedMillis = 0L;

        // Looper.myLooper() is null on a thread without a looper, so the timeout runnable then
        // runs on the main looper instead.
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    private RtpPacket lastPacketChecked;
    private long lastPacketCheckedMillis;
    /**
     * Runs on the handler's looper and reads lastPacketChecked and lastPacketCheckedMillis, which
     * checkAndRequestMissingPackets writes on the reading thread.
     */
    protected Runnable noPacketReceivedTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (DebugConfig.DEBUG) Log.w(TAG, "noPacketReceivedTimeoutRunnable.run() - lastPacketChecked="+lastPacketChecked+" (received="+(System.currentTimeMillis()-lastPacketCheckedMillis)+"ms ago)");
            // read() arms the timeout for every datagram, even one that is later rejected, so this
            // can fire before any packet has been accepted.
            if (lastPacketChecked != null) {
                dispatchNoPacketReceivedSince(lastPacketChecked, lastPacketCheckedMillis);
            } else {
                if (DebugConfig.DEBUG) Log.w(TAG, "No Initial Packet Received yet- Should not have happened");
            }
        }
    };

    /**
     * Determine a pair packetSeqCycle, compare (if its located before or after)
     */
    private static RelativePacketPosition computeRelativePacketPosition(
            int currentPacketSeqNumber,
            RtpPacket originPacket
    ) {
        RelativePacketPosition relativePacketPosition = new RelativePacketPosition();

        // Without an origin the packet starts cycle 0 and keeps the initial after value of
        // RelativePacketPosition.
        if (originPacket == null) {
            relativePacketPosition.packetSeqCycle = 0;
        } else {

            // Plain difference of two 16-bit numbers, so it ranges from -65535 to 65535 and a wrap
            // shows up as a large jump.
            int diff = (currentPacketSeqNumber - originPacket.getSeq());


            if (DebugConfig.DEBUG) Log.d(TAG, "computeRelativePacketPosition(currentPacketSeqNumber="+currentPacketSeqNumber+", originPacket="+originPacket+") - " + diff+" vs "+COMPUTE_CYCLE_THRESHOLD_MAX);

            // Starts from the origin's cycle; only the two wrap branches below change it.
            relativePacketPosition.packetSeqCycle = originPacket.getCycle();

            // A packet up to 16382 numbers behind the origin in the same cycle counts as "before"
            // and is dropped by read(). A difference of zero is a duplicate and also counts as
            // "before". Example: origin seq 100, current seq 90 gives diff -10, so
            // it is before, in cycle 3.
            if (diff <= 0 && diff > -COMPUTE_CYCLE_THRESHOLD_MIN) {
                // case B < A or packet duplicated
                relativePacketPosition.after = false;

                // case B belongs to same A's cycle

            } else if (diff < -COMPUTE_CYCLE_THRESHOLD_MAX) {
                // case B < A (considered as after) but belong to A's cycle + 1
                relativePacketPosition.packetSeqCycle = (originPacket.getCycle()==Long.MAX_VALUE) ? 0 : originPacket.getCycle() + 1;

            } else if (diff > COMPUTE_CYCLE_THRESHOLD_MAX) {
                // case B > A (considered as before) but belong to A's cycle -1
                relativePacketPosition.after = false;
                // Example: origin seq 5 in cycle 4 and current seq 65530 give diff 65525, above
                // 49149, so the packet is before and in cycle 3; the mirror case (origin 65530
                // cycle 3, current 5, diff -65525) lands in cycle 4 as after.
                relativePacketPosition.packetSeqCycle = (originPacket.getCycle()==0) ? Long.MAX_VALUE : originPacket.getCycle() - 1;

            } // else case B > A and belong to same A's cycle

        }
        if (DebugConfig.DEBUG) Log.d(TAG, "computeRelativePacketPosition() = "+relativePacketPosition);

        return relativePacketPosition;
    }

    /**
     * Starts the controllers and bandwidth meter and registers this source with the injection
     * controller before opening the socket; the returned length comes from UdpDataSource.
     */
    @Override
    public long open(DataSpec dataSpec) {
        rtpDataSourceOpenTimeMillis = System.currentTimeMillis();
        rtpPacketInjectionController.dispatchStart();
        rtpPacketInjectionController.setRtpDataSource(this);
        rtpPacketAnalyticsController.dispatchTransferStart(dataSpec.uri);
        ipTvBandwidthMeter.onTransferStart();
        return super.open(dataSpec);
    }

    @Override
    public void close() {
        if(DebugConfig.DEBUG) Log.d(TAG, "close()");
        ipTvBandwidthMeter.onTransferClose();
        rtpPacketInjectionController.dispatchStop();
        rtpPacketAnalyticsController.dispatchTransferClose();
        handler.removeCallbacks(noPacketReceivedTimeoutRunnable);
        super.close();
    }

    public IptvAnalyticsListener.EventDispatcher getIpTvAnalyticsEventDispatcher() {
        return this.ipTvAnalyticsEventDispatcher;
    }

    public RtpPacketAnalyticsController getRtpPacketAnalyticsController() {
        return rtpPacketAnalyticsController;
    }

    /*----------------------------------------------------------------------------------------------------------
     Packet Read
     ----------------------------------------------------------------------------------------------------------
     */

    void checkAndRequestMissingPackets(RtpPacket packet) {
        if (DebugConfig.DEBUG) Log.d(TAG, "checkAndRequestMissingPackets("+packet+") versus lastPacketChecked="+lastPacketChecked);
        if (this.lastPacketChecked == null) {
            if (DebugConfig.DEBUG) Log.d(TAG, "checkAndRequestMissingPackets() - First "+packet);
        } else {
            if (packet.getCycle() != this.lastPacketChecked.getCycle()) {
                // New cycle found
                if (this.lastPacketChecked.getSeq() != MAX_SEQUENCE_NUM) {
                    // Known missing packet_of_last_cycle: [ (this.lastPacketChecked.seq + 1), MAX_SEQUENCE_NUM ]
                    MissingRtpPacketSequence missingRtpPacketSequence = new MissingRtpPacketSequence(this.lastPacketChecked.getCycle(), (this.lastPacketChecked.getSeq() + 1), (MAX_SEQUENCE_NUM - this.lastPacketChecked.getSeq()));
                    this.dispatchMissingRtpPackets(missingRtpPacketSequence);
                }
                if (packet.getSeq() != 0) {
                    // Known missing packet: [ 0, packet.seq ]
                    MissingRtpPacketSequence missingRtpPacketSequence = new MissingRtpPacketSequence(packet.getCycle(), 0, packet.getSeq());
                    this.dispatchMissingRtpPackets(missingRtpPacketSequence);
                }
            } else {
                int diff = packet.getSeq() - this.lastPacketChecked.getSeq();
                if (diff > 1) {
                    // Known missing packet: [ (this.lastPacketChecked.seq + 1), (packet.seq - 1)]
                    MissingRtpPacketSequence missingRtpPacketSequence = new MissingRtpPacketSequence(this.lastPacketChecked.getCycle(), (this.lastPacketChecked.getSeq() + 1), (diff - 1));
                    this.dispatchMissingRtpPackets(missingRtpPacketSequence);
                }
            }
        }
        // Recorded even for the first packet, which becomes the origin for both the next position
        // check and the timeout report.
        this.lastPacketChecked = packet;
        this.lastPacketCheckedMillis = System.currentTimeMillis();
    }

    /**
     * Passes the wall-clock time of the last accepted packet, not the elapsed time, to both
     * controllers.
     */
    private void dispatchNoPacketReceivedSince(RtpPacket lastPacket, long lastPacketReceivalMillis) {
        if (DebugConfig.DEBUG) Log.d(TAG, "dispatchNoPacketReceivedSince(lastPacket = " + lastPacket + ", lastPacketReceivalMillis = " + (System.currentTimeMillis() - lastPacketReceivalMillis) + "ms ago");
        rtpPacketInjectionController.dispatchNoPacketReceivedSince(lastPacket, lastPacketReceivalMillis);
        rtpPacketAnalyticsController.dispatchNoPacketReceivedSince(lastPacket, lastPacketReceivalMillis);

    }

    /**
     * Gaps found on arrival go to analytics as pre-treatment, in contrast to the post-treatment
     * reports RtpDataQueue makes when a slot is still empty at consumption time.
     */
    private void dispatchMissingRtpPackets(MissingRtpPacketSequence missingRtpPacketSequence) {
        if (DebugConfig.DEBUG) Log.d(TAG, "dispatchMissingRtpPackets("+missingRtpPacketSequence.toString()+")");
        rtpPacketInjectionController.dispatchMissingRtpPackets(missingRtpPacketSequence);
        rtpPacketAnalyticsController.dispatchPreTreatmentMissingRtpPackets(missingRtpPacketSequence);

    }

    /**
     * The cycle is only logged; the listener receives only the sequence number, and nothing is
     * sent when no dispatcher was given.
     */
    private void reportMissingRtpPacket(int seq, long cycle) {
        if (DebugConfig.DEBUG) Log.v(TAG, "reportMissingRtpPacket("+seq+", "+cycle+")");
        if (this.ipTvAnalyticsEventDispatcher != null) {
            this.ipTvAnalyticsEventDispatcher.onMissingRtpPacket(seq);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {

        if (readLength == 0) {
            return 0;
        }

        int bytesRead = 0;
        int readCount = 0;

        // Should remove the packets from the queue if too much time is spent
        while ((!rtpDataQueue.isQueueFull()) && (readCount < READ_PER_REQUEST)) {
            // The timeout is rearmed only after this check, so a read that returns no bytes leaves
            // the earlier timer running.
            bytesRead = super.read(packetBuffer, 0, MAX_PACKET_SIZE);
            ipTvBandwidthMeter.onBytesTransferred(bytesRead);
            if (bytesRead <= 0) {
                break;
            }

            // Packet arrived => reset the timeout
            handler.removeCallbacks(noPacketReceivedTimeoutRunnable);
            handler.postDelayed(noPacketReceivedTimeoutRunnable, DEFAULT_RTP_PACKET_TIMEOUT_MILLIS);

            RtpPacket.RtpPacketBuilder rtpPacketBuilder = new RtpPacket.RtpPacketBuilder(
                    this.ipTvAnalyticsEventDispatcher,
                    rtpPacketAnalyticsController,
                    getUri()
            );
            rtpPacketBuilder.processPayload(packetBuffer, bytesRead);
            // The cycle must be known before build(), so the position is computed from the bare
            // sequence number against the last accepted packet.
            RelativePacketPosition relativePacketPosition = computeRelativePacketPosition(rtpPacketBuilder.getSequenceNumber(), lastPacketChecked);
            RtpPacket rtpPacket = rtpPacketBuilder.build(relativePacketPosition.packetSeqCycle);
            if (relativePacketPosition.after) {
                // A datagram with no payload is neither queued nor counted in readCount, so the
                // loop goes on to read another datagram.
                if (rtpPacket == null || rtpPacket.getPayLoadLength() <= 0) {
                    if (DebugConfig.DEBUG) Log.w(TAG, "caught in deadly while loop");
                } else {

                    // Runs before the packet is queued so that the gap is reported, and
                    // lastPacketChecked moves, for every packet that reaches the queue.
                    checkAndRequestMissingPackets(rtpPacket);

                    rtpPacketAnalyticsController.dispatchTransferReceived(rtpPacket);
                    if (DebugConfig.DEBUG) Log.v(TAG, "Add RTP Packet " + rtpPacket + " " + (System.currentTimeMillis() - rtpDataSourceOpenTimeMillis)+"ms");

                    rtpDataQueue.addRtpPacket(rtpPacket);

                    readCount += 1;
                }
            } else {
                // Late or duplicate packets are dropped here and never reach the queue or the gap
                // check.
                if (DebugConfig.DEBUG) Log.w(TAG, "SKIP RTP Packet " + rtpPacket+" as considered as before (lastPacketChecked="+lastPacketChecked+")");
                rtpPacketAnalyticsController.dispatchPacketConsiderateAsBefore(rtpPacket);
            }

        }

        return rtpDataQueue.getRtpPayload(buffer, offset, readLength);
    }

    /**
     * Entry point for replacement packets; whether one is kept depends on its cycle and number
     * relative to the consumption point (see injectRtpPacket).
     */
    public void injectMissingRtpPacket(RtpPacket rtpPacket) {
        Log.d(TAG, "injectMissingRtpPacket() - [seqNumber="+rtpPacket.getSeq()+"] => payload (size="+rtpPacket.getPayLoad().length+")");
        rtpDataQueue.injectRtpPacket(rtpPacket);
    }

    /**
     * Fixed-size ring keyed by sequence number modulo the array length, consumed in sequence order
     * from nextPacketToConsumeSeq. Adding, consuming and injecting are synchronized on the queue,
     * so an injection cannot interleave with the other two. With the default 2000 slots, seq 4001
     * uses slot 1; two packets 2000 numbers apart share a slot, and the later insert replaces the
     * earlier.
     */
    class RtpDataQueue {
        /**
         * getRtpPayload resets the queue on the 101st consecutive missing packet: missCount climbs
         * 0 to 100 on the first 100 misses, then the next miss triggers the reset.
         */
        public static final int MISS_COUNT_RESET_THRESHOLD = 100;
        private String TAG = "RtpDataQueue";
        /**
         * getRtpPayload copies nothing unless more than 500 slots are occupied, and it checks on
         * every call, so output pauses whenever the count falls back to 500.
         */
        private final int QUEUE_THRESHOLD = 500;

        private RtpPacket[] queueRef;

        /**
         * Where the last reset happened; -1 means no reset is pending a post-treatment report.
         */
        private int resetQueueFromMissingPacketSeq = -1;
        private long resetQueueFromMissingPacketCycle = -1;
        /**
         * Kept up to date by addRtpPacket but only read in injectRtpPacket's log line.
         */
        private int lastPacketAddedSeq = 0;
        private long lastPacketAddedCycle = 0;
        /**
         * -1 means there is no consumption start yet; the next addRtpPacket sets it from the
         * packet it receives.
         */
        private int nextPacketToConsumeSeq = -1;
        private long nextPacketToConsumeCycle = -1;

        /**
         * Counts occupied slots, not packets received; overwriting a filled slot does not raise
         * it.
         */
        private int queueCount = 0;

        // Store last copy Len
        private int lastCopyLen = 0;
        private boolean isQueueFull = false;
        /**
         * Consecutive empty slots met while consuming; any slot with a payload resets it to 0.
         */
        private int missCount = 0;

        public RtpDataQueue(int queueSize) {
            queueRef = new RtpPacket[queueSize];
        }

        /**
         * Follows the same wrap as the cycle numbering: after 65535 comes 0 in the next cycle.
         */
        private void advanceToNextIndex() {
            if (this.nextPacketToConsumeSeq == MAX_SEQUENCE_NUM) {
                this.nextPacketToConsumeSeq = 0;
                this.nextPacketToConsumeCycle++;
            } else {
                this.nextPacketToConsumeSeq++;
            }
        }

        private void insertInQueue(RtpPacket rtpPacket) {
            int arrayIndex = rtpPacket.getSeq() % queueRef.length;
            if (DebugConfig.DEBUG) Log.v(TAG, "insertInQueue()- ["+arrayIndex+"] seq="+rtpPacket.getSeq()+" (cycle="+rtpPacket.getCycle()+") queueCount="+this.queueCount);
            boolean slotWasEmpty = queueRef[arrayIndex] == null;
            queueRef[arrayIndex] = rtpPacket;

            // Only a newly filled slot counts, so the count cannot pass the array length, and the
            // full flag stops read() from fetching more datagrams.
            if (slotWasEmpty && this.queueCount < queueRef.length) {
                this.queueCount++;
                if (this.queueCount == queueRef.length) {
                    // Set QueueFull
                    this.isQueueFull = true;
                }
            }
        }

        /**
         * Empties every slot and clears the start so the next added packet restarts consumption,
         * remembering this point for the post-treatment report.
         */
        private void resetQueueFrom(int missingPacketSeq, long missingPacketCycle) {
            this.resetQueueFromMissingPacketSeq = missingPacketSeq;
            this.resetQueueFromMissingPacketCycle = missingPacketCycle;
            this.missCount = 0;
            this.nextPacketToConsumeSeq = -1;
            this.queueCount = 0;
            this.isQueueFull = false;
            for (int i = 0; i < queueRef.length; i++) {
                queueRef[i] = null;
            }
        }

        public synchronized void addRtpPacket(RtpPacket rtpPacket) {
            // First packet, or the first after a reset: consumption starts here, and a pending
            // reset is reported as the range from the reset point to this packet.
            if (nextPacketToConsumeSeq == -1) {
                if (resetQueueFromMissingPacketSeq != -1) {
                    rtpPacketAnalyticsController.dispatchPostTreatmentMissingRtpPacket(resetQueueFromMissingPacketSeq, resetQueueFromMissingPacketCycle, rtpPacket.getSeq(), rtpPacket.getCycle());
                    this.resetQueueFromMissingPacketSeq = -1;
                    this.resetQueueFromMissingPacketCycle = -1;
                }
                nextPacketToConsumeSeq = rtpPacket.getSeq();
                nextPacketToConsumeCycle = rtpPacket.getCycle();
                lastPacketAddedSeq = rtpPacket.getSeq();
                lastPacketAddedCycle = rtpPacket.getCycle();
            }

            insertInQueue(rtpPacket);

            lastPacketAddedSeq = rtpPacket.getSeq();
            lastPacketAddedCycle = rtpPacket.getCycle();
        }



        /**
         * Copies payload bytes in sequence order into returnedBuffer, stopping when readLength
         * bytes are copied, the queue empties or a slot count's worth of steps is done. An empty
         * slot is reported and skipped. A payload larger than what remains is split across calls,
         * and lastCopyLen keeps the offset already delivered.
         */
        public synchronized int getRtpPayload(byte[] returnedBuffer, int offset, int readLength) {

            ArrayList<Integer> consumedSequenceNumbers = new ArrayList<>();
            if (queueCount > QUEUE_THRESHOLD) {
                if (DebugConfig.DEBUG) Log.v(TAG, "getRtpPayload() - nextPacketToConsumeSeq=" + nextPacketToConsumeSeq + " (index="+(nextPacketToConsumeSeq % queueRef.length)+") queueCount="+queueCount+" (> "+QUEUE_THRESHOLD+")");
                int totalReadLen = 0;
                int remainToRead = readLength;
                for (int i = 0; i < queueRef.length && queueCount > 0; i++) {
                    if (remainToRead > 0) {
                        int index = nextPacketToConsumeSeq % queueRef.length;
                        if (queueRef[index] == null || queueRef[index].getPayLoad().length <= 0) {
                            if (DebugConfig.DEBUG) Log.d(TAG, "getRtpPayload() - Missing seq:"+nextPacketToConsumeSeq+" (missCount="+missCount+")");

                            // Missing packet
                            rtpPacketAnalyticsController.dispatchPostTreatmentMissingRtpPacket(nextPacketToConsumeSeq, nextPacketToConsumeCycle);
                            reportMissingRtpPacket(nextPacketToConsumeSeq, nextPacketToConsumeCycle);
                            // Skipping keeps the stream moving past a lost packet; after too many
                            // misses in a row the queue is cleared and restarted from the next
                            // added packet.
                            if (missCount < MISS_COUNT_RESET_THRESHOLD) {
                                missCount++;
                                advanceToNextIndex();
                            } else {
                                if (DebugConfig.DEBUG) Log.w(TAG, "getRtpPayload() - Too many missing packet: "+MISS_COUNT_RESET_THRESHOLD);
                                // Sets queueCount to 0, which ends the loop, so the call returns
                                // only the bytes copied before the reset.
                                resetQueueFrom(nextPacketToConsumeSeq, nextPacketToConsumeCycle);
                            }
                        } else {
                            missCount = 0;
                            consumedSequenceNumbers.add(queueRef[index].getSeq());
                            // Example: a 1316-byte payload and readLength 1000 copy 1000 bytes and
                            // leave lastCopyLen at 1000. The next call copies the other 316 from
                            // offset 1000, then frees the slot.
                            int copyLen = Math.min(queueRef[index].getPayLoad().length - lastCopyLen, remainToRead);
                            System.arraycopy(queueRef[index].getPayLoad(), lastCopyLen, returnedBuffer, offset + totalReadLen, copyLen);
                            // The slot is freed only once its whole payload has been delivered; a
                            // partial copy leaves remainToRead at 0, so the next step returns.
                            if (lastCopyLen + copyLen == queueRef[index].getPayLoad().length) {
                                lastCopyLen = 0;
                                queueRef[index] = null;
                                queueCount -= 1;
                                this.isQueueFull = false;
                                advanceToNextIndex();
                            } else {
                                lastCopyLen += copyLen;
                            }
                            remainToRead -= copyLen;
                            totalReadLen += copyLen;
                        }
                    } else {
                        if (DebugConfig.DEBUG) Log.v(TAG, "getRtpPayload() - read " + totalReadLen + " bytes (as requested)");
                        if (DebugConfig.DEBUG) Log.v(TAG, "getRtpPayload() - consumed sequences" + Arrays.toString(consumedSequenceNumbers.toArray()));
                        return totalReadLen;
                    }
                } // for
                if (DebugConfig.DEBUG) Log.v(TAG, "getRtpPayload() - read " + totalReadLen + " bytes (where "+readLength+" requested)");
                if (DebugConfig.DEBUG) Log.v(TAG, "getRtpPayload() - consumed sequences" + Arrays.toString(consumedSequenceNumbers.toArray()));
                return totalReadLen;
            }
            if (DebugConfig.DEBUG) Log.v(TAG, "getRtpPayload() - buffering as queueCount="+queueCount+" <= "+QUEUE_THRESHOLD);
            return 0;
        }

        /**
         * Accepts a replacement only if it is still ahead of the consumption point. In the same
         * cycle, the number must be strictly above nextPacketToConsumeSeq; in a later cycle it
         * always goes in; in an earlier cycle it never does. Rejected packets are only reported as
         * unused.
         */
        public synchronized void injectRtpPacket(RtpPacket rtpPacket) {
            if (DebugConfig.DEBUG) Log.v(TAG, "injectRtpPacket("+rtpPacket+") - nextPacketToConsumeSeq="+nextPacketToConsumeSeq+"(cycle="+nextPacketToConsumeCycle+") lastPacketAddedSeq="+lastPacketAddedSeq+"(cycle="+lastPacketAddedCycle+")");
            if (rtpPacket.getCycle() == this.nextPacketToConsumeCycle) {
                if (rtpPacket.getSeq() > this.nextPacketToConsumeSeq) {
                    if (DebugConfig.DEBUG) Log.d(TAG, "injectRtpPacket() - inject rtpPacket "+rtpPacket.getSeq());
                    rtpPacketAnalyticsController.dispatchInjectRtpPacket(rtpPacket);

                    this.insertInQueue(rtpPacket);
                } else {
                    if (DebugConfig.DEBUG) Log.w(TAG, "injectRtpPacket() - unused rtpPacket "+rtpPacket.getSeq()+" (< "+this.nextPacketToConsumeSeq+")");
                    rtpPacketAnalyticsController.dispatchUnusedInjectedRtpPacket(rtpPacket);
                }
            } else if (rtpPacket.getCycle() < this.nextPacketToConsumeCycle) {
                if (DebugConfig.DEBUG) Log.w(TAG, "injectRtpPacket() - unused rtpPacket "+rtpPacket.getSeq()+" not of same cycle");
                rtpPacketAnalyticsController.dispatchUnusedInjectedRtpPacket(rtpPacket);
            } else {
                if (DebugConfig.DEBUG) Log.d(TAG, "injectRtpPacket() - inject rtpPacket "+rtpPacket.getSeq());
                rtpPacketAnalyticsController.dispatchInjectRtpPacket(rtpPacket);
                this.insertInQueue(rtpPacket);
            }
        }

        /**
         * Read by the RtpDataSource.read() loop to stop pulling datagrams once every slot is
         * occupied.
         */
        public boolean isQueueFull() {
            return isQueueFull;
        }
    }

}
