package com.branovex.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branovex.utils.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class SocketConnectivityCheck implements ConnectivityCheck {

  private final ConnectivityManager connectivityManager;
  private final String lookupHost;
  private final int port;
  private final int timeoutMs;

  /**
   * Creates a connectivity check by attempting to create a socket connection to a specified
   * host/port once the device reports an active network connection.
   * @param context Android context.
   * @param lookupHost Host name or IP to connect to.
   * @param port Port to connect to.
   * @param timeoutMs Timeout used when connecting to the host.
   */
  public SocketConnectivityCheck(Context context, String lookupHost, int port, int timeoutMs) {
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    this.lookupHost = lookupHost;
    this.port = port;
    this.timeoutMs = timeoutMs;
  }

  /**
   * Blocks for up to timeoutMs, plus name lookup, so Android forbids calling it on the main
   * thread. The socket is closed right after connecting. Any IOException, including timeout or
   * unknown host, is logged and counts as not connected.
   */
  private boolean connectToHost() {
    try {
      InetSocketAddress sockaddr = new InetSocketAddress(lookupHost, port);
      try (Socket sock = new Socket()) {
        sock.connect(sockaddr, timeoutMs);
      }
      return true;
    } catch (IOException e) {
      Log.w("SocketConnectivityCheck", "Connecting to host, received exception: " + e);
      return false;
    }
  }

  @Override
  public boolean isConnected() {
    // Only tries the socket when the system reports an active, connected network. With no active
    // network, no connection is attempted.
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

    if (isConnected) {
      isConnected = connectToHost();
    }
    return isConnected;
  }
}
