/*
 * Chooses and invokes a track renderer builder for a playback type, in two parallel variants keyed
 * by either a DRM or a CAS configuration. Builders come from the SDK's registered track renderer
 * plugins, one per plugin, created on first use and cached. Selection scans every builder that
 * supports the type and configuration and prefers one marked default. createRenderer then asks the
 * chosen builder for a container and turns both "no builder" and "builder failed" into a
 * BranovexPlayerException.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class BasePlayerModelBuilder {
    /**
     * Lazily filled cache; it stays null until getTrackRendererBuilders first runs.
     */
    private List<TrackRendererPlugin.TrackRendererBuilder> trackRendererBuilders;

    /**
     * Creates a renderer container for the given player model with the given drm as
     * DRM configuration
     *
     * @throws BranovexPlayerException if no renderer could be created
     */
    protected TrackRendererPlugin.TrackRendererContainer createRenderer(PlayerController controller, DrmConfiguration drm, TrackRendererPlugin.Type playbackType) throws BranovexPlayerException {
        TrackRendererPlugin.TrackRendererContainer container = null;
        // May return null when no builder supports this type with this DRM configuration.
        TrackRendererPlugin.TrackRendererBuilder builder = getTrackRendererBuilder(playbackType, drm);
        if (builder != null) {
            try {
                container = builder.createRenderer(playbackType, controller, drm);
            } catch (BranovexPlayerException e) {
                Log.w("BasePlayerModelBuilder", "Unable to create track renderer for builder " + builder + " with drm configuration " + drm + ": " + e.getMessage(), e);
            }
        }
        if (container == null) {
            String errorMsg;
            if (drm == null) {
                errorMsg = "No builder to playback type " + playbackType + " was found!";
            } else {
                errorMsg = "No builder to playback type " + playbackType+ " with DRM configuration " + drm + " was found!";
            }
            // Thrown in every failure case: no supporting builder, a builder that threw, or a
            // builder that returned null.
            throw new BranovexPlayerException(2, 9, errorMsg, null);
        }
        return container;
    }

    protected TrackRendererPlugin.TrackRendererBuilder getTrackRendererBuilder(TrackRendererPlugin.Type type, DrmConfiguration drm) {
        // Pick a builder, try to find the default one
        TrackRendererPlugin.TrackRendererBuilder builder = null;
        TrackRendererPlugin.TrackRendererBuilder candidate = null;
        // Every builder is examined, and later matches overwrite earlier ones, so the last default
        // match wins; without a default, the last non-default match is used. Example: with
        // supporting builders A (default), B and C in that order, builder ends as A and candidate
        // as C, and A is returned; if none were default, C would be returned.
        for (TrackRendererPlugin.TrackRendererBuilder tmp : getTrackRendererBuilders()) {
            if (tmp.isTypeSupported(type, drm)) {
                if (tmp.isDefault()) {
                    builder = tmp;
                } else {
                    candidate = tmp;
                }
            }
        }
        if (builder == null) {
            // No default found, use the last supported one if available
            builder = candidate;
        }
        return builder;
    }

    protected List<TrackRendererPlugin.TrackRendererBuilder> getTrackRendererBuilders() {
        // Built once, so plugins registered after the first call are not picked up by this
        // instance.
        if (trackRendererBuilders == null) {
            trackRendererBuilders = new ArrayList<>();
            for (TrackRendererPlugin plugin : PlayerSDK.getTrackRendererPlugins()) {
                // Each plugin contributes one builder, kept in plugin order, and that order
                // decides ties in the selection loops.
                trackRendererBuilders.add(plugin.create());
            }
        }
        return trackRendererBuilders;
    }

    /**
     * Uses the same selection as the DRM overload, but isTypeSupported is tested against the CAS
     * configuration.
     */
    protected TrackRendererPlugin.TrackRendererBuilder getTrackRendererBuilder(TrackRendererPlugin.Type type, CasConfiguration casConfiguration) {
        // Pick a builder, try to find the default one
        TrackRendererPlugin.TrackRendererBuilder builder = null;
        TrackRendererPlugin.TrackRendererBuilder candidate = null;
        for (TrackRendererPlugin.TrackRendererBuilder tmp : getTrackRendererBuilders()) {
            if (tmp.isTypeSupported(type, casConfiguration)) {
                if (tmp.isDefault()) {
                    builder = tmp;
                } else {
                    candidate = tmp;
                }
            }
        }
        if (builder == null) {
            // No default found, use the last supported one if available
            builder = candidate;
        }
        return builder;
    }

    /**
     * Creates a renderer container for the given player model with the given
     * CAS configuration.
     *
     * @throws BranovexPlayerException if no renderer could be created
     */
    public TrackRendererPlugin.TrackRendererContainer createRenderer(PlayerController controller, CasConfiguration cas, TrackRendererPlugin.Type playbackType) throws BranovexPlayerException {
        TrackRendererPlugin.TrackRendererContainer container = null;
        // Null when no builder supports this type with this CAS configuration.
        TrackRendererPlugin.TrackRendererBuilder builder = getTrackRendererBuilder(playbackType, cas);
        if (builder != null) {
            try {
                // As with DRM, a builder exception is logged and ends up as the generic exception
                // below.
                container = builder.createRenderer(playbackType, controller, cas);
            } catch (BranovexPlayerException e) {
                Log.w("BasePlayerModelBuilder", "Unable to create track renderer for builder " + builder + " with cas configuration " + cas + ": " + e.getMessage(), e);
            }
        }
        if (container == null) {
            String errorMsg;
            // A null CAS configuration is passed to the builders unchanged; only the wording of
            // the message depends on it.
            if (cas == null) {
                errorMsg = "No builder to playback type " + playbackType + " was found!";
            } else {
                errorMsg = "No builder to playback type " + playbackType+ " with CAS configuration " + cas + " was found!";
            }
            throw new BranovexPlayerException(2, 9, errorMsg, null);
        }
        return container;
    }
}
