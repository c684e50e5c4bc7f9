/*
 * Connects a debug chart overlay to a player controller and keeps it in one quadrant of its
 * parent. The plugin creates a component that finds the overlay RelativeLayout by
 * DebugPlugin.DEBUG_OVERLAY_ID, binds its three charts to the controller, and on each
 * component-view change unbinds the old overlay before binding the new one. An attach listener
 * keeps a layout listener on the overlay's parent only while the overlay is in a window, and that
 * listener pads the overlay to one quarter of the parent.
 */
package com.branovex.sdk.debug;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.utils.ViewScanner;
import com.branovex.sdk.debug.view.PlayerMetricChart;
import com.branovex.sdk.debug.view.PlayerStateChart;

import java.util.Collection;

class DebugOverlayControllerPlugin implements PlayerControllerPlugin {

    private DebugPlugin.DebugOverlayPosition debugOverlayPosition;
    private OverlayControllerComponent overlayControllerComponent;

    /**
     * Each call replaces the stored component, so only the latest one is held.
     */
    @Override
    public Component create(PlayerController playerController) {
        this.overlayControllerComponent = new OverlayControllerComponent(this.debugOverlayPosition);
        return this.overlayControllerComponent;
    }

    DebugOverlayControllerPlugin(DebugPlugin.DebugOverlayPosition debugOverlayPosition) {
        this.debugOverlayPosition = debugOverlayPosition;
    }

    /**
     * Owns the charts and listeners of whichever overlay view is currently bound; all are reset
     * together when that view changes.
     */
    private static final class OverlayControllerComponent implements PlayerControllerPlugin.VisualComponent {

        private PlayerMetricChart metricPlot;
        private PlayerMetricChart metricPlotABR;
        private PlayerStateChart statePlot;
        private RelativeLayout chartsView;
        private PlayerController playerController;
        private View.OnAttachStateChangeListener onAttachStateChangeListener;
        // Position the charts depending on the defined enum
        private DebugPlugin.DebugOverlayPosition debugOverlayPosition;
        // Keep the width and height for measuring
        private int parentViewWidth = 0;
        private int parentViewHeight = 0;

        // Keep the instance of the LayoutChangeListener in order to remove it properly later on.
        private LayoutChangeListener layoutChangeListener;

        public OverlayControllerComponent(DebugPlugin.DebugOverlayPosition debugOverlayPosition) {
            this.debugOverlayPosition = debugOverlayPosition;
        }

        @Override
        public Collection<Pair<Integer, View>> scanComponentViews(ViewGroup viewGroup) {
            // Empty when the layout has no overlay; throws if the id belongs to a view that is not
            // a RelativeLayout.
            return ViewScanner.scanComponentView(viewGroup, DebugPlugin.DEBUG_OVERLAY_ID, RelativeLayout.class);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onComponentViewsChanged(PlayerController playerController) {

            // A null result unbinds any previous overlay without binding a new one.
            setView((RelativeLayout) playerController.getComponentView(DebugPlugin.DEBUG_OVERLAY_ID), playerController);

        }

        private void setView(RelativeLayout view, PlayerController playerController) {
            // The same view, including null twice, is a no-op, so repeated notifications do not
            // rebind the charts.
            if (view == chartsView) return;
            // Charts drop the old controller, and both listeners are removed using the stored
            // instances before the fields are nulled, since removal needs those same instances.
            if (chartsView != null) {
                statePlot.unsetPlayerController();
                metricPlot.unsetPlayerController();
                metricPlotABR.unsetPlayerController();
                chartsView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
                // getParent may be null or a non-View parent, so only a View parent can carry the
                // layout listener.
                if (layoutChangeListener != null && chartsView.getParent() instanceof View) {
                    ((View) chartsView.getParent()).removeOnLayoutChangeListener(layoutChangeListener);
                }
                layoutChangeListener = null;
                onAttachStateChangeListener = null;
                statePlot = null;
                metricPlot = null;
                metricPlotABR = null;
            }
            this.playerController = playerController;
            chartsView = view;

            if (chartsView != null) {
                // Note here that we are attaching a LayoutChangeListener to the parent view of the charts view in order
                // to receive changes of the size of it.

                onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
                    // Each attach creates a fresh layout listener on the current parent, so a view
                    // moved to another parent is sized against it.
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Note: View is attached to an window at this point
                        layoutChangeListener = new LayoutChangeListener();
                        if (chartsView.getParent() instanceof View) {
                            ((View) chartsView.getParent()).addOnLayoutChangeListener(layoutChangeListener);
                        }
                    }

                    // Removes the listener from the parent still present at detach time; the next
                    // attach creates a new one.
                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Note: View will be detached from an window at this point
                        if (chartsView.getParent() instanceof View) {
                            ((View) chartsView.getParent()).removeOnLayoutChangeListener(layoutChangeListener);
                        }
                        layoutChangeListener = null;
                    }
                };
                // Android does not call onViewAttachedToWindow for a view already attached, so in
                // that case no layout listener exists until the next attach.
                chartsView.addOnAttachStateChangeListener(onAttachStateChangeListener);

