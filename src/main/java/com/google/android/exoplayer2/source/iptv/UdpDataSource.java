/*
 * Reads a raw UDP stream, unicast or multicast, as a data source. open resolves the URI host and
 * port, binds a socket to that address (joining the group first when the address is multicast) and
 * applies the receive timeout and buffer size. read then hands out each received datagram in
 * pieces and calls receive again only once the previous datagram is fully consumed. close leaves
 * the group, closes the socket and resets that state so the source can be opened again, and the
 * base class transfer callbacks bracket this session.
 */
package com.google.android.exoplayer2.source.iptv;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpDataSource extends BaseDataSource {

    public static final int MAX_PACKET_SIZE = 65507;           // Maximum data size of a UDP packet.
    public static final int DEFAULT_RECEIVE_BUFFER_SIZE = 2 * 1024 * 1024;
    /**
     * Default receive buffer size, and so the largest datagram read whole: a DatagramPacket
     * truncates a longer datagram to the buffer length.
     */
    public static final int DEFAULT_PACKET_SIZE = 1480;
    /**
     * A blocking receive gives up after this long with a SocketTimeoutException, which read passes
     * on to its caller.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT_MILLIS = 8000;
    private final int socketTimeoutMillis;
    private final int receiveBufferSize;

    /**
     * One buffer and one packet are reused for every receive, so a datagram's bytes stay valid
     * only until the next receive.
     */
    private final byte[] packetBuffer;
    private final DatagramPacket packet;

    protected Uri uri;
    /**
     * Refers to multicastSocket when the address is multicast, otherwise to a plain
     * DatagramSocket; all reads and the final close go through it.
     */
    DatagramSocket socket;
    private MulticastSocket multicastSocket;
    private InetAddress address;
    private InetSocketAddress socketAddress;
    private boolean opened;
    /**
     * Bytes of the current datagram not yet copied out; zero means the next non-empty read must
     * receive a new datagram.
     */
    private int packetRemaining;

    public UdpDataSource(){
        this(DEFAULT_PACKET_SIZE);
    }

    public UdpDataSource(int maxPacketSize){
        this(maxPacketSize, DEFAULT_RECEIVE_BUFFER_SIZE, DEFAULT_SOCKET_TIMEOUT_MILLIS);
    }

    public UdpDataSource(int maxPacketSize, int socketReceiveBufferSize){
        this(maxPacketSize, socketReceiveBufferSize, DEFAULT_SOCKET_TIMEOUT_MILLIS);
    }

    public UdpDataSource(int maxPacketSize, int socketReceiveBufferSize, int socketTimeoutMillis) {
        super(/* isNetwork= */ true);
        this.receiveBufferSize = socketReceiveBufferSize;
        this.socketTimeoutMillis = socketTimeoutMillis;
        packetBuffer = new byte[maxPacketSize];
        packet = new DatagramPacket(packetBuffer, 0, maxPacketSize);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        uri = null;
        if (multicastSocket != null) {
            try {
                try {
                    // A failure to shorten the timeout is only logged, so leaving the group is
                    // still attempted.
                    multicastSocket.setSoTimeout(5);
                } catch (SocketException se){
                    Log.d("UdpDataSource", "Socket Exception when setting SOTimeout to 5 ms at close");
                }
                multicastSocket.leaveGroup(address);
            } catch (Exception ex) {
                Log.d("UdpDataSource", " Exception While leaving Mcast Addr " + ex.getMessage());
            }
            // Cleared even when leaving failed; the same object is still closed below through
            // socket.
            multicastSocket = null;
        }
        if (socket != null) {
            socket.close();
            Log.d("UdpDataSource","Socket Close Done");
            socket = null;
        }
        address = null;
        socketAddress = null;
        packetRemaining = 0;
        // transferEnded is reported only after an open that completed, matching its
        // transferStarted call.
        if (opened) {
            opened = false;
            transferEnded();
        }
    }

    @Override
    public long open(DataSpec dataSpec) {
        uri = dataSpec.uri;
        String host = uri.getHost();
        int port = uri.getPort();

        transferInitializing(dataSpec);

        try {
            address = InetAddress.getByName(host);
            socketAddress = new InetSocketAddress(address, port);
            if (address.isMulticastAddress()) {
                multicastSocket = new MulticastSocket(socketAddress);
                // When flag bit 128 of the DataSpec is set, the group is joined on the interface
                // named eth0; otherwise the default interface is used.
                if (dataSpec.isFlagSet(128)) {
                    Log.d("UDPDataSource", "Using eth0 for multicast Timeout = " + socketTimeoutMillis + " recv buf size = " + receiveBufferSize);
                    multicastSocket.joinGroup(socketAddress, NetworkInterface.getByName("eth0"));
                } else {
                    Log.d("UDPDataSource", "Using WIFI default network for multicast");
                    multicastSocket.joinGroup(address);
                }
                socket = multicastSocket;
            } else {
                socket = new DatagramSocket(socketAddress);
            }
            // Timeout and buffer size apply to whichever socket was created, multicast or unicast.
            socket.setSoTimeout(socketTimeoutMillis);
            socket.setReceiveBufferSize(receiveBufferSize);
        }
        catch (SocketException e){
            // wrapUnchecked never returns, and the throw only satisfies the compiler. The checked
            // exception reaches the caller unchanged, opened stays false, and a later close
            // therefore skips transferEnded.
            throw wrapUnchecked(e);
        } catch (UnknownHostException e) {
            throw wrapUnchecked(e);
        } catch (IOException e) {
            throw wrapUnchecked(e);
        }
        opened = true;
        transferStarted(dataSpec);
        // A live UDP stream has no known length.
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }

        if (packetRemaining == 0) {
            // We've read all of the data from the current packet. Get another.
            socket.receive(packet);

            // Only the datagram's real length is counted, not the buffer size.
            packetRemaining = packet.getLength();
            bytesTransferred(packetRemaining);
        }

        // Example: a 1316-byte datagram read with readLength 1000 copies bytes 0 to 999 and leaves
        // 316. The next call starts at 1316 - 316 = 1000 and copies the last 316, and the call
        // after that receives a new datagram.
        int packetOffset = packet.getLength() - packetRemaining;
        int bytesToRead = Math.min(packetRemaining, readLength);
        System.arraycopy(packetBuffer, packetOffset, buffer, offset, bytesToRead);
        packetRemaining -= bytesToRead;
        return bytesToRead;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException wrapUnchecked(Throwable e) throws T {
        // The RuntimeException return type lets callers write throw wrapUnchecked(e); the
        // unchecked cast has no effect at run time.
        throw (T) e;
    }
}
