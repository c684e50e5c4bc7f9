// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.audio;

import android.annotation.TargetApi;

/** Audio attributes of the played content (mirrors {@link android.media.AudioAttributes}). */
public final class AudioAttributes {

  public static final AudioAttributes DEFAULT = new Builder().build();

  /** Builds {@link AudioAttributes}. */
  public static final class Builder {
    private int contentType = 0;
    private int flags = 0;
    private int usage = 1;

    public Builder setContentType(int contentType) {
      this.contentType = contentType;
      return this;
    }

    public Builder setFlags(int flags) {
      this.flags = flags;
      return this;
    }

    public Builder setUsage(int usage) {
      this.usage = usage;
      return this;
    }

    public AudioAttributes build() {
      return new AudioAttributes(contentType, flags, usage);
    }
  }

  public final int contentType;
  public final int flags;
  public final int usage;

  private android.media.AudioAttributes audioAttributesV21;

  private AudioAttributes(int contentType, int flags, int usage) {
    this.contentType = contentType;
    this.flags = flags;
    this.usage = usage;
  }

  @TargetApi(21)
  public android.media.AudioAttributes getAudioAttributesV21() {
    if (audioAttributesV21 == null) {
      audioAttributesV21 = new android.media.AudioAttributes.Builder().setContentType(contentType).setFlags(flags)
          .setUsage(usage).build();
    }
    return audioAttributesV21;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    AudioAttributes o = (AudioAttributes) obj;
    return contentType == o.contentType && flags == o.flags && usage == o.usage;
  }

  @Override
  public int hashCode() {
    return ((527 + contentType) * 31 + flags) * 31 + usage;
  }
}
