/*
 * Sets up IPTV playback by creating and registering plugins with PlayerSDK in register(), using
 * the flag given to the constructor to choose the rendering path. An IPTVPlayerPlugin configured
 * with the RTP queue size is always created and registered last. When playsClearWithExo is true, a
 * ClearTrackRendererPlugin is registered first, followed by a controller plugin that hands out
 * IPTVComponents tied to that player plugin. Otherwise an AmlTrackRendererPlugin built from the
 * shared-memory settings is registered.
 */
package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.player.ClearTrackRendererPlugin;
import com.branovex.android.player.IPTVPlayerPlugin;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;

import java.lang.ref.WeakReference;

/**
 * An AmLogic native player plugin. It sets up all necessary plugins to enable native ClearSDK
 * rendering on AML devices.
 *
 * @hide
 */
public class IPTVPlugin extends Plugin {

    @Override
    public String getId() {
        return "clear-iptv";
    }

    private final boolean playsClearWithExo;
    private final int rtpQueueSizeInPackets;

    /**
     * These are the shared-memory defaults: video uses shared memory with 2 * 1024 * 1024 =
     * 2,097,152 bytes, and audio does not, with a size of 524,288 bytes. In this class they are
     * read only in register().
     */
    private boolean doesAudioUseSharedMemory = false;
    private boolean doesVideoUseSharedMemory = true;
    private int videoSharedMemorySizeInBytes = 2 * 1024 * 1024;
    private int audioSharedMemorySizeInBytes = 512 * 1024;

    private AmlTrackRendererPlugin amlTrackRendererPlugin;
    private IPTVPlayerPlugin playerPlugin;
    private ClearTrackRendererPlugin clearTrackRendererPlugin;

    /**
     * @param playsClearWithExo    whether exo or aml ng renderer should be used
     * @param rtpQueueSizeInPackets size of RTP packet queue in number of packets
     */
    public IPTVPlugin(boolean playsClearWithExo, int rtpQueueSizeInPackets) {
        this.playsClearWithExo = playsClearWithExo;
        this.rtpQueueSizeInPackets = rtpQueueSizeInPackets;
    }

    @Override
    protected void register() {
        // The AML renderer plugin is built on both paths but registered only when Exo does not
        // play the content.
        amlTrackRendererPlugin =
                new AmlTrackRendererPlugin(doesVideoUseSharedMemory, doesAudioUseSharedMemory, videoSharedMemorySizeInBytes,
                        audioSharedMemorySizeInBytes);

        playerPlugin = new IPTVPlayerPlugin(playsClearWithExo);
        playerPlugin.setRtpQueueSizeInPackets(rtpQueueSizeInPackets);

        if (playsClearWithExo) {
            clearTrackRendererPlugin = new ClearTrackRendererPlugin();
            PlayerSDK.register(clearTrackRendererPlugin);
            PlayerSDK.register(new ControllerPlugin(playerPlugin));
        } else {
            PlayerSDK.register(amlTrackRendererPlugin);
        }
        PlayerSDK.register(playerPlugin);

    }

    /**
     * Creates one IPTVComponent per PlayerController. If the player plugin has been collected,
     * get() yields null, and that component's setEventDispatcher then does nothing.
     */
    private static final class ControllerPlugin implements PlayerControllerPlugin {
        private WeakReference<IPTVPlayerPlugin> iptvPlayerPlugin;

        public ControllerPlugin(IPTVPlayerPlugin iptvPlayerPlugin) {
            this.iptvPlayerPlugin = new WeakReference<>(iptvPlayerPlugin);
        }

        @Override
        public Component create(PlayerController controller) {
            return new IPTVComponent(iptvPlayerPlugin.get());
        }
    }
}
