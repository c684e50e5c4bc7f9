/*
 * Connects an ExoPlayerImpl to AudioFocusManager's PlayerControl callbacks. The manager's focus
 * decisions either become setPlayWhenReady calls on the player or are passed as volume multipliers
 * to a listener. updateAudioFocus asks the manager for a player command for the requested play
 * state. executePlayerCommand applies a command the manager issues later against the player's
 * current playWhenReady. Both paths go through updatePlayWhenReady.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioAttributes;

public final class AudioFocusManagerProxy implements AudioFocusManager.PlayerControl {
  private final AudioFocusManager audioFocusManager;
  private final ExoPlayerImpl player;
  private final VolumeMultiplierListener volumeMultiplierListener;

  public interface VolumeMultiplierListener {
    void onVolumeMultiplier(float volumeMultiplier);
  }

  /**
   * Only an ExoPlayerImpl is accepted, because the two-argument setPlayWhenReady is called on it;
   * any other Player throws IllegalArgumentException. The Handler is created on the calling
   * thread's looper.
   */
  public AudioFocusManagerProxy(Player player, Context context, VolumeMultiplierListener volumeMultiplierListener, AudioAttributes audioAttributes, AudioFocusCallback audioFocusCallback) {
    if (player instanceof ExoPlayerImpl) {
      this.player = (ExoPlayerImpl) player;
      this.audioFocusManager = new AudioFocusManager(context, new Handler(), this, audioFocusCallback);
      this.volumeMultiplierListener = volumeMultiplierListener;
      this.audioFocusManager.setAudioAttributes(audioAttributes);
      return;
    }
    throw new IllegalArgumentException("AudioFocusManagerProxy requires an ExoPlayerImpl");
  }

  public void updateAudioFocus(Boolean playWhenReady, int playbackState) {
    // The Boolean is unboxed, so a null playWhenReady throws NullPointerException before the
    // manager is asked.
    updatePlayWhenReady(playWhenReady.booleanValue(), this.audioFocusManager.updateAudioFocus(playWhenReady.booleanValue(), playbackState));
  }

  private void updatePlayWhenReady(boolean playWhenReady, int playerCommand) {
    // DO_NOT_PLAY always forces playWhenReady to false. When playback stays on, any command other
    // than PLAY_WHEN_READY passes 1 as the second argument; otherwise 0 is passed.
    playWhenReady = playWhenReady && playerCommand != AudioFocusManager.PLAYER_COMMAND_DO_NOT_PLAY;
    this.player.setPlayWhenReady(playWhenReady, (playWhenReady && playerCommand != AudioFocusManager.PLAYER_COMMAND_PLAY_WHEN_READY) ? 1 : 0);
  }

  public void abandonAudioFocus() {
    this.audioFocusManager.abandonAudioFocus();
  }

  @Override
  public void executePlayerCommand(int playerCommand) {
    // The player's current playWhenReady is the requested state, so a later command can keep or
    // stop playback but never start it.
    updatePlayWhenReady(this.player.getPlayWhenReady(), playerCommand);
  }

  public float getVolumeMultiplier() {
    return this.audioFocusManager.getVolumeMultiplier();
  }

  public void release() {
    this.audioFocusManager.release();
  }

  @Override
  public void setVolumeMultiplier(float volumeMultiplier) {
    // The multiplier is not applied here; it is only forwarded to the listener given to the
    // constructor.
    this.volumeMultiplierListener.onVolumeMultiplier(volumeMultiplier);
  }
}
