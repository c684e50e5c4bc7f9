// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import com.google.android.exoplayer2.audio.AudioAttributes;

/** Requests and abandons audio focus for the player (package-private, used by {@link AudioFocusManagerProxy}). */
final class AudioFocusManager {

  /** What the player is told to do with its playWhenReady. */
  public interface PlayerControl {
    void setVolumeMultiplier(float volumeMultiplier);

    void executePlayerCommand(int playerCommand);
  }

  public static final int PLAYER_COMMAND_DO_NOT_PLAY = -1;
  public static final int PLAYER_COMMAND_WAIT_FOR_CALLBACK = 0;
  public static final int PLAYER_COMMAND_PLAY_WHEN_READY = 1;

  private static final float VOLUME_MULTIPLIER_DUCK = 0.2f;
  private static final float VOLUME_MULTIPLIER_DEFAULT = 1.0f;

  private final AudioManager audioManager;
  private final Handler handler;
  private final PlayerControl playerControl;
  private final AudioFocusCallback audioFocusCallback;
  private final AudioManager.OnAudioFocusChangeListener focusListener;

  private AudioAttributes audioAttributes;
  private boolean hasFocus;
  private float volumeMultiplier = VOLUME_MULTIPLIER_DEFAULT;

  public AudioFocusManager(Context context, Handler handler, PlayerControl playerControl) {
    this(context, handler, playerControl, null);
  }

  /** With a callback told when the focus is lost for good (modified library). */
  public AudioFocusManager(Context context, Handler handler, PlayerControl playerControl,
      AudioFocusCallback audioFocusCallback) {
    this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    this.handler = handler;
    this.playerControl = playerControl;
    this.audioFocusCallback = audioFocusCallback;
    this.focusListener = focusChange -> handler.post(() -> onFocusChange(focusChange));
  }

  public float getVolumeMultiplier() {
    return volumeMultiplier;
  }

  /** Sets the attributes for which focus is handled; null means focus is not handled. */
  public void setAudioAttributes(AudioAttributes audioAttributes) {
    if (this.audioAttributes != audioAttributes) {
      this.audioAttributes = audioAttributes;
      if (audioAttributes == null) {
        abandonAudioFocus();
      }
    }
  }

  /** Returns the {@code PLAYER_COMMAND_*} for the given player state. */
  public int updateAudioFocus(boolean playWhenReady, int playbackState) {
    if (audioAttributes == null) {
      return playWhenReady ? PLAYER_COMMAND_PLAY_WHEN_READY : PLAYER_COMMAND_DO_NOT_PLAY;
    }
    // Pausing gives the focus up in this stub, since any playWhenReady of false abandons it.
    // ExoPlayer's AudioFocusManager abandons only when idle or when the attributes ask for no
    // focus, and while paused it keeps the focus and just answers PLAYER_COMMAND_DO_NOT_PLAY.
    if (!playWhenReady || playbackState == Player.STATE_IDLE) {
      abandonAudioFocus();
      return playWhenReady ? PLAYER_COMMAND_PLAY_WHEN_READY : PLAYER_COMMAND_DO_NOT_PLAY;
    }
    return requestAudioFocus();
  }

  public void release() {
    abandonAudioFocus();
  }

  /** Gives the focus back (opened up in the modified library). */
  public void abandonAudioFocus() {
    if (hasFocus && audioManager != null) {
      audioManager.abandonAudioFocus(focusListener);
    }
    hasFocus = false;
  }

  private int requestAudioFocus() {
    if (hasFocus) {
      return PLAYER_COMMAND_PLAY_WHEN_READY;
    }
    // This stub always asks for STREAM_MUSIC with AUDIOFOCUS_GAIN, whatever the attributes.
    // ExoPlayer takes the stream type and the gain from the attributes' usage, and on API 26 and
    // up it asks through an AudioFocusRequest.
    int result = audioManager == null ? AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        : audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    return hasFocus ? PLAYER_COMMAND_PLAY_WHEN_READY : PLAYER_COMMAND_DO_NOT_PLAY;
  }

  private void onFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        hasFocus = true;
        setVolume(VOLUME_MULTIPLIER_DEFAULT);
        playerControl.executePlayerCommand(PLAYER_COMMAND_PLAY_WHEN_READY);
        break;
      // This stub always ducks to 0.2 here. ExoPlayer pauses instead, as on a transient loss, when
      // the attributes' content type is speech.
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        setVolume(VOLUME_MULTIPLIER_DUCK);
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        playerControl.executePlayerCommand(PLAYER_COMMAND_WAIT_FOR_CALLBACK);
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        abandonAudioFocus();
        playerControl.executePlayerCommand(PLAYER_COMMAND_DO_NOT_PLAY);
        if (audioFocusCallback != null) {
          audioFocusCallback.onAudioFocusLost();
        }
        break;
      default:
        break;
    }
  }

  private void setVolume(float multiplier) {
    if (volumeMultiplier != multiplier) {
      volumeMultiplier = multiplier;
      playerControl.setVolumeMultiplier(multiplier);
    }
  }
}
