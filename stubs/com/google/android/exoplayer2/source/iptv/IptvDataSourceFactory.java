// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv;

import android.content.Context;
import com.google.android.exoplayer2.analytics.IptvAnalyticsListener;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Creates the data sources of multicast IPTV: RTP sources (with reordering and loss recovery) whose read
 * timeouts are reported to the event dispatcher as network timeouts.
 */
public final class IptvDataSourceFactory implements DataSource.Factory {

  private final Context context;
  private final String userAgent;
  private final TransferListener listener;
  private final IptvAnalyticsListener.EventDispatcher eventDispatcher;
  private final int rtpQueueSizeInPackets;
  private final int maxPacketSize;
  private final int socketReceiveBufferSize;
  private final int socketTimeoutMillis;

  public IptvDataSourceFactory(Context context, String userAgent, TransferListener listener,
      IptvAnalyticsListener.EventDispatcher eventDispatcher, int rtpQueueSizeInPackets, int maxPacketSize,
      int socketReceiveBufferSize, int socketTimeoutMillis) {
    this.context = context.getApplicationContext();
    this.userAgent = userAgent;
    this.listener = listener;
    this.eventDispatcher = eventDispatcher;
    this.rtpQueueSizeInPackets = rtpQueueSizeInPackets;
    this.maxPacketSize = maxPacketSize;
    this.socketReceiveBufferSize = socketReceiveBufferSize;
    this.socketTimeoutMillis = socketTimeoutMillis;
  }

  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public DataSource createDataSource() {
    RtpDataSource dataSource = new RtpDataSource(rtpQueueSizeInPackets, maxPacketSize, socketReceiveBufferSize,
        socketTimeoutMillis, eventDispatcher) {
      @Override
      public int read(byte[] buffer, int offset, int readLength) throws IOException {
        try {
          return super.read(buffer, offset, readLength);
        } catch (SocketTimeoutException e) {
          if (eventDispatcher != null) {
            eventDispatcher.onNetworkTimeout();
          }
          throw e;
        }
      }
    };
    if (listener != null) {
      dataSource.addTransferListener(listener);
    }
    return dataSource;
  }
}
