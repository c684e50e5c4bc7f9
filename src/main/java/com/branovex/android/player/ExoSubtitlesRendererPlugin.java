/*
 * Supplies a text renderer for subtitle tracks only, whether the content has a DRM or a CAS
 * configuration. The builder looks up the subtitle component view by its id, passes it to the
 * renderer as the output if it is a TextOutput, and wraps the renderer in a container under that
 * same id.
 */
package com.branovex.android.player;

import android.view.View;

import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.DrmConfiguration;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Renders subtitles with ExoPlayer's text renderer into the {@link SubtitleView} that
 * {@link DefaultPlayerPlugin} adds to the player view. A default subtitle plugin replaces it.
 */
class ExoSubtitlesRendererPlugin implements TrackRendererPlugin {

    @Override
    public TrackRendererBuilder create() {
        return new Builder();
    }

    static class Builder implements TrackRendererBuilder {

        @Override
        public TrackRendererContainer createRenderer(Type type, PlayerController playerController, DrmConfiguration drmConfiguration) {
            // Every type other than Subtitle gets null, so no container is built for it.
            if (!isTypeSupported(type, drmConfiguration)) {
                return null;
            }
            View view = playerController.getComponentView(DefaultPlayerPlugin.EXO_SUBTITLE_VIEW_ID);
            // A missing view, or one that is not a TextOutput, leaves the renderer with a null
            // output.
            TextOutput output = view instanceof TextOutput ? (TextOutput) view : null;
            // The renderer uses the looper of the controller's main handler.
            TextRenderer renderer = new TextRenderer(output, playerController.getMainHandler().getLooper());
            return new TrackRendererContainer(renderer, DefaultPlayerPlugin.EXO_SUBTITLE_VIEW_ID);
        }

        @Override
        public TrackRendererContainer createRenderer(Type type, PlayerController playerController, CasConfiguration configuration) {
            // The CAS configuration is dropped and the DRM overload runs without a configuration,
            // so both paths give the same result.
            return createRenderer(type, playerController, (DrmConfiguration) null);
        }

        @Override
        public boolean isTypeSupported(Type type, DrmConfiguration drmConfiguration) {
            return type == Type.Subtitle;
        }

        @Override
        public boolean isTypeSupported(Type type, CasConfiguration configuration) {
            return type == Type.Subtitle;
        }

        @Override
        public boolean isDefault() {
            return false;
        }
    }
}
