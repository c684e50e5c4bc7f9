/*
 * Creates the subtitles view for a player view, adds it to the player's root view, and keeps its
 * video dimensions in step with the video view's layout. The component reports no id while the
 * subtitles plugin is disabled. Each layout change of the video view passes the new width and
 * height to the subtitles view, which fits them into its own size.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Rect;
import android.view.View;

import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerView;
import com.branovex.android.views.SubtitlesViewComponent;

class SubtitlesViewComponentImpl extends SubtitlesViewComponent<SubtitlesView> {
    private final SubtitlesPlugin subtitlesPlugin;
    private IPlayerView playerView;

    SubtitlesViewComponentImpl(SubtitlesPlugin subtitlesPlugin) {
        this.subtitlesPlugin = subtitlesPlugin;
    }

    @Override
    public Class id() {
        return subtitlesPlugin.isEnabled() ? SubtitlesViewComponentImpl.class : null;
    }

    @Override
    protected int getViewId() {
        return SubtitlesPlugin.SUBTITLES_VIEW_ID;
    }

    @Override
    protected void attachView(PlayerView playerView, SubtitlesView view) {
        this.playerView = playerView;
        playerView.getRootView().addView(view);
        // A new listener is added on every attach. It reads the view through getView each time and
        // does nothing while there is none.
        playerView.getVideoView().addOnLayoutChangeListener(new VideoLayoutChangeListener());
    }

    @Override
    protected SubtitlesView createView(PlayerView playerView) {
        return new SubtitlesView(playerView.getContext());
    }

    @Override
    public int getViewElevation() {
        return 0;
    }

    private final class VideoLayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (getView() != null) {
                Rect videoRect = new Rect(left, top, right, bottom);
                getView().setMeasuredVideoDimensions(videoRect.width(), videoRect.height());
            }
        }
    }
}
