/*
 * Runs device DRM provisioning one request at a time on a temporary background thread. The first
 * caller builds the provision request, marks provisioning as in progress and posts it to a lazily
 * created HandlerThread. Callers arriving while it runs are only queued. When the network call
 * finishes, the first caller receives the response body and the queued callers receive
 * onSuccess(null) or onError(null). The thread is then quit and all static state is reset, all
 * under one shared lock.
 */
package com.branovex.android.drm;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class ProvisioningManager {
    /**
     * Guards provisioningInProgress, provisionedCallbacks and the thread teardown.
     */
    private static final Object lock = new Object();

    private static HandlerThread requestHandlerThread;
    private static Handler postRequestHandler;
    private static boolean provisioningInProgress;
    private static final List<ProvisionedCallback> provisionedCallbacks = new ArrayList<>();

    /**
     * The thread is torn down after every request, so each provisioning round starts a new one
     * here.
     */
    private static void maybeInitializeThreads() {
        if (postRequestHandler == null) {
            // create the handler thread
            requestHandlerThread = new HandlerThread("DrmProvisioningHandler");
            requestHandlerThread.start();
            postRequestHandler = new PostRequestHandler(requestHandlerThread.getLooper());
        }
    }

    /**
     * Returns true if this call started provisioning, and false if its callback was only queued
     * behind a running request.
     */
    public static boolean sendProvisionRequest(UUID schemeUuid, BranovexMediaDrm mediaDrm, MediaDrmCallback mediaDrmCallback, ProvisioningManager.ProvisionedCallback callback) {
        // only one provisioning request runs at a time; later callers are queued
        synchronized (lock) {
            if (provisioningInProgress) {
                provisionedCallbacks.add(callback);
                return false;
            } else {
                provisioningInProgress = true;
            }

        }

        maybeInitializeThreads();
        // add the request to the thread's message queue
        try {
            // The provision request is built on the caller's thread; only the network exchange
            // runs on the handler thread.
            postRequestHandler.obtainMessage(0, new ProvisionData(schemeUuid, mediaDrm.getProvisionRequest(), callback, mediaDrmCallback)).sendToTarget();
        } catch (RuntimeException e) {
            // If building or posting fails, queued callers get onError(null) and the flag is
            // cleared so later calls can retry. The exception reaches this caller instead of its
            // callback.
            synchronized (lock) {
                for (ProvisionedCallback queued : provisionedCallbacks) {
                    queued.onError(null);
                }
                provisionedCallbacks.clear();
                provisioningInProgress = false;
            }
            throw e;
        }
        return true;
    }

    // handler that executes the drm provisioning on the handler thread.
    @SuppressLint("HandlerLeak")
    private static class PostRequestHandler extends Handler {
        PostRequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ProvisionData req = (ProvisionData) msg.obj;
            try {
                // Runs on the handler thread; executeProvisionRequest performs the blocking
                // exchange.
                byte[] respBody = req.mediaDrmCallback.executeProvisionRequest(req.uuid, req.provisionRequest);
                // pass the provision response to the requesting callback
                req.provisionedCallback.onSuccess(respBody);
                synchronized (lock) {
                    for (ProvisionedCallback callback : provisionedCallbacks) {
                        callback.onSuccess(null);
                    }
                    provisionedCallbacks.clear();
                }
            } catch (Exception e) {
                req.provisionedCallback.onError(new ProvisionException(e));
                synchronized (lock) {
                    for (ProvisionedCallback callback : provisionedCallbacks) {
                        callback.onError(null);
                    }
                    provisionedCallbacks.clear();
                }
            } finally {
                // Quitting the thread and nulling the handler here means the next
                // sendProvisionRequest creates a fresh thread.
                synchronized (lock) {
                    requestHandlerThread.quitSafely();
                    requestHandlerThread = null;
                    postRequestHandler = null;
                    provisioningInProgress = false;
                }
            }
        }
    }

    private static class ProvisionData {
        private final UUID uuid;
        private final ExoMediaDrm.ProvisionRequest provisionRequest;
        private final ProvisionedCallback provisionedCallback;
        private final MediaDrmCallback mediaDrmCallback;

        private ProvisionData(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest, ProvisionedCallback provisionedCallback, MediaDrmCallback mediaDrmCallback) {
            this.uuid = uuid;
            this.provisionRequest = provisionRequest;
            this.provisionedCallback = provisionedCallback;
            this.mediaDrmCallback = mediaDrmCallback;
        }
    }

    public final static class ProvisionException extends Exception {
        public ProvisionException(Exception e) {
            super(e);
        }
    }

    public interface ProvisionedCallback {
        void onSuccess(Object response);

        void onError(ProvisionException exception);
    }
}
