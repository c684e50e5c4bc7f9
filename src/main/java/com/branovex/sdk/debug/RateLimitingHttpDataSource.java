/*
 * Wraps an HTTP data source and slows reads so the average speed stays near the limit a
 * RateLimiter gives in bits per second. After each delegate read it computes how far ahead of the
 * limit the transfer is. Short delays are slept directly. Long ones cause the read's bytes to be
 * cached and handed out over this and later read calls in pieces, each followed by a sleep capped
 * at MAX_DELAY. Listener callbacks pass through the shared RateLimitTransferListener, so they are
 * released only after the matching delay.
 */
package com.branovex.sdk.debug;

import android.net.Uri;

import com.branovex.utils.Log;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.HttpRedirectListener;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;

import java.util.List;
import java.util.Map;

class RateLimitingHttpDataSource implements HttpDataSource {

	private static final String TAG = "RateLimit";

	private final HttpDataSource delegate;
	/**
	 * Bytes counted in the current rate window; reset by open, by close and after CHUNK_SIZE
	 * bytes.
	 */
	private long totalBytesRead;
	/**
	 * Number of pieces a cached read was split into; decremented as pieces are served.
	 */
	private int delayChunks;
	/**
	 * Size of each served piece; zero means nothing is pending, which is why close clears it.
	 */
	private int delayChunksSize;
	private int delayChunksOffset;
	/**
	 * Bytes held in delayCache; delayChunksOffset marks how many of them have been served.
	 */
	private int delayCacheSize;
	/**
	 * Grown to fit a larger read, never shrunk.
	 */
	private byte[] delayCache = new byte[8192];
	private RateLimiter rateLimiter;
	private RateLimitTransferListener listener;
	private final Clock clock;

	/**
	 * Window length of 131072 bytes, after which the byte count and start time reset, so the rate
	 * is judged over recent data only.
	 */
	private static final long CHUNK_SIZE = 128 * 1024;
	/**
	 * Longest single sleep in ms, and also the unit for splitting a long delay into pieces.
	 */
	private static final long MAX_DELAY = 500;

	RateLimitingHttpDataSource(HttpDataSource delegate, RateLimiter rateLimiter, RateLimitTransferListener listener) {
		this.delegate = delegate;
		this.rateLimiter = rateLimiter;
		this.listener = listener;
		this.clock = Clock.DEFAULT;
	}

	/**
	 * Serves the next piece of a cached read, capped by what remains and by readLength, then
	 * sleeps for the delay computed from the running byte count and reports the piece if the sleep
	 * was not interrupted. It returns -1 when nothing is pending, which sends read to the
	 * delegate. Pieces continue until the cache is empty: 30001 bytes split into pieces of 10000
	 * leave a fourth piece of 1 byte.
	 */
	private int createDelayChunkResponse(byte[] buffer, int offset, int readLength) {
		int read = Math.min(delayChunksSize, delayCacheSize - delayChunksOffset);
		if (readLength > 0) {
			read = Math.min(readLength, read);
		}
		if (read > 0) {
			System.arraycopy(delayCache, delayChunksOffset, buffer, offset, read);
			totalBytesRead += read;
			delayChunks -= 1;
			delayChunksOffset += read;
			long delayMs = Math.min(MAX_DELAY, getDelayTime(totalBytesRead));
			if (maybeDelay(delayMs)) {
				listener.fireDelayedChunkEvent(read);
			}
			maybeResetCounters();
			return read;
		}
		return -1;
	}

	private long getDelayTime(long totalBytesRead) {
		long rateMs = getRatePerMillis();
		if (rateMs > 0 && totalBytesRead > 0) {
			// Time since the counters were last reset
			double totalDurationMs = clock.elapsedRealtime() - listener.openTimeMs;
			// Given the current transfer rate how long do we need?
			double totalBytes = totalBytesRead * 8;
			// This reduces to bits / rateMs - elapsed: at 1000 bits/ms, 65536 bytes are 524288
			// bits needing about 524 ms, so after 200 ms the delay is 324. A negative result means
			// the transfer is behind the limit, and zero elapsed time yields NaN, which the long
			// cast turns into 0.
			double expectedTimeMs = totalBytes / (rateMs * totalDurationMs) * totalDurationMs - totalDurationMs;
			return (long) expectedTimeMs;
		}
		return 0;
	}

