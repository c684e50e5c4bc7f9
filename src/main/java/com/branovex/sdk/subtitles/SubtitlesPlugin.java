/*
 * Registers the subtitle pieces with PlayerSDK: a controller plugin that adds a component to each
 * controller, a track renderer plugin, a view plugin, a native library name and a preview builder.
 * For a subtitle track, the renderer builder looks up the subtitles view and that component in the
 * controller. It then builds a SubtitlesTrackRenderer on the main handler's looper and registers
 * the renderer as the component's view listener. The enabled flag gates whether subtitle tracks
 * are supported at all.
 */
package com.branovex.sdk.subtitles;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.CLLibraryLoader;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.PlayerViewPlugin;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.player.VisualComponentProxy;

public class SubtitlesPlugin extends Plugin {
    public static final int SUBTITLES_VIEW_ID = R.id.presto_branovex_subtitles_view;
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void register() {
        PlayerSDK.register(new SubtitlesPlayerControllerPlugin());
        PlayerSDK.register(new SubtitlesTrackRendererPlugin());
        PlayerSDK.register(new SubtitlesPlayerViewPlugin(this));
        CLLibraryLoader.register("subtitlesplugin");

        PlayerSDK.SUBTITLE_PREVIEW_BUILDER = new BranovexSubtitlesPreviewBuilder();
    }

    @Override
    public String getId() {
        return "subtitles-native-cl";
    }

    private static class SubtitlesPlayerControllerPlugin implements PlayerControllerPlugin {
        /**
         * Holds the component from the most recent create call, and each new controller overwrites
         * it.
         */
        private SubtitlesPluginComponent subtitlesPluginComponent = null;

        @Override
        public Component create(PlayerController playerController) {
            subtitlesPluginComponent = new SubtitlesPluginComponent();
            return subtitlesPluginComponent;
        }
    }

    private static class SubtitlesPlayerViewPlugin implements PlayerViewPlugin {
        private SubtitlesPlugin subtitlesPlugin;

        public SubtitlesPlayerViewPlugin(SubtitlesPlugin subtitlesPlugin) {
            this.subtitlesPlugin = subtitlesPlugin;
        }

        @Override
        public PlayerViewComponent create() {
            return new SubtitlesViewComponentImpl(subtitlesPlugin);
        }

        @Override
        public String toString() {
            return "SubtitleViewComponent";
        }
    }

    private static class SubtitlesPluginComponent extends VisualComponentProxy {

        @Override
        public Class id() {
            // Returns its own class, matching the key that createRenderer passes to getComponent.
            return SubtitlesPluginComponent.class;
        }

    }

    @SuppressWarnings("RedundantThrows")
    private class SubtitlesTrackRendererPlugin implements TrackRendererPlugin {

        @Override
        public TrackRendererBuilder create() {
            return new Builder();
        }

        class Builder implements TrackRendererBuilder {

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public TrackRendererContainer createRenderer(Type type, PlayerController playerController, DrmConfiguration media) {
                // The component must already be in the controller; without the controller plugin
                // this lookup fails and an IllegalStateException is thrown.
                if (isTypeSupported(type, media)) {
                    SubtitlesView view = (SubtitlesView)
                            playerController.getComponentView(SUBTITLES_VIEW_ID);
                    SubtitlesPluginComponent subtitlesPluginComponent =
                            playerController.getComponent(SubtitlesPluginComponent.class);
                    if (subtitlesPluginComponent == null) {
                        throw new IllegalStateException("SubtitlesPluginComponent not found in PlayerController");
                    }
                    // The renderer is built with the controller's main looper and the subtitles
                    // view found by ID.
                    SubtitlesTrackRenderer subtitlesTrackRenderer = new SubtitlesTrackRenderer(view,
                            playerController.getMainHandler().getLooper(), playerController);
                    subtitlesPluginComponent.setComponentViewListener(subtitlesTrackRenderer);
                    return new TrackRendererContainer(subtitlesTrackRenderer, null);
                } else {
                    return null;
                }
            }

            @Override
            public boolean isTypeSupported(Type type, DrmConfiguration media) {
                // Support is limited to the Subtitle type and requires the plugin to be enabled.
                return isEnabled() && type == Type.Subtitle;
            }

            @Override
            public boolean isTypeSupported(Type type, CasConfiguration media) {
                // CAS-protected media is never supported here, so the matching createRenderer
                // returns null.
                return false;
            }

            @Override
            public TrackRendererContainer createRenderer(Type type, PlayerController playerController, CasConfiguration media) {
                return null;
            }
        }
    }
}
