// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

/** MIME types and the mapping of codec strings to them. */
public final class MimeTypes {

  public static final String BASE_TYPE_VIDEO = "video";
  public static final String BASE_TYPE_AUDIO = "audio";
  public static final String BASE_TYPE_TEXT = "text";
  public static final String BASE_TYPE_APPLICATION = "application";
  public static final String BASE_TYPE_IMAGE = "image";

  public static final String VIDEO_MP4 = "video/mp4";
  public static final String VIDEO_WEBM = "video/webm";
  public static final String VIDEO_H263 = "video/3gpp";
  public static final String VIDEO_H264 = "video/avc";
  public static final String VIDEO_H265 = "video/hevc";
  public static final String VIDEO_VP8 = "video/x-vnd.on2.vp8";
  public static final String VIDEO_VP9 = "video/x-vnd.on2.vp9";
  public static final String VIDEO_AV1 = "video/av01";
  public static final String VIDEO_MP4V = "video/mp4v-es";
  public static final String VIDEO_MPEG = "video/mpeg";
  public static final String VIDEO_MPEG2 = "video/mpeg2";
  public static final String VIDEO_DOLBY_VISION = "video/dolby-vision";

  public static final String AUDIO_MP4 = "audio/mp4";
  public static final String AUDIO_AAC = "audio/mp4a-latm";
  public static final String AUDIO_WEBM = "audio/webm";
  public static final String AUDIO_MPEG = "audio/mpeg";
  public static final String AUDIO_MPEG_L1 = "audio/mpeg-L1";
  public static final String AUDIO_MPEG_L2 = "audio/mpeg-L2";
  public static final String AUDIO_RAW = "audio/raw";
  public static final String AUDIO_AC3 = "audio/ac3";
  public static final String AUDIO_E_AC3 = "audio/eac3";
  /** Same as {@link #AUDIO_E_AC3}, under the modified library's name. */
  public static final String AUDIO_EAC3 = AUDIO_E_AC3;
  public static final String AUDIO_E_AC3_JOC = "audio/eac3-joc";
  /** Same as {@link #AUDIO_E_AC3_JOC}, under the modified library's name. */
  public static final String AUDIO_EAC3_JOC = AUDIO_E_AC3_JOC;
  public static final String AUDIO_AC4 = "audio/ac4";
  public static final String AUDIO_TRUEHD = "audio/true-hd";
  public static final String AUDIO_DTS = "audio/vnd.dts";
  public static final String AUDIO_DTS_HD = "audio/vnd.dts.hd";
  public static final String AUDIO_DTS_EXPRESS = "audio/vnd.dts.hd;profile=lbr";
  public static final String AUDIO_VORBIS = "audio/vorbis";
  public static final String AUDIO_OPUS = "audio/opus";
  public static final String AUDIO_FLAC = "audio/flac";

  public static final String TEXT_VTT = "text/vtt";
  public static final String TEXT_SSA = "text/x-ssa";

  public static final String APPLICATION_MP4 = "application/mp4";
  public static final String APPLICATION_WEBM = "application/webm";
  public static final String APPLICATION_MPD = "application/dash+xml";
  public static final String APPLICATION_M3U8 = "application/x-mpegURL";
  public static final String APPLICATION_SS = "application/vnd.ms-sstr+xml";
  public static final String APPLICATION_ID3 = "application/id3";
  public static final String APPLICATION_CEA608 = "application/cea-608";
  public static final String APPLICATION_CEA708 = "application/cea-708";
  public static final String APPLICATION_SUBRIP = "application/x-subrip";
  public static final String APPLICATION_TTML = "application/ttml+xml";
  public static final String APPLICATION_TX3G = "application/x-quicktime-tx3g";
  public static final String APPLICATION_MP4VTT = "application/x-mp4-vtt";
  public static final String APPLICATION_MP4CEA608 = "application/x-mp4-cea-608";
  public static final String APPLICATION_DVBSUBS = "application/dvbsubs";
  public static final String APPLICATION_EMSG = "application/x-emsg";
  public static final String APPLICATION_PGS = "application/pgs";

  private MimeTypes() {}

  public static boolean isAudio(String mimeType) {
    return BASE_TYPE_AUDIO.equals(getTopLevelType(mimeType));
  }

  public static boolean isVideo(String mimeType) {
    return BASE_TYPE_VIDEO.equals(getTopLevelType(mimeType));
  }

  public static boolean isText(String mimeType) {
    return BASE_TYPE_TEXT.equals(getTopLevelType(mimeType));
  }

  public static boolean isApplication(String mimeType) {
    return BASE_TYPE_APPLICATION.equals(getTopLevelType(mimeType));
  }

  public static boolean isImage(String mimeType) {
    return BASE_TYPE_IMAGE.equals(getTopLevelType(mimeType));
  }

  private static String getTopLevelType(String mimeType) {
    if (mimeType == null) {
      return null;
    }
    int index = mimeType.indexOf('/');
    return index == -1 ? null : mimeType.substring(0, index);
  }

