/*
 * Plugin contract for building ExoPlayer renderers. create returns a builder that reports whether
 * a renderer Type is supported under a DRM or a CAS configuration. It also creates a container
 * that pairs the BaseRenderer with an optional view id.
 */
package com.branovex.android.player;

import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;

public interface TrackRendererPlugin {

    TrackRendererBuilder create();

    public enum Type {
        Video,
        Audio,
        Subtitle,
        DtsAudio,
        Other
    }

    interface TrackRendererBuilder {

        TrackRendererContainer createRenderer(Type type, PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException;

        TrackRendererContainer createRenderer(Type type, PlayerController playerController, CasConfiguration configuration) throws BranovexPlayerException;

        boolean isTypeSupported(Type type, DrmConfiguration drmConfiguration);

        boolean isTypeSupported(Type type, CasConfiguration configuration);

        boolean isDefault();
    }

    final class TrackRendererContainer {

        public final BaseRenderer renderer;
        /**
         * Boxed Integer, so it can be null.
         */
        public final Integer viewId;

        public TrackRendererContainer(BaseRenderer renderer, Integer viewId) {
            this.renderer = renderer;
            this.viewId = viewId;
        }
    }

}
