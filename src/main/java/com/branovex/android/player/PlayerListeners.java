/*
 * Keeps one registration list per listener type and fans player, streaming, DRM, ad, track,
 * format, renderer, HTTP and timeline events out to the listeners registered in each list.
 * Registration rejects null and skips a listener that is already present. The lists are
 * CopyOnWriteArrayLists, so each fire loop walks a snapshot, and a listener may add or remove
 * itself during a callback. Most events reach listeners on the thread of mainHandler's Looper:
 * they run inline when the caller is already on that thread and are posted as a Runnable
 * otherwise, while some always post and some (seek, video size, errors, byte transfers) call
 * listeners on the caller's thread. Apart from the lists, the only mutable state is
 * connectivityLostReported, which pairs connectivity loss and gain reports so that repeated losses
 * give one error until a gain is reported, and a gain is reported only after a loss.
 */
package com.branovex.android.player;

import android.os.Handler;
import android.view.Surface;

import com.branovex.analytics.Crashlog;
import com.branovex.android.PlayerSDK;
import com.branovex.android.adverts.Ad;
import com.branovex.android.adverts.AdInterface;
import com.branovex.android.drm.DrmEventListener;
import com.branovex.android.network.HttpListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A collection of player listeners that are subscribed to various events.
 *
 */
public class PlayerListeners {

    /**
     * Its Looper thread is where most events are delivered, and comparing getLooper().getThread()
     * with Thread.currentThread() decides between running a dispatch inline and posting it. Posted
     * work runs only after the current main-thread message finishes. As a result, an event fired
     * inline on the main thread can reach listeners before an event that another thread posted
     * earlier.
     */
    private final Handler mainHandler;

    /**
     * Receives the general playback events. Whether this list is empty also decides whether
     * reportConnectivityGained and reportConnectivityLost do anything, so while no player listener
     * is registered the connectivity flag is neither read nor changed.
     */
    private final List<PlayerListener> playerListeners;
    /**
     * Receives load lifecycle and upstream-discard events. Each of those fire methods builds one
     * Runnable and either runs it inline or posts it, depending on the calling thread.
     */
    private final List<StreamingEventListener> streamingEventListeners;
    /**
     * Receives the period and timeline events that use the ExoPlayer Timeline type;
     * getTimelineListeners exposes this list read-only.
     */
    private final List<TimelineListener> timelineListeners;
    /**
     * Read only by the public license fire methods, and each of those posts its dispatch to
     * mainHandler, even when called from the main thread.
     */
    private final List<DrmEventListener> drmEventListeners;
    private final List<MetadataListener> metadataListeners;

    /**
     * Feeds fireCustomDashEvent, which uses the same inline-or-post choice as most other events.
     */
    private final List<CustomDashEventListener> customDashEventListeners;
    /**
     * These listeners receive the PlayerController object itself on destroy and on release.
     */
    private final List<PlayerControllerListener> playerControllerListeners;
    private final List<AdInterface.Listener> adsListeners;
    /**
     * Receives track and quality selection events; fireVideoQualityChanged also needs a controller
     * to turn a quality index into a VideoTrackQuality.
     */
    private final List<TrackSelectionListener> trackSelectionListeners;
    /**
     * All three format fire methods post to mainHandler without checking the thread, so format
     * callbacks never run inside the fire call.
     */
    private final List<FormatChangeListener> formatChangeListeners;
    /**
     * Listeners in this list are called on the caller's thread with no handler switch and no empty
     * check, so slow listener code here delays whoever reports the transfer.
     */
    private final List<TransferListener> transferListeners;
    private final List<VideoRendererListener> videoRendererListeners;
    private final List<Object> audioRendererListeners;
    private final List<Object> catchupListeners; 
    /**
     * Receives redirect events through the inline-or-post thread check.
     */
    private final List<HttpListener> httpListeners;
    /**
     * Receives the overload of fireTimelineChanged that takes the models Timeline; it is separate
     * from timelineListeners, which gets the ExoPlayer Timeline overload.
     */
    private final List<TimelineChangedListener> timelineChangedListeners;
    private final List<Object> periodChangedListeners;

    /**
     * True once a connectivity loss has been reported and no gain has been reported since. The
     * report methods read and write it only on the mainHandler thread; reset() or a reported gain
     * sets it back to false.
     */
    private boolean connectivityLostReported;

    /**
     * Each list starts empty as a CopyOnWriteArrayList: every write copies the backing array, and
     * every iterator sees the contents as they were when it was created. This suits lists that are
     * read far more often than changed, and a listener can deregister from inside a callback
     * without a ConcurrentModificationException.
     */
    PlayerListeners(Handler mainHandler) {
        this.mainHandler = mainHandler;
        this.playerListeners = new CopyOnWriteArrayList<>();
        this.streamingEventListeners = new CopyOnWriteArrayList<>();
        this.timelineListeners = new CopyOnWriteArrayList<>();
        this.drmEventListeners = new CopyOnWriteArrayList<>();
        this.metadataListeners = new CopyOnWriteArrayList<>();
        this.customDashEventListeners = new CopyOnWriteArrayList<>();
        this.playerControllerListeners = new CopyOnWriteArrayList<>();
        this.adsListeners = new CopyOnWriteArrayList<>();
        this.trackSelectionListeners = new CopyOnWriteArrayList<>();
        this.formatChangeListeners = new CopyOnWriteArrayList<>();
        this.transferListeners = new CopyOnWriteArrayList<>();
        this.videoRendererListeners = new CopyOnWriteArrayList<>();
        this.audioRendererListeners = new CopyOnWriteArrayList<>();
        this.catchupListeners = new CopyOnWriteArrayList<>();
        this.httpListeners = new CopyOnWriteArrayList<>();
        this.timelineChangedListeners = new CopyOnWriteArrayList<>();
        this.periodChangedListeners = new CopyOnWriteArrayList<>();
    }


