/*
 * Holds every playback option as a final field, and the private constructor is reached only
 * through Builder.get, which copies the builder's state. A builder can be fed by its setters, by
 * an existing config (buildUpon and the copying constructor) or by a bundle. When reading a
 * bundle, the parcelled whole is restored first and the single INTENT_ values are laid over it.
 * Parcels go through writeToParcel and CREATOR, which must read the fields back in exactly the
 * order they are written. inferContentType maps a URL to the numeric content type whenever
 * contentUrl(...) sets it.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.adverts.AdRequest;
import com.branovex.android.adverts.AdSchedule;
import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.models.SideloadedTrack;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The immutable description of one playback: what to play and how. Built with {@link Builder};
 * {@link #save(Bundle)} writes it into a bundle that {@link Builder#Builder(Bundle)} reads back.
 */
public final class PlayerConfig implements Parcelable {

    /**
     * Key under which {@link #save(Bundle)} stores the whole configuration. The single INTENT_
     * keys written next to it (and by {@link PlayerController#saveState(Bundle)}) take precedence
     * when the bundle is read.
     */
    static final String INTENT_PLAYER_CONFIG = "INTENT_PLAYER_CONFIG";

    /**
     * The URL of the content (manifest or media file).
     */
    public final String contentUrl;
    /**
     * The content type: 0 DASH, 1 HLS, 2 SmoothStreaming, 3 progressive (MP4), 4 IPTV, -1 unknown.
     */
    public final int contentType;
    /**
     * The start position in microseconds, 0 for the default position.
     */
    public final long positionUs;
    /**
     * The DRM configuration, null for clear content.
     */
    public final DrmConfiguration drmConfiguration;
    /**
     * The CAS configuration of scrambled IPTV content, null if none.
     */
    public final CasConfiguration casConfiguration;
    /**
     * Defaults to SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION; a null passed to the builder is
     * kept as null.
     */
    public final NetworkConfiguration networkConfiguration;
    /**
     * Defaults to SdkConsts.DEFAULT_LIVE_CONFIGURATION and is also saved under its own single
     * bundle key, which a later read applies only when non-null.
     */
    public final LiveConfiguration liveConfiguration;
    /**
     * Same default and save behaviour as the live configuration, using
     * SdkConsts.DEFAULT_BUFFER_CONFIGURATION and its own single key.
     */
    public final BufferConfiguration bufferConfiguration;
    /**
     * The ABR configuration, null for the controller default.
     */
    public final AbrConfiguration abrConfiguration;
    /**
     * Defaults to SdkConsts.DEFAULT_PLAYER_TRICKPLAY_CONFIGURATION and is carried only in the
     * parcel, with no single bundle key.
     */
    public final TrickplayConfiguration trickplayConfiguration;
    /**
     * Defaults to PlayerSDK.VIDEO_FILTER, read when the builder is created.
     */
    public final VideoFilterConfiguration videoFilterConfiguration;
    /**
     * The ad request, null for no ads.
     */
    public final AdRequest adRequest;
    /**
     * Defaults to SdkConsts.DEFAULT_AD_SCHEDULE, whereas adRequest defaults to null.
     */
    public final AdSchedule adSchedule;
    /**
     * Defaults to SdkConsts.DEFAULT_AUDIO_ATTRIBUTES and has no single bundle key.
     */
    public final AudioAttributes audioAttributes;
    /**
     * Null by default; saved as a single key only when set.
     */
    public final AnalyticsMetaData analyticsMetaData;
    /**
     * Type of analytics association of the media item.
     */
    public final int analyticsSessionType;
    /**
     * The id of the user, sent with the licence registration.
     */
    public final String userID;
    /**
     * Whether playback starts as soon as the player is ready.
     */
    public final boolean autoPlay;
    /**
     * Defaults to 1 and is not range-checked; equals compares it with Float.compare, so NaN
     * matches NaN while 0.0 and -0.0 differ.
     */
    public final float volume;
    /**
     * These eight flags default to false; looping and trickplay are also written as single keys by
     * save, so a plain bundle can set them.
     */
    public final boolean enableLooping;
    public final boolean enableTrickplayMode;
    public final boolean enableTunneling;
    public final boolean enableTunnelingWithoutAudio;
    public final boolean enableAdSpeedUp;
    public final boolean restoreSpeed;
    public final boolean enableDashEventCallback;
    public final boolean clipPeriods;
    /**
     * Clipping start in microseconds, C.TIME_UNSET for none.
     */
    public final long clippingStartUs;
    /**
     * Clipping end in microseconds, C.TIME_UNSET for none.
     */
    public final long clippingEndUs;
    /**
     * Defaults to false; like the three flags after it, it is carried only inside the parcel.
     */
    public final boolean mergeVideoTracks;
    public final boolean forceInStreamDrmInitData;
    public final boolean enableWorkaroundEveryVideoFrameIsSyncFrame;
    public final boolean allowHlsChunklessPreparation;
    /**
     * Defaults to -2; saved under INTENT_AUDIO_TRACK_GROUP_IDX, so a plain bundle can set it.
     */
    public final int audioTrackGroupIndex;
    /**
     * Defaults to C.INDEX_UNSET and, unlike the group index, has no single bundle key.
     */
    public final int audioTrackIndex;
    /**
     * Same defaults and bundle handling as the audio pair: the group index has a single key, the
     * track index does not.
     */
    public final int subtitlesTrackGroupIndex;
    public final int subtitlesTrackIndex;
    /**
     * Defaults to -2 and has a single key; there is no matching video track index field.
     */
    public final int videoTrackGroupIndex;
    /**
     * Both languages default to null and travel only in the parcel.
     */
    public final String preferredAudioLanguage;
    public final String preferredTextLanguage;
    /**
     * Preferred decoders; not kept when the config is parcelled.
     */
    public final List<MediaCodecInfo> preferredCodecInfos;
    /**
     * Defaults to PlayerSDK.VIDEO_CODEC_FILTER.
     */
    public final int videoCodecFilter;
    /**
     * Defaults to SdkConsts.VIDEO_SIZE_FILTER_AUTO; the builder shares the Point by reference and
     * does not copy it.
     */
    public final Point videoSizeFilter;
    /**
     * Never null when set through the builder: the default is an immutable empty list, and a null
     * given to the setter becomes one too. save copies it without a null check.
     */
    public final List<SideloadedTrack> sideloadedTracks;
    /**
     * The folder of downloaded content, null when playing online.
     */
    public final String downloadFolder;
    /**
     * Headers added to content (manifest) requests.
     */
    public final Bundle contentParameters;
    /**
     * Query parameters added to content (manifest) requests.
     */
    public final Bundle contentQueryParameters;
    /**
     * Headers added to segment requests.
     */
    public final Bundle segmentParameters;
    /**
     * Query parameters added to segment requests.
     */
    public final Bundle segmentQueryParameters;
    /**
     * Besides autoPlay, the only flag whose builder default is the literal true.
     */
    public final boolean pauseOnHdmiDisconnected;
    /**
     * This flag and those after it default to false, except the decoder fallbacks, and none of
     * them has a single bundle key.
     */
    public final boolean preservePlayerViewSurface;
    public final boolean pushBlackScreenOnDispose;
    /**
     * The three decoder fallback defaults come from the matching PlayerSDK.ENABLE_..._FALLBACK
     * fields.
     */
    public final boolean audioDecoderFallback;
    public final boolean videoDecoderFallback;
    public final boolean unsecureDecoderFallback;
    public final boolean useEth0;
    public final boolean useStandaloneMediaClock;

