package com.branovex.sdk.ima;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerPlugin;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the media sources of the ads through the player plugins, like the content: the ad's
 * content type is inferred from its URL and the first plugin that plays it without DRM is used.
 */
final class AdsMediaSourceFactory implements MediaSourceFactory {

    /**
     * The SDK's content types (0 DASH, 1 HLS, 2 SmoothStreaming, 3 progressive) and the matching
     * ExoPlayer C.TYPE_* values.
     */
    private static final int[][] CONTENT_TYPES = {
            {0, C.TYPE_DASH}, {1, C.TYPE_HLS}, {2, C.TYPE_SS}, {3, C.TYPE_OTHER}};

    private final PlayerController playerController;

    AdsMediaSourceFactory(PlayerController playerController) {
        this.playerController = playerController;
    }

    @Override
    public MediaSource createMediaSource(Uri uri) {
        PlayerConfig config = new PlayerConfig.Builder(uri.toString()).get();
        PlayerPlugin plugin = findPlugin(config.contentType);
        if (plugin == null) {
            throw new IllegalArgumentException("No player plugin for the ad " + uri);
        }
        return playerController.createContentMediaSource(config, plugin);
    }

    @Override
    public int[] getSupportedTypes() {
        List<Integer> types = new ArrayList<>();
        for (int[] type : CONTENT_TYPES) {
            if (findPlugin(type[0]) != null) {
                types.add(type[1]);
            }
        }
        int[] result = new int[types.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = types.get(i);
        }
        return result;
    }

    private static PlayerPlugin findPlugin(int contentType) {
        for (PlayerPlugin plugin : PlayerSDK.getPlayerPlugins()) {
            if (plugin.isFormatSupported(contentType, null)) {
                return plugin;
            }
        }
        return null;
    }
}
