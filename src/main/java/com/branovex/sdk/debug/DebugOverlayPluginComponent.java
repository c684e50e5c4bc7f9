/*
 * Builds the debug chart overlay for a player view: inflates the charts layout and adds it,
 * hidden, to the player's root view under DebugPlugin.DEBUG_OVERLAY_ID with a high elevation, so
 * the controller plugin can find it by that id.
 */
package com.branovex.sdk.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.branovex.android.player.PlayerView;
import com.branovex.android.player.PlayerViewPlugin;
import com.branovex.utils.Log;

class DebugOverlayPluginComponent extends PlayerViewPlugin.SingleViewPlayerViewComponent<RelativeLayout> {

    /**
     * Never changed here, so the overlay always starts GONE.
     */
    private boolean hideOnAttach = true;

    @Override
    protected RelativeLayout createView(PlayerView playerView) {

        final Context context = playerView.getContext();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e("DebugPlugin", "Could not get inflater from context: " + context);
            return null;
        }

        // Inflating with a null parent attaches nothing yet; attachView adds the view to the root.
        return (RelativeLayout) inflater.inflate(R.layout.debug_charts_layout, null);
    }

    @Override
    protected void attachView(PlayerView playerView, RelativeLayout view) {
        if (hideOnAttach) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // Attach to the root view so the overlay is drawn on top
        ViewGroup viewGroup = playerView.getRootView();
        viewGroup.addView(view);
    }

    @Override
    protected int getViewId() {
        return DebugPlugin.DEBUG_OVERLAY_ID;
    }

    @Override
    public int getViewElevation() {
        // A large elevation keeps the overlay drawn above lower-elevation player view components.
        return 1000;
    }
}
