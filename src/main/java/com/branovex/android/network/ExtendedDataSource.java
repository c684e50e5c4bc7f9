/*
 * Routes each open to a file, asset, content, zip or HTTP source chosen by URI scheme, after first
 * swapping a remote URI for an existing copy under the player controller's offline path. When an
 * open or read through the HTTP source fails and connectivity checks are enabled, the calling
 * thread probes the network. If the network is down, the thread blocks on networkLock while a
 * broadcast receiver and a periodic timer on a background HandlerThread probe again. The network
 * returning or the controller being released tears the checker down and wakes the waiter; open
 * then retries once, while read only rethrows. Header calls go to the HTTP source alone.
 */
package com.branovex.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.branovex.android.PlayerSDK;
import com.branovex.android.downloader.ZipDataSource;
import com.branovex.android.player.AbstractPlayerControllerListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerListener;
import com.branovex.utils.FileHelper;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * DataSource wrapper that supports
 *
 * * network changes events.
 * * extended schemes
 * * modifiers
 */
public class ExtendedDataSource implements DataSource, HeaderModifier {

    /**
     * One instance per scheme, created once and reused; open only selects among them.
     */
    private final HttpDataSource httpDataSource;
    private final DataSource fileDataSource;
    private final DataSource assetDataSource;
    private final DataSource contentDataSource;
    private final ZipDataSource zipDataSource;

    /**
     * May be null; then offline replacement and connectivity waiting are both skipped.
     */
    private final PlayerController playerController;

    /**
     * Source picked by the current open; null between close and the next open, which open asserts.
     */
    private DataSource dataSource;

    /**
     * These three are non-null only while a thread is waiting for connectivity; a null receiver is
     * the signal the waiting loop watches for.
     */
    private ConnectivityChangeReceiver connectivityChangeReceiver;
    private Handler connectivityChangeHandler;
    private HandlerThread connectivityChangeHandlerThread;

    /**
     * Guards the connectivity fields and is the monitor that the waiting thread blocks on and that
     * the receiver and release listener notify.
     */
    private final Object networkLock = new Object();

    private Uri lastUri;

    public ExtendedDataSource(Context context, TransferListener transferListener, HttpDataSource httpDataSource, PlayerController playerController) {
        this.httpDataSource = Assertions.checkNotNull(httpDataSource);
        this.fileDataSource = new FileDataSource();
        this.assetDataSource = new AssetDataSource(context);
        this.contentDataSource = new ContentDataSource(context);
        this.zipDataSource = new ZipDataSource(transferListener);
        this.playerController = playerController;

        if (transferListener != null) {
            this.fileDataSource.addTransferListener(transferListener);
            this.contentDataSource.addTransferListener(transferListener);
        }
    }

