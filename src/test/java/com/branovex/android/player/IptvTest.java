package com.branovex.android.player;

import static org.junit.Assert.*;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.branovex.android.exoplayer2.ext.amlnativeplayer.IPTVComponent;
import com.branovex.android.exoplayer2.ext.amlnativeplayer.IPTVPlugin;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.analytics.IptvAnalyticsListener;
import com.google.android.exoplayer2.source.iptv.RtpDataSource;
import com.google.android.exoplayer2.source.iptv.rtpinjection.MissingRtpPacketSequence;
import com.google.android.exoplayer2.source.iptv.rtpinjection.RtpPacket;
import com.google.android.exoplayer2.source.iptv.rtpinjection.RtpPacketInjectionController;
import com.google.android.exoplayer2.source.iptv.rtpinjection.RtpPacketInjectionTrigger;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.lormefen.agiletv.presentation.common.IptvAnalyticsListenerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 11 (IPTV): the IPTV plugin playing content type 4 from a loopback RTP stream, whose silence
 * reaches the app's IPTV listener as a network timeout; and its RTP source over a loopback UDP
 * socket: header parsing, ordering by sequence number, loss reports and recovery by injection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IptvTest {

    private final List<Integer> missingReported = new ArrayList<>();
    private final List<String> corrupted = new ArrayList<>();
    private final List<MissingRtpPacketSequence> recoveryRequests = new ArrayList<>();
    private DatagramSocket sender;
    private RtpDataSource source;
    private int port;

    @Before
    public void setUp() throws Exception {
        sender = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        port = freePort();
        IptvAnalyticsListener.EventDispatcher dispatcher = new IptvAnalyticsListener.EventDispatcher(
                new Handler(Looper.getMainLooper()), new AppIptvListener());
        // The queue size the app's IPTVPlugin(true, 2000) gives, a short socket timeout to end reading.
        source = new RtpDataSource(2000, 1480, RtpDataSource.DEFAULT_RECEIVE_BUFFER_SIZE, 1000, dispatcher);
        source.open(new DataSpec(Uri.parse("rtp://127.0.0.1:" + port)));
    }

    @After
    public void tearDown() {
        source.close();
        sender.close();
    }

    private final class AppIptvListener implements IptvAnalyticsListener {
        @Override public void onCasError(String error) { }
        @Override public void onCasEvent(int eventId, String eventStr) { }
        @Override public void onCorruptedRtpPacket(String error, Uri uri) { corrupted.add(error); }
        @Override public void onLicenceInfoUpdate(String type, long duration, String licence) { }
        @Override public void onNetworkTimeout() { }
        @Override public void onMissingRtpPacket(int sequenceNumber) { missingReported.add(sequenceNumber); }
        @Override public void onNativePlayerErrorCode(int errorCode) { }
        @Override public void onRenderedFirstFrame(long renderedTimeMs) { }
        @Override public void onUserSelectedChannel(long selectedTimeMs) { }
    }

    private static int freePort() throws Exception {
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return probe.getLocalPort();
        }
    }

    /** An RTP packet (version 2, MP2T payload type 33) carrying its sequence number as payload. */
    private static byte[] rtp(int seq, int version) {
        ByteBuffer packet = ByteBuffer.allocate(12 + 4);
        packet.put((byte) (version << 6)).put((byte) 33).putShort((short) seq).putInt(seq * 3600).putInt(0x1234);
        packet.putInt(seq);
        return packet.array();
    }

    private void send(int seq) throws Exception {
        send(rtp(seq, 2));
    }

    private void send(byte[] data) throws Exception {
        send(data, port);
    }

    private void send(byte[] data, int toPort) {
        try {
            sender.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), toPort));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads until the socket stays quiet; returns the sequence numbers in the order the source gave them. */
    private List<Integer> readAll(Runnable betweenReads) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        try {
            while (true) {
                int read = source.read(buffer, 0, buffer.length);
                out.write(buffer, 0, read);
                betweenReads.run();
            }
        } catch (SocketTimeoutException drained) {
            // all sent packets were received
        }
        ByteBuffer payloads = ByteBuffer.wrap(out.toByteArray());
        List<Integer> sequence = new ArrayList<>();
        while (payloads.remaining() >= 4) {
            sequence.add(payloads.getInt());
        }
        return sequence;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    @Test
    public void aLostPacketIsReportedToTheAppAndSkippedOnceTheQueueIsFull() throws Exception {
        for (int seq = 100; seq < 640; seq++) {
            if (seq == 300) {
                send(rtp(seq, 1)); // unreadable header: dropped and reported as corrupted
            } else {
                send(seq);
            }
        }

        List<Integer> played = readAll(() -> { });
        ShadowLooper.idleMainLooper();

        List<Integer> expected = range(100, played.get(played.size() - 1));
        expected.remove(Integer.valueOf(300));
        assertTrue("payload only after more than 500 packets were queued", played.size() > 500);
        assertEquals(expected, played);
        assertEquals(List.of(300), missingReported);
        assertEquals(List.of("RTP_Version Unknown"), corrupted);
    }

    @Test
    public void aLatePacketIsDroppedAndItsRecoveredCopyIsPlayedInOrder() throws Exception {
        RtpPacketInjectionController.getInstance().addRtpPacketInjectionTrigger(new Handler(Looper.getMainLooper()),
                new RtpPacketInjectionTrigger() {
                    @Override public void onStart() { }
                    @Override public void onStop() { }
                    @Override public void onMissingRtpPackets(MissingRtpPacketSequence sequence) {
                        recoveryRequests.add(sequence);
                        byte[] copy = rtp(sequence.getFirstSequenceNumber(), 2);
                        RtpPacketInjectionController.getInstance().injectRtpPacket(sequence.getCycle(), copy, copy.length);
                    }
                    @Override public void onNoPacketReceivedSince(RtpPacket lastReceivedPacket, long lastPacketReceivalMillis) { }
                });
        for (int seq = 100; seq < 640; seq++) {
            if (seq != 300) {
                send(seq);
            }
            if (seq == 305) {
                send(300); // arrives after 301..305: too late for its place
            }
        }

        List<Integer> played = readAll(ShadowLooper::idleMainLooper);

        assertEquals(1, recoveryRequests.size());
        assertEquals(300, recoveryRequests.get(0).getFirstSequenceNumber());
        assertEquals(1, recoveryRequests.get(0).getCount());
        assertEquals(range(100, played.get(played.size() - 1)), played);
        assertTrue(played.size() > 500);
        assertEquals(List.of(), missingReported);
    }

    @Test
    public void theIptvPluginPlaysAnRtpStreamAsLiveAndItsSilenceReachesTheAppAsANetworkTimeout() throws Exception {
        PlayerSDK.register(new IPTVPlugin(true, 2000));
        TestMedia.installDevice();
        List<PlayerController.State> states = new ArrayList<>();
        List<BranovexPlayerException> errors = new ArrayList<>();
        int[] appTimeouts = new int[1];
        SingleControllerPlaylist controller = new ControllerBehindLicence(RuntimeEnvironment.getApplication(), c -> { });
        controller.addPlayerListener(new AbstractPlayerListener() {
            @Override public void onStateChanged(PlayerController.State state) { states.add(state); }
            @Override public void onFatalErrorOccurred(BranovexPlayerException e) { errors.add(e); }
        });
        // As the app's player does: its IPTV listener, through the controller's IPTV component.
        controller.getComponent(IPTVComponent.class).setEventDispatcher(new IptvAnalyticsListener.EventDispatcher(
                new Handler(Looper.getMainLooper()), new IptvAnalyticsListenerImpl(() -> appTimeouts[0]++)));
        int streamPort = freePort();
        int[] seq = {0};

        controller.open(new PlayerConfig.Builder("rtp://127.0.0.1:" + streamPort).contentType(4).autoPlay(true)
                .networkConfiguration(new NetworkConfiguration.Builder().iptvReadTimeoutMs(1000).get()).get());
        TestMedia.runUntil(() -> {
            for (int i = 0; i < 50; i++) {
                send(rtp(seq[0]++, 2), streamPort);
            }
            return states.contains(PlayerController.State.Playing) || !errors.isEmpty();
        });

        assertEquals(List.of(), errors);
        assertTrue(states.contains(PlayerController.State.Playing));
        assertTrue(controller.isLive());
        assertEquals(0, appTimeouts[0]);
        TestMedia.runUntil(() -> appTimeouts[0] > 0);
        assertTrue(appTimeouts[0] > 0);
        controller.release();
        TestMedia.answerLicenceRegistration();
    }

    @Test
    public void aDuplicatedDatagramIsPlayedOnce() throws Exception {
        for (int seq = 100; seq < 640; seq++) {
            send(seq);
            send(seq);
        }

        List<Integer> played = readAll(() -> { });
        ShadowLooper.idleMainLooper();

        assertTrue(played.size() > 500);
        assertEquals(range(100, played.get(played.size() - 1)), played);
        assertEquals(List.of(), missingReported);
    }

    @Test
    public void thePaddingOfAPaddedPacketIsNotPlayed() throws Exception {
        for (int seq = 100; seq < 640; seq++) {
            byte[] padded = Arrays.copyOf(rtp(seq, 2), 12 + 4 + 4);
            padded[0] |= 0x20; // padding bit; the last byte counts the padding bytes
            padded[padded.length - 1] = 4;
            send(padded);
        }

        List<Integer> played = readAll(() -> { });

        assertTrue(played.size() > 500);
        assertEquals(range(100, played.get(played.size() - 1)), played);
    }
}