    /**
     * Every field is assigned straight from the builder, so the config shares its lists, bundles
     * and the Point with the builder rather than holding copies.
     */
    private PlayerConfig(Builder b) {
        this.contentUrl = b.contentUrl;
        this.contentType = b.contentType;
        this.positionUs = b.positionUs;
        this.drmConfiguration = b.drmConfiguration;
        this.casConfiguration = b.casConfiguration;
        this.networkConfiguration = b.networkConfiguration;
        this.liveConfiguration = b.liveConfiguration;
        this.bufferConfiguration = b.bufferConfiguration;
        this.abrConfiguration = b.abrConfiguration;
        this.trickplayConfiguration = b.trickplayConfiguration;
        this.videoFilterConfiguration = b.videoFilterConfiguration;
        this.adRequest = b.adRequest;
        this.adSchedule = b.adSchedule;
        this.audioAttributes = b.audioAttributes;
        this.analyticsMetaData = b.analyticsMetaData;
        this.analyticsSessionType = b.analyticsSessionType;
        this.userID = b.userID;
        this.autoPlay = b.autoPlay;
        this.volume = b.volume;
        this.enableLooping = b.enableLooping;
        this.enableTrickplayMode = b.enableTrickplayMode;
        this.enableTunneling = b.enableTunneling;
        this.enableTunnelingWithoutAudio = b.enableTunnelingWithoutAudio;
        this.enableAdSpeedUp = b.enableAdSpeedUp;
        this.restoreSpeed = b.restoreSpeed;
        this.enableDashEventCallback = b.enableDashEventCallback;
        this.clipPeriods = b.clipPeriods;
        this.clippingStartUs = b.clippingStartUs;
        this.clippingEndUs = b.clippingEndUs;
        this.mergeVideoTracks = b.mergeVideoTracks;
        this.forceInStreamDrmInitData = b.forceInStreamDrmInitData;
        this.enableWorkaroundEveryVideoFrameIsSyncFrame = b.enableWorkaroundEveryVideoFrameIsSyncFrame;
        this.allowHlsChunklessPreparation = b.allowHlsChunklessPreparation;
        this.audioTrackGroupIndex = b.audioTrackGroupIndex;
        this.audioTrackIndex = b.audioTrackIndex;
        this.subtitlesTrackGroupIndex = b.subtitlesTrackGroupIndex;
        this.subtitlesTrackIndex = b.subtitlesTrackIndex;
        this.videoTrackGroupIndex = b.videoTrackGroupIndex;
        this.preferredAudioLanguage = b.preferredAudioLanguage;
        this.preferredTextLanguage = b.preferredTextLanguage;
        this.preferredCodecInfos = b.preferredCodecInfos;
        this.videoCodecFilter = b.videoCodecFilter;
        this.videoSizeFilter = b.videoSizeFilter;
        this.sideloadedTracks = b.sideloadedTracks;
        this.downloadFolder = b.downloadFolder;
        this.contentParameters = b.contentParameters;
        this.contentQueryParameters = b.contentQueryParameters;
        this.segmentParameters = b.segmentParameters;
        this.segmentQueryParameters = b.segmentQueryParameters;
        this.pauseOnHdmiDisconnected = b.pauseOnHdmiDisconnected;
        this.preservePlayerViewSurface = b.preservePlayerViewSurface;
        this.pushBlackScreenOnDispose = b.pushBlackScreenOnDispose;
        this.audioDecoderFallback = b.audioDecoderFallback;
        this.videoDecoderFallback = b.videoDecoderFallback;
        this.unsecureDecoderFallback = b.unsecureDecoderFallback;
        this.useEth0 = b.useEth0;
        this.useStandaloneMediaClock = b.useStandaloneMediaClock;
    }

    /**
     * @return a builder that starts from this configuration
     */
    public Builder buildUpon() {
        // The new builder shares this config's list, bundle and Point references, and keeps
        // contentType as it is instead of re-inferring it.
        return new Builder(this);
    }

    /**
     * Writes the configuration into the bundle: the whole of it, plus the single INTENT_ keys that
     * a plain bundle may also carry.
     */
    public void save(Bundle bundle) {
        // The whole config goes in first. The single keys repeat some of its values, and
        // Builder(Bundle) applies them after restoring the whole, so changing them in the bundle
        // overrides the saved config.
        bundle.putParcelable(INTENT_PLAYER_CONFIG, this);
        bundle.putString("INTENT_URL", contentUrl);
        // Null ad request, ABR and analytics values are not written; the reader treats a missing
        // key as no override.
        if (adRequest != null) {
            bundle.putParcelable("INTENT_ADVERTS_DATA", adRequest);
        }
        // audioTrackIndex, subtitlesTrackIndex and most other fields have no single key and live
        // only in the parcelled whole.
        bundle.putBoolean("INTENT_START_PLAYING", autoPlay);
        bundle.putBoolean("INTENT_TRICKPLAY_ENABLED", enableTrickplayMode);
        bundle.putBoolean("INTENT_ENABLE_LOOPING", enableLooping);
        bundle.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", audioTrackGroupIndex);
        bundle.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", videoTrackGroupIndex);
        bundle.putInt("INTENT_SUBTITLES_TRACK_GROUP_IDX", subtitlesTrackGroupIndex);
        // Written even when null; the reader ignores a null value.
        bundle.putParcelable("INTENT_BUFFER_CONFIGURATION", bufferConfiguration);
        bundle.putParcelable("INTENT_LIVE_CONFIGURATION", liveConfiguration);
        if (abrConfiguration != null) {
            bundle.putParcelable("INTENT_ABR_CONFIGURATION", abrConfiguration);
        }
        if (analyticsMetaData != null) {
            bundle.putParcelable("INTENT_ANALYTICS_DATA", analyticsMetaData);
        }
        // Copied into an ArrayList because putParcelableArrayList takes one; this depends on
        // sideloadedTracks never being null.
        bundle.putParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST", new ArrayList<>(sideloadedTracks));
    }

