/*
 * Describes one audio rendition, built either from a bitrate alone or from an ExoPlayer Format
 * plus a duration, with setters filling in the rest. getLabel picks a display name from the label,
 * the name, the language or the codec in that order. getType maps the codec string to a MIME type
 * to tell DTS audio from other audio. equals and hashCode cover the same fields, so equal tracks
 * hash alike in collections.
 */
package com.branovex.android.player.models;

import com.branovex.android.drm.Drm;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.utils.Codecs;
import com.branovex.utils.LanguageUtils;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

public class AudioTrack extends Track {
    private final int bitrate;
    /**
     * Unknown values default to NO_VALUE for sampling rate and channels and to -1 for duration.
     */
    private float audioSamplingRate = Format.NO_VALUE;
    private int audioChannels = Format.NO_VALUE;
    private long durationUs = -1L;

    private String id;
    private String name;

    private String codecs;
    private String language;
    private String originalLanguage;
    private String mimeType;

    private int selectionFlags = 0;

    private Drm drm;
    private DrmInitData drmInitData;

    private String label;

    public AudioTrack(final int bitrate) {
        this.bitrate = bitrate;
    }

    private String codecToMimeType(final String codec) {
        String mimeType = Codecs.DASH_CODEC_TO_EXOPLAYER_MIMETYPE.get(codec);

        // A codec with no mapping, or an empty one, falls back to a placeholder MIME type that
        // matches none of the DTS strings, so getType reports plain Audio for it.
        if (mimeType == null || mimeType.isEmpty()) {
            mimeType = "audio/x-unknown";
        }

        return mimeType;
    }

    @Override
    public boolean equals(final Object o) {
        // Fields are compared only after Track.equals accepts o. label and selectionFlags are not
        // compared, so tracks that differ only in those are equal.
        if (!super.equals(o)) {
            return false;
        }

        AudioTrack that = (AudioTrack) o;
        return bitrate == that.bitrate &&
                audioSamplingRate == that.audioSamplingRate &&
                audioChannels == that.audioChannels &&
                durationUs == that.durationUs &&
                Util.areEqual(codecs, that.codecs) &&
                Util.areEqual(language, that.language) &&
                Util.areEqual(originalLanguage, that.originalLanguage) &&
                Util.areEqual(mimeType, that.mimeType) &&
                Util.areEqual(name, that.name) &&
                Util.areEqual(id, that.id) &&
                Util.areEqual(drm, that.drm) &&
                Util.areEqual(drmInitData, that.drmInitData);
    }

    public String getLabel() {
        // if label is present, use that
        if (label != null && !label.isEmpty()) {
            return label;
        }
        // if name is present, use that
        if (name != null && !name.isEmpty()) {
            return name;
        }
        // try to guess a name
        if (language != null) {
            // The language string becomes a Locale shown by its language name, in LABEL_LOCALE
            // when set and otherwise in the default display locale.
            Locale locale = LanguageUtils.fromString(language);
            // LABEL_LOCALE may be null
            if (LABEL_LOCALE == null) {
                return locale.getDisplayLanguage();
            }
            return locale.getDisplayLanguage(LABEL_LOCALE);
        }
        // With no label, name or language, the text comes from the codec string.
        return Codecs.getCodecName(codecs);
    }

    public TrackRendererPlugin.Type getType() {
        boolean isDtsAudio = false;
        String value = codecToMimeType(codecs);
        // Four DTS MIME variants, compared without regard to case, select DtsAudio; anything else
        // is ordinary audio.
        if ("audio/vnd.dts".equalsIgnoreCase(value)
                || "audio/vnd.dts.hd".equalsIgnoreCase(value)
                || "audio/vnd.dts.hd;profile=lbr".equalsIgnoreCase(value)
                || "audio/dts".equalsIgnoreCase(value)) {
            isDtsAudio = true;
        }

        if (isDtsAudio) {
            return TrackRendererPlugin.Type.DtsAudio;
        }

        return TrackRendererPlugin.Type.Audio;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares in the usual 31-multiplier chain, so equal
        // tracks get equal hashes.
        int result = super.hashCode();
        result = 31 * result + Integer.valueOf(bitrate).hashCode();
        result = 31 * result + Float.valueOf(audioSamplingRate).hashCode();
        result = 31 * result + Integer.valueOf(audioChannels).hashCode();
        result = 31 * result + Long.valueOf(durationUs).hashCode();
        result = 31 * result + (codecs != null ? codecs.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (originalLanguage != null ? originalLanguage.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (drm != null ? drm.hashCode() : 0);
        result = 31 * result + (drmInitData != null ? drmInitData.hashCode() : 0);
        return result;
    }

    public AudioTrack(final long durationUs, final Format format) {
        // The bitrate must go through this(...) first because Java requires the delegating call
        // before any other statement. The Drm object is not taken from the format and is set
        // separately with setDrm.
        this(format.bitrate);
        label = format.label;
        drmInitData = format.drmInitData;
        setDurationUs(durationUs);
        // sampleRate is an int, and an unknown NO_VALUE becomes -1.0f, matching the field default.
        setAudioSamplingRate((float) format.sampleRate);
        setCodecs(format.codecs);
        setLanguage(format.language);
        setOriginalLanguage(format.originalLanguage);
        setAudioChannels(format.channelCount);
        setMimeType(format.sampleMimeType);
        setId(format.id);
        setSelectionFlags(format.selectionFlags);
    }

    public String getCodecs() {
        return codecs;
    }

    public DrmInitData getDrmInitData() {
        return drmInitData;
    }

    public String getLanguage() {
        return language;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getSelectionFlags() {
        return selectionFlags;
    }

    public void setAudioChannels(final int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setAudioSamplingRate(final float audioSamplingRate) {
        this.audioSamplingRate = audioSamplingRate;
    }

    public void setCodecs(final String codecs) {
        this.codecs = codecs;
    }

    public void setDrm(final Drm drm) {
        this.drm = drm;
    }

    public void setDurationUs(final long durationUs) {
        // Every negative duration collapses to -1, so -5 and -1 are stored alike and compare
        // equal.
        this.durationUs = durationUs < 0 ? -1L : durationUs;
    }

    public void setId(final String id) {
        this.id = id;

    }

    public void setLanguage(final String language) {
        this.language = language;

    }

    public void setMimeType(final String mimeType) {
        this.mimeType = mimeType;
    }

    public void setOriginalLanguage(final String originalLanguage) {
        this.originalLanguage = originalLanguage;
    }

    public void setSelectionFlags(final int selectionFlags) {
        this.selectionFlags = selectionFlags;
    }

    @Override
    public String toString() {
        // A null from getLabel prints as Default, so toString does not return null.
        String label = getLabel();
        return label == null ? "Default" : label;
    }
}