                // The overlay layout must contain all three chart ids, since the results are used
                // without null checks.
                statePlot = (PlayerStateChart) chartsView.findViewById(R.id.statePlot);
                metricPlot = (PlayerMetricChart) chartsView.findViewById(R.id.metricPlot);
                // The two charts get different metric selectors, 19 and 96; the ABR chart also
                // shows qualities without grid lines.
                metricPlot.enableMetrics(19);
                metricPlotABR = (PlayerMetricChart) chartsView.findViewById(R.id.metricPlotABR);
                metricPlotABR.enableMetrics(96);
                metricPlotABR.showQualities();
                metricPlotABR.getAxisLeft().setDrawGridLines(false);
                metricPlotABR.getAxisRight().setDrawGridLines(false);

                statePlot.setPlayerController(playerController);
                metricPlot.setPlayerController(playerController);
                metricPlotABR.setPlayerController(playerController);
            }
        }

        @Override
        public Class id() {
            // The component class serves as the id, so every instance shares it.
            return this.getClass();
        }

        /**
         * Open and destroy events are ignored; charts are unbound only through setView.
         */
        @Override
        public void onOpenState(PlayerController playerController, PlayerConfig state) {

        }

        @Override
        public void onOpenBundle(PlayerController playerController, Bundle state) {

        }

        @Override
        public void onDestroy(PlayerController playerController) {

        }

        // Update the view width and height on dimension change
        private class LayoutChangeListener implements View.OnLayoutChangeListener {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Size comes from the new bounds: left 0, right 1920, top 0, bottom 1080 gives
                // 1920 by 1080.
                parentViewWidth = right - left;
                parentViewHeight = bottom - top;
                applyDebugOverlayPosition(parentViewWidth, parentViewHeight);
            }

            private void applyDebugOverlayPosition(int viewWidth, int viewHeight) {
                if (chartsView != null) {
                    // debugOverlayPosition must be non-null, since switching on a null enum
                    // throws. For LeftTop on 1920 by 1080 the right padding is 960 and bottom 540,
                    // leaving the top-left 960 by 540 quadrant.
                    switch (debugOverlayPosition) {
                        case LeftTop:
                            chartsView.setPadding(0, 0, viewWidth / 2, viewHeight / 2);
                            break;
                        case RightTop:
                            chartsView.setPadding(viewWidth / 2, 0, 0, viewHeight / 2);
                            break;
                        case LeftBottom:
                            chartsView.setPadding(0, viewHeight / 2, viewWidth / 2, 0);
                            break;
                        case RightBottom:
                            chartsView.setPadding(viewWidth / 2, viewHeight / 2, 0, 0);
                            break;
                        // Any other position clears the padding so the overlay covers the whole
                        // parent.
                        default:
                            chartsView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        }
    }
}
