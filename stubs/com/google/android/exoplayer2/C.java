// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import java.util.UUID;

/** Constants shared by the library and the SDK. */
public final class C {

  private C() {}

  public static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;
  public static final long TIME_UNSET = Long.MIN_VALUE + 1;
  public static final int INDEX_UNSET = -1;
  public static final int LENGTH_UNSET = -1;
  public static final long MICROS_PER_SECOND = 1000000L;

  public static final int ENCODING_PCM_16BIT = 2;

  public static final String CENC_TYPE_cenc = "cenc";
  public static final String CENC_TYPE_cbc1 = "cbc1";
  public static final String CENC_TYPE_cens = "cens";
  public static final String CENC_TYPE_cbcs = "cbcs";

  public static final int CRYPTO_MODE_UNENCRYPTED = 0;
  public static final int CRYPTO_MODE_AES_CTR = 1;
  public static final int CRYPTO_MODE_AES_CBC = 2;

  public static final int BUFFER_FLAG_KEY_FRAME = 1;
  public static final int BUFFER_FLAG_END_OF_STREAM = 4;
  public static final int BUFFER_FLAG_ENCRYPTED = 1 << 30;
  public static final int BUFFER_FLAG_DECODE_ONLY = 1 << 31;

  public static final int RESULT_END_OF_INPUT = -1;
  public static final int RESULT_NOTHING_READ = -3;
  public static final int RESULT_BUFFER_READ = -4;
  public static final int RESULT_FORMAT_READ = -5;

  public static final int SELECTION_FLAG_DEFAULT = 1;
  public static final int SELECTION_FLAG_FORCED = 1 << 1;
  public static final int SELECTION_FLAG_AUTOSELECT = 1 << 2;

  public static final int ROLE_FLAG_MAIN = 1;
  public static final int ROLE_FLAG_ALTERNATE = 1 << 1;
  public static final int ROLE_FLAG_SUPPLEMENTARY = 1 << 2;
  public static final int ROLE_FLAG_COMMENTARY = 1 << 3;
  public static final int ROLE_FLAG_DUB = 1 << 4;
  public static final int ROLE_FLAG_EMERGENCY = 1 << 5;
  public static final int ROLE_FLAG_CAPTION = 1 << 6;
  public static final int ROLE_FLAG_SUBTITLE = 1 << 7;
  public static final int ROLE_FLAG_SIGN = 1 << 8;
  public static final int ROLE_FLAG_DESCRIBES_VIDEO = 1 << 9;
  public static final int ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND = 1 << 10;
  public static final int ROLE_FLAG_ENHANCED_DIALOG_INTELLIGIBILITY = 1 << 11;
  public static final int ROLE_FLAG_TRANSCRIBES_DIALOG = 1 << 12;
  public static final int ROLE_FLAG_EASY_TO_READ = 1 << 13;
  public static final int ROLE_FLAG_TRICK_PLAY = 1 << 14;

  /** Content types (of an ad media source factory): DASH, SmoothStreaming, HLS, other. */
  public static final int TYPE_DASH = 0;
  public static final int TYPE_SS = 1;
  public static final int TYPE_HLS = 2;
  public static final int TYPE_OTHER = 3;

  public static final int TRACK_TYPE_UNKNOWN = -1;
  public static final int TRACK_TYPE_DEFAULT = 0;
  public static final int TRACK_TYPE_AUDIO = 1;
  public static final int TRACK_TYPE_VIDEO = 2;
  public static final int TRACK_TYPE_TEXT = 3;
  public static final int TRACK_TYPE_METADATA = 4;
  public static final int TRACK_TYPE_CAMERA_MOTION = 5;
  public static final int TRACK_TYPE_NONE = 6;

  public static final int DATA_TYPE_UNKNOWN = 0;
  public static final int DATA_TYPE_MEDIA = 1;
  public static final int DATA_TYPE_MEDIA_INITIALIZATION = 2;
  public static final int DATA_TYPE_DRM = 3;
  public static final int DATA_TYPE_MANIFEST = 4;

  public static final int SELECTION_REASON_UNKNOWN = 0;
  public static final int SELECTION_REASON_INITIAL = 1;
  public static final int SELECTION_REASON_MANUAL = 2;
  public static final int SELECTION_REASON_ADAPTIVE = 3;
  public static final int SELECTION_REASON_TRICK_PLAY = 4;

  public static final int MSG_SET_SURFACE = 1;
  public static final int MSG_SET_VOLUME = 2;
  public static final int MSG_SET_AUDIO_ATTRIBUTES = 3;
  public static final int MSG_SET_SCALING_MODE = 4;

  public static final int CONTENT_TYPE_MOVIE = 3;
  public static final int USAGE_MEDIA = 1;

  /** Common PSSH system id (W3C "cenc" key ids box). */
  public static final UUID COMMON_PSSH_UUID = new UUID(0x1077EFECC0B24D02L, 0xACE33C1E52E2FB4BL);
  public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
  public static final UUID PLAYREADY_UUID = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);
  public static final UUID CLEARKEY_UUID = new UUID(0xE2719D58A985B3C9L, 0x781AB030AF78D30EL);

  public static long usToMs(long timeUs) {
    return (timeUs == TIME_UNSET || timeUs == TIME_END_OF_SOURCE) ? timeUs : (timeUs / 1000);
  }

  public static long msToUs(long timeMs) {
    return (timeMs == TIME_UNSET || timeMs == TIME_END_OF_SOURCE) ? timeMs : (timeMs * 1000);
  }

  public static int generateAudioSessionIdV21(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // With no AudioManager this stub returns AudioManager.ERROR. ExoPlayer casts the service and
    // calls generateAudioSessionId on it without a null test.
    return audioManager == null ? AudioManager.ERROR : audioManager.generateAudioSessionId();
  }
}
