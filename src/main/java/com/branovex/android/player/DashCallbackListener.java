/*
 * Turns DASH in-band event messages whose scheme URI starts with the callback URN into outgoing
 * HTTP requests. onMetadata decodes each message's data; data starting with resume:, pause:,
 * rewind: or close: is stored as a custom event for that player action, and any other data is
 * requested as a URL at once. A player listener watches seeks and state changes and fires the
 * stored events whose type matches, requesting their URLs and notifying the controller's
 * listeners. Requests run one after another on a single-thread executor, and release() stops it
 * and disconnects the open connection, after which callbacks are dropped with a log.
 */
package com.branovex.android.player;

import com.branovex.utils.Log;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listener that calls a url if a user defined dash event is received.
 */
final class DashCallbackListener implements MetadataListener {


    /**
     * Applied to every connection opened by callUrl, in milliseconds.
     */
    private final int connectionTimeoutMs;
    private final int readTimeoutMs;
    private boolean disabled;
    /**
     * The connection currently open on the executor thread; guarded by this instance's lock so
     * release() on another thread can disconnect it.
     */
    private HttpURLConnection connection;
    /**
     * One worker thread, so callbacks run in the order they were submitted and at most one
     * connection is open at a time.
     */
    private ExecutorService executor;
    /**
     * Events collected from event messages; nothing deduplicates them, so a message received twice
     * is stored twice and its URL is requested twice per matching action.
     */
    private List<CustomDashEventListener.CustomEvent> customEvents = new ArrayList<>();
    /**
     * Previous player state; Resume and Pause depend on the transition, not only on the new state.
     */
    private PlayerController.State lastPlayerState;
    private PlayerController playerController;
    private PlayerListener playerListener = new AbstractPlayerListener() {

        @Override
        public void onPlayerModelChanged() {
            // New content discards the events of the previous content, and the state returns to
            // Idle so the first Playing is not taken as a resume.
            customEvents = new ArrayList<>();
            lastPlayerState = PlayerController.State.Idle;
        }

        @Override
        public void onSeekTo(long newPositionMs) {
            // Only a backward seek counts: at a reported position of 60000 ms, seeking to 30000
            // fires Rewind, while seeking to 90000 or to 60000 fires nothing.
            if (playerController.getPosition() > newPositionMs) {
                callEvent(CustomDashEventListener.EventType.Rewind);
            }
        }

        @Override
        public void onStateChanged(PlayerController.State newState) {

            // Playing fires Resume only when it follows Pausing; Playing after Idle fires nothing.
            if (newState == PlayerController.State.Playing && lastPlayerState == PlayerController.State.Pausing) {
                callEvent(CustomDashEventListener.EventType.Resume);
            } else if (newState == PlayerController.State.Pausing && lastPlayerState == PlayerController.State.Playing) {
                callEvent(CustomDashEventListener.EventType.Pause);
            } else if (newState == PlayerController.State.Finished) {
                callEvent(CustomDashEventListener.EventType.Close);
            }
            // Updated after the checks so they compare against the state before this change.
            lastPlayerState = newState;
        }
    };

    DashCallbackListener(int connectionTimeoutMs, int readTimeoutMs, PlayerController playerController) {
        this.connectionTimeoutMs = connectionTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.playerController = playerController;
        this.executor = Executors.newSingleThreadExecutor();
        if (playerController != null) {
            customEvents = new ArrayList<>();
            lastPlayerState = PlayerController.State.Idle;
            playerController.playerListeners.addListener(playerListener);
        }
    }

    /**
     * Every stored event of the given type fires; each URL is queued and listeners are notified on
     * the calling thread without waiting for the request.
     */
    private void callEvent(CustomDashEventListener.EventType event) {
        for (CustomDashEventListener.CustomEvent e : customEvents) {
            if (e.getEvent() == event) {
                callUrl(e.getUrl());
                if (playerController != null) {
                    playerController.playerListeners.fireCustomDashEvent(e);
                }
            }
        }
    }

    private void callUrl(final String path) {

        // After release() the executor is shut down and execute would throw
        // RejectedExecutionException, so the callback is logged and dropped instead.
        if (executor.isShutdown()) {
            Log.e("DashCallbackListener", "Dash callback is ignored, executor was terminated");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A malformed path throws here and lands in the catch below, which only logs
                    // it.
                    URL url = new URL(path);
                    Log.d("DashCallbackListener", "Executing dash callback to:" + url.toString());
                    synchronized (DashCallbackListener.this) {
                        // Assigned under the lock so release() sees the same connection it may
                        // need to disconnect.
                        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    }
                    connection.setConnectTimeout(connectionTimeoutMs);
                    connection.setReadTimeout(readTimeoutMs);
                    connection.connect();
                    // getResponseCode completes the request and reads the status; the response
                    // body is never read.
                    Log.d("DashCallbackListener", "Dash callback response: " + connection.getResponseCode());
                } catch (Exception e) {
                    Log.e("DashCallbackListener", "Error while executing dash callback: " + e.toString());
                } finally {
                    // Clearing the field under the lock keeps release() from disconnecting a
                    // connection that has already finished.
                    synchronized (DashCallbackListener.this) {
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * Decodes the message data as UTF-8 and picks the type by case-sensitive prefix; the URL is
     * everything after the first colon, so "close:abc" yields Close with URL "abc". Data with no
     * known prefix returns null.
     */
    private CustomDashEventListener.CustomEvent getCustomEvent(EventMessage message) {
        String value = Util.fromUtf8Bytes(message.messageData);

        CustomDashEventListener.EventType type = null;
        if (value.startsWith("resume:")) {
            type = CustomDashEventListener.EventType.Resume;
        } else if (value.startsWith("pause:")) {
            type = CustomDashEventListener.EventType.Pause;
        } else if (value.startsWith("rewind:")) {
            type = CustomDashEventListener.EventType.Rewind;
        } else if (value.startsWith("close:")) {
            type = CustomDashEventListener.EventType.Close;
        }
        if (type == null) {
            return null;
        }
        // Each matched prefix ends in its only colon, so the first colon always marks the end of
        // the prefix.
        String url = value.substring(value.indexOf(":") + 1);
        return new CustomDashEventListener.CustomEvent(message.id, type, url);
    }

    /**
     * True only for a non-null scheme URI starting with the callback URN; the value argument plays
     * no part.
     */
    private static boolean isPlayerCallbackEvent(String schemeIdUri, String value) {

        // the event value is not checked
        return schemeIdUri != null && schemeIdUri.startsWith("urn:mpeg:dash:event:callback");
    }

    @Override
    public void onMetadata(List<Metadata.Entry> entries) {

        // While disabled, incoming metadata is ignored entirely and nothing is stored or
        // requested.
        if (disabled) {
            return;
        }

        for (Metadata.Entry entry : entries) {
            if (entry instanceof EventMessage) {
                EventMessage message = (EventMessage) entry;
                // Messages with no data are skipped because both branches below decode it.
                if (isPlayerCallbackEvent(message.schemeIdUri, message.value) && message.messageData != null) {
                    CustomDashEventListener.CustomEvent event = getCustomEvent(message);
                    if (event == null) {
                        // not a player event, just call the URL
                        callUrl(Util.fromUtf8Bytes(message.messageData));
                        continue;
                    }
                    // Kept until a matching seek or state change fires it, or until the player
                    // model changes.
                    customEvents.add(event);
                }
            }
        }
    }

    /**
     * shutdownNow interrupts the worker and discards callbacks still queued; disconnecting the
     * open connection ends a request that may be blocked on the network.
     */
    void release() {
        executor.shutdownNow();
        synchronized (this) {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