  /** The video MIME type of the first video codec in a comma-separated codecs string, or null. */
  public static String getVideoMediaMimeType(String codecs) {
    return getMediaMimeTypeOfKind(codecs, true);
  }

  /** The audio MIME type of the first audio codec in a comma-separated codecs string, or null. */
  public static String getAudioMediaMimeType(String codecs) {
    return getMediaMimeTypeOfKind(codecs, false);
  }

  private static String getMediaMimeTypeOfKind(String codecs, boolean video) {
    if (codecs == null) {
      return null;
    }
    for (String codec : codecs.split(",")) {
      String mimeType = getMediaMimeType(codec);
      if (mimeType != null && (video ? isVideo(mimeType) : isAudio(mimeType))) {
        return mimeType;
      }
    }
    return null;
  }

  /** The MIME type of one RFC 6381 codec string, or null when unknown. */
  public static String getMediaMimeType(String codec) {
    if (codec == null) {
      return null;
    }
    codec = codec.trim().toLowerCase();
    if (codec.startsWith("avc1") || codec.startsWith("avc3")) return VIDEO_H264;
    if (codec.startsWith("hev1") || codec.startsWith("hvc1")) return VIDEO_H265;
    if (codec.startsWith("dvav") || codec.startsWith("dva1") || codec.startsWith("dvhe")
        || codec.startsWith("dvh1")) return VIDEO_DOLBY_VISION;
    if (codec.startsWith("av01")) return VIDEO_AV1;
    if (codec.startsWith("vp9") || codec.startsWith("vp09")) return VIDEO_VP9;
    if (codec.startsWith("vp8") || codec.startsWith("vp08")) return VIDEO_VP8;
    if (codec.startsWith("mp4a")) {
      if (codec.startsWith("mp4a.")) {
        String objectType = codec.substring(5);
        if (objectType.length() >= 2) {
          // The library reads these two characters as a hex MP4 object type against a larger
          // table. Any code missing from this switch gives AAC here, even where the library names
          // another type, video ones included.
          switch (objectType.substring(0, 2)) {
            case "69":
            case "6b":
              return AUDIO_MPEG;
            case "a5":
              return AUDIO_AC3;
            case "a6":
              return AUDIO_E_AC3;
            case "a9":
            case "ac":
              return AUDIO_DTS;
            case "aa":
            case "ab":
              return AUDIO_DTS_HD;
            case "ad":
              return AUDIO_OPUS;
            default:
              break;
          }
        }
      }
      return AUDIO_AAC;
    }
    if (codec.startsWith("ac-3") || codec.startsWith("dac3")) return AUDIO_AC3;
    if (codec.startsWith("ec-3") || codec.startsWith("dec3")) return AUDIO_E_AC3;
    if (codec.startsWith("ec+3")) return AUDIO_E_AC3_JOC;
    if (codec.startsWith("ac-4") || codec.startsWith("dac4")) return AUDIO_AC4;
    if (codec.startsWith("dtsc") || codec.startsWith("dtse")) return AUDIO_DTS;
    if (codec.startsWith("dtsh") || codec.startsWith("dtsl")) return AUDIO_DTS_HD;
    if (codec.startsWith("opus")) return AUDIO_OPUS;
    if (codec.startsWith("vorbis")) return AUDIO_VORBIS;
    if (codec.startsWith("flac")) return AUDIO_FLAC;
    if (codec.startsWith("stpp")) return APPLICATION_TTML;
    if (codec.startsWith("wvtt")) return TEXT_VTT;
    // The library looks up MIME types registered for custom codecs before giving null. This stub
    // has no such registry.
    return null;
  }

  /** The {@code C.TRACK_TYPE_*} of a MIME type. */
  public static int getTrackType(String mimeType) {
    if (mimeType == null || mimeType.isEmpty()) {
      return C.TRACK_TYPE_UNKNOWN;
    } else if (isAudio(mimeType)) {
      return C.TRACK_TYPE_AUDIO;
    } else if (isVideo(mimeType)) {
      return C.TRACK_TYPE_VIDEO;
    } else if (isText(mimeType) || APPLICATION_CEA608.equals(mimeType) || APPLICATION_CEA708.equals(mimeType)
        || APPLICATION_MP4CEA608.equals(mimeType) || APPLICATION_SUBRIP.equals(mimeType)
        || APPLICATION_TTML.equals(mimeType) || APPLICATION_TX3G.equals(mimeType)
        || APPLICATION_MP4VTT.equals(mimeType) || APPLICATION_DVBSUBS.equals(mimeType)
        || APPLICATION_PGS.equals(mimeType)) {
      return C.TRACK_TYPE_TEXT;
    } else if (APPLICATION_ID3.equals(mimeType) || APPLICATION_EMSG.equals(mimeType)) {
      return C.TRACK_TYPE_METADATA;
    }
    // The library also maps its camera-motion type and registered custom types to their track
    // types before answering unknown. Here both give unknown.
    return C.TRACK_TYPE_UNKNOWN;
  }

  /** The {@code C.TRACK_TYPE_*} of a codec string. */
  public static int getTrackTypeOfCodec(String codec) {
    return getTrackType(getMediaMimeType(codec));
  }
}
