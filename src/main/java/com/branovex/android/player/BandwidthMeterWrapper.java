/*
 * Presents one stable BandwidthMeter whose real measuring meter can be swapped at runtime through
 * setDelegate. Transfer callbacks arrive on this object, which returns itself as its transfer
 * listener, and are forwarded to the current delegate's transfer listener. Bandwidth samples flow
 * the other way: from the delegate into this object's own EventDispatcher and on to every listener
 * registered here. A set of started data sources is cleared on each swap, so a new delegate only
 * sees bytes and end events for transfers whose start it also saw.
 */
package com.branovex.android.player;

import android.os.Handler;

import com.branovex.utils.Disposable;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.EventDispatcher;

import java.util.HashSet;
import java.util.Set;

public class BandwidthMeterWrapper implements BandwidthMeter, TransferListener {
    /**
     * Null until setDelegate is called. While it is null, every transfer callback is dropped and
     * getBitrateEstimate reports 0.
     */
    private BandwidthMeter delegate;

    /**
     * Holds sources whose onTransferStart reached a delegate listener; an entry leaves on
     * onTransferEnd or when the delegate is replaced. Being a set, it holds a source that started
     * twice only once, so the first end event removes it and later bytes for that source are
     * dropped.
     */
    private final Set<DataSource> startedDataSources;
    private final EventDispatcher<BandwidthMeter.EventListener> eventDispatcher;
    /**
     * One instance is registered on whichever meter is the delegate, so setDelegate can detach it
     * from the old meter by identity.
     */
    private final BandwidthMeter.EventListener delegateListener = new BandwidthMeter.EventListener() {
        @Override
        public void onBandwidthSample(final int elapsedMs, final long bytes, final long bitrateEstimate) {
            // Re-dispatches each delegate sample, so listeners added through addEventListener keep
            // receiving samples across delegate swaps without registering again.
            eventDispatcher.dispatch(new EventDispatcher.Event<BandwidthMeter.EventListener>() {
                @Override
                public void sendTo(BandwidthMeter.EventListener listener) {
                    listener.onBandwidthSample(elapsedMs, bytes, bitrateEstimate);
                }
            });
        }
    };
    /**
     * Handler on which the delegate is asked to deliver samples to delegateListener.
     */
    private final Handler eventHandler;
    private boolean logTransferInfo;

    BandwidthMeterWrapper(Handler handler) {
        this.eventHandler = handler;
        this.eventDispatcher = new EventDispatcher<>();
        this.startedDataSources = new HashSet<>();
        this.logTransferInfo = false;
    }

    @Override
    public synchronized void onBytesTransferred(DataSource src, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        // Drops bytes from sources not started under the current delegate, for example a transfer
        // that began before setDelegate cleared the set.
        if (!startedDataSources.contains(src)) {
            return;
        }
        BandwidthMeter delegate = this.delegate;
        if (delegate != null) {
            TransferListener transferListener = delegate.getTransferListener();
            if (transferListener != null) {
                if (this.logTransferInfo) {
                    Log.d("BandwidthMeterWrapper", "onBytesTransferred: src=" + src + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork + ", bytesTx=" + bytesTransferred);
                }
                transferListener.onBytesTransferred(src, dataSpec, isNetwork, bytesTransferred);
            }
        }
    }

    @Override
    public synchronized void onTransferEnd(DataSource src, DataSpec dataSpec, boolean isNetwork) {
        if (!startedDataSources.contains(src)) {
            return;
        }
        BandwidthMeter delegate = this.delegate;
        if (delegate != null) {
            TransferListener transferListener = delegate.getTransferListener();
            if (transferListener != null) {
                if (this.logTransferInfo) {
                    Log.d("BandwidthMeterWrapper", "onTransferEnd: src=" + src + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork);
                }
                transferListener.onTransferEnd(src, dataSpec, isNetwork);
                // Removal happens only after the end reached a delegate listener. If the delegate
                // or its listener is null here, the source stays in the set until the next swap.
                startedDataSources.remove(src);
            }
        }
    }

    @Override
    public synchronized void onTransferInitializing(DataSource src, DataSpec dataSpec, boolean isNetwork) {
        BandwidthMeter delegate = this.delegate;
        if (delegate != null) {
            TransferListener transferListener = delegate.getTransferListener();
            if (transferListener != null) {
                if (this.logTransferInfo) {
                    Log.d("BandwidthMeterWrapper", "onTransferInitializing: src=" + src + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork);
                }
                transferListener.onTransferInitializing(src, dataSpec, isNetwork);
            }
        }
    }

    @Override
    public synchronized void onTransferStart(DataSource src, DataSpec dataSpec, boolean isNetwork) {
        BandwidthMeter delegate = this.delegate;
        if (delegate != null) {
            TransferListener transferListener = delegate.getTransferListener();
            if (transferListener != null) {
                if (this.logTransferInfo) {
                    Log.d("BandwidthMeterWrapper", "onTransferStart: src=" + src + ", dataSpec=" + dataSpec + ", isNetwork=" + isNetwork);
                }
                transferListener.onTransferStart(src, dataSpec, isNetwork);
                // Recording the source only after the delegate listener saw the start keeps the
                // rule that bytes are forwarded only for starts the delegate received.
                startedDataSources.add(src);
            }
        }
    }

    /**
     * Synchronized with the transfer callbacks, so a swap cannot interleave with forwarding. The
     * old meter is detached first, then disposed if it is Disposable and reset if it is a
     * DefaultBandwidthMeter, and only then is the set cleared. Passing null leaves no delegate. A
     * new Disposable meter gets keep() before the listener is attached.
     */
    public synchronized void setDelegate(BandwidthMeter delegate) {
        if (this.delegate != null) {
            this.delegate.removeEventListener(delegateListener);
            if (this.delegate instanceof Disposable) {
                ((Disposable) this.delegate).dispose();
            }
            if (this.delegate instanceof DefaultBandwidthMeter) {
                ((DefaultBandwidthMeter)this.delegate).reset();
            }
        }
        startedDataSources.clear();

        this.delegate = delegate;
        if (this.delegate != null) {
            if (this.delegate instanceof Disposable) {
                ((Disposable) this.delegate).keep();
            }
            this.delegate.addEventListener(this.eventHandler, delegateListener);
        }
    }

    @Override
    public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
        this.eventDispatcher.addListener(eventHandler, eventListener);
    }

    @Override
    public long getBitrateEstimate() {
        if (this.delegate != null) {
            return this.delegate.getBitrateEstimate();
        }
        // 0 stands for no estimate when no delegate is set.
        return 0L;
    }

    public BandwidthMeter getDelegate() {
        return this.delegate;
    }

    @Override
    public TransferListener getTransferListener() {
        // Returns this, so every transfer event passes through the started-source filter and
        // reaches whichever delegate is current at that moment.
        return this;
    }

    /**
     * Only affects the debug logs in the four transfer callbacks, and those log only when a
     * delegate listener exists.
     */
    public void logTransferInfo(boolean enable) {
        this.logTransferInfo = enable;
    }

    @Override
    public void removeEventListener(BandwidthMeter.EventListener eventListener) {
        this.eventDispatcher.removeListener(eventListener);
    }
}
