/*
 * Forwards component view scans and change notices to a weakly held ComponentViewListener. When a
 * scan is requested before any listener is set, the container is remembered. The scan is then
 * replayed once a listener arrives, and the views it finds are pushed to the PlayerController
 * recorded in onOpenBundle. For that replay to reach a controller, onOpenBundle must run before
 * setComponentViewListener.
 */
package com.branovex.android.player;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collection;

public abstract class VisualComponentProxy implements PlayerControllerPlugin.VisualComponent {
    /**
     * The reference is weak, so the listener can be garbage collected when nothing else holds it;
     * after that, every call behaves as if no listener had been set.
     */
    private WeakReference<PlayerControllerPlugin.ComponentViewListener> componentsViewListener;

    private PlayerController playerController;
    // Container kept until a component listener is set and can scan it
    private WeakReference<ViewGroup> pendingContainer;

    @Override
    public void onComponentViewsChanged(PlayerController player) {
        if (componentsViewListener != null && componentsViewListener.get() != null) {
            componentsViewListener.get().onComponentViewsChanged(player);
        }
    }

    @Override
    public void onDestroy(PlayerController player) {
        // Only the pending container and the controller are dropped; the listener reference stays.
        pendingContainer = null;
        this.playerController = null;
    }

    @Override
    public Collection<Pair<Integer, View>> scanComponentViews(ViewGroup container) {
        // With no live listener the scan is deferred and null is returned. Callers get views only
        // later, through setComponentView.
        if (componentsViewListener != null && componentsViewListener.get() != null) {
            return componentsViewListener.get().scanComponentViews(container);
        } else {
            // Each deferred scan replaces the earlier pending container, so only the latest
            // container is replayed.
            pendingContainer = new WeakReference<>(container);
        }

        return null;
    }

    public void setComponentViewListener(PlayerControllerPlugin.ComponentViewListener componentsViewListener) {
        if (componentsViewListener != null) {
            this.componentsViewListener = new WeakReference<PlayerControllerPlugin.ComponentViewListener>(componentsViewListener);

            if (pendingContainer != null && pendingContainer.get() != null) {
                // pair.first is passed as the component id and pair.second as its view.
                Collection<Pair<Integer, View>> pairs = componentsViewListener.scanComponentViews(pendingContainer.get());
                if (pairs != null) {
                    for (Pair<Integer, View> pair : pairs) {
                        playerController.setComponentView(pair.first, pair.second);
                    }
                }

                // We delete the reference to the container so that we don't hold
                // any leftovers.
                pendingContainer = null;
            }

        } else {
            // Clearing the listener leaves any pending container in place, so a listener set later
            // still scans it.
            this.componentsViewListener = null;
        }
    }

    @Override
    public void onOpenBundle(PlayerController player, Bundle config) {
        this.playerController = player;
    }

    @Override
    public void onOpenState(PlayerController player, PlayerConfig config) {

    }
}
