/*
 * Decides when the player keeps loading media and when playback may start, by comparing the
 * buffered duration with low and high time marks and the allocated bytes with a target size.
 * shouldContinueLoading keeps a sticky isBuffering flag: loading starts below the low mark,
 * continues between the marks only while already loading, and stops above the high mark. Depending
 * on prioritizeTimeOverSizeThresholds, it can also stop when the byte target is reached. Each
 * change of the flag is registered with a PriorityTaskManager. Lifecycle callbacks clear the flag,
 * and stop and release also free allocator memory. Settings come from a BufferConfiguration in
 * milliseconds and are stored in microseconds.
 */
package com.branovex.android.player;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.utils.Log;
import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.util.concurrent.TimeUnit;

class BranovexLoadControl implements LoadControl {
    public interface EventListener {
    }

    // Buffer time states: above the high mark, between the marks, below the low mark
    private static final int LOAD_BALANCE = 0;
    private static final int LOAD_CONTINUE = 1;
    private static final int LOAD_START = 2;

    /**
     * Created with trimming on reset and the configured segment size as the allocation unit.
     */
    private final DefaultAllocator allocator;
    private final PriorityTaskManager priorityTaskManager;
    private final Handler eventHandler;

    /**
     * Passed to the allocator only in onTracksSelected, so a new value takes effect at the next
     * track selection.
     */
    private int targetBufferSize;

    private long minBufferUs;
    private long maxBufferUs;
    private long bufferForPlaybackUs;
    private long bufferForPlaybackAfterRebufferUs;
    private long backBufferDuration;
    private boolean prioritizeTimeOverSizeThresholds;
    private boolean drainWhileCharging;
    private IntentFilter batteryChangedIntentFilter;

    private boolean isBuffering;

    BranovexLoadControl(BufferConfiguration config) {
        this(config, null, null);
    }

    /**
     * The handler is stored; the listener is not kept.
     */
    BranovexLoadControl(BufferConfiguration config, Handler eventHandler, EventListener eventListener) {
        allocator = new DefaultAllocator(true, config.bufferSegmentSize);
        this.eventHandler = eventHandler;
        priorityTaskManager = new PriorityTaskManager();
        updateBudderConfiguration(config);
    }

    private static final String TAG = "LoadControl";

    /**
     * With low 15 s and high 30 s: 10 s gives LOAD_START, 20 s gives LOAD_CONTINUE, 40 s gives
     * LOAD_BALANCE. Exactly 30 s is still LOAD_CONTINUE because the comparison is strict.
     */
    private int getBufferTimeState(long bufferedDurationUs) {
        return bufferedDurationUs > maxBufferUs ? LOAD_BALANCE : bufferedDurationUs < minBufferUs ? LOAD_START : LOAD_CONTINUE;
    }

    private boolean isCharging() {
        if (this.batteryChangedIntentFilter == null) {
            this.batteryChangedIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        }

        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to anything.
        Intent intent = PlayerSDK.getContext().registerReceiver(null, this.batteryChangedIntentFilter);
        if (intent != null) {
            // A device that reports no battery is treated as charging. Otherwise only the charging
            // and full states count, and a missing intent counts as not charging.
            if (!intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)) {
                return true;
            }

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        return false;
    }

    private void notifyLoadingChanged(boolean isLoading, boolean isLowBuffer) {
    }

    private void reset(boolean releaseAllocator) {
        // The priority is removed only if it was added, which keeps add and remove calls balanced.
        if (isBuffering) {
            priorityTaskManager.remove(C.TRACK_TYPE_DEFAULT);
        }
        isBuffering = false;
        if (releaseAllocator) {
            allocator.reset();
        }
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public long getBackBufferDurationUs() {
        return backBufferDuration;
    }

    public long getMaxBufferUs() {
        return maxBufferUs;
    }

    public long getMinBufferUs() {
        return minBufferUs;
    }

    int getTargetBufferSize() {
        return targetBufferSize;
    }

    @Override
    public void onPrepared() {
        // Preparation keeps the allocator's memory; stop and release free it.
        reset(false);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        final int loadingState = getBufferTimeState(bufferedDurationUs);
        final int bufferSize = allocator.getTotalBytesAllocated();
        final boolean isBufferFull = bufferSize >= targetBufferSize;
        final boolean wasBuffering = isBuffering;

        if (loadingState == LOAD_CONTINUE) {
            // Between the marks on a charging device, setting the flag here lets the next step
            // keep loading instead of draining, though in the size-based branch a full buffer
            // still stops it.
            if (!drainWhileCharging && isCharging()) {
                isBuffering = true;
            }
        }
        if (prioritizeTimeOverSizeThresholds) {
            // In the time-based branch, a full buffer can stop loading between the marks, but
            // below the low mark loading always continues.
            isBuffering = loadingState == LOAD_START || loadingState == LOAD_CONTINUE && isBuffering && !isBufferFull;
        } else {
            // In the size-based branch, a full buffer stops loading even below the low mark,
            // except that loading always continues while the buffer is under the playback-start
            // threshold.
            isBuffering = !isBufferFull && (loadingState == LOAD_START || loadingState == LOAD_CONTINUE && isBuffering) || bufferedDurationUs < bufferForPlaybackUs;
        }

        if (isBuffering != wasBuffering) {
            if (isBuffering) {
                priorityTaskManager.add(C.TRACK_TYPE_DEFAULT);
            } else {
                priorityTaskManager.remove(C.TRACK_TYPE_DEFAULT);
            }
        }

        if (isBuffering != wasBuffering) {
            final String state = isBuffering ? "fill" : "drain";
            Log.d(TAG, String.format("Loading state changed to '%s'. C:%s Low:%s High:%s", state, StringUtils.stringForTime(bufferedDurationUs, TimeUnit.MICROSECONDS), StringUtils.stringForTime(minBufferUs, TimeUnit.MICROSECONDS), StringUtils.stringForTime(maxBufferUs, TimeUnit.MICROSECONDS)));
            notifyLoadingChanged(isBuffering, loadingState == LOAD_START);
        }
        return isBuffering;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        // After a rebuffer a separate threshold applies. A threshold of zero or less allows an
        // immediate start. In the size-based branch, reaching the byte target also allows a start.
        long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        return minBufferDurationUs <= 0 ||
                bufferedDurationUs >= minBufferDurationUs ||
                !prioritizeTimeOverSizeThresholds && allocator.getTotalBytesAllocated() >= targetBufferSize;
    }

    /**
     * Casting to long before multiplying avoids int overflow; for example 30000 ms becomes
     * 30,000,000 µs. The current isBuffering state is not changed.
     */
    public void updateBudderConfiguration(BufferConfiguration config) {
        this.targetBufferSize = config.bufferSizeBytes;
        this.minBufferUs = ((long) config.lowMediaTimeMs) * 1000L;
        this.maxBufferUs = ((long) config.highMediaTimeMs) * 1000L;
        this.bufferForPlaybackUs = ((long) config.minPlaybackStartMs) * 1000L;
        this.bufferForPlaybackAfterRebufferUs = ((long) config.minRebufferStartMs) * 1000L;
        this.prioritizeTimeOverSizeThresholds = config.prioritizeTimeOverSizeThresholds;
        this.drainWhileCharging = config.drainWhileCharging;
        this.backBufferDuration = ((long) config.backBufferDurationMs) * 1000L;
    }
}