    /**
     * Replaces any existing checker and starts the background handler thread if needed. It then
     * takes connectivity broadcasts on that thread, schedules a first timed check after
     * CONNECTIVITY_CHECK_PERIOD_MS, and watches for controller release so release can end the
     * wait.
     */
    private void addConnectivityChecker(PlayerController playerController) {
        if (playerController == null) {
            return;
        }

        if (connectivityChangeReceiver != null) {
            removeConnectivityChecker(playerController);
        }

        Log.d(TAG, "Adding connectivity checker");

        if (connectivityChangeHandler == null) {
            connectivityChangeHandlerThread = new HandlerThread("Connectivity-Checker", 1);
            connectivityChangeHandlerThread.start();
            connectivityChangeHandler = new Handler(connectivityChangeHandlerThread.getLooper());
        }
        connectivityChangeReceiver = new ConnectivityChangeReceiver();
        playerController.getContext().registerReceiver(connectivityChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), null, connectivityChangeHandler);
        connectivityChangeHandler.postDelayed(connectivityChangeReceiver, PlayerSDK.CONNECTIVITY_CHECK_PERIOD_MS);
        playerController.addPlayerControllerListener(playerControllerListener);
    }

    /**
     * Uses the SDK-wide checker when one is configured, otherwise a new GoogleDNSConnectivityCheck
     * on each call.
     */
    private boolean isNetworkAvailable() {
        ConnectivityCheck checker = PlayerSDK.CONNECTIVITY_CHECKER;
        if (checker == null) {
            checker = new GoogleDNSConnectivityCheck(PlayerSDK.getContext());
        }
        return checker.isConnected();
    }

    /**
     * Only for non-local URIs: appends the URI, converted by FileHelper, to the offline path. If
     * that file exists, returns a copy of the spec pointing at it with position, length, key and
     * flags kept; null means keep the original spec.
     */
    private DataSpec maybeReplaceWithLocalUrl(DataSpec dataSpec) {
        if (!Util.isLocalFileUri(dataSpec.uri)) {
            final PlayerController playerController = this.playerController;
            if (playerController != null) {
                String offlinePath = playerController.getOfflinePath();
                if (offlinePath != null) {
                    String localUrl = offlinePath + FileHelper.convertToLocalFilePath(dataSpec.uri);
                    Uri resourceUri = Uri.parse(localUrl);
                    File file = new File(resourceUri.getPath());
                    if (file.exists()) {
                        DataSpec replacement = new DataSpec(resourceUri, dataSpec.httpBody, dataSpec.absoluteStreamPosition, dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags);
                        return replacement;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns normally when checks are off, the source is not HTTP, there is no controller,
     * another thread is already waiting (receiver set), the network is up, or the wait is
     * interrupted. It throws ConnectivityRegainedException only after blocking until the checker
     * was cleared, which happens when the network returns and also on controller release.
     */
    private void maybeWaitForConnectivity() throws ConnectivityRegainedException {
        if (!PlayerSDK.ENABLE_CONNECTIVITY_CHECKS) {
            return;
        }

        // only wait when reading through the HTTP source
        if (dataSource != httpDataSource) {
            return;
        }

        final PlayerController playerController = this.playerController;
        if (playerController == null) {
            return;
        }

        synchronized (networkLock) {

            if (connectivityChangeReceiver != null) {
                return;
            }

            boolean connected = isNetworkAvailable();

            Log.d(TAG, "Initial connectivity check, connected = " + connected);

            if (connected) {
                return;
            }

            playerController.getPlayerListeners().reportConnectivityLost();

            Log.w(TAG, "No network connection available, registering connectivity listener and waiting...");

            addConnectivityChecker(playerController);

            try {
                // The loop guards against spurious wake-ups: only a cleared receiver ends the
                // wait.
                while (connectivityChangeReceiver != null) {
                    networkLock.wait();
                }
            } catch (InterruptedException ignore) {
                // Restores the interrupt flag and returns normally, so open rethrows its original
                // error instead of retrying.
                Thread.currentThread().interrupt();
                return;
            } finally {
                // Runs on every exit path so the receiver, timer and thread do not outlive the
                // wait; if they were already cleared, this only removes the listener again.
                removeConnectivityChecker(playerController);
            }

            Log.i(TAG, "Connectivity regained!");
            playerController.getPlayerListeners().reportConnectivityGained();
            throw new ConnectivityRegainedException();
        }
    }

    /**
     * Unregisters the receiver, cancels its pending timer post, quits the handler thread and nulls
     * all three fields; the nulling is what releases the waiting loop once notifyAll runs.
     */
    private void removeConnectivityChecker(PlayerController playerController) {
        if (playerController == null) {
            return;
        }

        Log.d(TAG, "Removing connectivity checker");


        if (connectivityChangeReceiver != null) {
            playerController.getContext().unregisterReceiver(connectivityChangeReceiver);
            if (connectivityChangeHandler != null) {
                connectivityChangeHandler.removeCallbacks(connectivityChangeReceiver);
            }
        }
        if (connectivityChangeHandlerThread != null) {
            connectivityChangeHandlerThread.quit();
        }
        this.connectivityChangeHandler = null;
        this.connectivityChangeHandlerThread = null;
        this.connectivityChangeReceiver = null;

        playerController.removePlayerControllerListener(playerControllerListener);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        httpDataSource.addTransferListener(transferListener);
        fileDataSource.addTransferListener(transferListener);
        assetDataSource.addTransferListener(transferListener);
        contentDataSource.addTransferListener(transferListener);
        zipDataSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Requires close() since the previous open; close nulls dataSource even when closing
        // throws.
        Assertions.checkState(dataSource == null);

        DataSpec localDataSpec = maybeReplaceWithLocalUrl(dataSpec);
        if (localDataSpec != null) {
            dataSpec = localDataSpec;
        }

        // lastUri records the URI actually opened, after any offline replacement.
        String scheme = (lastUri = dataSpec.uri).getScheme();
        if (Util.isLocalFileUri(dataSpec.uri)) {
            if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                dataSource = assetDataSource;
            } else {
                dataSource = fileDataSource;
            }
        } else if ("asset".equals(scheme)) {
            dataSource = assetDataSource;
        } else if ("content".equals(scheme)) {
            dataSource = contentDataSource;
        } else if ("zip".equals(scheme)) {
            dataSource = zipDataSource;
        } else {
            dataSource = httpDataSource;
        }

        try {
            return dataSource.open(dataSpec);
        } catch (IOException e) {
            // Only one retry: if the second open fails, its error propagates; if no wait happened,
            // the original error is rethrown.
            try {
                maybeWaitForConnectivity();
            } catch (ConnectivityRegainedException f) {
                Log.w(TAG, "Connectivity regained, re-opening connection");
                return dataSource.open(dataSpec);
            }
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return dataSource.read(buffer, offset, length);
        } catch (IOException e) {
            // No retry here: after a wait, the regained signal replaces the read error, leaving
            // any reopen to the caller.
            maybeWaitForConnectivity();
            throw e;
        }
    }

    @Override
    public void close() {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (Throwable t) {
                // Close errors are logged, not rethrown.
                Log.e(TAG, "Error while closing source: " + t.getMessage());
            } finally {
                dataSource = null;
            }
        }
    }

    @Override
    public void clearAllHeaders() {
        httpDataSource.clearAllRequestProperties();
    }

    @Override
    public void setHeader(String key, String value) {
        httpDataSource.setRequestProperty(key, value);
    }

    @Override
    public int getResponseCode() {
        // -1, an empty map and null report that no source is open.
        return dataSource == null ? -1 : dataSource.getResponseCode();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return dataSource == null ? Collections.<String, List<String>>emptyMap() : dataSource.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return dataSource == null ? null : dataSource.getUri();
    }

    private class ConnectivityChangeReceiver extends BroadcastReceiver implements Runnable {

        /**
         * Probes before taking networkLock, so the lock is not held during the probe. On success
         * it clears the checker and wakes every waiter, with notifyAll in finally so waiters wake
         * even if removal throws.
         */
        private boolean isConnected() {
            boolean connected = isNetworkAvailable();
            synchronized (networkLock) {
                if (connected) {
                    try {
                        removeConnectivityChecker(playerController);
                    } finally {
                        networkLock.notifyAll();
                    }
                }
            }
            return connected;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Network change event, check connection");
            isConnected();
        }

        /**
         * Timer path: while offline it reposts itself every CONNECTIVITY_CHECK_PERIOD_MS; once
         * removal has nulled the handler, the chain stops.
         */
        @Override
        public void run() {
            Log.d(TAG, "Timer event, check connection");
            if (!isConnected()) {
                synchronized (networkLock) {
                    if (connectivityChangeHandler != null) {
                        connectivityChangeHandler.postDelayed(connectivityChangeReceiver, PlayerSDK.CONNECTIVITY_CHECK_PERIOD_MS);
                    }
                }
            }
        }
    }

    /**
     * Registered only while waiting; releasing the controller clears the checker and wakes the
     * waiter, which then leaves its loop.
     */
    private final PlayerControllerListener playerControllerListener = new AbstractPlayerControllerListener() {
        @Override
        public void onRelease(PlayerController playerController) {
            synchronized (networkLock) {
                try {
                    Log.i(TAG, "PlayerController released, removing connectivity change listener");
                    removeConnectivityChecker(playerController);
                } finally {
                    networkLock.notifyAll();
                }
            }
        }
    };

    private static final String TAG = "DataSource";
}