    /**
     * Empties the lists named below. connectivityLostReported is left as it is; reset() clears it
     * separately. Runnables already posted to mainHandler still run, but they read these lists
     * only when they run, so after this call they find them empty and notify nobody through them.
     */
    void clear() {
        playerListeners.clear();
        streamingEventListeners.clear();
        timelineListeners.clear();
        drmEventListeners.clear();
        metadataListeners.clear();
        playerControllerListeners.clear();
        adsListeners.clear();
        trackSelectionListeners.clear();
        formatChangeListeners.clear();
        transferListeners.clear();
        videoRendererListeners.clear();
        catchupListeners.clear();
        httpListeners.clear();
    }


    /**
     * Registers a listener for fireOnDestroy and fireOnRelease. A null listener throws
     * NullPointerException before anything changes. A listener already present by equals() is not
     * added again, so registering the same listener twice still gives it one callback per event.
     */
    void addListener(PlayerControllerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!playerControllerListeners.contains(listener)) {
            playerControllerListeners.add(listener);
        }
    }

    /**
     * Registers for firePeriodChanged and fireTimelineChanged in their ExoPlayer Timeline forms.
     * getTimelineListeners exposes this same list read-only.
     */
    void addListener(TimelineListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!timelineListeners.contains(listener)) {
            timelineListeners.add(listener);
        }
    }

    /**
     * Registers for state, duration, position, speed, seek, display, video size, key status,
     * fully-buffered, model, error and fatal-error callbacks. Adding the first player listener
     * also turns on connectivity reporting, because both report methods return early while this
     * list is empty.
     */
    void addListener(PlayerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    /**
     * Registers for audio, subtitle and video track changes, and for video quality selection
     * changes.
     */
    void addListener(TrackSelectionListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!trackSelectionListeners.contains(listener)) {
            trackSelectionListeners.add(listener);
        }
    }


    /**
     * Registers for the audio, subtitle and video format callbacks. Those are posted to
     * mainHandler even when fired from its own thread.
     */
    void addListener(FormatChangeListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!formatChangeListeners.contains(listener)) {
            formatChangeListeners.add(listener);
        }
    }

    /**
     * Registers for load started, completed, canceled and error events, and for upstream discards.
     */
    void addListener(StreamingEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!streamingEventListeners.contains(listener)) {
            streamingEventListeners.add(listener);
        }
    }

    /**
     * Registers for the DRM license callbacks; their fire methods are public and post every
     * dispatch.
     */
    void addListener(DrmEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!drmEventListeners.contains(listener)) {
            drmEventListeners.add(listener);
        }
    }


    /**
     * Removal matches by equals() and does nothing for a listener that is not registered; null is
     * still rejected. A Runnable already posted but not yet run skips a listener removed in the
     * meantime, because it iterates the live list when it runs.
     */
    void removeListener(PlayerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        // CopyOnWriteArrayList.remove replaces the backing array. A fire loop that is already
        // iterating keeps its old snapshot, so it can still call this listener once more.
        playerListeners.remove(listener);
    }

    void removeListener(MetadataListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        metadataListeners.remove(listener);
    }

    void removeListener(FormatChangeListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        formatChangeListeners.remove(listener);
    }


    /**
     * Registers for the models-Timeline overload of fireTimelineChanged, which is a different
     * dispatch from the one TimelineListener receives. getTimelineChangedListeners exposes this
     * list read-only.
     */
    void addListener(TimelineChangedListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!timelineChangedListeners.contains(listener)) {
            timelineChangedListeners.add(listener);
        }
    }

    /**
     * Registers for fireCustomDashEvent; removeListener(CustomDashEventListener) undoes this.
     */
    void addListener(CustomDashEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!customDashEventListeners.contains(listener)) {
            customDashEventListeners.add(listener);
        }
    }

    void removeListener(CustomDashEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        customDashEventListeners.remove(listener);
    }

    void removeListener(TimelineChangedListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        timelineChangedListeners.remove(listener);
    }

    void removeListener(StreamingEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        streamingEventListeners.remove(listener);
    }

    void removeListener(TimelineListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        timelineListeners.remove(listener);
    }


    void removeListener(TrackSelectionListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        trackSelectionListeners.remove(listener);
    }

    void removeListener(DrmEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }

        drmEventListeners.remove(listener);
    }

    void removeListener(PlayerControllerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        playerControllerListeners.remove(listener);
    }

    void removeListener(VideoRendererListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        videoRendererListeners.remove(listener);
    }

    /**
     * Registers for fireMetadata, with the same null and duplicate handling as the other add
     * methods.
     */
    void addListener(MetadataListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!metadataListeners.contains(listener)) {
            metadataListeners.add(listener);
        }
    }

    /**
     * Registers for dropped frames, first rendered frame, video input format, decoder
     * initialization, and video enable and disable events.
     */
    void addListener(VideoRendererListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!videoRendererListeners.contains(listener)) {
            videoRendererListeners.add(listener);
        }
    }

    /**
     * This is the only public add method in the class, so ad listeners can be registered from
     * outside the package. Ad callbacks are delivered on the mainHandler thread, either inline or
     * posted.
     */
    public void addListener(AdInterface.Listener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!adsListeners.contains(listener)) {
            adsListeners.add(listener);
        }
    }

    void fireAudioDecoderInitialized(final String decoderName, final long initializedTimestampMs, final long initializationDurationMs) {
        if (audioRendererListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : audioRendererListeners) {
                        // Entries of this list cannot be dispatched
                        throw new NullPointerException();
                    }
                }
            });
        } else {
            for (Object listener : audioRendererListeners) {
                // Entries of this list cannot be dispatched
                throw new NullPointerException();
            }
        }
    }

    void fireAudioDisabled(final DecoderCounters counters) {
        if (audioRendererListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : audioRendererListeners) {
                        // Entries of this list cannot be dispatched
                        throw new NullPointerException();
                    }
                }
            });
        } else {
            for (Object listener : audioRendererListeners) {
                // Entries of this list cannot be dispatched
                throw new NullPointerException();
            }
        }
    }

    void fireAudioEnabled(final DecoderCounters counters) {
        if (audioRendererListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : audioRendererListeners) {
                        // Entries of this list cannot be dispatched
                        throw new NullPointerException();
                    }
                }
            });
        } else {
            for (Object listener : audioRendererListeners) {
                // Entries of this list cannot be dispatched
                throw new NullPointerException();
            }
        }
    }

    void fireAudioFormatChanged(final Format format, final int reason, final long mediaTimeMs) {
        // Recorded in the crash log before the empty check, so the latest audio bitrate is kept
        // even when no format listener is registered. format is read here on the caller's thread,
        // before any posting.
        Crashlog.set("CL-Playback-Audio-Bitrate", format.bitrate);

        if (formatChangeListeners.isEmpty()) {
            return;
        }


        // Posted even when already on the mainHandler thread, so listeners run after the current
        // message finishes and not inside this call. format, reason and mediaTimeMs are final so
        // the anonymous Runnable can capture them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FormatChangeListener listener : formatChangeListeners) {
                    listener.onAudioFormatChange(format, reason, mediaTimeMs);
                }
            }
        });
    }

    void fireAudioSessionId(final int audioSessionId) {
        if (audioRendererListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : audioRendererListeners) {
                        // Entries of this list cannot be dispatched
                        throw new NullPointerException();
                    }
                }
            });
        } else {
            for (Object listener : audioRendererListeners) {
                // Entries of this list cannot be dispatched
                throw new NullPointerException();
            }
        }
    }

    void fireAudioSinkUnderrun(final int bufferSize, final long bufferSizeMs, final long elapsedSinceLastFeedMs) {
        if (audioRendererListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : audioRendererListeners) {
                        // Entries of this list cannot be dispatched
                        throw new NullPointerException();
                    }
                }
            });
        } else {
            for (Object listener : audioRendererListeners) {
                // Entries of this list cannot be dispatched
                throw new NullPointerException();
            }
        }
    }

    void fireAudioTrackChanged(final AudioTrack audioTrack) {
        if (trackSelectionListeners.isEmpty()) {
            return;
        }

        // When the caller is on the Looper thread, listeners run before this method returns; from
        // any other thread the loop is queued, and the list is read only when the queued Runnable
        // runs.
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (TrackSelectionListener listener : trackSelectionListeners) {
                        listener.onAudioTrackChanged(audioTrack);
                    }
                }
            });
        } else {
            for (TrackSelectionListener listener : trackSelectionListeners) {
                listener.onAudioTrackChanged(audioTrack);
            }
        }
    }

    void fireCatchupEnded() {
        if (catchupListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : catchupListeners) {
                        // Entries of this list cannot be dispatched
                        throw new NullPointerException();
                    }
                }
            });
        } else {
            for (Object listener : catchupListeners) {
                // Entries of this list cannot be dispatched
                throw new NullPointerException();
            }
        }
    }

    void fireCatchupSeek(final CatchupConfiguration.Type type) {
        if (catchupListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : catchupListeners) {
                        // Entries of this list cannot be dispatched
                        throw new NullPointerException();
                    }
                }
            });
        } else {
            for (Object listener : catchupListeners) {
                // Entries of this list cannot be dispatched
                throw new NullPointerException();
            }
        }
    }

    void fireCatchupStarted(final float speed) {
        if (catchupListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : catchupListeners) {
                        // Entries of this list cannot be dispatched
                        throw new NullPointerException();
                    }
                }
            });
        } else {
            for (Object listener : catchupListeners) {
                // Entries of this list cannot be dispatched
                throw new NullPointerException();
            }
        }
    }

    /**
     * The event object is handed to every listener as given, so all listeners share the same
     * instance.
     */
    void fireCustomDashEvent(final CustomDashEventListener.CustomEvent event) {
        if (customDashEventListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(CustomDashEventListener listener : customDashEventListeners) {
                        listener.onCustomDashEvent(event);
                    }
                }
            });
        } else {
            for(CustomDashEventListener listener : customDashEventListeners) {
                listener.onCustomDashEvent(event);
            }
        }
    }

    /**
     * Always posted, so a caller on the mainHandler thread returns before any listener sees the
     * display change or its success flag.
     */
    void fireDisplayChanged(final DisplayInfo displayInfo, final boolean successful) {
        if (playerListeners.isEmpty()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : playerListeners) {
                    listener.onDisplayChanged(displayInfo, successful);
                }
            }
        });
    }

    /**
     * Arguments reach onLoadCanceled in the listener's order, not this method's: dataType comes
     * before trackType, and bytesLoaded comes after elapsedRealtimeMs. Any change to either
     * signature has to keep this mapping in step.
     */
    void fireDownloadCanceled(
            final DataSpec dataSpec,
            final int trackType,
            final int dataType,
            final long bytesLoaded,
            final int reason,
            final Format format,
            final long mediaStartTimeMs,
            final long mediaEndTimeMs,
            final long elapsedRealtimeMs,
            final long loadDurationMs,
            final int currentAttempt,
            final int maxAttempts) {

        if (streamingEventListeners.isEmpty()) {
            return;
        }

        // The dispatch is built once as a Runnable so the same body can be posted or run inline
        // below.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (StreamingEventListener listener : streamingEventListeners) {
                    listener.onLoadCanceled(dataSpec, dataType, trackType, reason, format, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, bytesLoaded, loadDurationMs, currentAttempt, maxAttempts);
                }
            }
        };

        // On the mainHandler thread the load event reaches listeners before this method returns;
        // from other threads it is queued.
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Uses the same argument reordering as fireDownloadCanceled and delivers to onLoadCompleted.
     */
    void fireDownloadCompleted(
            final DataSpec dataSpec,
            final int trackType,
            final int dataType,
            final long bytesLoaded,
            final int reason,
            final Format format,
            final long mediaStartTimeMs,
            final long mediaEndTimeMs,
            final long elapsedRealtimeMs,
            final long loadDurationMs,
            final int currentAttempt,
            final int maxAttempts) {

        if (streamingEventListeners.isEmpty()) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (StreamingEventListener listener : streamingEventListeners) {
                    listener.onLoadCompleted(dataSpec, dataType, trackType, reason, format, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, bytesLoaded, loadDurationMs, currentAttempt, maxAttempts);
                }
            }
        };

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * Passes the DownloadException as the last listener argument; the other arguments are
     * reordered as in fireDownloadCanceled.
     */
    void fireDownloadError(
            final DataSpec dataSpec,
            final int trackType,
            final int dataType,
            final long bytesLoaded,
            final int reason,
            final Format format,
            final long mediaStartTimeMs,
            final long mediaEndTimeMs,
            final long elapsedRealtimeMs,
            final long loadDurationMs,
            final int currentAttempt,
            final int maxAttempts,
            final DownloadException exception) {

        if (streamingEventListeners.isEmpty()) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (StreamingEventListener listener : streamingEventListeners) {
                    listener.onLoadError(dataSpec, dataType, trackType, reason, format, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, bytesLoaded, loadDurationMs, currentAttempt, maxAttempts, exception);
                }
            }
        };

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Takes no bytesLoaded, elapsedRealtimeMs or loadDurationMs; dataType still comes before
     * trackType in the call to onLoadStarted.
     */
    void fireDownloadStarted(
            final DataSpec dataSpec,
            final int trackType,
            final int dataType,
            final int reason,
            final Format format,
            final long mediaStartTimeMs,
            final long mediaEndTimeMs,
            final int currentAttempt,
            final int maxAttempts) {

        if (streamingEventListeners.isEmpty()) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (StreamingEventListener listener : streamingEventListeners) {
                    listener.onLoadStarted(dataSpec, dataType, trackType, reason, format, mediaStartTimeMs, mediaEndTimeMs, currentAttempt, maxAttempts);
                }
            }
        };

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * count and elapsed are passed to onDroppedFrames unchanged, inline on the mainHandler thread
     * or posted from elsewhere.
     */
    void fireDroppedFrames(final int count, final long elapsed) {
        if (videoRendererListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : videoRendererListeners) {
                        listener.onDroppedFrames(count, elapsed);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : videoRendererListeners) {
                listener.onDroppedFrames(count, elapsed);
            }
        }
    }

    /**
     * Always posted. durationUs is in microseconds, unlike most of the millisecond values in this
     * class, and reaches onDurationChanged unchanged.
     */
    void fireDurationChanged(final long durationUs) {
        if (playerListeners.isEmpty()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : playerListeners) {
                    listener.onDurationChanged(durationUs);
                }
            }
        });
    }


    /**
     * Logging and crash reporting happen first, whether or not any listener is registered; then
     * listeners are called on the caller's thread with no handler switch. A null exception skips
     * logging and reporting and, if listeners exist, only writes a warning.
     */
    public void fireError(final BranovexPlayerException exception) {

        // Log and report exception
        if (exception != null) {
            exception.log();
            // Reports when the threshold is non-negative and at least the exception's severity.
            // With a threshold of 2, severities 0 to 2 are reported and 3 is not; a negative
            // threshold turns reporting off.
            if (PlayerSDK.CRASHLOG_AUTO_REPORT >= 0 && PlayerSDK.CRASHLOG_AUTO_REPORT >= exception.getSeverity()) {
                Crashlog.report(exception);
            }
        }

        if (playerListeners.isEmpty()) {
            return;
        }

        // Event delegation
        if (exception != null) {
            for (PlayerListener listener : playerListeners) {
                listener.onError(exception);
            }
        } else {
            com.branovex.utils.Log.w("PlayerListeners", "Unable to delegate NULL error");
        }
    }

    /**
     * Unlike fireError, this neither logs nor crash-reports the exception. It calls
     * onFatalErrorOccurred on each listener on the caller's thread, and warns on null.
     */
    public void fireFatalErrorOccurred(
            final BranovexPlayerException exception
    ) {

        if (playerListeners.isEmpty()) {
            return;
        }

        if (exception != null) {
            for (PlayerListener listener : playerListeners) {
                listener.onFatalErrorOccurred(
                        exception
                );
            }
        } else {
            com.branovex.utils.Log.w("PlayerListeners", "Unable to delegate NULL error");
        }
    }

    /**
     * Public and always posted, like the other license callbacks, so DRM code on any thread can
     * call it and listeners run later on the mainHandler thread.
     */
    public void fireLicenseKeysChanged() {
        if (drmEventListeners.isEmpty()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DrmEventListener listener : drmEventListeners) {
                    listener.onLicenseKeysChanged();
                }
            }
        });
    }

    public void fireLicenseKeysLoaded() {
        if (drmEventListeners.isEmpty()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DrmEventListener listener : drmEventListeners) {
                    listener.onLicenseKeysLoaded();
                }
            }
        });
    }

    /**
     * currentAttempt, maxAttempts and the exception are captured as final and passed to
     * onLicenseLoadError unchanged.
     */
    public void fireLicenseLoadError(final int currentAttempt, final int maxAttempts, final DownloadException exception) {
        if (drmEventListeners.isEmpty()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DrmEventListener listener : drmEventListeners) {
                    listener.onLicenseLoadError(currentAttempt, maxAttempts, exception);
                }
            }
        });
    }

    /**
     * The caller's metadata list is handed to every listener itself, so all listeners and the
     * caller share one instance.
     */
    void fireMetadata(final List<Metadata.Entry> metadata) {
        if (metadataListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (MetadataListener listener : PlayerListeners.this.metadataListeners) {
                        listener.onMetadata(metadata);
                    }
                }
            });
        } else {
            for (MetadataListener listener : PlayerListeners.this.metadataListeners) {
                listener.onMetadata(metadata);
            }
        }
    }

    void fireOnAdCompleted() {
        if (adsListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AdInterface.Listener listener : adsListeners) {
                        listener.onAdCompleted();
                    }
                }
            });
        } else {
            for (AdInterface.Listener listener : adsListeners) {
                listener.onAdCompleted();
            }
        }
    }

    /**
     * The exception goes to onAdError as given, with none of the logging or crash reporting that
     * fireError performs.
     */
    void fireOnAdError(final BranovexPlayerException exception) {
        if (adsListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AdInterface.Listener listener : adsListeners) {
                        listener.onAdError(exception);
                    }
                }
            });
        } else {
            for (AdInterface.Listener listener : adsListeners) {
                listener.onAdError(exception);
            }
        }
    }

    void fireOnAdSetPlaybackPosition(final long playbackPositionMs) {
        if (adsListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AdInterface.Listener listener : adsListeners) {
                        listener.onAdPlaybackPositionChanged(playbackPositionMs);
                    }
                }
            });
        } else {
            for (AdInterface.Listener listener : adsListeners) {
                listener.onAdPlaybackPositionChanged(playbackPositionMs);
            }
        }
    }

    void fireOnAdSkipped() {
        if (adsListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AdInterface.Listener listener : adsListeners) {
                        listener.onAdSkipped();
                    }
                }
            });
        } else {
            for (AdInterface.Listener listener : adsListeners) {
                listener.onAdSkipped();
            }
        }
    }

    /**
     * The Ad is captured for the posted case and passed to onAdStarted unchanged.
     */
    void fireOnAdStarted(final Ad ad) {
        if (adsListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AdInterface.Listener listener : adsListeners) {
                        listener.onAdStarted(ad);
                    }
                }
            });
        } else {
            for (AdInterface.Listener listener : adsListeners) {
                listener.onAdStarted(ad);
            }
        }
    }




    void fireOnAudioInputFormatChanged(final Format format) {
        if (audioRendererListeners.isEmpty()) {
            return;
        }

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : audioRendererListeners) {
                        // Entries of this list cannot be dispatched
                        throw new NullPointerException();
                    }
                }
            });
        } else {
            for (Object listener : audioRendererListeners) {
                // Entries of this list cannot be dispatched
                throw new NullPointerException();
            }
        }
    }





    /**
     * With no handler switch, each listener runs on the caller's thread before this returns. An
     * empty list simply makes the loop do nothing.
     */
    void fireOnBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {

        // fired directly on the calling thread
        for (TransferListener listener : transferListeners) {
            listener.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
        }
    }



    /**
     * Listeners receive the controller being destroyed. When the callback is posted from another
     * thread, it may run after the caller has gone on tearing the controller down.
     */
    void fireOnDestroy(final PlayerController controller) {
        if (playerControllerListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerControllerListener listener : playerControllerListeners) {
                        listener.onDestroy(controller);
                    }
                }
            });
        } else {
            for (PlayerControllerListener listener : playerControllerListeners) {
                listener.onDestroy(controller);
            }
        }
    }

    /**
     * Always posted; there is no payload, only the notification itself.
     */
    void fireOnFullyBuffered() {


        if (playerListeners.isEmpty()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : playerListeners) {
                    listener.onFullyBuffered();
                }
            }
        });
    }

    /**
     * Both URLs, sourceType and resultCode are forwarded to onRedirect unchanged.
     */
    void fireOnHttpRedirect(final int sourceType, final int resultCode, final URL url, final URL finalURL) {

        if (httpListeners.isEmpty()) {
            return;
        }

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (HttpListener listener : httpListeners) {
                        listener.onRedirect(sourceType, resultCode, url, finalURL);
                    }
                }
            });
        } else {
            for (HttpListener listener : httpListeners) {
                listener.onRedirect(sourceType, resultCode, url, finalURL);
            }
        }
    }

    /**
     * As with fireOnDestroy, a posted onRelease may run after the caller has moved on, so a
     * listener cannot count on the controller still being in its pre-release state.
     */
    void fireOnRelease(final PlayerController controller) {

        if (playerControllerListeners.isEmpty()) {
            return;
        }

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerControllerListener listener : playerControllerListeners) {
                        listener.onRelease(controller);
                    }
                }
            });
        } else {
            for (PlayerControllerListener listener : playerControllerListeners) {
                listener.onRelease(controller);
            }
        }
    }

    /**
     * Delivered inline on the caller's thread, like the byte counts, for the same source, dataSpec
     * and isNetwork values.
     */
    void fireOnTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        for (TransferListener listener : transferListeners) {
            listener.onTransferEnd(source, dataSpec, isNetwork);
        }
    }

    /**
     * Also inline, so a start, its byte counts and its end reach each listener in the order the
     * caller reports them.
     */
    void fireOnTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        for (TransferListener listener : transferListeners) {
            listener.onTransferStart(source, dataSpec, isNetwork);
        }
    }



    void fireOnVideoInputFormatChanged(final Format format) {
        if (videoRendererListeners.isEmpty()) {
            return;
        }

        // format is passed to onVideoInputFormatChanged unchanged and, unlike
        // fireVideoFormatChanged, nothing is written to the crash log.
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : videoRendererListeners) {
                        listener.onVideoInputFormatChanged(format);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : videoRendererListeners) {
                listener.onVideoInputFormatChanged(format);
            }
        }
    }



    /**
     * Serves TimelineListener only. The overload further down that takes the models
     * Timeline.Period uses a separate list.
     */
    void firePeriodChanged(final Timeline.Period period) {

        if (timelineListeners.isEmpty()) {
            return;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (TimelineListener listener : timelineListeners) {
                    listener.onPeriodChanged(period);
                }
            }
        };

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }

    }

    void firePlaybackPositionChanged(final long playbackPositionMs) {


        // Written to the crash log on every call, before the empty check, so the last known
        // position is recorded even with no player listener.
        Crashlog.set("CL-Playback-PositionMS", playbackPositionMs);
        if (playerListeners.isEmpty()) {
            return;
        }

        // Always posted, one message per call, so a rapid series of position updates is queued and
        // delivered in order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : playerListeners) {
                    listener.onPlaybackPositionChanged(playbackPositionMs);
                }
            }
        });
    }

    /**
     * Always posted, and carries no payload; listeners read whatever model state they need when
     * the callback runs.
     */
    void firePlayerModelChanged() {
        if (playerListeners.isEmpty()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : playerListeners) {
                    listener.onPlayerModelChanged();
                }
            }
        });
    }


    void fireRenderedFirstFrame(final Surface surface) {
        if (videoRendererListeners.isEmpty()) {
            return;
        }
        // The Surface is captured for the posted case and given to onRenderedFirstFrame unchanged.
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : videoRendererListeners) {
                        listener.onRenderedFirstFrame(surface);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : videoRendererListeners) {
                listener.onRenderedFirstFrame(surface);
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread with no mainHandler switch, unlike
     * fireStateChanged; fireSeekRangeChanged and fireSeekTo behave the same way.
     */
    void fireSeekCompleted() {
        if (playerListeners.isEmpty()) {
            return;
        }

        for (PlayerListener listener : playerListeners) {
            listener.onSeekCompleted();
        }
    }

    void fireSeekRangeChanged(final long startVideoPositionMs, final long endVideoPositionMs) {
        if (playerListeners.isEmpty()) {
            return;
        }

        // The start and end positions are in milliseconds and reach listeners as given, on the
        // caller's thread.
        for (PlayerListener listener : playerListeners) {
            listener.onSeekRangeChanged(startVideoPositionMs, endVideoPositionMs);
        }
    }

    void fireSeekTo(final long currentPositionMs) {
        if (playerListeners.isEmpty()) {
            return;
        }

        for (PlayerListener listener : playerListeners) {
            listener.onSeekTo(currentPositionMs);
        }
    }

    void fireSpeedChanged(final float currentSpeed) {
        if (playerListeners.isEmpty()) {
            return;
        }

        // Always posted, so a speed change fired on the main thread reaches listeners only after
        // the current message.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : playerListeners) {
                    listener.onSpeedChanged(currentSpeed);
                }
            }
        });
    }

    void fireStateChanged(final PlayerController.State playerState) {
        if (playerListeners.isEmpty()) {
            return;
        }
        // On the mainHandler thread, listeners see the state change before this returns; from
        // other threads it is queued behind earlier posts.
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener listener : playerListeners) {
                        listener.onStateChanged(playerState);
                    }
                }
            });
        } else {
            for (PlayerListener listener : playerListeners) {
                listener.onStateChanged(playerState);
            }
        }
    }



    /**
     * Unlike the audio and video variants, this writes nothing to the crash log before dispatch,
     * and it posts unconditionally.
     */
    void fireSubtitleFormatChanged(final Format format, final int reason, final long mediaTimeMs) {


        if (formatChangeListeners.isEmpty()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FormatChangeListener listener : formatChangeListeners) {
                    listener.onSubtitleFormatChange(format, reason, mediaTimeMs);
                }
            }
        });
    }

    void fireSubtitleTrackChanged(final SubtitleTrack subtitleTrack) {

        if (trackSelectionListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (TrackSelectionListener listener : trackSelectionListeners) {
                        listener.onSubtitleTrackChanged(subtitleTrack);
                    }
                }
            });
        } else {
            for (TrackSelectionListener listener : trackSelectionListeners) {
                listener.onSubtitleTrackChanged(subtitleTrack);
            }
        }
    }

    /**
     * manifest is typed Object and forwarded unchanged; how to read it is up to the listener.
     */
    void fireTimelineChanged(final Timeline timeline, final Object manifest) {


        if (timelineListeners.isEmpty()) {
            return;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (TimelineListener listener : timelineListeners) {
                    listener.onTimelineChanged(timeline, manifest);
                }
            }
        };

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * Always posts, passing the list of qualities to onVideoKeyStatusChanged as given.
     */
    void fireTrackKeyStatusChanged(final List<VideoTrackQuality> allQualities) {
        if (playerListeners.isEmpty()) {
            return;
        }


        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : playerListeners) {
                    listener.onVideoKeyStatusChanged(allQualities);
                }
            }
        });
    }

    /**
     * Describes the discarded media by trackType and by start and end times in milliseconds, all
     * forwarded unchanged.
     */
    void fireUpstreamDiscarded(
            final int trackType,
            final long mediaStartTimeMs,
            final long mediaEndTimeMs) {

        if (streamingEventListeners.isEmpty()) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (StreamingEventListener listener : streamingEventListeners) {
                    listener.onUpstreamDiscarded(trackType, mediaStartTimeMs, mediaEndTimeMs);
                }
            }
        };

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    void fireVideoDecoderInitialized(final String decoder, final long initializedTimestampMs, final long initializationDurationMs) {
        if (videoRendererListeners.isEmpty()) {
            return;
        }
        // The decoder name and both millisecond values are passed to onVideoDecoderInitialized
        // unchanged.
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : videoRendererListeners) {
                        listener.onVideoDecoderInitialized(decoder, initializedTimestampMs, initializationDurationMs);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : videoRendererListeners) {
                listener.onVideoDecoderInitialized(decoder, initializedTimestampMs, initializationDurationMs);
            }
        }
    }

    void fireVideoDisabled(final DecoderCounters counters) {
        if (videoRendererListeners.isEmpty()) {
            return;
        }
        // The same DecoderCounters instance is given to every listener.
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : videoRendererListeners) {
                        listener.onVideoDisabled(counters);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : videoRendererListeners) {
                listener.onVideoDisabled(counters);
            }
        }
    }

    void fireVideoEnabled(final DecoderCounters counters) {
        if (videoRendererListeners.isEmpty()) {
            return;
        }
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener listener : videoRendererListeners) {
                        listener.onVideoEnabled(counters);
                    }
                }
            });
        } else {
            for (VideoRendererListener listener : videoRendererListeners) {
                listener.onVideoEnabled(counters);
            }
        }
    }

    /**
     * Records the video bitrate in the crash log before the empty check, then always posts.
     * quality travels alongside format to onVideoFormatChange.
     */
    void fireVideoFormatChanged(
            final Format format,
            final int reason,
            final long mediaTimeMs,
            final VideoTrackQuality quality) {


        Crashlog.set("CL-Playback-Video-Bitrate", format.bitrate);

        if (formatChangeListeners.isEmpty()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FormatChangeListener listener : formatChangeListeners) {
                    listener.onVideoFormatChange(format, reason, mediaTimeMs, quality);
                }
            }
        });
    }

    /**
     * controller is used only on the caller's thread, before any posting, so unlike the other
     * parameters it does not need to be final.
     */
    void fireVideoQualityChanged(
            PlayerController controller,
            final int index,
            final int reason,
            final String reasonText,
            final long bufferedDurationUs,
            final long bitrateEstimate) {

        // The empty check is evaluated first, so getAdInterface() is consulted only when a track
        // listener exists. While an ad is playing, quality changes are dropped entirely.
        if (trackSelectionListeners.isEmpty() || controller.getAdInterface().isPlaying()) {
            return;
        }

        final List<VideoTrackQuality> trackQualities = controller.getVideoQualities();

        // The index must fall inside controller.getVideoQualities(). With three qualities, indices
        // 0 to 2 dispatch that quality, while 3 or -1 only log an error.
        if (index >= 0 && index < trackQualities.size()) {

            // The quality is resolved before posting, so listeners receive this object even if the
            // controller reports a different list by the time the Runnable runs.
            final VideoTrackQuality quality = trackQualities.get(index);
            if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (TrackSelectionListener listener : trackSelectionListeners) {
                            listener.onVideoQualitySelectionChanged(quality, reason, reasonText, bufferedDurationUs, bitrateEstimate);
                        }
                    }
                });
            } else {
                for (TrackSelectionListener listener : trackSelectionListeners) {
                    listener.onVideoQualitySelectionChanged(quality, reason, reasonText, bufferedDurationUs, bitrateEstimate);
                }
            }

        } else {
            // An out-of-range index is only logged: no listener is called and nothing is thrown.
            Log.e("PlayerListeners", "Unable to find the quality by index");
        }

    }

    void fireVideoSizeChanged(final int width, final int height, final float pixelWidthHeightRatio) {
        // Stores a value such as 1920x1080 for width 1920 and height 1080 on every call; listeners
        // are then called synchronously on the caller's thread.
        Crashlog.set("CL-Playback-Video", width + "x" + height);

        if (playerListeners.isEmpty()) {
            return;
        }

        for (PlayerListener listener : playerListeners) {
            listener.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
        }
    }

    void fireVideoTrackChanged(final VideoTrack videoTrack) {
        if (trackSelectionListeners.isEmpty()) {
            return;
        }

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (TrackSelectionListener listener : trackSelectionListeners) {
                        listener.onVideoTrackChanged(videoTrack);
                    }
                }
            });
        } else {
            for (TrackSelectionListener listener : trackSelectionListeners) {
                listener.onVideoTrackChanged(videoTrack);
            }
        }
    }


    public void reset() {
        // Only the connectivity flag is cleared: a following reportConnectivityLost fires again,
        // and a reportConnectivityGained with no new loss fires nothing. The listener lists are
        // handled by clear().
        connectivityLostReported = false;
    }

    public void reportConnectivityGained() {
        if (playerListeners.isEmpty()) {
            return;
        }

        // Re-posts itself to the mainHandler thread so that connectivityLostReported is examined
        // and changed only there. The empty check runs again when the posted call executes.
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportConnectivityGained();
                }
            });
        } else {

            // We only want to report a gain if a loss occurred
            if (!connectivityLostReported) {
                return;
            }

            // Reset to not have false positives reported
            connectivityLostReported = false;

            // Fire a network error to all listeners
            BranovexPlayerException exception = new BranovexPlayerException(0, 21, "Connectivity gained", null);
            // Because this path runs on the mainHandler thread, fireError calls each player
            // listener with the gain error during this call.
            fireError(exception);
        }
    }

    /**
     * Trace with one listener registered: lost, lost, gained, gained gives one loss error (the
     * flag goes from false to true, then stays) and one gain error (the flag goes from true to
     * false, and the second gain returns early).
     */
    public void reportConnectivityLost() {
        if (playerListeners.isEmpty()) {
            return;
        }

        // Same re-posting as reportConnectivityGained, so losses reported from any thread are
        // serialized on the mainHandler thread.
        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportConnectivityLost();
                }
            });
        } else {

            // Once we reported a connectivity loss we won't report anything until after a gain event has occurred
            if (connectivityLostReported) {
                return;
            }

            // Prevent repeated loss events until a gain has been reported
            connectivityLostReported = true;

            // Fire a network error to all listeners
            BranovexPlayerException exception = new BranovexPlayerException(1, 20, "No Internet connectivity available", null);
            // Delivered through fireError like any other error, so it is also logged and checked
            // against the crash-report threshold.
            this.fireError(exception);

        }
    }

    void firePeriodChanged(final com.branovex.android.player.models.Timeline.Period period) {

        if (periodChangedListeners.isEmpty()) {
            return;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (Object listener : periodChangedListeners) {
                    // Entries of this list cannot be dispatched
                    throw new NullPointerException();
                }
            }
        };

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * Serves TimelineChangedListener with the models Timeline. The ExoPlayer-Timeline overload
     * above reaches TimelineListener instead, so each listener type receives only its own
     * overload.
     */
    void fireTimelineChanged(final com.branovex.android.player.models.Timeline timeline) {


        if (timelineChangedListeners.isEmpty()) {
            return;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (TimelineChangedListener listener : timelineChangedListeners) {
                    listener.onTimelineChanged(timeline);
                }
            }
        };

        if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * Returns a read-only view rather than a copy: later add and remove calls show through it, and
     * its mutating methods throw UnsupportedOperationException.
     */
    List<TimelineChangedListener> getTimelineChangedListeners() {
        return Collections.unmodifiableList(this.timelineChangedListeners);
    }

    List<Object> getPeriodChangedListeners() {
        return Collections.unmodifiableList(this.periodChangedListeners);
    }

    /**
     * The same kind of live read-only view as getTimelineChangedListeners, but over
     * timelineListeners.
     */
    List<TimelineListener> getTimelineListeners() {
        return Collections.unmodifiableList(this.timelineListeners);
    }
}
