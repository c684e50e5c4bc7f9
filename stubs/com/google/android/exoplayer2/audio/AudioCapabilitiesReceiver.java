// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/** Follows the audio capabilities (HDMI plug events). */
public final class AudioCapabilitiesReceiver {

  /** Told when the capabilities change. */
  public interface Listener {
    void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
  }

  private final Context context;
  private final Listener listener;
  private final BroadcastReceiver receiver;
  private AudioCapabilities audioCapabilities;

  public AudioCapabilitiesReceiver(Context context, Listener listener) {
    this.context = context.getApplicationContext();
    this.listener = listener;
    this.receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast()) {
          onNewAudioCapabilities(AudioCapabilities.getCapabilities(intent));
        }
      }
    };
  }

  /** Starts following; returns the current capabilities. */
  public AudioCapabilities register() {
    // Registers with no handler and on every API level, unlike ExoPlayer, which registers only
    // from API 21 and passes a handler to the registration.
    Intent stickyIntent = context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
    audioCapabilities = AudioCapabilities.getCapabilities(stickyIntent);
    return audioCapabilities;
  }

  public void unregister() {
    context.unregisterReceiver(receiver);
  }

  private void onNewAudioCapabilities(AudioCapabilities newCapabilities) {
    if (!newCapabilities.equals(audioCapabilities)) {
      audioCapabilities = newCapabilities;
      listener.onAudioCapabilitiesChanged(newCapabilities);
    }
  }
}
