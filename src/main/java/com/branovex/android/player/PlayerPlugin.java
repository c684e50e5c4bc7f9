/*
 * Contract for a player plugin: report whether a format type with a given DRM configuration is
 * supported, build a MediaSource from config and controller, and produce its renderer containers.
 */
package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;

public interface PlayerPlugin {

    boolean isFormatSupported(int type, DrmConfiguration drmConfiguration);

    MediaSource createMediaSource(PlayerConfig playerConfig, PlayerController playerController);

    List<TrackRendererPlugin.TrackRendererContainer> createRendererContainers(PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException;

}
