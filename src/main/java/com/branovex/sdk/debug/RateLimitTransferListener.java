/*
 * Holds back transfer callbacks so a rate-limited data source can choose when listeners hear of
 * them. The start, bytes and end callbacks only queue event records, and start also stamps
 * openTimeMs. The fire methods replay a queue to the delegate and then to each added listener
 * before clearing it. The data source calls fireStartEvents after open, fireBytesEvents after a
 * read it did not cut short, and fireEndEvents on close. When it splits one read into delayed
 * pieces, it calls prepareDelayedChunkEvents once and fireDelayedChunkEvent per piece; openTimeMs
 * is shared with that source, which rewrites it to restart its rate window.
 */
package com.branovex.sdk.debug;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class RateLimitTransferListener implements TransferListener {
	private final Clock clock;
	private final TransferListener delegate;
	/**
	 * Extra listeners from addTransferListener, each called right after the delegate for every
	 * replayed event.
	 */
	private final CopyOnWriteArrayList<TransferListener> listeners = new CopyOnWriteArrayList<>();

	// Events
	private final List<TransferStart> startEvents = new ArrayList<>();
	private final List<TransferEnd> endEvents = new ArrayList<>();
	private final List<TransferBytes> bytesEvents = new ArrayList<>();

	/**
	 * Elapsed-realtime mark of the last transfer start or rate-window reset; the data source
	 * measures elapsed time from it.
	 */
	long openTimeMs;
	/**
	 * Last bytes event kept by prepareDelayedChunkEvents; its source, spec and network flag are
	 * reused for every delayed piece.
	 */
	private TransferBytes delayChunksEvent;

	RateLimitTransferListener(TransferListener delegate) {
		this.delegate = delegate;
		this.clock = Clock.DEFAULT;
	}

	/**
	 * When there is no delegate, each fire method returns at once, so extra listeners get nothing
	 * and the queue is left as is.
	 */
	void fireBytesEvents() {
		if (delegate == null) {
			return;
		}
		for (TransferBytes event : bytesEvents) {
			delegate.onBytesTransferred(event.source, event.dataSpec, event.isNetwork, event.bytesTransferred);
			for (TransferListener listener : listeners) {
				listener.onBytesTransferred(event.source, event.dataSpec, event.isNetwork, event.bytesTransferred);
			}
		}
		bytesEvents.clear();
	}

	/**
	 * Reports one delayed piece, for example three calls of 10000 each for a 30000-byte read split
	 * into three pieces, all tagged with the held event; does nothing until an event has been
	 * held.
	 */
	void fireDelayedChunkEvent(int bytesRead) {
		if (delegate != null && delayChunksEvent != null) {
			delegate.onBytesTransferred(delayChunksEvent.source, delayChunksEvent.dataSpec, delayChunksEvent.isNetwork,
										bytesRead);
			for (TransferListener listener : listeners) {
				listener.onBytesTransferred(delayChunksEvent.source, delayChunksEvent.dataSpec, delayChunksEvent.isNetwork,
											bytesRead);
			}
		}
	}

	void fireEndEvents() {
		if (delegate == null) {
			return;
		}
		for (TransferEnd event : endEvents) {
			delegate.onTransferEnd(event.source, event.dataSpec, event.isNetwork);
			for (TransferListener listener : listeners) {
				listener.onTransferEnd(event.source, event.dataSpec, event.isNetwork);
			}
		}
		endEvents.clear();
	}

	void fireStartEvents() {
		if (delegate == null) {
			return;
		}
		for (TransferStart start : startEvents) {
			delegate.onTransferStart(start.source, start.dataSpec, start.isNetwork);
			for (TransferListener listener : listeners) {
				listener.onTransferStart(start.source, start.dataSpec, start.isNetwork);
			}
		}
		startEvents.clear();
	}

	@Override
	public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
		// Forwarded at once rather than queued, and only to the delegate, not to added listeners.
		if (delegate != null) {
			delegate.onTransferInitializing(source, dataSpec, isNetwork);
		}
	}

	@Override
	public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
		// Restarts the rate window: the data source's delay is computed from the time since this
		// mark.
		this.openTimeMs = clock.elapsedRealtime();
		startEvents.add(new TransferStart(source, dataSpec, isNetwork));
	}

	@Override
	public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
		bytesEvents.add(new TransferBytes(source, dataSpec, bytesTransferred, isNetwork));
	}

	@Override
	public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
		endEvents.add(new TransferEnd(source, dataSpec, isNetwork));
	}

	/**
	 * Collapses the queued byte events into the last one, whose byte count is later replaced by
	 * piece sizes; if none are queued, the previously held event stays.
	 */
	void prepareDelayedChunkEvents() {
		if (bytesEvents.size() > 0) {
			delayChunksEvent = bytesEvents.get(bytesEvents.size() - 1);
		}
		bytesEvents.clear();
	}

	void addTransferListener(TransferListener listener) {
		listeners.add(listener);
	}

	/**
	 * Immutable record of one queued callback's arguments; TransferBytes also keeps the byte
	 * count.
	 */
	class TransferEnd {
		private final DataSource source;
		private final DataSpec dataSpec;
		private final boolean isNetwork;

		TransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
			this.source = source;
			this.dataSpec = dataSpec;
			this.isNetwork = isNetwork;
		}
	}

	class TransferBytes {
		private final DataSource source;
		private final DataSpec dataSpec;
		private final int bytesTransferred;
		private final boolean isNetwork;

		TransferBytes(DataSource source, DataSpec dataSpec, int bytesTransferred, boolean isNetwork) {
			this.source = source;
			this.dataSpec = dataSpec;
			this.bytesTransferred = bytesTransferred;
			this.isNetwork = isNetwork;
		}
	}

	class TransferStart {
		DataSource source;
		DataSpec dataSpec;
		boolean isNetwork;

		TransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
			this.source = source;
			this.dataSpec = dataSpec;
			this.isNetwork = isNetwork;
		}
	}
}
