/*
 * Keeps one lazily created shared instance that registers an AudioCapabilitiesReceiver. It stores
 * the capabilities returned by register and replaces them whenever the receiver calls back.
 */
package com.branovex.android.player;

import android.content.Context;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;

/**
 * Retrieves the audio capabilities (or changes) only once for the whole app.
 */
public class AudioCapabilitiesManager implements AudioCapabilitiesReceiver.Listener {

    private static AudioCapabilitiesManager instance;

    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    private AudioCapabilities audioCapabilities;

    private AudioCapabilitiesManager(Context context){
        if(context == null){
            // A null context falls back to the SDK-wide context.
            context = PlayerSDK.getContext();
        }
        // The application context keeps the long-lived singleton from holding the context the
        // caller passed.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context.getApplicationContext(), this);
        audioCapabilities = audioCapabilitiesReceiver.register();
    }

    /**
     * ctx is used only on the first call; later calls return the existing instance and ignore it.
     */
    public static AudioCapabilitiesManager getInstance(Context ctx){
        if(instance == null){
            instance = new AudioCapabilitiesManager(ctx);
        }
        return instance;
    }

    public AudioCapabilities getAudioCapabilities(){
        return audioCapabilities;
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Later calls to getAudioCapabilities return this new value.
        this.audioCapabilities = audioCapabilities;
    }
}
