// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The format of a track: an immutable value. The modified library adds the CA private data of
 * CAS-scrambled IPTV streams and the language as written in the manifest ({@link #originalLanguage}).
 */
public final class Format implements Parcelable {

  public static final int NO_VALUE = -1;
  public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

  public final String id;
  public final String label;
  public final int selectionFlags;
  public final int roleFlags;
  public final int bitrate;
  public final String codecs;
  public final Metadata metadata;
  public final String containerMimeType;
  public final String sampleMimeType;
  public final int maxInputSize;
  public final List<byte[]> initializationData;
  public final DrmInitData drmInitData;
  public final long subsampleOffsetUs;
  public final int width;
  public final int height;
  public final float frameRate;
  public final int rotationDegrees;
  public final float pixelWidthHeightRatio;
  public final int channelCount;
  public final int sampleRate;
  public final int pcmEncoding;
  public final int accessibilityChannel;
  /** Normalized language code (ISO 639-1/-2 as {@link Util#normalizeLanguageCode} gives it). */
  public final String language;
  /** The language as the source declared it, before normalization. */
  public final String originalLanguage;
  /** CA private data of a CAS-scrambled elementary stream (from the PMT CA descriptor). */
  public final byte[] caPrivateData;

  private int hashCode;

  // Video.

  public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
      int maxInputSize, int width, int height, float frameRate, List<byte[]> initializationData,
      DrmInitData drmInitData) {
    return new Format(id, null, 0, 0, bitrate, codecs, null, null, sampleMimeType, maxInputSize,
        initializationData, drmInitData, OFFSET_SAMPLE_RELATIVE, width, height, frameRate, NO_VALUE, NO_VALUE,
        NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, null, null);
  }

  public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
      int maxInputSize, int width, int height, float frameRate, List<byte[]> initializationData,
      int rotationDegrees, float pixelWidthHeightRatio, DrmInitData drmInitData, byte[] caPrivateData) {
    return new Format(id, null, 0, 0, bitrate, codecs, null, null, sampleMimeType, maxInputSize,
        initializationData, drmInitData, OFFSET_SAMPLE_RELATIVE, width, height, frameRate, rotationDegrees,
        pixelWidthHeightRatio, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, null, caPrivateData);
  }

  // Audio.

  public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
      int maxInputSize, int channelCount, int sampleRate, int pcmEncoding, List<byte[]> initializationData,
      DrmInitData drmInitData, int selectionFlags, String language) {
    return new Format(id, null, selectionFlags, 0, bitrate, codecs, null, null, sampleMimeType, maxInputSize,
        initializationData, drmInitData, OFFSET_SAMPLE_RELATIVE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE,
        channelCount, sampleRate, pcmEncoding, NO_VALUE, language, null);
  }

  public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
      int maxInputSize, int channelCount, int sampleRate, List<byte[]> initializationData,
      DrmInitData drmInitData, byte[] caPrivateData, int selectionFlags, String language) {
    return new Format(id, null, selectionFlags, 0, bitrate, codecs, null, null, sampleMimeType, maxInputSize,
        initializationData, drmInitData, OFFSET_SAMPLE_RELATIVE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE,
        channelCount, sampleRate, NO_VALUE, NO_VALUE, language, caPrivateData);
  }

  // Text.

  public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
      int selectionFlags, String language, int accessibilityChannel, DrmInitData drmInitData) {
    return new Format(id, null, selectionFlags, 0, bitrate, codecs, null, null, sampleMimeType, NO_VALUE,
        null, drmInitData, OFFSET_SAMPLE_RELATIVE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE,
        NO_VALUE, NO_VALUE, NO_VALUE, accessibilityChannel, language, null);
  }

  // Generic.

  public static Format createSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
      DrmInitData drmInitData, byte[] caPrivateData) {
    return new Format(id, null, 0, 0, bitrate, codecs, null, null, sampleMimeType, NO_VALUE, null,
        drmInitData, OFFSET_SAMPLE_RELATIVE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE,
        NO_VALUE, NO_VALUE, NO_VALUE, null, caPrivateData);
  }

  /** A format as a container (e.g. a DASH representation) declares it. */
  public static Format createContainerFormat(String id, String label, String containerMimeType,
      String sampleMimeType, String codecs, int bitrate, int width, int height, float frameRate,
      int channelCount, int sampleRate, int selectionFlags, int roleFlags, String language) {
    return new Format(id, label, selectionFlags, roleFlags, bitrate, codecs, null, containerMimeType,
        sampleMimeType, NO_VALUE, null, null, OFFSET_SAMPLE_RELATIVE, width, height, frameRate, NO_VALUE,
        NO_VALUE, channelCount, sampleRate, NO_VALUE, NO_VALUE, language, null);
  }

  /**
   * Unlike ExoPlayer's Format, this stub has no stereo mode, projection data, colour info, encoder
   * delay or encoder padding fields, so formats built here never carry them and equals and
   * hashCode ignore them.
   */
  private Format(String id, String label, int selectionFlags, int roleFlags, int bitrate, String codecs,
      Metadata metadata, String containerMimeType, String sampleMimeType, int maxInputSize,
      List<byte[]> initializationData, DrmInitData drmInitData, long subsampleOffsetUs, int width,
      int height, float frameRate, int rotationDegrees, float pixelWidthHeightRatio, int channelCount,
      int sampleRate, int pcmEncoding, int accessibilityChannel, String language, byte[] caPrivateData) {
    this.id = id;
    this.label = label;
    this.selectionFlags = selectionFlags;
    this.roleFlags = roleFlags;
    this.bitrate = bitrate;
    this.codecs = codecs;
    this.metadata = metadata;
    this.containerMimeType = containerMimeType;
    this.sampleMimeType = sampleMimeType;
    this.maxInputSize = maxInputSize;
    this.initializationData = initializationData == null
        ? Collections.<byte[]>emptyList() : initializationData;
    this.drmInitData = drmInitData;
    this.subsampleOffsetUs = subsampleOffsetUs;
    this.width = width;
    this.height = height;
    this.frameRate = frameRate;
    this.rotationDegrees = rotationDegrees == NO_VALUE ? 0 : rotationDegrees;
    this.pixelWidthHeightRatio = pixelWidthHeightRatio == NO_VALUE ? 1 : pixelWidthHeightRatio;
    this.channelCount = channelCount;
    this.sampleRate = sampleRate;
    this.pcmEncoding = pcmEncoding;
    this.accessibilityChannel = accessibilityChannel;
    this.originalLanguage = language;
    this.language = Util.normalizeLanguageCode(language);
    this.caPrivateData = caPrivateData;
  }

  private Format copy(String id, String label, Metadata metadata, DrmInitData drmInitData,
      long subsampleOffsetUs, int selectionFlags, String language) {
    Format f = new Format(id, label, selectionFlags, roleFlags, bitrate, codecs, metadata, containerMimeType,
        sampleMimeType, maxInputSize, initializationData, drmInitData, subsampleOffsetUs, width, height,
        frameRate, rotationDegrees, pixelWidthHeightRatio, channelCount, sampleRate, pcmEncoding,
        accessibilityChannel, language, caPrivateData);
    return f;
  }

  public Format copyWithMetadata(Metadata metadata) {
    return copy(id, label, metadata, drmInitData, subsampleOffsetUs, selectionFlags, originalLanguage);
  }

  public Format copyWithDrmInitData(DrmInitData drmInitData) {
    return copy(id, label, metadata, drmInitData, subsampleOffsetUs, selectionFlags, originalLanguage);
  }

  public Format copyWithSubsampleOffsetUs(long subsampleOffsetUs) {
    return copy(id, label, metadata, drmInitData, subsampleOffsetUs, selectionFlags, originalLanguage);
  }

  /** Width times height, or {@link #NO_VALUE} when either is unknown. */
  public int getPixelCount() {
    return width == NO_VALUE || height == NO_VALUE ? NO_VALUE : width * height;
  }

  // Parcelable (metadata entries are kept when they are Parcelable themselves).

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(label);
    dest.writeInt(selectionFlags);
    dest.writeInt(roleFlags);
    dest.writeInt(bitrate);
    dest.writeString(codecs);
    // ExoPlayer writes the whole Metadata object as one Parcelable; this stub instead writes a
    // count (-1 when metadata is null) followed only by those entries that are themselves
    // Parcelable, so any other entry is dropped and a null-versus-empty distinction survives only
    // through that count.
    List<Object> entries = new ArrayList<>();
    if (metadata != null) {
      for (int i = 0; i < metadata.length(); i++) {
        if (metadata.get(i) instanceof Parcelable) {
          entries.add(metadata.get(i));
        }
      }
    }
    dest.writeInt(metadata == null ? -1 : entries.size());
    for (Object entry : entries) {
      dest.writeParcelable((Parcelable) entry, flags);
    }
    dest.writeString(containerMimeType);
    dest.writeString(sampleMimeType);
    dest.writeInt(maxInputSize);
    dest.writeInt(initializationData.size());
    for (byte[] data : initializationData) {
      dest.writeByteArray(data);
    }
    dest.writeInt(drmInitData == null ? 0 : 1);
    if (drmInitData != null) {
      dest.writeString(drmInitData.schemeType);
      dest.writeInt(drmInitData.schemeDataCount);
      for (int i = 0; i < drmInitData.schemeDataCount; i++) {
        DrmInitData.SchemeData data = drmInitData.get(i);
        dest.writeString(data.uuid.toString());
        dest.writeString(data.licenseServerUrl);
        dest.writeString(data.mimeType);
        dest.writeByteArray(data.data);
        dest.writeInt(data.keyIds == null ? -1 : data.keyIds.length);
        if (data.keyIds != null) {
          for (UUID keyId : data.keyIds) {
            dest.writeString(keyId.toString());
          }
        }
      }
    }
    dest.writeLong(subsampleOffsetUs);
    dest.writeInt(width);
    dest.writeInt(height);
    dest.writeFloat(frameRate);
    dest.writeInt(rotationDegrees);
    dest.writeFloat(pixelWidthHeightRatio);
    dest.writeInt(channelCount);
    dest.writeInt(sampleRate);
    dest.writeInt(pcmEncoding);
    dest.writeInt(accessibilityChannel);
    dest.writeString(originalLanguage);
    dest.writeByteArray(caPrivateData);
  }

  public static final Creator<Format> CREATOR = new Creator<Format>() {
    @Override
    public Format createFromParcel(Parcel in) {
      String id = in.readString();
      String label = in.readString();
      int selectionFlags = in.readInt();
      int roleFlags = in.readInt();
      int bitrate = in.readInt();
      String codecs = in.readString();
      int entryCount = in.readInt();
      Metadata metadata = null;
      if (entryCount >= 0) {
        Metadata.Entry[] entries = new Metadata.Entry[entryCount];
        for (int i = 0; i < entryCount; i++) {
          entries[i] = (Metadata.Entry) in.readParcelable(Format.class.getClassLoader());
        }
        metadata = new Metadata(entries);
      }
      String containerMimeType = in.readString();
      String sampleMimeType = in.readString();
      int maxInputSize = in.readInt();
      int initCount = in.readInt();
      List<byte[]> initializationData = new ArrayList<>(initCount);
      for (int i = 0; i < initCount; i++) {
        initializationData.add(in.createByteArray());
      }
      DrmInitData drmInitData = null;
      if (in.readInt() == 1) {
        String schemeType = in.readString();
        int schemeCount = in.readInt();
        List<DrmInitData.SchemeData> schemeDatas = new ArrayList<>(schemeCount);
        for (int i = 0; i < schemeCount; i++) {
          UUID uuid = UUID.fromString(in.readString());
          String licenseServerUrl = in.readString();
          String mimeType = in.readString();
          byte[] data = in.createByteArray();
          int keyIdCount = in.readInt();
          UUID[] keyIds = keyIdCount < 0 ? null : new UUID[keyIdCount];
          for (int k = 0; k < keyIdCount; k++) {
            keyIds[k] = UUID.fromString(in.readString());
          }
          schemeDatas.add(new DrmInitData.SchemeData(uuid, licenseServerUrl, mimeType, data, keyIds));
        }
        drmInitData = new DrmInitData(schemeType, schemeDatas);
      }
      long subsampleOffsetUs = in.readLong();
      int width = in.readInt();
      int height = in.readInt();
      float frameRate = in.readFloat();
      int rotationDegrees = in.readInt();
      float pixelWidthHeightRatio = in.readFloat();
      int channelCount = in.readInt();
      int sampleRate = in.readInt();
      int pcmEncoding = in.readInt();
      int accessibilityChannel = in.readInt();
      String language = in.readString();
      byte[] caPrivateData = in.createByteArray();
      return new Format(id, label, selectionFlags, roleFlags, bitrate, codecs, metadata, containerMimeType,
          sampleMimeType, maxInputSize, initializationData, drmInitData, subsampleOffsetUs, width, height, frameRate,
          rotationDegrees, pixelWidthHeightRatio, channelCount, sampleRate, pcmEncoding, accessibilityChannel,
          language, caPrivateData);
    }

    @Override
    public Format[] newArray(int size) {
      return new Format[size];
    }
  };

  @Override
  public String toString() {
    return "Format(" + id + ", " + label + ", " + containerMimeType + ", " + sampleMimeType + ", " + codecs
        + ", " + bitrate + ", " + language + ", [" + width + ", " + height + ", " + frameRate + "], ["
        + channelCount + ", " + sampleRate + "])";
  }

  @Override
  public int hashCode() {
    if (hashCode == 0) {
      int h = 17;
      h = 31 * h + (id == null ? 0 : id.hashCode());
      h = 31 * h + (label == null ? 0 : label.hashCode());
      h = 31 * h + (containerMimeType == null ? 0 : containerMimeType.hashCode());
      h = 31 * h + (sampleMimeType == null ? 0 : sampleMimeType.hashCode());
      h = 31 * h + (codecs == null ? 0 : codecs.hashCode());
      h = 31 * h + bitrate;
      h = 31 * h + width;
      h = 31 * h + height;
      h = 31 * h + Float.floatToIntBits(frameRate);
      h = 31 * h + channelCount;
      h = 31 * h + sampleRate;
      h = 31 * h + selectionFlags;
      h = 31 * h + roleFlags;
      h = 31 * h + (language == null ? 0 : language.hashCode());
      h = 31 * h + (metadata == null ? 0 : metadata.hashCode());
      h = 31 * h + Arrays.hashCode(caPrivateData);
      hashCode = h;
    }
    return hashCode;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    Format o = (Format) obj;
    if (hashCode != 0 && o.hashCode != 0 && hashCode != o.hashCode) return false;
    if (selectionFlags != o.selectionFlags || roleFlags != o.roleFlags || bitrate != o.bitrate
        || maxInputSize != o.maxInputSize || subsampleOffsetUs != o.subsampleOffsetUs || width != o.width
        || height != o.height || Float.compare(frameRate, o.frameRate) != 0
        || rotationDegrees != o.rotationDegrees
        || Float.compare(pixelWidthHeightRatio, o.pixelWidthHeightRatio) != 0
        || channelCount != o.channelCount || sampleRate != o.sampleRate || pcmEncoding != o.pcmEncoding
        || accessibilityChannel != o.accessibilityChannel) {
      return false;
    }
    if (!Util.areEqual(id, o.id) || !Util.areEqual(label, o.label) || !Util.areEqual(codecs, o.codecs)
        || !Util.areEqual(containerMimeType, o.containerMimeType)
        || !Util.areEqual(sampleMimeType, o.sampleMimeType) || !Util.areEqual(language, o.language)
        || !Util.areEqual(originalLanguage, o.originalLanguage) || !Util.areEqual(metadata, o.metadata)
        || !Util.areEqual(drmInitData, o.drmInitData) || !Arrays.equals(caPrivateData, o.caPrivateData)) {
      return false;
    }
    if (initializationData.size() != o.initializationData.size()) return false;
    for (int i = 0; i < initializationData.size(); i++) {
      if (!Arrays.equals(initializationData.get(i), o.initializationData.get(i))) return false;
    }
    return true;
  }
}