    /**
     * Infers the content type from the URL: udp/rtp is IPTV, .mpd DASH, .m3u8 HLS, .ism
     * SmoothStreaming, anything else progressive.
     */
    static int inferContentType(String url) {
        // Null or empty gives -1, the unknown type, so new Builder((String) null) yields type -1.
        if (url == null || url.isEmpty()) {
            return -1;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("udp".equalsIgnoreCase(scheme) || "rtp".equalsIgnoreCase(scheme)) {
            return 4;
        }
        // Only the path is tested, lowercased with a fixed locale so the match does not depend on
        // the device locale. Query and fragment are ignored: /live/Stream.MPD?t=1 has path
        // /live/stream.mpd and gives 0.
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(java.util.Locale.US);
        // The .mpd/ form also matches a path with further segments such as /a.mpd/video; DASH is
        // tested first, so /a.mpd/b.m3u8 gives 0, not 1.
        if (path.endsWith(".mpd") || path.contains(".mpd/")) {
            return 0;
        } else if (path.endsWith(".m3u8") || path.contains(".m3u8/")) {
            return 1;
        } else if (path.endsWith(".ism") || path.endsWith(".isml") || path.endsWith(".ism/manifest") || path.endsWith(".isml/manifest")) {
            return 2;
        }
        // Every other path falls back to progressive, including an empty one, so /play?id=7 gives
        // 3.
        return 3;
    }

    /**
     * Compares every field. Objects use Util.areEqual, so two nulls are equal, and the four
     * parameter bundles go through bundlesEqual because Bundle has no value equality of its own.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerConfig that = (PlayerConfig) o;
        return Util.areEqual(contentUrl, that.contentUrl)
                && contentType == that.contentType
                && positionUs == that.positionUs
                && Util.areEqual(drmConfiguration, that.drmConfiguration)
                && Util.areEqual(casConfiguration, that.casConfiguration)
                && Util.areEqual(networkConfiguration, that.networkConfiguration)
                && Util.areEqual(liveConfiguration, that.liveConfiguration)
                && Util.areEqual(bufferConfiguration, that.bufferConfiguration)
                && Util.areEqual(abrConfiguration, that.abrConfiguration)
                && Util.areEqual(trickplayConfiguration, that.trickplayConfiguration)
                && Util.areEqual(videoFilterConfiguration, that.videoFilterConfiguration)
                && Util.areEqual(adRequest, that.adRequest)
                && Util.areEqual(adSchedule, that.adSchedule)
                && Util.areEqual(audioAttributes, that.audioAttributes)
                && Util.areEqual(analyticsMetaData, that.analyticsMetaData)
                && analyticsSessionType == that.analyticsSessionType
                && Util.areEqual(userID, that.userID)
                && autoPlay == that.autoPlay
                && Float.compare(volume, that.volume) == 0
                && enableLooping == that.enableLooping
                && enableTrickplayMode == that.enableTrickplayMode
                && enableTunneling == that.enableTunneling
                && enableTunnelingWithoutAudio == that.enableTunnelingWithoutAudio
                && enableAdSpeedUp == that.enableAdSpeedUp
                && restoreSpeed == that.restoreSpeed
                && enableDashEventCallback == that.enableDashEventCallback
                && clipPeriods == that.clipPeriods
                && clippingStartUs == that.clippingStartUs
                && clippingEndUs == that.clippingEndUs
                && mergeVideoTracks == that.mergeVideoTracks
                && forceInStreamDrmInitData == that.forceInStreamDrmInitData
                && enableWorkaroundEveryVideoFrameIsSyncFrame == that.enableWorkaroundEveryVideoFrameIsSyncFrame
                && allowHlsChunklessPreparation == that.allowHlsChunklessPreparation
                && audioTrackGroupIndex == that.audioTrackGroupIndex
                && audioTrackIndex == that.audioTrackIndex
                && subtitlesTrackGroupIndex == that.subtitlesTrackGroupIndex
                && subtitlesTrackIndex == that.subtitlesTrackIndex
                && videoTrackGroupIndex == that.videoTrackGroupIndex
                && Util.areEqual(preferredAudioLanguage, that.preferredAudioLanguage)
                && Util.areEqual(preferredTextLanguage, that.preferredTextLanguage)
                && Util.areEqual(preferredCodecInfos, that.preferredCodecInfos)
                && videoCodecFilter == that.videoCodecFilter
                && Util.areEqual(videoSizeFilter, that.videoSizeFilter)
                && Util.areEqual(sideloadedTracks, that.sideloadedTracks)
                && Util.areEqual(downloadFolder, that.downloadFolder)
                && bundlesEqual(contentParameters, that.contentParameters)
                && bundlesEqual(contentQueryParameters, that.contentQueryParameters)
                && bundlesEqual(segmentParameters, that.segmentParameters)
                && bundlesEqual(segmentQueryParameters, that.segmentQueryParameters)
                && pauseOnHdmiDisconnected == that.pauseOnHdmiDisconnected
                && preservePlayerViewSurface == that.preservePlayerViewSurface
                && pushBlackScreenOnDispose == that.pushBlackScreenOnDispose
                && audioDecoderFallback == that.audioDecoderFallback
                && videoDecoderFallback == that.videoDecoderFallback
                && unsecureDecoderFallback == that.unsecureDecoderFallback
                && useEth0 == that.useEth0
                && useStandaloneMediaClock == that.useStandaloneMediaClock;
    }

    /**
     * The key sets must match exactly, so {a=1} and {a=1, b=null} differ even though get("b") is
     * null for both. Values are then compared with equals, which for nested bundles and arrays
     * means identity.
     */
    private static boolean bundlesEqual(Bundle a, Bundle b) {
        // The same instance, or two nulls, counts as equal; exactly one null does not.
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (!a.keySet().equals(b.keySet())) return false;
        for (String key : a.keySet()) {
            if (!Util.areEqual(a.get(key), b.get(key))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the URL, type, position, DRM configuration and autoPlay. equals compares all
        // of these, so equal configs always hash alike, while configs that differ only in other
        // fields collide.
        int result = contentUrl != null ? contentUrl.hashCode() : 0;
        result = 31 * result + contentType;
        // Same as Long.hashCode, (int) (v ^ (v >>> 32)), so position 0 contributes 0 and position
        // 1 contributes 1.
        result = 31 * result + Long.valueOf(positionUs).hashCode();
        result = 31 * result + (drmConfiguration != null ? drmConfiguration.hashCode() : 0);
        result = 31 * result + (autoPlay ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Shows only the URL, type and position, leaving out headers, query parameters and the
        // user id.
        return "PlayerConfig{url=" + contentUrl + ", type=" + contentType + ", positionUs=" + positionUs + "}";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format. CREATOR reads the same fields in the same order, with no
        // tags or version, so a field added, removed or moved here must change there at the same
        // position.
        dest.writeString(contentUrl);
        dest.writeInt(contentType);
        dest.writeLong(positionUs);
        // writeParcelable records the class name, so a null configuration comes back as null.
        dest.writeParcelable(drmConfiguration, flags);
        dest.writeParcelable(casConfiguration, flags);
        dest.writeParcelable(networkConfiguration, flags);
        dest.writeParcelable(liveConfiguration, flags);
        dest.writeParcelable(bufferConfiguration, flags);
        dest.writeParcelable(abrConfiguration, flags);
        dest.writeParcelable(trickplayConfiguration, flags);
        dest.writeParcelable(videoFilterConfiguration, flags);
        dest.writeParcelable(adRequest, flags);
        dest.writeParcelable(adSchedule, flags);
        dest.writeParcelable(audioAttributes, flags);
        dest.writeParcelable(analyticsMetaData, flags);
        dest.writeInt(analyticsSessionType);
        dest.writeString(userID);
        // Booleans are written as ints 1 or 0 and read back as != 0.
        dest.writeInt(autoPlay ? 1 : 0);
        dest.writeFloat(volume);
        dest.writeInt(enableLooping ? 1 : 0);
        dest.writeInt(enableTrickplayMode ? 1 : 0);
        dest.writeInt(enableTunneling ? 1 : 0);
        dest.writeInt(enableTunnelingWithoutAudio ? 1 : 0);
        dest.writeInt(enableAdSpeedUp ? 1 : 0);
        dest.writeInt(restoreSpeed ? 1 : 0);
        dest.writeInt(enableDashEventCallback ? 1 : 0);
        dest.writeInt(clipPeriods ? 1 : 0);
        dest.writeLong(clippingStartUs);
        dest.writeLong(clippingEndUs);
        dest.writeInt(mergeVideoTracks ? 1 : 0);
        dest.writeInt(forceInStreamDrmInitData ? 1 : 0);
        dest.writeInt(enableWorkaroundEveryVideoFrameIsSyncFrame ? 1 : 0);
        dest.writeInt(allowHlsChunklessPreparation ? 1 : 0);
        dest.writeInt(audioTrackGroupIndex);
        dest.writeInt(audioTrackIndex);
        dest.writeInt(subtitlesTrackGroupIndex);
        dest.writeInt(subtitlesTrackIndex);
        dest.writeInt(videoTrackGroupIndex);
        dest.writeString(preferredAudioLanguage);
        dest.writeString(preferredTextLanguage);
        dest.writeInt(videoCodecFilter);
        dest.writeParcelable(videoSizeFilter, flags);
        // Written as a typed list without class names; CREATOR rebuilds it as an ArrayList through
        // SideloadedTrack.CREATOR.
        dest.writeTypedList(sideloadedTracks);
        dest.writeString(downloadFolder);
        // writeBundle accepts null and readBundle returns null for it, so unset parameter bundles
        // stay unset.
        dest.writeBundle(contentParameters);
        dest.writeBundle(contentQueryParameters);
        dest.writeBundle(segmentParameters);
        dest.writeBundle(segmentQueryParameters);
        dest.writeInt(pauseOnHdmiDisconnected ? 1 : 0);
        dest.writeInt(preservePlayerViewSurface ? 1 : 0);
        dest.writeInt(pushBlackScreenOnDispose ? 1 : 0);
        dest.writeInt(audioDecoderFallback ? 1 : 0);
        dest.writeInt(videoDecoderFallback ? 1 : 0);
        dest.writeInt(unsecureDecoderFallback ? 1 : 0);
        dest.writeInt(useEth0 ? 1 : 0);
        dest.writeInt(useStandaloneMediaClock ? 1 : 0);
    }

    public static final Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {
        @Override
        public PlayerConfig createFromParcel(Parcel in) {
            // Starts from the private builder, so any field not read below keeps its builder
            // default; that is how preferredCodecInfos ends up null.
            Builder b = new Builder();
            b.contentUrl = in.readString();
            // Read straight into the field rather than through contentUrl(...), so an explicitly
            // set type survives even when it differs from what the URL would infer.
            b.contentType = in.readInt();
            b.positionUs = in.readLong();
            // Each nested parcelable is read with its own class's loader so that the SDK types can
            // be instantiated.
            b.drmConfiguration = in.readParcelable(DrmConfiguration.class.getClassLoader());
            b.casConfiguration = in.readParcelable(CasConfiguration.class.getClassLoader());
            b.networkConfiguration = in.readParcelable(NetworkConfiguration.class.getClassLoader());
            b.liveConfiguration = in.readParcelable(LiveConfiguration.class.getClassLoader());
            b.bufferConfiguration = in.readParcelable(BufferConfiguration.class.getClassLoader());
            b.abrConfiguration = in.readParcelable(AbrConfiguration.class.getClassLoader());
            b.trickplayConfiguration = in.readParcelable(TrickplayConfiguration.class.getClassLoader());
            b.videoFilterConfiguration = in.readParcelable(VideoFilterConfiguration.class.getClassLoader());
            b.adRequest = in.readParcelable(AdRequest.class.getClassLoader());
            b.adSchedule = in.readParcelable(AdSchedule.class.getClassLoader());
            b.audioAttributes = in.readParcelable(AudioAttributes.class.getClassLoader());
            b.analyticsMetaData = in.readParcelable(AnalyticsMetaData.class.getClassLoader());
            b.analyticsSessionType = in.readInt();
            b.userID = in.readString();
            b.autoPlay = in.readInt() != 0;
            b.volume = in.readFloat();
            b.enableLooping = in.readInt() != 0;
            b.enableTrickplayMode = in.readInt() != 0;
            b.enableTunneling = in.readInt() != 0;
            b.enableTunnelingWithoutAudio = in.readInt() != 0;
            b.enableAdSpeedUp = in.readInt() != 0;
            b.restoreSpeed = in.readInt() != 0;
            b.enableDashEventCallback = in.readInt() != 0;
            b.clipPeriods = in.readInt() != 0;
            b.clippingStartUs = in.readLong();
            b.clippingEndUs = in.readLong();
            b.mergeVideoTracks = in.readInt() != 0;
            b.forceInStreamDrmInitData = in.readInt() != 0;
            b.enableWorkaroundEveryVideoFrameIsSyncFrame = in.readInt() != 0;
            b.allowHlsChunklessPreparation = in.readInt() != 0;
            b.audioTrackGroupIndex = in.readInt();
            b.audioTrackIndex = in.readInt();
            b.subtitlesTrackGroupIndex = in.readInt();
            b.subtitlesTrackIndex = in.readInt();
            b.videoTrackGroupIndex = in.readInt();
            b.preferredAudioLanguage = in.readString();
            b.preferredTextLanguage = in.readString();
            b.videoCodecFilter = in.readInt();
            b.videoSizeFilter = in.readParcelable(Point.class.getClassLoader());
            b.sideloadedTracks = in.createTypedArrayList(SideloadedTrack.CREATOR);
            b.downloadFolder = in.readString();
            // Bundles are read with this class's loader so that SDK parcelables stored in them can
            // be unparcelled.
            b.contentParameters = in.readBundle(PlayerConfig.class.getClassLoader());
            b.contentQueryParameters = in.readBundle(PlayerConfig.class.getClassLoader());
            b.segmentParameters = in.readBundle(PlayerConfig.class.getClassLoader());
            b.segmentQueryParameters = in.readBundle(PlayerConfig.class.getClassLoader());
            b.pauseOnHdmiDisconnected = in.readInt() != 0;
            b.preservePlayerViewSurface = in.readInt() != 0;
            b.pushBlackScreenOnDispose = in.readInt() != 0;
            b.audioDecoderFallback = in.readInt() != 0;
            b.videoDecoderFallback = in.readInt() != 0;
            b.unsecureDecoderFallback = in.readInt() != 0;
            b.useEth0 = in.readInt() != 0;
            b.useStandaloneMediaClock = in.readInt() != 0;
            // Goes through get() like any other builder, yielding a new instance.
            return b.get();
        }

        @Override
        public PlayerConfig[] newArray(int size) {
            return new PlayerConfig[size];
        }
    };

    /**
     * Builds a {@link PlayerConfig}. Unset values keep the SDK defaults.
     */
    public static final class Builder {

        /**
         * The initializers below are the defaults for every builder, including the one CREATOR
         * starts from.
         */
        private String contentUrl = null;
        /**
         * Stays -1 until contentUrl(...) or contentType(...) sets it.
         */
        private int contentType = -1;
        private long positionUs = 0;
        private DrmConfiguration drmConfiguration = null;
        private CasConfiguration casConfiguration = null;
        /**
         * Default objects from SdkConsts and PlayerSDK are shared by every builder that keeps
         * them, not copied.
         */
        private NetworkConfiguration networkConfiguration = SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION;
        private LiveConfiguration liveConfiguration = SdkConsts.DEFAULT_LIVE_CONFIGURATION;
        private BufferConfiguration bufferConfiguration = SdkConsts.DEFAULT_BUFFER_CONFIGURATION;
        private AbrConfiguration abrConfiguration = null;
        private TrickplayConfiguration trickplayConfiguration = SdkConsts.DEFAULT_PLAYER_TRICKPLAY_CONFIGURATION;
        private VideoFilterConfiguration videoFilterConfiguration = PlayerSDK.VIDEO_FILTER;
        private AdRequest adRequest = null;
        private AdSchedule adSchedule = SdkConsts.DEFAULT_AD_SCHEDULE;
        private AudioAttributes audioAttributes = SdkConsts.DEFAULT_AUDIO_ATTRIBUTES;
        private AnalyticsMetaData analyticsMetaData = null;
        private int analyticsSessionType = 0;
        private String userID = null;
        private boolean autoPlay = true;
        private float volume = 1f;
        private boolean enableLooping = false;
        private boolean enableTrickplayMode = false;
        private boolean enableTunneling = false;
        private boolean enableTunnelingWithoutAudio = false;
        private boolean enableAdSpeedUp = false;
        private boolean restoreSpeed = false;
        private boolean enableDashEventCallback = false;
        private boolean clipPeriods = false;
        private long clippingStartUs = C.TIME_UNSET;
        private long clippingEndUs = C.TIME_UNSET;
        private boolean mergeVideoTracks = false;
        private boolean forceInStreamDrmInitData = false;
        private boolean enableWorkaroundEveryVideoFrameIsSyncFrame = false;
        private boolean allowHlsChunklessPreparation = false;
        private int audioTrackGroupIndex = -2;
        private int audioTrackIndex = C.INDEX_UNSET;
        private int subtitlesTrackGroupIndex = -2;
        private int subtitlesTrackIndex = C.INDEX_UNSET;
        private int videoTrackGroupIndex = -2;
        private String preferredAudioLanguage = null;
        private String preferredTextLanguage = null;
        private List<MediaCodecInfo> preferredCodecInfos = null;
        private int videoCodecFilter = PlayerSDK.VIDEO_CODEC_FILTER;
        private Point videoSizeFilter = SdkConsts.VIDEO_SIZE_FILTER_AUTO;
        /**
         * Collections.emptyList is immutable; the setter replaces it with a fresh ArrayList.
         */
        private List<SideloadedTrack> sideloadedTracks = Collections.<SideloadedTrack>emptyList();
        private String downloadFolder = null;
        private Bundle contentParameters = null;
        private Bundle contentQueryParameters = null;
        private Bundle segmentParameters = null;
        private Bundle segmentQueryParameters = null;
        private boolean pauseOnHdmiDisconnected = true;
        private boolean preservePlayerViewSurface = false;
        private boolean pushBlackScreenOnDispose = false;
        private boolean audioDecoderFallback = PlayerSDK.ENABLE_AUDIO_DECODER_FALLBACK;
        private boolean videoDecoderFallback = PlayerSDK.ENABLE_VIDEO_DECODER_FALLBACK;
        private boolean unsecureDecoderFallback = PlayerSDK.ENABLE_UNSECURE_DECODER_FALLBACK;
        private boolean useEth0 = false;
        private boolean useStandaloneMediaClock = false;

        /**
         * Used only by CREATOR; it leaves contentUrl null and contentType -1 until the parcel
         * fills them.
         */
        private Builder() {
        }

        /**
         * @param contentUrl the URL of the content; the content type is inferred from it
         */
        public Builder(String contentUrl) {
            // Goes through the setter so the content type is inferred; for example, a path ending
            // in .m3u8 gives 1.
            contentUrl(contentUrl);
        }

        /**
         * Starts from the given configuration.
         */
        public Builder(PlayerConfig config) {
            // Copies every field exactly as copyFrom does and does not re-infer contentType, so a
            // type forced on the original is kept.
            this.contentUrl = config.contentUrl;
            this.contentType = config.contentType;
            this.positionUs = config.positionUs;
            this.drmConfiguration = config.drmConfiguration;
            this.casConfiguration = config.casConfiguration;
            this.networkConfiguration = config.networkConfiguration;
            this.liveConfiguration = config.liveConfiguration;
            this.bufferConfiguration = config.bufferConfiguration;
            this.abrConfiguration = config.abrConfiguration;
            this.trickplayConfiguration = config.trickplayConfiguration;
            this.videoFilterConfiguration = config.videoFilterConfiguration;
            this.adRequest = config.adRequest;
            this.adSchedule = config.adSchedule;
            this.audioAttributes = config.audioAttributes;
            this.analyticsMetaData = config.analyticsMetaData;
            this.analyticsSessionType = config.analyticsSessionType;
            this.userID = config.userID;
            this.autoPlay = config.autoPlay;
            this.volume = config.volume;
            this.enableLooping = config.enableLooping;
            this.enableTrickplayMode = config.enableTrickplayMode;
            this.enableTunneling = config.enableTunneling;
            this.enableTunnelingWithoutAudio = config.enableTunnelingWithoutAudio;
            this.enableAdSpeedUp = config.enableAdSpeedUp;
            this.restoreSpeed = config.restoreSpeed;
            this.enableDashEventCallback = config.enableDashEventCallback;
            this.clipPeriods = config.clipPeriods;
            this.clippingStartUs = config.clippingStartUs;
            this.clippingEndUs = config.clippingEndUs;
            this.mergeVideoTracks = config.mergeVideoTracks;
            this.forceInStreamDrmInitData = config.forceInStreamDrmInitData;
            this.enableWorkaroundEveryVideoFrameIsSyncFrame = config.enableWorkaroundEveryVideoFrameIsSyncFrame;
            this.allowHlsChunklessPreparation = config.allowHlsChunklessPreparation;
            this.audioTrackGroupIndex = config.audioTrackGroupIndex;
            this.audioTrackIndex = config.audioTrackIndex;
            this.subtitlesTrackGroupIndex = config.subtitlesTrackGroupIndex;
            this.subtitlesTrackIndex = config.subtitlesTrackIndex;
            this.videoTrackGroupIndex = config.videoTrackGroupIndex;
            this.preferredAudioLanguage = config.preferredAudioLanguage;
            this.preferredTextLanguage = config.preferredTextLanguage;
            this.preferredCodecInfos = config.preferredCodecInfos;
            this.videoCodecFilter = config.videoCodecFilter;
            this.videoSizeFilter = config.videoSizeFilter;
            this.sideloadedTracks = config.sideloadedTracks;
            this.downloadFolder = config.downloadFolder;
            this.contentParameters = config.contentParameters;
            this.contentQueryParameters = config.contentQueryParameters;
            this.segmentParameters = config.segmentParameters;
            this.segmentQueryParameters = config.segmentQueryParameters;
            this.pauseOnHdmiDisconnected = config.pauseOnHdmiDisconnected;
            this.preservePlayerViewSurface = config.preservePlayerViewSurface;
            this.pushBlackScreenOnDispose = config.pushBlackScreenOnDispose;
            this.audioDecoderFallback = config.audioDecoderFallback;
            this.videoDecoderFallback = config.videoDecoderFallback;
            this.unsecureDecoderFallback = config.unsecureDecoderFallback;
            this.useEth0 = config.useEth0;
            this.useStandaloneMediaClock = config.useStandaloneMediaClock;
        }

        /**
         * Reads a bundle written by {@link PlayerConfig#save(Bundle)} and
         * {@link PlayerController#saveState(Bundle)}, or a plain bundle with INTENT_ keys. The
         * single keys override the saved configuration.
         */
        public Builder(Bundle bundle) {
            // Set before the first getParcelable so that the saved config and other SDK
            // parcelables unparcel with the SDK's class loader.
            bundle.setClassLoader(PlayerConfig.class.getClassLoader());
            // Null for a plain bundle, in which case the builder defaults are the base that the
            // single keys modify.
            PlayerConfig saved = bundle.getParcelable(INTENT_PLAYER_CONFIG);
            if (saved != null) {
                copyFrom(saved);
            }
            // The key's presence is tested, not its value, so a key holding null clears a saved
            // non-null URL and sets the type to -1.
            if (bundle.containsKey("INTENT_URL")) {
                String url = bundle.getString("INTENT_URL");
                // Applying the same URL again would re-infer the type and lose a type forced in
                // the saved config, so the URL is applied only when it differs. A saved URL /play
                // with forced type 0 stays type 0 if INTENT_URL is /play, but /x.m3u8 gives 1.
                if (saved == null || !Util.areEqual(url, saved.contentUrl)) {
                    contentUrl(url);
                }
            }
            // Parcelable single keys override only when present and non-null, so they can add or
            // replace a value but never clear one.
            AdRequest adRequest = bundle.getParcelable("INTENT_ADVERTS_DATA");
            if (adRequest != null) {
                this.adRequest = adRequest;
            }
            // Each getter uses the current value as its default, so an absent key keeps the saved
            // or builder value; autoPlay stays true for a plain bundle without
            // INTENT_START_PLAYING.
            autoPlay = bundle.getBoolean("INTENT_START_PLAYING", autoPlay);
            enableTrickplayMode = bundle.getBoolean("INTENT_TRICKPLAY_ENABLED", enableTrickplayMode);
            enableLooping = bundle.getBoolean("INTENT_ENABLE_LOOPING", enableLooping);
            // Only the group indices have keys; the track indices within the groups come from the
            // saved config alone.
            audioTrackGroupIndex = bundle.getInt("INTENT_AUDIO_TRACK_GROUP_IDX", audioTrackGroupIndex);
            videoTrackGroupIndex = bundle.getInt("INTENT_VIDEO_TRACK_GROUP_IDX", videoTrackGroupIndex);
            subtitlesTrackGroupIndex = bundle.getInt("INTENT_SUBTITLES_TRACK_GROUP_IDX", subtitlesTrackGroupIndex);
            BufferConfiguration bufferConfiguration = bundle.getParcelable("INTENT_BUFFER_CONFIGURATION");
            if (bufferConfiguration != null) {
                this.bufferConfiguration = bufferConfiguration;
            }
            LiveConfiguration liveConfiguration = bundle.getParcelable("INTENT_LIVE_CONFIGURATION");
            if (liveConfiguration != null) {
                this.liveConfiguration = liveConfiguration;
            }
            AbrConfiguration abrConfiguration = bundle.getParcelable("INTENT_ABR_CONFIGURATION");
            if (abrConfiguration != null) {
                this.abrConfiguration = abrConfiguration;
            }
            AnalyticsMetaData analyticsMetaData = bundle.getParcelable("INTENT_ANALYTICS_DATA");
            if (analyticsMetaData != null) {
                this.analyticsMetaData = analyticsMetaData;
            }
            // These two keys are read here but never written by save. They replace the content
            // query and header bundles, while the segment bundles have no single key.
            Bundle queryParams = bundle.getBundle("INTENT_QUERY_PARAMS_BUNDLE");
            if (queryParams != null) {
                this.contentQueryParameters = queryParams;
            }
            Bundle headerParams = bundle.getBundle("INTENT_HEADER_PARAMS_BUNDLE");
            if (headerParams != null) {
                this.contentParameters = headerParams;
            }
            // Replaces the whole list with the bundle's ArrayList directly, without the copy that
            // the setter makes.
            ArrayList<SideloadedTrack> tracks = bundle.getParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST");
            if (tracks != null) {
                this.sideloadedTracks = tracks;
            }
        }

        /**
         * Called only from the bundle constructor and makes the same field-for-field copy as
         * Builder(PlayerConfig). A new config field has to appear in both copies, the private
         * constructor, equals and both parcel methods for bundle and parcel round trips to keep
         * it.
         */
        private void copyFrom(PlayerConfig config) {
            this.contentUrl = config.contentUrl;
            this.contentType = config.contentType;
            this.positionUs = config.positionUs;
            this.drmConfiguration = config.drmConfiguration;
            this.casConfiguration = config.casConfiguration;
            this.networkConfiguration = config.networkConfiguration;
            this.liveConfiguration = config.liveConfiguration;
            this.bufferConfiguration = config.bufferConfiguration;
            this.abrConfiguration = config.abrConfiguration;
            this.trickplayConfiguration = config.trickplayConfiguration;
            this.videoFilterConfiguration = config.videoFilterConfiguration;
            this.adRequest = config.adRequest;
            this.adSchedule = config.adSchedule;
            this.audioAttributes = config.audioAttributes;
            this.analyticsMetaData = config.analyticsMetaData;
            this.analyticsSessionType = config.analyticsSessionType;
            this.userID = config.userID;
            this.autoPlay = config.autoPlay;
            this.volume = config.volume;
            this.enableLooping = config.enableLooping;
            this.enableTrickplayMode = config.enableTrickplayMode;
            this.enableTunneling = config.enableTunneling;
            this.enableTunnelingWithoutAudio = config.enableTunnelingWithoutAudio;
            this.enableAdSpeedUp = config.enableAdSpeedUp;
            this.restoreSpeed = config.restoreSpeed;
            this.enableDashEventCallback = config.enableDashEventCallback;
            this.clipPeriods = config.clipPeriods;
            this.clippingStartUs = config.clippingStartUs;
            this.clippingEndUs = config.clippingEndUs;
            this.mergeVideoTracks = config.mergeVideoTracks;
            this.forceInStreamDrmInitData = config.forceInStreamDrmInitData;
            this.enableWorkaroundEveryVideoFrameIsSyncFrame = config.enableWorkaroundEveryVideoFrameIsSyncFrame;
            this.allowHlsChunklessPreparation = config.allowHlsChunklessPreparation;
            this.audioTrackGroupIndex = config.audioTrackGroupIndex;
            this.audioTrackIndex = config.audioTrackIndex;
            this.subtitlesTrackGroupIndex = config.subtitlesTrackGroupIndex;
            this.subtitlesTrackIndex = config.subtitlesTrackIndex;
            this.videoTrackGroupIndex = config.videoTrackGroupIndex;
            this.preferredAudioLanguage = config.preferredAudioLanguage;
            this.preferredTextLanguage = config.preferredTextLanguage;
            this.preferredCodecInfos = config.preferredCodecInfos;
            this.videoCodecFilter = config.videoCodecFilter;
            this.videoSizeFilter = config.videoSizeFilter;
            this.sideloadedTracks = config.sideloadedTracks;
            this.downloadFolder = config.downloadFolder;
            this.contentParameters = config.contentParameters;
            this.contentQueryParameters = config.contentQueryParameters;
            this.segmentParameters = config.segmentParameters;
            this.segmentQueryParameters = config.segmentQueryParameters;
            this.pauseOnHdmiDisconnected = config.pauseOnHdmiDisconnected;
            this.preservePlayerViewSurface = config.preservePlayerViewSurface;
            this.pushBlackScreenOnDispose = config.pushBlackScreenOnDispose;
            this.audioDecoderFallback = config.audioDecoderFallback;
            this.videoDecoderFallback = config.videoDecoderFallback;
            this.unsecureDecoderFallback = config.unsecureDecoderFallback;
            this.useEth0 = config.useEth0;
            this.useStandaloneMediaClock = config.useStandaloneMediaClock;
        }

        /**
         * Sets the URL and infers the content type from it.
         */
        public Builder contentUrl(String contentUrl) {
            // Each call re-infers and overwrites contentType, so contentType(...) must come after
            // it to force a type: contentUrl("/play").contentType(1) gives 1, while the reverse
            // order gives 3.
            this.contentUrl = contentUrl;
            this.contentType = inferContentType(contentUrl);
            return this;
        }

        /**
         * Stored unchecked; inferContentType only produces -1 to 4, but any int is accepted here.
         */
        public Builder contentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Stored unchecked; 0 is the default position.
         */
        public Builder positionUs(long positionUs) {
            this.positionUs = positionUs;
            return this;
        }

        public Builder drmConfiguration(DrmConfiguration drmConfiguration) {
            this.drmConfiguration = drmConfiguration;
            return this;
        }

        public Builder casConfiguration(CasConfiguration casConfiguration) {
            this.casConfiguration = casConfiguration;
            return this;
        }

        public Builder networkConfiguration(NetworkConfiguration networkConfiguration) {
            this.networkConfiguration = networkConfiguration;
            return this;
        }

        public Builder liveConfiguration(LiveConfiguration liveConfiguration) {
            this.liveConfiguration = liveConfiguration;
            return this;
        }

        public Builder bufferConfiguration(BufferConfiguration bufferConfiguration) {
            this.bufferConfiguration = bufferConfiguration;
            return this;
        }

        public Builder abrConfiguration(AbrConfiguration abrConfiguration) {
            this.abrConfiguration = abrConfiguration;
            return this;
        }

        public Builder trickplayConfiguration(TrickplayConfiguration trickplayConfiguration) {
            this.trickplayConfiguration = trickplayConfiguration;
            return this;
        }

        public Builder videoFilterConfiguration(VideoFilterConfiguration videoFilterConfiguration) {
            this.videoFilterConfiguration = videoFilterConfiguration;
            return this;
        }

        public Builder adRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            return this;
        }

        public Builder adSchedule(AdSchedule adSchedule) {
            this.adSchedule = adSchedule;
            return this;
        }

        public Builder audioAttributes(AudioAttributes audioAttributes) {
            this.audioAttributes = audioAttributes;
            return this;
        }

        public Builder analyticsMetaData(AnalyticsMetaData analyticsMetaData) {
            this.analyticsMetaData = analyticsMetaData;
            return this;
        }

        public Builder analyticsSessionType(int analyticsSessionType) {
            this.analyticsSessionType = analyticsSessionType;
            return this;
        }

        public Builder userID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * Stored without clamping to any range.
         */
        public Builder volume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder enableLooping(boolean enableLooping) {
            this.enableLooping = enableLooping;
            return this;
        }

        public Builder enableTrickplayMode(boolean enableTrickplayMode) {
            this.enableTrickplayMode = enableTrickplayMode;
            return this;
        }

        public Builder enableTunneling(boolean enableTunneling) {
            this.enableTunneling = enableTunneling;
            return this;
        }

        public Builder enableTunnelingWithoutAudio(boolean enableTunnelingWithoutAudio) {
            this.enableTunnelingWithoutAudio = enableTunnelingWithoutAudio;
            return this;
        }

        public Builder enableAdSpeedUp(boolean enableAdSpeedUp) {
            this.enableAdSpeedUp = enableAdSpeedUp;
            return this;
        }

        public Builder restoreSpeed(boolean restoreSpeed) {
            this.restoreSpeed = restoreSpeed;
            return this;
        }

        public Builder enableDashEventCallback(boolean enableDashEventCallback) {
            this.enableDashEventCallback = enableDashEventCallback;
            return this;
        }

        public Builder clipPeriods(boolean clipPeriods) {
            this.clipPeriods = clipPeriods;
            return this;
        }

        /**
         * Microseconds; neither clipping setter checks that the start lies before the end.
         */
        public Builder clippingStartUs(long clippingStartUs) {
            this.clippingStartUs = clippingStartUs;
            return this;
        }

        public Builder clippingEndUs(long clippingEndUs) {
            this.clippingEndUs = clippingEndUs;
            return this;
        }

        public Builder mergeVideoTracks(boolean mergeVideoTracks) {
            this.mergeVideoTracks = mergeVideoTracks;
            return this;
        }

        public Builder forceInStreamDrmInitData(boolean forceInStreamDrmInitData) {
            this.forceInStreamDrmInitData = forceInStreamDrmInitData;
            return this;
        }

        public Builder enableWorkaroundEveryVideoFrameIsSyncFrame(boolean enableWorkaroundEveryVideoFrameIsSyncFrame) {
            this.enableWorkaroundEveryVideoFrameIsSyncFrame = enableWorkaroundEveryVideoFrameIsSyncFrame;
            return this;
        }

        public Builder allowHlsChunklessPreparation(boolean allowHlsChunklessPreparation) {
            this.allowHlsChunklessPreparation = allowHlsChunklessPreparation;
            return this;
        }

        public Builder audioTrackGroupIndex(int audioTrackGroupIndex) {
            this.audioTrackGroupIndex = audioTrackGroupIndex;
            return this;
        }

        public Builder audioTrackIndex(int audioTrackIndex) {
            this.audioTrackIndex = audioTrackIndex;
            return this;
        }

        public Builder subtitlesTrackGroupIndex(int subtitlesTrackGroupIndex) {
            this.subtitlesTrackGroupIndex = subtitlesTrackGroupIndex;
            return this;
        }

        public Builder subtitlesTrackIndex(int subtitlesTrackIndex) {
            this.subtitlesTrackIndex = subtitlesTrackIndex;
            return this;
        }

        public Builder videoTrackGroupIndex(int videoTrackGroupIndex) {
            this.videoTrackGroupIndex = videoTrackGroupIndex;
            return this;
        }

        public Builder preferredAudioLanguage(String preferredAudioLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            return this;
        }

        public Builder preferredTextLanguage(String preferredTextLanguage) {
            this.preferredTextLanguage = preferredTextLanguage;
            return this;
        }

        /**
         * Stored by reference, with no copy and no null replacement, unlike sideloadedTracks.
         */
        public Builder preferredCodecInfos(List<MediaCodecInfo> preferredCodecInfos) {
            this.preferredCodecInfos = preferredCodecInfos;
            return this;
        }

        public Builder videoCodecFilter(int videoCodecFilter) {
            this.videoCodecFilter = videoCodecFilter;
            return this;
        }

        /**
         * The Point is stored by reference, so later changes to it show through in the built
         * config.
         */
        public Builder videoSizeFilter(Point videoSizeFilter) {
            this.videoSizeFilter = videoSizeFilter;
            return this;
        }

        /**
         * Copies the list so that later edits to the caller's list do not reach the config; null
         * becomes the immutable empty list.
         */
        public Builder sideloadedTracks(List<SideloadedTrack> sideloadedTracks) {
            this.sideloadedTracks = sideloadedTracks == null
                    ? Collections.<SideloadedTrack>emptyList() : new ArrayList<>(sideloadedTracks);
            return this;
        }

        public Builder downloadFolder(String downloadFolder) {
            this.downloadFolder = downloadFolder;
            return this;
        }

        /**
         * Stored by reference, so changing the bundle after get() changes what the config holds
         * and what equals compares.
         */
        public Builder contentParameters(Bundle contentParameters) {
            this.contentParameters = contentParameters;
            return this;
        }

        public Builder contentQueryParameters(Bundle contentQueryParameters) {
            this.contentQueryParameters = contentQueryParameters;
            return this;
        }

        /**
         * The segment bundles are likewise shared, not copied.
         */
        public Builder segmentParameters(Bundle segmentParameters) {
            this.segmentParameters = segmentParameters;
            return this;
        }

        public Builder segmentQueryParameters(Bundle segmentQueryParameters) {
            this.segmentQueryParameters = segmentQueryParameters;
            return this;
        }

        public Builder pauseOnHdmiDisconnected(boolean pauseOnHdmiDisconnected) {
            this.pauseOnHdmiDisconnected = pauseOnHdmiDisconnected;
            return this;
        }

        public Builder preservePlayerViewSurface(boolean preservePlayerViewSurface) {
            this.preservePlayerViewSurface = preservePlayerViewSurface;
            return this;
        }

        public Builder pushBlackScreenOnDispose(boolean pushBlackScreenOnDispose) {
            this.pushBlackScreenOnDispose = pushBlackScreenOnDispose;
            return this;
        }

        public Builder audioDecoderFallback(boolean audioDecoderFallback) {
            this.audioDecoderFallback = audioDecoderFallback;
            return this;
        }

        public Builder videoDecoderFallback(boolean videoDecoderFallback) {
            this.videoDecoderFallback = videoDecoderFallback;
            return this;
        }

        public Builder unsecureDecoderFallback(boolean unsecureDecoderFallback) {
            this.unsecureDecoderFallback = unsecureDecoderFallback;
            return this;
        }

        public Builder useEth0(boolean useEth0) {
            this.useEth0 = useEth0;
            return this;
        }

        public Builder useStandaloneMediaClock(boolean useStandaloneMediaClock) {
            this.useStandaloneMediaClock = useStandaloneMediaClock;
            return this;
        }

        /**
         * Each call builds a new config from the current state, so one builder can produce several
         * configs; those configs share any list, bundle or Point the builder holds.
         */
        public PlayerConfig get() {
            return new PlayerConfig(this);
        }
    }
}
