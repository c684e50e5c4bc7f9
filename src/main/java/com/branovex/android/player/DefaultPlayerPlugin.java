/*
 * Registers the default plugin set with PlayerSDK when this plugin is registered: track renderer
 * plugins for clear and several DRM schemes, ExoPlayer subtitle rendering with its view plugin and
 * preview builder, and source plugins for DASH, HLS, Smooth Streaming and extractor-based
 * playback. It also supplies the subtitle view component, which creates an ExoPlayer SubtitleView
 * and adds it to the player view's root. The plugin identifies itself as "default".
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.subtitles.ExoSubtitlesPreviewBuilder;
import com.branovex.android.views.SubtitlesViewComponent;
import com.branovex.sdk.R;
import com.google.android.exoplayer2.ui.SubtitleView;

public final class DefaultPlayerPlugin extends Plugin {

    /**
     * Resource id that the subtitle component returns for its SubtitleView.
     */
    public static final int EXO_SUBTITLE_VIEW_ID = R.id.presto_exo_subtitle_view;

    @Override
    protected void register() {
        PlayerSDK.register(new ClearTrackRendererPlugin());
        PlayerSDK.register(new WidevineTrackRendererPlugin());
        PlayerSDK.register(new PlayreadyTrackRendererPlugin());
        PlayerSDK.register(new ClearkeyTrackRendererPlugin());
        PlayerSDK.register(new WiseplayTrackRendererPlugin());
        PlayerSDK.register(new ExoSubtitlesRendererPlugin());
        PlayerSDK.register(new ExoSubtitlesPlayerViewPlugin());
        // A static assignment that replaces any preview builder set earlier.
        PlayerSDK.SUBTITLE_PREVIEW_BUILDER = new ExoSubtitlesPreviewBuilder();
        PlayerSDK.register(new DashPlayerPlugin());
        PlayerSDK.register(new HlsPlayerPlugin());
        PlayerSDK.register(new SmoothStreamingPlayerPlugin());
        PlayerSDK.register(new ExtractorPlayerPlugin());
    }

    @Override
    public String getId() {
        return "default";
    }

    private static class ExoSubtitlesPlayerViewPlugin implements PlayerViewPlugin {
        @Override
        public PlayerViewComponent create() {
            return new ExoSubtitlesViewComponentImpl();
        }

        @Override
        public String toString() {
            return "DefaultSubtitlesViewComponent";
        }
    }

    private static class ExoSubtitlesViewComponentImpl extends SubtitlesViewComponent<SubtitleView> {
        @Override
        public Class id() {
            // The component's identity is its own class.
            return ExoSubtitlesViewComponentImpl.class;
        }

        @Override
        protected int getViewId() {
            return EXO_SUBTITLE_VIEW_ID;
        }

        @Override
        protected SubtitleView createView(PlayerView view) {
            return new SubtitleView(view.getContext());
        }

        @Override
        protected void attachView(PlayerView playerView, SubtitleView newView) {
            // Added to the player view's root as its last child; its elevation is reported as 0.
            playerView.getRootView().addView(newView);
        }

        @Override
        public int getViewElevation() {
            return 0;
        }
    }
}
