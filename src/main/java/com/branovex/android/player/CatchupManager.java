/*
 * Keeps live playback close to the live edge by polling the player every 500 ms on the given
 * handler. manifestUpdated() starts the loop for live content. Each pass compares the playback
 * position with a reference time and either seeks forward or asks the controller for a decoder
 * speed-up, which it turns off again once playback is close enough. The started flag is guarded by
 * this object's lock and decides whether a pass reposts itself; release() clears it and drops any
 * pending pass.
 */
package com.branovex.android.player;

import android.os.Handler;

import com.branovex.utils.Log;
import com.google.android.exoplayer2.Player;

class CatchupManager {

    private static final String TAG = "CatchupManager";

    private final Handler handler;
    private final PlayerController controller;

    private boolean started;
    private boolean speeding;

    CatchupManager(PlayerController controller, Handler handler) {
        this.controller = controller;
        this.handler = handler;
        this.started = false;
        this.speeding = false;
    }

    private final Runnable catchupRunnable = new Runnable() {
        @Override
        public void run() {
            maybeDoLiveCatchup();
        }
    };

    /**
     * One polling pass. With no player, or with catchup unset or of type NONE, it returns without
     * reposting, so polling stops until release() and a new manifestUpdated() start it again.
     */
    private void maybeDoLiveCatchup() {
        Player exoPlayer = controller.getPlayer();
        if (exoPlayer == null) {
            return;
        }

        CatchupConfiguration catchupConfiguration = controller.getLiveConfiguration().catchupConfiguration;
        if (catchupConfiguration != null && catchupConfiguration.type != CatchupConfiguration.Type.NONE) {
            PlayerController.State playerState = controller.getPlayerState();
            // Outside playing, buffering and pausing, an active speed-up is ended, but polling
            // goes on.
            if (playerState == PlayerController.State.Playing || playerState == PlayerController.State.Buffering
                    || playerState == PlayerController.State.Pausing) {
                // Stays 0 for any other time reference, which sends the pass to the warning branch
                // and nothing is done.
                long referenceTime = 0;
                CatchupConfiguration.TimeReference timeReference = catchupConfiguration.timeReference;
                if (timeReference == CatchupConfiguration.TimeReference.BUFFER_AHEAD) {
                    referenceTime = exoPlayer.getBufferedPosition();
                } else if (timeReference == CatchupConfiguration.TimeReference.MEDIA_END) {
                    referenceTime = exoPlayer.getDuration();
                }

                long position = exoPlayer.getCurrentPosition();
                if (position <= 0 || referenceTime <= 0) {
                    Log.w(TAG, "Position is Negative in Catchup Manager -- Avoiding doing anything!! ");
                } else {
                    // Catchup starts when the delta is above upperTimeThresholdMs, and a speed-up
                    // ends at or below lowerTimeThresholdMs. Between the two, the current state is
                    // kept. For example, reference 30000, position 20000, upper 8000 and lower
                    // 3000 give a delta of 10000, so catchup starts.
                    long positionDelta = referenceTime - position;
                    if (positionDelta > 0) {
                        if (positionDelta > catchupConfiguration.upperTimeThresholdMs) {
                            startSpeedingOrSeek(catchupConfiguration, referenceTime, position);
                        } else if (positionDelta <= catchupConfiguration.lowerTimeThresholdMs) {
                            if (isSpeeding()) {
                                // Speeding is done
                                stopSpeeding();
                            }
                        }
                        // Runs on every pass with a positive delta, whichever threshold branch was
                        // taken, and measures against the media duration rather than the chosen
                        // reference.
                        maybeFallbackSeek(catchupConfiguration, exoPlayer.getDuration(), position);
                    } else {
                        stopSpeeding();
                    }
                }
            } else {
                stopSpeeding();
            }
            // Reposting under the same lock as release() means a pass running while release()
            // executes cannot schedule another one.
            synchronized (this) {
                if (started) {
                    handler.postDelayed(catchupRunnable, 500);
                }
            }
        } else {
            stopSpeeding();
        }
    }


    /**
     * Acts only for SPEED catchup with a nonzero fallbackTimeThresholdMs. If the position is still
     * more than that many ms before the duration, it seeks straight to duration minus the
     * threshold. For example, duration 60000 and threshold 10000 give 50000, so a position of
     * 45000 is moved to 50000.
     */
    private void maybeFallbackSeek(CatchupConfiguration catchupConfiguration, long duration, long currentPosition) {
        if (catchupConfiguration.type == CatchupConfiguration.Type.SPEED) {
            final long fallbackTimeThresholdMs = catchupConfiguration.fallbackTimeThresholdMs;
            if (fallbackTimeThresholdMs == 0) {
                return;
            }
            long seekPosition = duration - fallbackTimeThresholdMs;
            if (currentPosition < seekPosition) {
                Log.i(TAG, "Performing live edge catchup: Speedup (fallback seek)");
                controller.performSeekCatchup(seekPosition, CatchupConfiguration.Type.SPEED);
            }
        }
    }

    /**
     * Returns early while the controller is in trickplay mode, or when the position is already
     * within lowerTimeThresholdMs of the reference, which also keeps bufferAheadMs from going
     * negative.
     */
    private void startSpeedingOrSeek(CatchupConfiguration catchupConfiguration, long referenceTime, long position) {
        if (controller.isTrickplayMode()) {
            return;
        }

        if (referenceTime < (position + catchupConfiguration.lowerTimeThresholdMs)) {
            return;
        }

        // The target lies lowerTimeThresholdMs behind the reference. With reference 30000, lower
        // 3000 and position 20000 this gives 7000, so SEEK moves to 27000.
        final long bufferAheadMs = referenceTime - catchupConfiguration.lowerTimeThresholdMs - position;
        if (catchupConfiguration.type == CatchupConfiguration.Type.SEEK && bufferAheadMs > 0) {
            Log.i(TAG, "Performing live edge catchup: Seeking");
            controller.performSeekCatchup(position + bufferAheadMs, CatchupConfiguration.Type.SEEK);
        } else if (catchupConfiguration.type == CatchupConfiguration.Type.SPEED &&
            !isSpeeding()) {
            // A speed-up runs at speedCoefficient with audio kept on, and starts only once,
            // because the isSpeeding() check skips it while one is active.
            TrickplayConfiguration tpc = new TrickplayConfiguration.Builder()
                .keepAudioEnabled(true)
                .speed(catchupConfiguration.speedCoefficient)
                .speedupMode(TrickplayConfiguration.SpeedupMode.DECODER)
                .preferTrickPlayTracks(false)
                .get();
            Log.i(TAG, "Performing live edge catchup: Speedup");
            speeding = true;
            controller.enableCatchup(tpc);
        }
    }

    /**
     * Synchronized with release(). The loop is started only once and only for live content; a
     * timeline that is not live (the content, once a playlist's placeholder window is replaced) ends it.
     */
    synchronized void manifestUpdated() {
        if (controller.isLive()) {
            if (!started) {
                Log.i(TAG, "Start watching for catchup");
                started = true;
                handler.postDelayed(catchupRunnable, 500);
            }
        } else {
            release();
        }
    }

    synchronized void release() {
        started = false;
        handler.removeCallbacks(catchupRunnable);
    }

    public void stopSpeeding() {
        if (isSpeeding()) {
            Log.i(TAG, "Speedup completed. Disabling Trickplay");
            speeding = false;
            controller.disableCatchup();
        }
    }

    public boolean isSpeeding() {
        return speeding;
    }
}
