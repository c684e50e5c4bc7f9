/*
 * Holds the shared-memory settings for audio and video and turns them into a renderer builder.
 * Each create call makes a new AmlTrackRendererBuilder, so renderers from different builders use
 * separate decoders and separate service bindings.
 */
package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import com.branovex.android.player.TrackRendererPlugin;
import com.google.android.exoplayer2.analytics.IptvAnalyticsListener;

public class AmlTrackRendererPlugin implements TrackRendererPlugin {
    private boolean doesVideoUseSharedMemory;
    private boolean doesAudioUseSharedMemory;
    private int videoSharedMemorySizeInBytes;
    private int audioSharedMemorySizeInBytes;

    private IptvAnalyticsListener.EventDispatcher dispatcher;

    /**
     * The sizes are byte counts handed through to each builder unchanged; no range check happens
     * here.
     */
    public AmlTrackRendererPlugin(boolean doesVideoUseSharedMemory, boolean doesAudioUseSharedMemory, int videoSharedMemorySizeInBytes, int audioSharedMemorySizeInBytes) {
        this.doesVideoUseSharedMemory = doesVideoUseSharedMemory;
        this.doesAudioUseSharedMemory = doesAudioUseSharedMemory;
        this.videoSharedMemorySizeInBytes = videoSharedMemorySizeInBytes;
        this.audioSharedMemorySizeInBytes = audioSharedMemorySizeInBytes;
    }

    @Override
    public TrackRendererPlugin.TrackRendererBuilder create() {
        return new AmlTrackRendererBuilder(dispatcher, doesVideoUseSharedMemory, doesAudioUseSharedMemory,
                videoSharedMemorySizeInBytes, audioSharedMemorySizeInBytes);
    }
}