	/**
	 * Sleeps at most MAX_DELAY and returns false only if interrupted, after restoring the
	 * interrupt flag so callers still see it; a delay of zero or less returns true without
	 * sleeping.
	 */
	private boolean maybeDelay(long delay) {
		if (delay > 0) {
			try {
				Thread.sleep(Math.min(delay, MAX_DELAY));
				return true;
			} catch (InterruptedException e) {
				Log.w(TAG, "Download delay interrupted");
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	/**
	 * Also rewrites openTimeMs on the shared listener, so both halves of the rate calculation
	 * restart together.
	 */
	private void maybeResetCounters() {
		if (totalBytesRead >= CHUNK_SIZE) {
			totalBytesRead = 0;
			listener.openTimeMs = clock.elapsedRealtime();
		}
	}

	@Override
	public Uri getUri() {
		return delegate.getUri();
	}

	@Override
	public int getResponseCode() {
		return delegate.getResponseCode();
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() {
		return delegate.getResponseHeaders();
	}

	@Override
	public void setRequestProperty(String name, String value) {
		delegate.setRequestProperty(name, value);
	}

	@Override
	public void clearRequestProperty(String name) {
		delegate.clearRequestProperty(name);
	}

	@Override
	public void clearAllRequestProperties() {
		delegate.clearAllRequestProperties();
	}

	@Override
	public void setRedirectListener(HttpRedirectListener listener) {
		delegate.setRedirectListener(listener);
	}

	/**
	 * End events fire in finally, so listeners hear of the end even when the wrapped close throws;
	 * clearing delayChunksSize drops any undelivered cached piece.
	 */
	@Override
	public void close() throws HttpDataSourceException {
		this.totalBytesRead = 0;
		try {
			delegate.close();
		} finally {
			// Need to reset
			delayChunksSize = 0;
			listener.fireEndEvents();
		}
	}

	/**
	 * Any start events queued by the wrapped source are released only after its open returns
	 * without throwing.
	 */
	@Override
	public long open(DataSpec dataSpec) throws HttpDataSourceException {
		this.totalBytesRead = 0;
		long length = delegate.open(dataSpec);
		listener.fireStartEvents();
		return length;
	}

	@Override
	public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
		// Maybe we need to complete a last delayed chunk
		int result = createDelayChunkResponse(buffer, offset, readLength);
		if (result >= 0) {
			return result;
		}
		// No remaining delay chunks => Download
		int read = delegate.read(buffer, offset, readLength);
		boolean success = true;
		// An end-of-input or empty read skips limiting but still releases queued byte events.
		if (read > 0) {
			// How long the download has to be delayed to meet the limit
			long totalTookMs = getDelayTime(totalBytesRead + read);
			// We are under the maximum delay time?
			// => Delay now
			if (totalTookMs <= MAX_DELAY) {
				// Also covers negative delays, which maybeDelay treats as no sleep.
				success = maybeDelay(totalTookMs);
			} else if (read > 1024) {
				// Accumulate the chunks so we can smoothly feed the data if it arrives too fast
				if (delayCache.length < read) {
					delayCache = new byte[read];
				}
				System.arraycopy(buffer, offset, delayCache, 0, read);
				delayCacheSize = read;
				delayChunksOffset = 0;
				// For example, a 1700 ms delay on a 30000-byte read gives 3 pieces of 10000 bytes:
				// the first is returned now and the rest by later read calls, each with its own
				// sleep.
				delayChunks = (int) (totalTookMs / MAX_DELAY);
				delayChunksSize = read / delayChunks;
				// Zero happens when the read has fewer bytes than pieces; the read is then
				// returned whole after one capped sleep.
				if (delayChunksSize != 0) {
					// totalBytesRead advances per served piece here, not by the whole read.
					listener.prepareDelayedChunkEvents();
					return createDelayChunkResponse(buffer, offset, readLength);
				} else {
					Log.e(TAG, "Rate limit chunk size 0. Can not delay this!");
				}
			}
			// Reads of 1024 bytes or less that need more than MAX_DELAY sleep for MAX_DELAY.
			if (totalTookMs > MAX_DELAY) {
				success = maybeDelay(totalTookMs);
			}
			totalBytesRead += read;
			maybeResetCounters();
		}
		// After an interrupted sleep the byte events stay queued and go out with the next
		// successful read.
		if (success) {
			listener.fireBytesEvents();
		}
		return read;
	}

	/**
	 * Integer division: a limit under 1000 bits/s gives 0, which turns off delaying in
	 * getDelayTime.
	 */
	private long getRatePerMillis() {
		long limit = rateLimiter.getLimit();
		return limit / 1000;
	}

	@Override
	public void addTransferListener(TransferListener transferListener) {
		this.listener.addTransferListener(transferListener);
	}

}
