/*
 * Extends ExoPlayer's TrackSelector so that each period yields a player model of video, audio,
 * subtitle and thumbnail tracks, plus one track selection per renderer. selectTracks binds each
 * track group to the renderer that best supports its first format. The getSupported*Group methods
 * filter renditions by preselection, HD setting, codec support, track filters and viewport size.
 * The add*GroupsAndSelect methods then turn the surviving formats into model tracks and choose
 * selections from overrides, languages, default flags or scores. The ModelSelection travels as the
 * result's info object and comes back through onSelectionActivated, where subtitle URLs, DASH
 * descriptors and thumbnails, the last video format and DRM key statuses are filled in. Setters
 * that call invalidate make the player run selectTracks again; the other setters only take effect
 * on the next run.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.util.Pair;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmEventListener;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStatus;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.player.filter.FilterFormat;
import com.branovex.android.player.filter.TrackFilter;
import com.branovex.android.player.filter.VideoConfigurationTrackFilter;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.MutableVideoTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.Track;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.utils.TrackTypeUtils;
import com.branovex.utils.Log;
import com.branovex.utils.StringUtils;
import com.branovex.utils.TimeUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Also acts as a DRM event listener: key status changes refresh the key statuses of the activated
 * model and trigger a fresh selection through invalidate.
 */
public class ExtendedTrackSelector extends TrackSelector implements DrmEventListener {

    /**
     * Model from the most recently activated selection. It is set in onSelectionActivated and read
     * by onLicenseKeysChanged, so key updates reach the tracks the player is actually using.
     */
    private ModelSelection activatedModel;
    /**
     * The two audio override fields exclude each other: each setter clears the other one, and
     * passing null to either setter turns disableAudio on.
     */
    private AudioTrack audioTrackOverride;
    private TrackIndexOverride audioTrackIndexOverride;
    // -2 keeps the default selection, -1 disables video
    private int initialVideoTrackGroupIndex = -2;
    /**
     * Set by a null override (audio, subtitle) or by an initial video group index of -1. A
     * disabled type gets no TrackSelection, so its renderer ends up disabled.
     */
    private boolean disableAudio;
    private boolean disableVideo;
    private boolean disableSubtitle;
    private SubtitleTrack subtitleTrackOverride;
    private TrackIndexOverride subtitleTrackIndexOverride;
    /**
     * Matched with TrackMatch against the freshly built model video tracks when content, not an
     * ad, is selected.
     */
    private VideoTrack videoTrackOverride;
    /**
     * Viewport size from setDisplaySize. It stays zero until set, and getSupportedVideoGroup
     * treats zero as an unknown viewport.
     */
    private int maxViewportWidth;
    private int maxViewportHeight;
    /**
     * Latest format reported through videoFormatChange. It is copied into the model on activation
     * only when a video track was selected.
     */
    private Format lastVideoFormat;
    private boolean isHdPlaybackEnabled = true;
    /**
     * A value of 1 makes removeByCodecSupport keep only FORMAT_HANDLED formats. Any other value
     * also keeps formats reported as exceeding capabilities. The check applies to audio and text
     * formats as well as video.
     */
    private int videoCodecFilter = PlayerSDK.VIDEO_CODEC_FILTER;

    /**
     * Always true, so with an unknown viewport the viewport filter in getSupportedVideoGroup sets
     * the group's retained pixel cap to 0.
     */
    private final boolean orientationMayChange = true;
    /**
     * 0 means no audio session has been generated yet. Once generated, the same id is reused for
     * every later tunneled selection.
     */
    private int tunnelingAudioSessionId = 0;

    /**
     * May be null; every read below checks for that before using tunneling or DRM settings.
     */
    private final PlayerConfig playerConfig;

    /**
     * Media type ints sent to onNoRendererFound follow getMediaType (0 video, 1 audio, 2 subtitle,
     * 3 other). onUnsupportedContent receives the same type codes together with the OR of the
     * filter reason bits collected for that renderer.
     */
    public interface EventListener {
        void onNoRendererFound(final int mediaType);

        void onTrackSelection(ModelSelection selection);

        void onTrackSelectionActivated(ModelSelection selection);

        void onUnsupportedContent(final int type, final int reason);

        void onVideoKeyStatusChanged(List<VideoTrackQuality> qualities);
    }

    /**
     * Supplies the current period index for DASH lookups and per-key DRM statuses for
     * KeyStatusHelper.
     */
    public interface PlayerInfoProvider {
        /**
         * Get the current period in the current window of the media source.
         *
         * @return index the index of the current period if there is one, -1 otherwise
         */
        int getCurrentPeriodIndexInCurrentWindow();

        /**
         * Get the key status for the specified key.
         *
         * @param keyId the key id to retrieve the key status on
         * @return the status of the key
         */
        KeyStatus getKeyStatus(UUID keyId, final int rendererType);
    }

    /**
     * Built fresh by every selectTracks call and handed to ExoPlayer as the result's info object.
     * ExoPlayer passes it back to onSelectionActivated once that selection is in use.
     */
    public class ModelSelection {
        public Object manifest;
        public Timeline timeline;
        public PlayerModel playerModel = new PlayerModel();
        public AudioTrack selectedAudioTrack;
        public SubtitleTrack selectedSubtitleTrack;
        public VideoTrack selectedVideoTrack;
        public VideoTrack selectedTrickPlayTrack;

        /**
         * Internal bookkeeping: uid and isAd come from the MediaPeriodId, videoSelection holds the
         * chosen video TrackSelection, and the two reasons come from the audio and text
         * selections.
         */
        Object uid;
        boolean isAd;
        TrackSelection videoSelection;
        int audioSelectionReason = C.SELECTION_REASON_UNKNOWN;
        int textSelectionReason = C.SELECTION_REASON_UNKNOWN;
    }

    /**
     * One format that survived filtering, keeping its index inside the TrackGroup so selections
     * can address it. type holds the provider track type for video, 0 for audio and text, and
     * TRACK_TYPE_METADATA for metadata. score holds the rendition score for video and 1 otherwise.
     */
    private class FormatWrapper {
        final Format format;
        final int trackIndex;
        final int type;
        final float score;

        FormatWrapper(final Format format, final int trackIndex, final int type, final float score) {
            this.format = format;
            this.trackIndex = trackIndex;
            this.type = type;
            this.score = score;
        }
    }

    /**
     * Filtered view of one TrackGroup. trackGroupIndex points back into the TrackGroupArray. score
     * is the sum of the video rendition scores, and typeSet combines the provider types.
     * maxVideoPixelsToRetain caps the pixel count of kept renditions, and filterReason ORs the
     * reasons of the removed formats.
     */
    private class FormatGroup {
        final String id;
        final List<FormatWrapper> formatWrapperList;
        final int trackGroupIndex;
        int[] trickModeIds;
        final int typeSet;
        float score;
        int maxVideoPixelsToRetain = Integer.MAX_VALUE;
        int filterReason;

        FormatGroup(final String id, final List<FormatWrapper> formatWrapperList, final int
                trackGroupIndex, final int[] trickModeIds, final int typeSet, final float score) {
            this.id = id;
            this.formatWrapperList = formatWrapperList;
            this.trackGroupIndex = trackGroupIndex;
            this.trickModeIds = trickModeIds;
            this.typeSet = typeSet;
            this.score = score;
        }
    }

    /**
     * Applied to video formats in insertion order; the first filter that marks a format supplies
     * its removal reason.
     */
    private List<TrackFilter> trackFilters;

    /**
     * Kept apart from the list so setVideoFilter can swap its configurations, and so
     * getSupportedVideoGroup can read its viewport flag for content or ads.
     */
    private VideoConfigurationTrackFilter videoConfigurationTrackFilter;

    private TrickplayConfiguration trickplayConfiguration;

    private VideoTrackSelection.Factory videoTrackSelectionFactory;
    private PlayerInfoProvider playerInfoProvider;
    private EventListener eventListener;
    private String preferredAudioLanguage;
    private String preferredTextLanguage;
    /**
     * Renderer positions skipped when binding groups; null means every renderer may be used.
     */
    private Set<Integer> disabledRendererIndices;
    /**
     * Preselection maps from group index to allowed track indices. A null map means no
     * restriction; a group absent from a non-null map is blacklisted as a whole.
     */
    private Map<Integer, Set<Integer>> preselectedAudioTracks;
    private Map<Integer, Set<Integer>> preselectedSubtitleTracks;
    /**
     * URLs of preselected sideloaded subtitles, compared with the url of each format's
     * TextTrackMetadata entry.
     */
    private Set<String> preselectedSideloadedTracksUrls;
    /**
     * Allowed track positions within a video group, applied alike to every video group. Null
     * allows all positions.
     */
    private Set<Integer> preselectedVideoQualityIndices;

    private List<Object> playerModelFilters;

    /**
     * The video configuration filter is registered here, so it always runs before any filter added
     * later through addTrackFilter or addTrackFilters.
     */
    public ExtendedTrackSelector(final VideoTrackSelection.Factory videoTrackSelectionFactory, final PlayerInfoProvider playerInfoProvider, final EventListener eventListener, final PlayerConfig playerConfig) {
        this.videoTrackSelectionFactory = videoTrackSelectionFactory;
        this.playerInfoProvider = playerInfoProvider;
        this.eventListener = eventListener;
        this.playerConfig = playerConfig;
        this.trackFilters = new LinkedList<>();
        this.videoConfigurationTrackFilter = new VideoConfigurationTrackFilter(PlayerSDK.VIDEO_FILTER, null);
        this.addTrackFilter(this.videoConfigurationTrackFilter);
        this.playerModelFilters = new LinkedList<>();
    }

    /**
     * Sets the override for audio tracks. The index should map to an AudioTrack index. <p>
     */
    public void setAudioTrackIndexOverride(final TrackIndexOverride override) {
        // After invalidate, addAudioGroupsAndSelect looks for the track whose group and track
        // indices both equal the override. If none matches, no audio is selected, even when other
        // audio tracks exist.
        this.audioTrackIndexOverride = override;
        this.audioTrackOverride = null;
        this.disableAudio = override == null;
        invalidate();
    }

    /**
     * @param override an audio track model
     */
    public void setAudioTrackOverride(final AudioTrack override) {
        // The given model is matched with TrackMatch.getBestAudioTrackMatch against the audio
        // tracks rebuilt in the selection that invalidate triggers.
        this.audioTrackOverride = override;
        this.audioTrackIndexOverride = null;
        this.disableAudio = override == null;
        invalidate();
    }

    public void setVideoHdEnabled(final boolean videoHdEnabled) {
        // Does not invalidate: the HD limit (width 1280 or height 720 and up) applies from the
        // next selectTracks run, for example after refresh().
        this.isHdPlaybackEnabled = videoHdEnabled;
    }

    public void setVideoCodecFilter(final int codecFilter) {
        // Does not invalidate; removeByCodecSupport reads the new value on the next selection.
        this.videoCodecFilter = codecFilter;
    }

    public void setDisabledRendererIndices(List<Integer> indexes) {
        // A null list produces a null set through createSet, which clears the restriction.
        this.disabledRendererIndices = createSet(indexes);
        invalidate();
    }

    public void setDisplaySize(final Point viewSize) {
        // Does not invalidate; the viewport cap is recomputed for each video group on the next
        // selection.
        this.maxViewportWidth = viewSize.x;
        this.maxViewportHeight = viewSize.y;
    }

    /**
     * Supports initial selection for a specific video track group or disables the video
     *
     * @param initialVideoTrackGroupIndex index for a specific video track group, -2 for the default
     *                                    selection or -1 to disable the video
     */
    public void setInitialVideoTrackGroupIndex(final int initialVideoTrackGroupIndex) {
        // Does not invalidate. -1 sets disableVideo and any other value clears it; a non-negative
        // value is matched against original group indices in addVideoGroupsAndSelect.
        this.initialVideoTrackGroupIndex = initialVideoTrackGroupIndex;
        this.disableVideo = initialVideoTrackGroupIndex == -1;
    }

    @Override
    public TrackSelectorResult selectTracks(final RendererCapabilities[] rendererCapabilities, final TrackGroupArray trackGroups, final MediaSource.MediaPeriodId mediaPeriodId, final Timeline timeline, final Object manifest) {
        // Called by ExoPlayer whenever it needs selections for a period. It builds a new
        // ModelSelection each time, so listeners receive fresh track objects on every call.
        Log.d("ExtendedTrackSelector", "Select tracks");
        final ModelSelection modelSelection = new ModelSelection();
        modelSelection.uid = mediaPeriodId.periodUid;
        modelSelection.isAd = mediaPeriodId.isAd();
        modelSelection.timeline = timeline;
        modelSelection.manifest = manifest;

        // One slot per renderer; a slot left null disables that renderer below.
        final TrackSelection[] trackSelections = new TrackSelection[rendererCapabilities.length];

        // Groups that no renderer supports are reported to onNoRendererFound and never enter this
        // map.
        final Map<RendererCapabilities, List<FormatGroup>> rendererFormatGroupMap = bindSupportedGroupsToRenderers(rendererCapabilities, trackGroups, mediaPeriodId.isAd());

        // Tunneling starts as configured. It is switched off when two renderers of one type
        // qualify, when no video renderer qualifies, when audio is missing and not allowed to be,
        // or when the platform is below API 21.
        boolean tunnelingEnabled = this.playerConfig != null && this.playerConfig.enableTunneling;
        boolean allowTunnelingWithNoAudio = this.playerConfig != null && this.playerConfig.enableTunnelingWithoutAudio;
        // Indices of the renderers whose selections support tunneling, or -1 when none does.
        int rendererWithAudio = -1;
        int rendererWithVideo = -1;

        for (int i = 0; i < rendererCapabilities.length; i++) {
            final RendererCapabilities rendererCapability = rendererCapabilities[i];
            Pair<TrackSelection, Integer> selectionResult = null;

            // Renderers without bound groups get no selection and are logged.
            if (rendererFormatGroupMap.containsKey(rendererCapability)) {
                final List<FormatGroup> formatGroups = rendererFormatGroupMap.get(rendererCapability);
                switch (rendererCapability.getTrackType()) {
                    case C.TRACK_TYPE_AUDIO: {
                        selectionResult = addAudioGroupsAndSelect(modelSelection, formatGroups, trackGroups);
                        if (selectionResult.first != null) {
                            // did we select an audio track?
                            modelSelection.audioSelectionReason = selectionResult.first.getSelectionReason();
                        }
                        // A renderer counts for tunneling only when every format in its selection
                        // reports tunneling support.
                        if (this.playerConfig != null && this.playerConfig.enableTunneling && rendererSupportsTunneling(selectionResult.first, rendererCapability)) {
                            if (rendererWithAudio != -1) {
                                // more than one audio renderer would tunnel
                                tunnelingEnabled = false;
                                break;
                            }
                            rendererWithAudio = i;
                        }
                        // Reported when the renderer had groups but every format was filtered out.
                        // The second value carries the OR of the filter reasons, for example 2 |
                        // 0x10 when some tracks were blacklisted and the rest lacked codec
                        // support.
                        if (this.eventListener != null && modelSelection.playerModel.getAudioTracks().size() == 0 && formatGroups.size() > 0) {
                            this.eventListener.onUnsupportedContent(1, selectionResult.second);
                        }

                    }
                    break;
                    case C.TRACK_TYPE_TEXT: {
                        selectionResult = addTextGroupsAndSelect(modelSelection, formatGroups, trackGroups);
                        if (selectionResult.first != null) {
                            modelSelection.textSelectionReason = selectionResult.first.getSelectionReason();
                        }
                        if (this.eventListener != null && modelSelection.playerModel.getSubtitleTracks().size() == 0 && formatGroups.size() > 0) {
                            this.eventListener.onUnsupportedContent(2, selectionResult.second);
                        }
                    }
                    break;
                    case C.TRACK_TYPE_VIDEO: {
                        selectionResult = addVideoGroupsAndSelect(modelSelection, formatGroups, trackGroups);
                        modelSelection.videoSelection = selectionResult.first;
                        if (this.playerConfig != null && this.playerConfig.enableTunneling && rendererSupportsTunneling(selectionResult.first, rendererCapability)) {
                            if (rendererWithVideo != -1) {
                                // more than one video renderer would tunnel
                                tunnelingEnabled = false;
                                break;
                            }
                            rendererWithVideo = i;
                        }
                        if (this.eventListener != null && modelSelection.playerModel.getVideoTracks().size() == 0 && formatGroups.size() > 0) {
                            this.eventListener.onUnsupportedContent(0, selectionResult.second);
                        }
                    }
                    break;
                    case C.TRACK_TYPE_METADATA: {
                        // Metadata selections affect neither tunneling nor unsupported-content
                        // reporting.
                        selectionResult = addMetadataGroupsAndSelect(modelSelection, formatGroups, trackGroups);
                    }
                    break;
                }
            } else {
                Log.i("ExtendedTrackSelector", "No tracks found for renderer: " + TrackTypeUtils.getExoTrackTypeString(rendererCapability.getTrackType()));
            }
            if (selectionResult != null) {
                if (selectionResult.first == null) {
                    Log.d("ExtendedTrackSelector", "No track selection created for renderer: " + TrackTypeUtils.getExoTrackTypeString(rendererCapability.getTrackType()));
                } else if (rendererCapability.getTrackType() == C.TRACK_TYPE_TEXT) {
                    Log.w("ExtendedTrackSelector", "The playback will not be blocked whilst the subtitles are loading");
                }
            }
            trackSelections[i] = selectionResult != null ? selectionResult.first : null;
        }

        // Java precedence groups this as (no audio allowed and none found) or no video: a
        // tunneling-capable video renderer is always required, and an audio one is also required
        // unless tunneling without audio is allowed.
        if (!allowTunnelingWithNoAudio && rendererWithAudio == -1 || rendererWithVideo == -1) {
            tunnelingEnabled = false;
        }

        final TrackSelectionArray trackSelectionArray = new TrackSelectionArray(trackSelections);
        final RendererConfiguration[] rendererConfigurations = new RendererConfiguration[rendererCapabilities.length];
        final boolean[] rendererEnabledFlags = new boolean[rendererCapabilities.length];
        // The session id is generated only once and kept in the field, so later tunneled
        // selections share the same audio session.
        if (tunnelingEnabled && Util.SDK_INT >= 21) {
            if (this.tunnelingAudioSessionId == 0) {
                this.tunnelingAudioSessionId = C.generateAudioSessionIdV21(PlayerSDK.getContext());
            }
        } else if (tunnelingEnabled) {
            //can not enabled tunneling on this platform
            Log.w("ExtendedTrackSelector", "Tunneling is only supported on API >= 21!");
            tunnelingEnabled = false;
        }

        if (tunnelingEnabled) {
            Log.i("ExtendedTrackSelector", "Enabled Tunneling Support");
        }

        // Renderers with a selection get the default configuration. The chosen audio or video
        // renderer gets a tunneling configuration instead, built with the shared session id.
        // Renderers without a selection get null.
        for (int i = 0; i < rendererCapabilities.length; i++) {
            final boolean enabled = trackSelections[i] != null;
            rendererEnabledFlags[i] = enabled;
            if (!enabled) {
                rendererConfigurations[i] = null;
            } else {
                if (tunnelingEnabled && (i == rendererWithAudio || i == rendererWithVideo)) {
                    Log.d("ExtendedTrackSelector", "Enable Tunneling for renderer " + i);
                    rendererConfigurations[i] = new RendererConfiguration(this.tunnelingAudioSessionId);
                } else {
                    rendererConfigurations[i] = RendererConfiguration.DEFAULT;
                }

            }
        }
        // Listeners see the model as soon as it is built, before activation; onSelectionActivated
        // follows when the player starts using it.
        if (this.eventListener != null) {
            this.eventListener.onTrackSelection(modelSelection);
        }

        // The ModelSelection rides along as the result's info, which is how it returns to
        // onSelectionActivated.
        return new ForceSwitchTrackSelectorResult(trackGroups, rendererEnabledFlags, trackSelectionArray, modelSelection, rendererConfigurations);
    }

    /**
     * Track selector result that is not equivalent to a previous one when its video selection asks
     * for a reset after a manual selection.
     */
    private final static class ForceSwitchTrackSelectorResult extends TrackSelectorResult {
        /**
         * Only the configurations, selections and info reach the base result. The configurations
         * are null exactly for the renderers that have no selection.
         */
        public ForceSwitchTrackSelectorResult(TrackGroupArray groups, boolean[] rendererEnabledFlags, TrackSelectionArray selections, Object info, RendererConfiguration[] rendererConfigurations) {
            super(rendererConfigurations, selections.getAll(), info);
        }

        @Override
        public boolean isEquivalent(TrackSelectorResult other, int renderer) {
            // When the base check already reports a difference, that answer stands. A reset
            // request can only turn an equivalent result into a non-equivalent one, and that makes
            // ExoPlayer apply the new selection to this renderer.
            final boolean equivalent = super.isEquivalent(other, renderer);
            if (equivalent && other != null) {
                // A video track selection decides whether the other selection forces a reset
                final TrackSelection otherSelection = other.selections.get(renderer);
                boolean reset = false;
                final TrackSelection trackSelection = selections.get(renderer);
                // Only a VideoTrackSelection can request the reset. It receives the other result's
                // selected format and selection reason, or null and SELECTION_REASON_UNKNOWN when
                // that renderer had no selection.
                if (trackSelection instanceof VideoTrackSelection) {
                    reset = ((VideoTrackSelection) trackSelection).resetTrackOnManualSelection(otherSelection == null ? null : otherSelection.getSelectedFormat(),
                            otherSelection == null ? C.SELECTION_REASON_UNKNOWN : otherSelection.getSelectionReason());
                }

                return !reset;
            }

            return equivalent;
        }
    }

    /**
     * Each non-empty group goes to one renderer at most, chosen from its first format. The map
     * stays empty for renderers that received no groups.
     */
    private Map<RendererCapabilities, List<FormatGroup>> bindSupportedGroupsToRenderers(final RendererCapabilities[] trackGroupOrderedList, final TrackGroupArray trackGroups, final boolean isAd) {
        final Map<RendererCapabilities, List<FormatGroup>> result = new HashMap<>();
        for (int i = 0; i < trackGroups.length; i++) {
            final TrackGroup trackGroup = trackGroups.get(i);
            if (trackGroup.length <= 0) {
                Log.w("ExtendedTrackSelector", "Empty track group with index: " + i);
            } else {
                final RendererCapabilities renderer = findBestRendererCapabilities(trackGroupOrderedList, trackGroup);
                if (renderer != null) {
                    final FormatGroup formatGroup = getSupportedFormatGroup(renderer, trackGroup, i, isAd);
                    // A group is added even when all its formats were filtered out, so the
                    // add*GroupsAndSelect methods still see its filter reason and can report
                    // unsupported content.
                    if (formatGroup != null) {
                        if (!result.containsKey(renderer)) {
                            result.put(renderer, new ArrayList<FormatGroup>());
                        }
                        result.get(renderer).add(formatGroup);
                    }
                } else {
                    // The mime type of the group's first format decides the media type reported to
                    // onNoRendererFound.
                    final String trackType = trackGroup.getFormat(0).sampleMimeType;
                    Log.w("ExtendedTrackSelector", "Unsupported track group with index: " + i + ", type: " + trackType);
                    if (eventListener != null) {
                        final int mediaType = MimeTypes.getTrackType(trackType);
                        eventListener.onNoRendererFound(getMediaType(mediaType));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares each enabled renderer's masked support level for the group's first format and keeps
     * the highest. A FORMAT_HANDLED renderer ends the search because nothing ranks above it.
     * bestSupport starts at 0, so renderers reporting 0 are never chosen, and null comes back when
     * all report 0, throw or are disabled.
     */
    private RendererCapabilities findBestRendererCapabilities(final RendererCapabilities[] trackGroupOrderedList, TrackGroup trackGroup) {
        int bestSupport = 0;
        RendererCapabilities bestSupported = null;
        RendererCapabilities bestCapable = null;
        for (int k = 0; k < trackGroupOrderedList.length && bestCapable == null; k++) {
            boolean isRendererBlacklisted = this.disabledRendererIndices != null && this.disabledRendererIndices.contains(k);
            if (!isRendererBlacklisted) {
                final RendererCapabilities renderer = trackGroupOrderedList[k];
                try {
                    final int support = renderer.supportsFormat(trackGroup.getFormat(0)) & RendererCapabilities.FORMAT_SUPPORT_MASK;
                    if (support > bestSupport) {
                        bestSupport = support;
                        bestSupported = renderer;
                    }
                    if (support == RendererCapabilities.FORMAT_HANDLED) {
                        bestCapable = renderer;
                    }
                } catch (ExoPlaybackException e) {
                    // A renderer whose query throws is treated as having no support, and the
                    // search continues with the next one.
                    Log.e("ExtendedTrackSelector", "Cannot determine format support: " + e.getMessage());
                }
            }
        }
        return bestSupported;
    }

    /**
     * A null selection has nothing to tunnel. A failing support query also counts as no tunneling.
     */
    private static boolean rendererSupportsTunneling(final TrackSelection trackSelection, final RendererCapabilities renderer) {
        if (trackSelection == null) {
            return false;
        }
        // One format without TUNNELING_SUPPORTED is enough to rule the renderer out.
        for (int i = 0; i < trackSelection.length(); i++) {
            final int support;
            try {
                support = renderer.supportsFormat(trackSelection.getFormat(i));
            } catch (ExoPlaybackException e) {
                Log.e("ExtendedTrackSelector", "Unable to determine tunneling support: " + e.getMessage(), e);
                return false;
            }
            if ((support & RendererCapabilities.TUNNELING_SUPPORT_MASK) != RendererCapabilities.TUNNELING_SUPPORTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("all")
    private FormatGroup getSupportedFormatGroup(final RendererCapabilities renderer, final TrackGroup group, final int groupIndex, final boolean isAd) {
        // Dispatches on the renderer's type. Any other renderer type returns null, so its groups
        // are dropped in bindSupportedGroupsToRenderers.
        switch (renderer.getTrackType()) {
            case C.TRACK_TYPE_AUDIO:
                return getSupportedAudioGroup(renderer, group, groupIndex, isAd);
            case C.TRACK_TYPE_VIDEO:
                return getSupportedVideoGroup(renderer, group, groupIndex, isAd);
            case C.TRACK_TYPE_TEXT:
                return getSupportedTextGroup(renderer, group, groupIndex, isAd);
            case C.TRACK_TYPE_METADATA:
                return getSupportedMetadataGroup(renderer, group, groupIndex, isAd);
        }
        Log.w("ExtendedTrackSelector", "Not supported render type: " + renderer.getTrackType() + ", track group index: " + groupIndex + ", track type: " + group.getFormat(0).sampleMimeType);
        return null;
    }

    /**
     * Metadata formats are never filtered: every format is kept with score 1, and the filter
     * reason is 0.
     */
    private FormatGroup getSupportedMetadataGroup(final RendererCapabilities renderer, final TrackGroup group, final int groupIndex, final boolean isAd) {
        final List<FormatWrapper> formatWrapper = new ArrayList<>();
        for (int i = 0; i < group.length; i++) {
            final Format format = group.getFormat(i);
            formatWrapper.add(new FormatWrapper(format, i, C.TRACK_TYPE_METADATA, 1.0f));
        }

        final FormatGroup formatGroup = new FormatGroup(group.id, formatWrapper, groupIndex, group.trickModeIds, C.TRACK_TYPE_METADATA, 1.0f);
        formatGroup.filterReason = 0;
        return formatGroup;
    }

    private FormatGroup getSupportedTextGroup(final RendererCapabilities renderer, final TrackGroup group, final int groupIndex, final boolean isAd) {
        final List<FormatWrapper> formatWrapperList = new ArrayList<>();

        // The group passes when there is no subtitle preselection or the map has an entry for it.
        // With the map {3:{0}}, group 3 is considered and group 5 is not.
        final boolean groupSelected = this.preselectedSubtitleTracks == null || this.preselectedSubtitleTracks.containsKey(groupIndex);
        // filter reason bits: 2 blacklisted, 0x10 no codec support
        int filterReason = 0;
        // An unselected group is still scanned when sideloaded URLs are preselected, because a
        // sideloaded track inside it can be kept. Ads skip all preselection.
        if (groupSelected || this.preselectedSideloadedTracksUrls != null || isAd) {
            for (int i = 0; i < group.length; i++) {
                final Format format = group.getFormat(i);
                boolean doAddFormat = true;
                if (!isAd) {
                    // a sideloaded track is kept when its url was preselected
                    boolean sideloadedMatch = false;

                    if (this.preselectedSideloadedTracksUrls != null && format.metadata != null) {
                        for (int j = 0; j < format.metadata.length(); j++) {
                            final Metadata.Entry entry = format.metadata.get(j);
                            if (entry instanceof TextTrackMetadata) {
                                if (this.preselectedSideloadedTracksUrls.contains(((TextTrackMetadata) entry).url)) {
                                    sideloadedMatch = true;
                                    break;
                                }
                            }
                        }
                    }
                    final Set<Integer> preselectedForGroup;
                    if (this.preselectedSubtitleTracks != null) {
                        preselectedForGroup = this.preselectedSubtitleTracks.get(groupIndex);
                    } else {
                        preselectedForGroup = null;
                    }
                    // Drops the track when it neither matches a sideloaded URL nor sits in a
                    // selected group. It is also dropped when its group has a preselected index
                    // set without this index. With {3:{0}}, track 1 of group 3 is dropped even
                    // when its URL was preselected.
                    if ((!sideloadedMatch && !groupSelected) || (preselectedForGroup != null && !preselectedForGroup.contains(i))) {
                        filterReason = filterReason | 2;
                        Log.i("ExtendedTrackSelector", getRemovalMessage(TrackTypeUtils.getExoTrackTypeString(C.TRACK_TYPE_TEXT), format, "Track blacklisted"));
                        doAddFormat = false;
                    }
                }
                // Codec support is checked last; a true first value from removeByCodecSupport
                // means the format is dropped.
                if (doAddFormat) {
                    final Pair<Boolean, Boolean> removed = removeByCodecSupport(TrackTypeUtils.getExoTrackTypeString(C.TRACK_TYPE_TEXT), format, renderer);
                    if (removed.first) {
                        filterReason = filterReason | 0x10;
                        Log.i("ExtendedTrackSelector", getRemovalMessage(TrackTypeUtils.getExoTrackTypeString(C.TRACK_TYPE_TEXT), format, "No codec support"));
                    } else {
                        formatWrapperList.add(new FormatWrapper(format, i, 0, 1.0f));
                    }
                }
            }
        } else {
            // A group skipped as a whole yields an empty FormatGroup with reason 2, which still
            // reaches addTextGroupsAndSelect.
            filterReason = 2;
            Log.i("ExtendedTrackSelector", "Subtitle track group blacklisted with index: " + groupIndex);
        }
        final FormatGroup formatGroup = new FormatGroup(group.id, formatWrapperList, groupIndex, group.trickModeIds, 0, 1.0f);
        formatGroup.filterReason = filterReason;
        return formatGroup;
    }

    private FormatGroup getSupportedAudioGroup(final RendererCapabilities renderer, final TrackGroup group, final int groupIndex, final boolean isAd) {
        final List<FormatWrapper> formatWrapperList = new ArrayList<>();
        // filter reason bits: 2 blacklisted, 0x10 no codec support
        int filterReason = 0;
        // Same rules as for text, without sideloaded tracks. With the preselection {1:{0,2}},
        // group 1 keeps tracks 0 and 2 if their codecs are supported, and every other group is
        // blacklisted whole. Ads ignore the preselection.
        if ((this.preselectedAudioTracks == null || this.preselectedAudioTracks.containsKey(groupIndex)) || isAd) {
            for (int i = 0; i < group.length; i++) {
                final Format format = group.getFormat(i);
                boolean doAddFormat = true;
                if (!isAd) {
                    final Set<Integer> preselectedForGroup;
                    if (this.preselectedAudioTracks != null) {
                        preselectedForGroup = this.preselectedAudioTracks.get(groupIndex);
                    } else {
                        preselectedForGroup = null;
                    }
                    if (preselectedForGroup != null && !preselectedForGroup.contains(i)) {
                        doAddFormat = false;
                        filterReason = filterReason | 2;
                        Log.i("ExtendedTrackSelector", getRemovalMessage(TrackTypeUtils.getExoTrackTypeString(C.TRACK_TYPE_AUDIO), format, "Track blacklisted"));
                    }
                }
                if (doAddFormat) {
                    final Pair<Boolean, Boolean> removed;
                    removed = removeByCodecSupport(TrackTypeUtils.getExoTrackTypeString(C.TRACK_TYPE_AUDIO), format, renderer);
                    if (removed.first) {
                        filterReason = filterReason | 0x10;
                        Log.i("ExtendedTrackSelector", getRemovalMessage(TrackTypeUtils.getExoTrackTypeString(C.TRACK_TYPE_AUDIO), format, "No codec support"));
                    } else {
                        formatWrapperList.add(new FormatWrapper(format, i, 0, 1f));
                    }
                }
            }
        } else {
            filterReason = 2;
            Log.i("ExtendedTrackSelector", "Audio track group blacklisted with index: " + groupIndex);
        }
        final FormatGroup formatGroup = new FormatGroup(group.id, formatWrapperList, groupIndex, group.trickModeIds, 0, 1.0f);
        formatGroup.filterReason = filterReason;
        return formatGroup;
    }

    private FormatGroup getSupportedVideoGroup(final RendererCapabilities renderer, final TrackGroup group, final int groupIndex, final boolean isAd) {
        int typeSet = 0;
        int maxVideoPixelsToRetain = Integer.MAX_VALUE;
        final List<FormatWrapper> formatWrapperList = new ArrayList<>();
        // filter reason bits: 2 blacklisted, 4 HD option, 0x10 no codec support
        int filterReason = 0;
        // All formats of the group are copied so each FilterFormat can compare its format against
        // its siblings, including siblings removed earlier in this loop.
        final Format[] availableFormats = new Format[group.length];
        for (int i = 0; i < availableFormats.length; i++) {
            availableFormats[i] = group.getFormat(i);
        }
        float score = 0.f;
        for (int i = 0; i < group.length; i++) {
            boolean doAddFormat = true;
            final Format format = availableFormats[i];
            // Preselected video indices name positions inside a group and apply to every video
            // group. Blacklisting takes precedence over the HD check, and ads skip both checks.
            if (!isAd && isIndexBlacklisted(this.preselectedVideoQualityIndices, i)) {
                doAddFormat = false;
                filterReason = filterReason | 2;
                logRemovalMessage(2, C.TRACK_TYPE_VIDEO, format);
            } else if (!isAd && removeByHdOption(format)) {
                doAddFormat = false;
                filterReason = filterReason | 4;
                logRemovalMessage(4, C.TRACK_TYPE_VIDEO, format);
            }

            if (doAddFormat) {
                final Pair<Boolean, Boolean> removed = removeByCodecSupport(TrackTypeUtils.getExoTrackTypeString(C.TRACK_TYPE_VIDEO), format, renderer);
                if (removed.first) {
                    doAddFormat = false;
                    filterReason = filterReason | 0x10;
                    logRemovalMessage(0x10, C.TRACK_TYPE_VIDEO, format);
                } else {
                    final FilterFormat filterFormat = new FilterFormat(format, 0, availableFormats, isAd);
                    // A non-zero reason from the first filter that marks the format removes it,
                    // and the reason is ORed into the group's reason.
                    final int reason = applyTrackFilters(filterFormat);
                    if (reason != 0) {
                        doAddFormat = false;
                        filterReason = filterReason | reason;
                        logRemovalMessage(reason, C.TRACK_TYPE_VIDEO, format);
                    } else {
                        // The smallest rendition that still fills the viewport limits the pixel count
                        // that is kept for this group when the tracks are selected
                        if (this.videoConfigurationTrackFilter.getConfiguration(isAd).enableViewportFilter && format.width > 0 && format.height > 0) {
                            // Example with a 1920x1080 viewport. A 1280x720 rendition scales to
                            // 1920x1080, and 1280 is below 1881 (98% of 1920), so it sets no
                            // limit. A 1920x1080 rendition passes both checks and caps the group
                            // at 2,073,600 pixels, so a 3840x2160 rendition is later dropped in
                            // addVideoGroupsAndSelect.
                            if (this.maxViewportWidth > 0 && this.maxViewportHeight > 0) {
                                final Point size1 = DefaultTrackSelector.getMaxVideoSizeInViewport(true,
                                        this.maxViewportWidth, this.maxViewportHeight,
                                        format.width, format.height);
                                final int selectedWidth = format.width;
                                final int selectedHeight = format.height;
                                final int selectedPixelCount = selectedWidth * selectedHeight;
                                if (selectedWidth >= (int) (size1.x * 0.98f) && selectedHeight >= (int) (size1.y * 0.98f) && selectedPixelCount < maxVideoPixelsToRetain) {
                                    maxVideoPixelsToRetain = selectedPixelCount;
                                }
                            } else if (this.orientationMayChange) {
                                // Until setDisplaySize supplies a positive size, the cap becomes
                                // 0, so removeByMaxResolution later drops every rendition whose
                                // pixel count is known.
                                maxVideoPixelsToRetain = 0;
                            }
                        }

                        // The provider type feeds both the rendition score and the group's
                        // combined type set.
                        final int trackType = PlayerSDK.TRACK_TYPE_PROVIDER.getTrackType(format);
                        final float renditionScore = getRenditionScore(format, trackType, removed.second);
                        // The group score is the sum over kept renditions, so a group with more
                        // renditions tends to outscore a group with fewer when the best ABR track
                        // is chosen.
                        score += renditionScore;

                        formatWrapperList.add(new FormatWrapper(format, i, trackType, renditionScore));
                        typeSet = PlayerSDK.TRACK_TYPE_PROVIDER.getGroupType(typeSet, trackType);
                    }
                }
            }
        }
        final FormatGroup formatGroup = new FormatGroup(group.id, formatWrapperList, groupIndex, group.trickModeIds, typeSet, score);
        formatGroup.maxVideoPixelsToRetain = maxVideoPixelsToRetain;
        formatGroup.filterReason = filterReason;
        return formatGroup;
    }

    /**
     * A null set blacklists nothing; otherwise any index missing from the set is blacklisted.
     */
    private boolean isIndexBlacklisted(final Set<Integer> set, final int i) {
        return set != null && !set.contains(i);
    }

    /**
     * Returns a pair of (drop, hardware accelerated). The 0x8000 bit of the support flags is read
     * as hardware acceleration. When the support query throws, the format is dropped and reported
     * as accelerated.
     */
    private Pair<Boolean, Boolean> removeByCodecSupport(final String type, final Format format, final RendererCapabilities renderer) {
        boolean result = true;
        boolean hardwareAccelerated = true;
        try {
            final int support = renderer.supportsFormat(format);
            if (this.videoCodecFilter == 1) {
                result = (support & RendererCapabilities.FORMAT_SUPPORT_MASK) < RendererCapabilities.FORMAT_HANDLED;
            } else {
                result = (support & RendererCapabilities.FORMAT_SUPPORT_MASK) < RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES;
            }
            hardwareAccelerated = (support & 0x8000) == 0x8000;

        } catch (ExoPlaybackException e) {
            Log.w("ExtendedTrackSelector", getRemovalMessage(type, format, "Error: " + e.getMessage()));
        }
        return new Pair<>(result, hardwareAccelerated);
    }

    /**
     * A format with unknown resolution is kept, with a warning. With HD disabled, either dimension
     * reaching the mark removes the format: 1024x576 stays, while 960x720 and 1280x536 are
     * removed.
     */
    private boolean removeByHdOption(final Format format) {
        if (format.width <= 0 || format.height <= 0) {
            Log.w("ExtendedTrackSelector", "Format resolution is unset, resolution filtering will not work, format = " + format.toString());
        } else if (!this.isHdPlaybackEnabled && (format.width >= 1280 || format.height >= 720)) {
            return true;
        }
        return false;
    }

    /**
     * SdkConsts turns the reason bits into the text shown in brackets.
     */
    private void logRemovalMessage(final int reason, final int type, final Format format) {
        Log.i("ExtendedTrackSelector", getRemovalMessage(TrackTypeUtils.getExoTrackTypeString(type), format, SdkConsts.filterReasonToString(reason)));
    }

    /**
     * format1 is a pattern filled with objects before it goes into the brackets. Bitrate is shown
     * in kbps using integer division, so 2,499,999 bps shows as 2499.
     */
    private static String getRemovalMessage(final String type, final Format format, final String format1, final Object... objects) {
        final String reason = String.format(format1, objects);
        return StringUtils.format(Locale.ENGLISH, "Removed %s representation: %dx%d@%d kbps Framerate: %.2f [%s]", type, format.width, format.height, format.bitrate / 1000, format.frameRate, reason);
    }

    /**
     * @param track        the format of the track
     * @param type         track type from the provider
     * @param hwAccelerate indicates if the codec is hardware accelerated or not (only relevant for video)
     * @return calculated "score" for this rendition. Affected by codec, type, resolution and hw acceleration. Higher is better.
     */
    private float getRenditionScore(final Format track, final int type, final boolean hwAccelerate) {
        final float mediaTypeWeight = PlayerSDK.TRACK_TYPE_PROVIDER.getTrackTypeWeight(type);

        // The pixel count is normalised against a 3840x2160 frame: 1920x1080 gives 0.25 and
        // 3840x2160 gives 1. An unknown pixel count contributes 0.
        final float maxVideoQuality = 3840 * 2160;
        final float bitsPerFrame = (track.getPixelCount() != Format.NO_VALUE) ? track.getPixelCount() * 1f / maxVideoQuality : 0f;

        // The codec preference comes from the codecs string. H.264 and H.265 weights depend on
        // hardware acceleration, and every other codec gets the OTHER weight.
        final String mimeType = MimeTypes.getVideoMediaMimeType(track.codecs);
        final float mimePreference;
        if (MimeTypes.VIDEO_H264.equals(mimeType)) {
            mimePreference = hwAccelerate ? PlayerSDK.CODEC_WEIGHT_MIME_H264_HW : PlayerSDK.CODEC_WEIGHT_MIME_H264_SW;
        } else if (MimeTypes.VIDEO_H265.equals(mimeType)) {
            mimePreference = hwAccelerate ? PlayerSDK.CODEC_WEIGHT_MIME_H265_HW : PlayerSDK.CODEC_WEIGHT_MIME_H265_SW;
        } else {
            mimePreference = PlayerSDK.CODEC_WEIGHT_MIME_OTHER;
        }
        final float implPreference = hwAccelerate ? PlayerSDK.CODEC_WEIGHT_IMPL_HW : PlayerSDK.CODEC_WEIGHT_IMPL_SW;
        // Weighted sum of four terms, each a weight times its PlayerSDK preference factor; a
        // higher result means a more preferred rendition.
        final float result = (implPreference * PlayerSDK.PREFERENCE_CODEC_IMPL) +
                (mediaTypeWeight * PlayerSDK.PREFERENCE_TRACK_TYPE) +
                (mimePreference * PlayerSDK.PREFERENCE_CODEC_MIME) +
                (bitsPerFrame * PlayerSDK.PREFERENCE_PIXEL_COUNT);
        return result;
    }

    /**
     * License load errors and loaded keys are ignored here; key status changes arrive through
     * onLicenseKeysChanged.
     */
    @Override
    public void onLicenseLoadError(final int mediaType, final int drmError, final DownloadException e) {

    }

    @Override
    public void onLicenseKeysLoaded() {

    }

    /**
     * Synchronized with onSelectionActivated, so the activated model is not replaced while its
     * statuses are rewritten. invalidate runs even without an activated model, so selectTracks
     * rebuilds the selections and leaves out qualities whose keys are now disabled.
     */
    @Override
    public synchronized void onLicenseKeysChanged() {
        if (this.activatedModel != null) {
            final List<VideoTrackQuality> updated = maybeUpdateModelWithVideoDrmStatus(this.activatedModel.playerModel);
            if (updated != null) {
                Log.d("ExtendedTrackSelector", "Model is updated with DRM keys");
                if (eventListener != null) {
                    eventListener.onVideoKeyStatusChanged(updated);
                }
            }
        }
        invalidate();
    }

    /**
     * ExoPlayer passes the info object of the result now in use; anything other than a
     * ModelSelection is ignored.
     */
    @Override
    public synchronized void onSelectionActivated(final Object track) {
        if (track instanceof ModelSelection) {
            Log.d("ExtendedTrackSelector", "Selection is activated");
            this.activatedModel = (ModelSelection) track;
            // Embedded subtitle URLs are resolved only now, from the manifest and the current
            // period. Sideloaded tracks already received their URL from TextTrackMetadata.
            for (SubtitleTrack subtitleTrack : this.activatedModel.playerModel.getSubtitleTracks()) {
                if (!subtitleTrack.getSideloaded()) {
                    subtitleTrack.setUrl(getSubtitlesUrl(this.activatedModel.manifest,
                            subtitleTrack.getFormat(), subtitleTrack.getOriginalGroupIndex(), subtitleTrack.getOriginalTrackIndex()));
                }
            }
            extractDashMetadata(this.activatedModel);


            if (this.activatedModel.selectedVideoTrack != null) {
                // The model's video format is the latest one reported through videoFormatChange,
                // or null when no video track was selected.
                this.activatedModel.playerModel.setVideoFormat(this.lastVideoFormat);
            } else {
                this.activatedModel.playerModel.setVideoFormat(null);
            }
            // On activation also update DRM keys
            final List<VideoTrackQuality> updated = maybeUpdateModelWithVideoDrmStatus(this.activatedModel.playerModel);
            // The activation callback fires before the key status callback, so listeners get the
            // model first and the changed qualities afterwards.
            if (this.eventListener != null) {
                this.eventListener.onTrackSelectionActivated(this.activatedModel);
            }
            if (updated != null) {
                Log.d("ExtendedTrackSelector", "Model is updated with DRM keys");
                if (eventListener != null) {
                    eventListener.onVideoKeyStatusChanged(updated);
                }
            }
        }
    }

    /**
     * Synchronized with the activation path that reads lastVideoFormat.
     */
    synchronized void videoFormatChange(final Format format) {
        this.lastVideoFormat = format;
    }

    /**
     * Only DASH manifests are handled here. Thumbnails are gathered over all periods. Descriptors
     * come from the current period only, and they are skipped when the provider reports no current
     * period.
     */
    private void extractDashMetadata(final ModelSelection modelSelection) {
        if (!(modelSelection.manifest instanceof DashManifest)) {
            return;
        }
        final DashManifest dashManifest = (DashManifest) modelSelection.manifest;
        extractDashThumbnails(dashManifest, modelSelection.timeline, modelSelection.playerModel);
        final int currentPeriod = this.playerInfoProvider.getCurrentPeriodIndexInCurrentWindow();
        if (currentPeriod != C.INDEX_UNSET) {
            final Period dashPeriod = dashManifest.getPeriod(currentPeriod);
            setTrackDescriptors(dashPeriod, modelSelection.playerModel.getVideoTracks());
            setTrackDescriptors(dashPeriod, modelSelection.playerModel.getAudioTracks());
            setTrackDescriptors(dashPeriod, modelSelection.playerModel.getSubtitleTracks());
        }
    }

    /**
     * Period-level descriptors, collected in the order asset identifier, essential properties,
     * then supplemental properties.
     */
    static List<DashDescriptor> getPeriodDescriptors(final Period period) {
        final List<DashDescriptor> descriptors = new ArrayList<>();
        if (period != null) {
            // descriptor types: 7 asset identifier, 1 essential property, 2 supplemental property
            if (period.assetIdentifier != null) {
                mapDescriptors(descriptors, Collections.singletonList(period.assetIdentifier), 7);
            }
            mapDescriptors(descriptors, period.essentialProperties, 1);
            mapDescriptors(descriptors, period.supplementalProperties, 2);
        }
        return descriptors;
    }

    /**
     * The track's original group index is used as the adaptation set index. Tracks whose index
     * lies outside the period, such as trick play tracks with the 10000 offset, keep their
     * previous descriptors. A null adaptation set gives an empty list.
     */
    static void setTrackDescriptors(final Period dashPeriod, final List<? extends Track> tracks) {
        for (Track track : tracks) {
            if (dashPeriod.adaptationSets.size() > track.getOriginalGroupIndex()) {
                final AdaptationSet adaptationSet = dashPeriod.adaptationSets.get(track.getOriginalGroupIndex());
                final List<DashDescriptor> descriptors = new ArrayList<>();
                if (adaptationSet != null) {
                    // descriptor types: 0 role, 3 accessibility, 1 essential property, 2 supplemental property,
                    // 4 viewpoint, 5 rating, 6 inband event stream
                    mapDescriptors(descriptors, adaptationSet.roleDescriptors, 0);
                    mapDescriptors(descriptors, adaptationSet.accessibilityDescriptors, 3);
                    mapDescriptors(descriptors, adaptationSet.essentialProperties, 1);
                    mapDescriptors(descriptors, adaptationSet.supplementalProperties, 2);
                    mapDescriptors(descriptors, adaptationSet.viewpointDescriptors, 4);
                    mapDescriptors(descriptors, adaptationSet.ratingDescriptors, 5);
                    mapDescriptors(descriptors, adaptationSet.inbandEventStreams, 6);
                }
                track.setDescriptors(descriptors);
            }
        }
    }

    private static void mapDescriptors(final List<DashDescriptor> descriptors, final List<Descriptor> dashDescriptors, final int type) {
        // Descriptors are appended in source order, and all of them are tagged with the same type.
        for (int i = 0; i < dashDescriptors.size(); i++) {
            final Descriptor descriptor = dashDescriptors.get(i);
            descriptors.add(new DashDescriptor(type, descriptor.schemeIdUri, descriptor.value, descriptor.id));
        }
    }

    /**
     * Every period is scanned, and each adaptation set is judged by its first representation only.
     * Start times are made relative to the first period: periods starting at 60000 and 90000 ms
     * get 0 and 30000.
     */
    public static void extractDashThumbnails(DashManifest dashManifest, final Timeline timeline, PlayerModel playerModel) {
        final List<ThumbnailDataTrack> thumbnailDataTracks = new LinkedList<>();
        final int n = dashManifest.getPeriodCount();
        final Period firstPeriod = dashManifest.getPeriod(0);
        final long firstPeriodOffset = firstPeriod.startMs;
        for (int i = 0; i < n; i++) {
            final Period period = dashManifest.getPeriod(i);
            final List<AdaptationSet> adaptationSets = period.adaptationSets;
            for (AdaptationSet adaptationSet : adaptationSets) {
                if (adaptationSet.representations.isEmpty()) {
                    continue;
                }
                final Representation representation = adaptationSet.representations.get(0);
                // Check that the mime type is an image type
                if (MimeTypes.isImage(representation.format.containerMimeType)) {
                    final ThumbnailDataTrack thumbnailDataTrack = new ThumbnailDataTrack(representation.format);
                    thumbnailDataTrack.setSideloaded(false);
                    thumbnailDataTrack.setPeriodStartMs(period.startMs - firstPeriodOffset);
                    long periodDurationMs = dashManifest.getPeriodDurationMs(i);
                    // When the manifest lacks the period duration, the first timeline window whose
                    // period range contains this period supplies it.
                    if (periodDurationMs == C.TIME_UNSET) {
                        final Timeline.Window window = new Timeline.Window();
                        for (int index = 0; index < timeline.getWindowCount(); index++) {
                            timeline.getWindow(index, window);
                            if (i < window.firstPeriodIndex || i > window.lastPeriodIndex) {
                                continue;
                            }

                            periodDurationMs = TimeUtils.us2ms(window.durationUs);
                            break;
                        }
                    }
                    thumbnailDataTrack.setPeriodDurationMs(periodDurationMs);
                    // Only multi-segment representations become thumbnail tracks; any other kind
                    // is skipped before the grid is read.
                    if (representation instanceof Representation.MultiSegmentRepresentation) {
                        final Representation.MultiSegmentRepresentation mpdRepresentation = (Representation.MultiSegmentRepresentation) representation;
                        thumbnailDataTrack.setStartSegmentNumber(mpdRepresentation.getFirstSegmentNum());
                        final long representationDurationUs = mpdRepresentation.getDurationUs(mpdRepresentation.getFirstSegmentNum(), dashManifest.getPeriodDurationUs(i));
                        // Template duration is the first segment's duration converted to whole
                        // seconds with truncation, so 2,500,000 microseconds gives 2.
                        thumbnailDataTrack.setTemplateDuration(TimeUnit.SECONDS.convert(representationDurationUs, TimeUnit.MICROSECONDS));

                        thumbnailDataTrack.setRepresentation(mpdRepresentation);

                    } else {
                        continue;
                    }
                    // find the thumbnail grid metadata
                    boolean thumbnailDataFound = false;
                    boolean valid = true;
                    // The first essential property whose scheme ends with thumbnail_tile, ignoring
                    // case, gives the grid. A value of 10x5 sets grid width 10 and grid height 5.
                    // A value that does not split into two numbers drops the track.
                    for (Descriptor ep : representation.essentialProperties) {
                        if (ep.schemeIdUri.toLowerCase().endsWith("thumbnail_tile")) {
                            thumbnailDataFound = true;
                            // We check so the value is a valid format
                            final String[] value = ep.value.split("x");
                            if (value.length == 2) {
                                try {
                                    thumbnailDataTrack.setGridWidth(Integer.parseInt(value[0]));
                                    thumbnailDataTrack.setGridHeight(Integer.parseInt(value[1]));
                                } catch (NumberFormatException nfe) {
                                    valid = false;
                                }
                            } else {
                                valid = false;
                            }
                            break;
                        }
                    }
                    if (!thumbnailDataFound) {
                        Log.w("ExtendedTrackSelector", "Could not find a 'thumbnail_tile' EssentialProperty.");
                        continue;
                    }

                    if (!valid) {
                        Log.w("ExtendedTrackSelector", "Invalid number format in Thumbnails EssentialProperty.");
                        continue;
                    }
                    // Record it
                    thumbnailDataTracks.add(thumbnailDataTrack);
                }
            }
        }
        // The collected list is handed to the model in one call, even when it is empty.
        playerModel.updateEmbeddedThumbnailTracks(thumbnailDataTracks);
    }

    /**
     * Does not invalidate. At the next selection, either the normalized code or the lowercased raw
     * string must equal the track language.
     */
    void setPreferredAudioLanguage(final String language) {
        this.preferredAudioLanguage = language;
    }

    void setPreferredSubtitleLanguage(final String language) {
        this.preferredTextLanguage = language;
    }

    /**
     * A null override disables subtitles. A track clears the index override and is matched with
     * TrackMatch in the selection that invalidate triggers.
     */
    public void setSubtitleTrackOverride(final SubtitleTrack override) {
        this.subtitleTrackOverride = override;
        this.subtitleTrackIndexOverride = null;
        this.disableSubtitle = override == null;
        invalidate();
    }

    /**
     * The selection matches this override on both group and track index. If nothing matches, no
     * subtitle is selected.
     */
    public void setSubtitleTrackIndexOverride(final TrackIndexOverride override) {
        this.subtitleTrackIndexOverride = override;
        this.subtitleTrackOverride = null;
        this.disableSubtitle = override == null;
        invalidate();
    }

    /**
     * Does not invalidate. A null list removes all audio preselection, and ads ignore the
     * preselection anyway.
     */
    public void setPreselectedAudio(List<TrackIndexOverride> preselectedAudio) {
        this.preselectedAudioTracks = createMap(preselectedAudio);
    }

    public void setPreselectedSubtitle(List<TrackIndexOverride> preselectedSubtitle) {
        this.preselectedSubtitleTracks = createMap(preselectedSubtitle);
    }

    /**
     * A null list leaves the earlier URL set in place; otherwise the set is rebuilt from the
     * tracks' URLs.
     */
    public void setPreselectedSideloadedTracks(List<SubtitleTrack> preselectedSideloadedTracks) {
        if (preselectedSideloadedTracks != null) {
            List<String> preselectedUrls = new ArrayList<>();
            for (SubtitleTrack track : preselectedSideloadedTracks) {
                preselectedUrls.add(track.getUrl());
            }
            this.preselectedSideloadedTracksUrls = createSet(preselectedUrls);
        }
    }

    /**
     * Null allows every quality position; otherwise only the listed positions survive in each
     * video group.
     */
    public void setPreselectedVideoQualities(int[] videoQualities) {
        this.preselectedVideoQualityIndices = createSet(videoQualities);
    }

    private Set<Integer> createSet(int[] preSelectedQualities) {
        Set<Integer> set = null;
        if (preSelectedQualities != null) {
            set = new HashSet<>();
            for (int index : preSelectedQualities) {
                set.add(index);
            }
        }
        return set;

    }

    /**
     * Overrides (1,0), (1,2) and (3,1) give {1:{0,2}, 3:{1}}. Null input gives a null map, which
     * means no restriction.
     */
    private Map<Integer, Set<Integer>> createMap(List<TrackIndexOverride> preselectedAudio) {
        Map<Integer, Set<Integer>> map = null;
        if (preselectedAudio != null) {
            map = new HashMap<>();
            for (TrackIndexOverride preSelectedAudioTrack : preselectedAudio) {
                if (false == map.containsKey(preSelectedAudioTrack.trackGroupIndex)) {
                    map.put(preSelectedAudioTrack.trackGroupIndex, new HashSet<Integer>());
                }
                map.get(preSelectedAudioTrack.trackGroupIndex).add(preSelectedAudioTrack.trackIndex);
            }
        }
        return map;
    }

    private <T> Set<T> createSet(List<T> stringList) {
        Set<T> result = null;
        if (stringList != null) {
            result = new HashSet<>();
            for (T string : stringList) {
                result.add(string);
            }
        }
        return result;
    }

    /**
     * An unknown pixel count is never removed. With a cap of 2,073,600, a 2560x1440 rendition
     * (3,686,400 pixels) is removed and a 1920x1080 rendition is kept.
     */
    private boolean removeByMaxResolution(final Format format, final int maxVideoPixelsToRetain) {
        final int pixelCount = format.getPixelCount();
        return pixelCount != Format.NO_VALUE && pixelCount > maxVideoPixelsToRetain;
    }

    // media types: 0 video, 1 audio, 2 subtitle, 3 other
    private static int getMediaType(final int trackType) {
        int mediaType;
        // DEFAULT, UNKNOWN and every unlisted type, metadata included, map to 3.
        switch (trackType) {
            default:
            case C.TRACK_TYPE_DEFAULT:
            case C.TRACK_TYPE_UNKNOWN:
                mediaType = 3;
                break;
            case C.TRACK_TYPE_VIDEO:
                mediaType = 0;
                break;
            case C.TRACK_TYPE_AUDIO:
                mediaType = 1;
                break;
            case C.TRACK_TYPE_TEXT:
                mediaType = 2;
                break;
        }
        return mediaType;
    }

    /**
     * Returns only the qualities whose status changed, or null when none did, so callers notify
     * listeners only on real changes. Qualities without a DRM get a null status.
     */
    private List<VideoTrackQuality> maybeUpdateModelWithVideoDrmStatus(final PlayerModel playerModel) {
        List<VideoTrackQuality> result = null;
        for (final VideoTrack track : playerModel.getVideoTracks()) {
            for (final VideoTrackQuality quality : track.getQualities()) {
                final KeyStatus previousState = quality.getDrmKeyStatus();
                KeyStatus newState = null;
                if (quality.getDrm() != null) {
                    newState = KeyStatusHelper.getTrackKeyStatus(this.playerInfoProvider, quality.getDrmInitData(), 0);
                }
                if (previousState != newState) {
                    Log.d("ExtendedTrackSelector", "Video track with id = " + quality.getId() + ", key updated to " + newState);
                    quality.setDrmKeyStatus(newState);

                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(quality);
                }
            }
        }
        return result;
    }

    // type: 0 video, 1 audio
    private Drm getDrm(final Format format, final int type) {
        // A DRM is returned only when the config and its DRM configuration exist and the format's
        // init data has a scheme type or at least one scheme data. Type 1 gets resolvedAudioDrm,
        // type 0 gets resolvedDrm, and any other type gets null.
        if (this.playerConfig != null) {
            final DrmConfiguration drmConfiguration = this.playerConfig.drmConfiguration;
            if (drmConfiguration != null) {
                final DrmInitData drmInitData = format.drmInitData;
                final boolean hasDrmGroup = drmInitData != null && (drmInitData.schemeType != null || drmInitData.schemeDataCount > 0);

                if (hasDrmGroup) {
                    if (type == 1) {
                        return drmConfiguration.resolvedAudioDrm();
                    } else if (type == 0) {
                        return drmConfiguration.resolvedDrm();
                    }
                }
            }
        }
        return null;
    }

    /**
     * For DASH: the first base URL of the representation at trackIndex in adaptation set
     * groupIndex of the current period. For HLS: the subtitle rendition whose format equals the
     * track's format. For SmoothStreaming: the request URI of chunk 0. Anything else gives null.
     */
    private String getSubtitlesUrl(Object manifest, Format format, int groupIndex, int trackIndex) {
        if (manifest instanceof DashManifest && this.playerInfoProvider != null) {
            int periodIndex = this.playerInfoProvider.getCurrentPeriodIndexInCurrentWindow();
            if (periodIndex != C.INDEX_UNSET && groupIndex >= 0 && trackIndex >= 0) {
                DashManifest dashManifest = (DashManifest) manifest;
                List<AdaptationSet> adaptationSets = dashManifest.getPeriod(periodIndex).adaptationSets;
                if (groupIndex < adaptationSets.size()) {
                    List<Representation> representations = adaptationSets.get(groupIndex).representations;
                    return representations.get(trackIndex).baseUrls.get(0);
                }
            }
        } else if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) manifest;
            for (HlsMasterPlaylist.Rendition subtitleTrack : hlsManifest.masterPlaylist.subtitles) {
                if (subtitleTrack.format.equals(format)) {
                    // A relative URL is joined to the directory of the master playlist's base URI:
                    // base path/a/master.m3u8 with subs/en.m3u8 gives path/a/subs/en.m3u8.
                    if (subtitleTrack.url != null && subtitleTrack.url.isAbsolute()) {
                        return subtitleTrack.url.toString();
                    } else {
                        String baseUri = hlsManifest.masterPlaylist.baseUri;
                        String directory = baseUri.substring(0, baseUri.lastIndexOf("/"));
                        return directory + "/" + subtitleTrack.url;
                    }
                }
            }
        } else if (manifest instanceof SsManifest) {
            SsManifest hssManifest = (SsManifest) manifest;
            if (hssManifest.streamElements != null && groupIndex >= 0 && groupIndex < hssManifest.streamElements.length) {
                return hssManifest.streamElements[groupIndex].buildRequestUri(trackIndex, 0).toString();
            }
        }
        return null;
    }

    /**
     * Filters may mark the shared FilterFormat. The loop stops at the first one that does and
     * returns its reason, or 0 when no filter marks it.
     */
    private int applyTrackFilters(final FilterFormat format) {
        for (TrackFilter trackFilter : this.trackFilters) {
            trackFilter.filterTrack(format);
            if (format.isFiltered()) {
                return format.getFilterReason();
            }
        }
        return 0;
    }

    /**
     * Delegates with a one-element collection, so the filter joins the end of the list.
     */
    void addTrackFilter(TrackFilter filter) {
        addTrackFilters(Collections.<TrackFilter>singleton(filter));
    }

    void addTrackFilters(Collection<TrackFilter> filter) {
        if (filter != null) {
            this.trackFilters.addAll(filter);
        }
    }

    /**
     * Content and ad configurations are stored separately, and getSupportedVideoGroup reads the
     * one matching isAd. invalidate reruns the selection with the new limits.
     */
    public void setVideoFilter(VideoFilterConfiguration contentConfiguration, VideoFilterConfiguration adsConfiguration) {
        this.videoConfigurationTrackFilter.setContentConfiguration(contentConfiguration);
        this.videoConfigurationTrackFilter.setAdsConfiguration(adsConfiguration);
        invalidate();
    }

    /**
     * Only maxTrackBitrate, preferTrickPlayTracks and trickplayTrack are compared, so a new object
     * equal in those three fields is stored without invalidating. Setting or clearing a
     * configuration always invalidates.
     */
    void setTrickplayConfiguration(final TrickplayConfiguration trickplayConfiguration) {
        // avoid multiple invalidations
        final boolean changed = (this.trickplayConfiguration != trickplayConfiguration)
                && (this.trickplayConfiguration == null
                || trickplayConfiguration == null
                || this.trickplayConfiguration.maxTrackBitrate != trickplayConfiguration.maxTrackBitrate
                || this.trickplayConfiguration.preferTrickPlayTracks != trickplayConfiguration.preferTrickPlayTracks
                || this.trickplayConfiguration.trickplayTrack != trickplayConfiguration.trickplayTrack);

        this.trickplayConfiguration = trickplayConfiguration;

        if (changed) {
            invalidate();
        }
    }

    void addPlayerModelFilters(final Collection<Object> playerModelFilters) {
        if (playerModelFilters != null) {
            this.playerModelFilters.addAll(playerModelFilters);
        }
    }

    /**
     * Builds video tracks group by group, splitting each group into a main track and a trick play
     * track by ROLE_FLAG_TRICK_PLAY. It adds all tracks to the model, then picks one track and
     * returns an adaptive selection over its usable qualities, together with the OR of the filter
     * reasons.
     */
    @SuppressWarnings("all")
    private Pair<TrackSelection, Integer> addVideoGroupsAndSelect(final ModelSelection modelSelectionResult, final List<FormatGroup> formatGroupList, final TrackGroupArray trackGroups) {
        // Tracks whose qualities all have a disabled key status stay in the model. They can never
        // become the best ABR track, the initial track or the override.
        final Set<VideoTrack> noEnabledQualityVideoTracks = new HashSet<>();
        // LinkedHashMap keeps group order, so the model lists tracks as they appear and ties in
        // score go to the earlier group.
        final Map<VideoTrack, FormatGroup> tracks = new LinkedHashMap<>();
        int filterCount = 0;
        for (final FormatGroup formatGroup : formatGroupList) {
            MutableVideoTrack videoTrack = null;
            MutableVideoTrack trickPlayTrack = null;
            boolean hasAnEnabledQuality = false;
            for (final FormatWrapper formatWrapper : formatGroup.formatWrapperList) {
                // Renditions above the group's pixel cap are dropped here with bit 8; every other
                // rendition becomes a quality.
                if (!removeByMaxResolution(formatWrapper.format, formatGroup.maxVideoPixelsToRetain)) {
                    final VideoTrackQuality videoTrackQuality = new VideoTrackQuality(formatWrapper.format);
                    int groupIndex = formatGroup.trackGroupIndex;
                    videoTrackQuality.setOriginalGroupIndex(groupIndex);
                    videoTrackQuality.setOriginalTrackIndex(formatWrapper.trackIndex);
                    videoTrackQuality.setDrm(getDrm(formatWrapper.format, 0));
                    // A status is looked up only for qualities that resolved a DRM; the others
                    // carry null.
                    videoTrackQuality.setDrmKeyStatus(videoTrackQuality.getDrm() != null
                            ? KeyStatusHelper.getTrackKeyStatus(this.playerInfoProvider, formatWrapper.format.drmInitData, 0) : null);

                    // A single quality whose key status is not disabled, main or trick play, marks
                    // the whole group as enabled.
                    if (!hasAnEnabledQuality) {
                        hasAnEnabledQuality = !DrmUtils.isDisabled(videoTrackQuality.getDrmKeyStatus());
                    }

                    if ((formatWrapper.format.roleFlags & C.ROLE_FLAG_TRICK_PLAY) == 0) {
                        if (videoTrack == null) {
                            videoTrack = new MutableVideoTrack();
                            videoTrack.setOriginalGroupIndex(groupIndex);
                            videoTrack.setTrickModeIds(formatGroup.trickModeIds);
                            videoTrack.setId(formatGroup.id);
                        }
                        videoTrack.addQuality(videoTrackQuality);
                    } else {
                        if (trickPlayTrack == null) {
                            // The offset applies only when a main track already exists for this
                            // group, that is, when a non trick play format came earlier in the
                            // list.
                            if (videoTrack != null && videoTrack.getOriginalGroupIndex() == groupIndex) {
                                // trick play qualities in the same group as the main video get an offset index
                                groupIndex += 10000;
                            }
                            trickPlayTrack = new MutableVideoTrack();
                            trickPlayTrack.setOriginalGroupIndex(groupIndex);
                            trickPlayTrack.setTrickModeIds(formatGroup.trickModeIds);
                            trickPlayTrack.setId(formatGroup.id);
                        }
                        trickPlayTrack.addQuality(videoTrackQuality);
                    }
                } else {
                    Log.i("ExtendedTrackSelector", getRemovalMessage(TrackTypeUtils.getExoTrackTypeString(C.TRACK_TYPE_VIDEO), formatWrapper.format, "Larger than screen size. " +
                            "Video pixels > Max pixels: %d > %d. Max viewport size W x H: %d x %d", formatWrapper.format.getPixelCount(), formatGroup.maxVideoPixelsToRetain, this.maxViewportWidth, this.maxViewportHeight));
                    filterCount |= 8;
                }
            }

            if (videoTrack != null && trickPlayTrack != null) {
                // Connect trickPlayTrack to videoTrack
                trickPlayTrack.setTrickModeIds(new int[]{videoTrack.getOriginalGroupIndex()});
            }
            // Tracks left without qualities, because every rendition exceeded the cap, are not
            // added.
            if (videoTrack != null) {
                if (videoTrack.getQualities().size() > 0) {
                    tracks.put(videoTrack, formatGroup);
                    if (!hasAnEnabledQuality) {
                        Log.i("ExtendedTrackSelector", "Video track with no enabled qualities, id = " + videoTrack.getId());
                        noEnabledQualityVideoTracks.add(videoTrack);
                    }
                }
            }

            if (trickPlayTrack != null && trickPlayTrack.getQualities().size() > 0) {
                tracks.put(trickPlayTrack, formatGroup);
            }
            filterCount |= formatGroup.filterReason;
        }

        final int size = tracks.size();

        Iterator<Object> it = this.playerModelFilters.iterator();
        if (it.hasNext()) {
            // a registered player model filter ends the selection with an exception
            Objects.requireNonNull(it.next());
            tracks.keySet();
            throw null;
        }
        if (size != tracks.size()) {
            filterCount |= 0x400;
        }

        // Best ABR is the non trick play track with the highest group score. bestScore starts at
        // 0, so a track whose group scores 0 or less is never chosen, and on ties the earlier
        // track stays.
        VideoTrack bestABRTrack = null;
        float bestScore = 0.0f;

        VideoTrack initialVideoTrack = null;
        for (VideoTrack key : tracks.keySet()) {
            boolean hasOnlyDisabledQuality = noEnabledQualityVideoTracks.contains(key);
            if (!hasOnlyDisabledQuality) {
                FormatGroup formatGroup = tracks.get(key);
                if (bestScore < formatGroup.score && !key.isTrickModeTrack()) {
                    bestScore = formatGroup.score;
                    bestABRTrack = key;
                }
                // Compared with the track's original group index; when several enabled tracks
                // share that index, the last one in the map wins.
                if (initialVideoTrackGroupIndex >= 0 && key.getOriginalGroupIndex() == initialVideoTrackGroupIndex) {
                    initialVideoTrack = key;
                }
            }
            // Every track is added to the model, including tracks with no enabled quality.
            modelSelectionResult.playerModel.addVideoTrack(key);
        }
        TrackSelection newVideoSelection = null;
        VideoTrack selectedVideoTrack = null;

        // For content the priority is: a matching override with enabled qualities, then the
        // initial group track unless the index is -2, then best ABR. Ads always get best ABR.
        if (this.disableVideo) {
            selectedVideoTrack = null;
        } else if (!modelSelectionResult.isAd) {
            VideoTrack videoTrackOverrideTrack = null;

            // we have a video track override
            if (this.videoTrackOverride != null) {
                videoTrackOverrideTrack = TrackMatch.getBestVideoTrackMatch(modelSelectionResult.playerModel.getVideoTracks(), this.videoTrackOverride);
            }

            if (videoTrackOverrideTrack != null && !noEnabledQualityVideoTracks.contains(videoTrackOverrideTrack)) {
                selectedVideoTrack = videoTrackOverrideTrack;
            } else if (this.initialVideoTrackGroupIndex != -2 && initialVideoTrack != null) {
                selectedVideoTrack = initialVideoTrack;
            } else if (bestABRTrack != null) {
                selectedVideoTrack = bestABRTrack;
            }

            // Find the trickplay video
            VideoTrack selectedTrickPlayVideoTracks = null;
            boolean preferTrickPlayTracks = this.trickplayConfiguration != null && this.trickplayConfiguration.preferTrickPlayTracks;
            VideoTrack firstTrickPlayTrack = null;
            for (VideoTrack videoTrack : tracks.keySet()) {
                if (!videoTrack.isTrickModeTrack()) {
                    continue;
                }
                if (firstTrickPlayTrack == null) {
                    firstTrickPlayTrack = videoTrack;
                }

                // A trick play track matches when its trick mode ids include the selected track's
                // group index. The link set earlier makes this true for the trick play track of
                // the same group.
                boolean isMatching = selectedVideoTrack != null && videoTrack.hasTrickModeId(selectedVideoTrack.getOriginalGroupIndex());
                if (isMatching) {
                    // We found a match
                    if (preferTrickPlayTracks) {
                        selectedTrickPlayVideoTracks = videoTrack;
                        Log.d("ExtendedTrackSelector", "Selected trick play track referencing main video");
                    }
                    // Recorded in the model even when trick play is not preferred, so the app can
                    // find the trick play track of the selected video.
                    modelSelectionResult.selectedTrickPlayTrack = videoTrack;
                    break;
                }
            }

            if (preferTrickPlayTracks && selectedTrickPlayVideoTracks == null) {
                Log.d("ExtendedTrackSelector", "No trick play track referencing main video found");
                // When no trick play track references the selected one,
                // forceUnreferencedTrickPlayTracks falls back to the first trick play track.
                if (this.trickplayConfiguration.forceUnreferencedTrickPlayTracks) {
                    if (firstTrickPlayTrack != null) {
                        Log.d("ExtendedTrackSelector", "Force select trick play track");
                        selectedTrickPlayVideoTracks = firstTrickPlayTrack;
                    }
                }
            }
            if (modelSelectionResult.selectedTrickPlayTrack == null && firstTrickPlayTrack != null) {
                modelSelectionResult.selectedTrickPlayTrack = firstTrickPlayTrack;
            }

            // When trick play is preferred, the trick play track replaces the main track as the
            // selected track, so the selection below is built from its qualities.
            if (selectedTrickPlayVideoTracks != null) {
                selectedVideoTrack = selectedTrickPlayVideoTracks;
            }
        } else {
            selectedVideoTrack = bestABRTrack;
        }

        modelSelectionResult.selectedVideoTrack = selectedVideoTrack;

        if (selectedVideoTrack != null) {
            if (selectedVideoTrack.getQualities().size() > 0) {
                final List<VideoTrackQuality> videoTrackQualities = modelSelectionResult.selectedVideoTrack.getQualities();
                final List<Integer> enabledTrackIndices = new ArrayList<>();
                for (VideoTrackQuality trackQuality : videoTrackQualities) {
                    // Qualities that DrmUtils reports as disabled are left out. Qualities at
                    // indices 0, 1 and 2 with index 2 disabled give a selection over 0 and 1.
                    final boolean disabledTrackQuality = DrmUtils.isDisabled(trackQuality.getDrm(), trackQuality.getDrmKeyStatus());
                    if (trackQuality.getDrm() != null) {
                        Log.d("ExtendedTrackSelector", (disabledTrackQuality ? "Disabled" : "Enabled") + " video track id = " + trackQuality.getId() + ", key = " + trackQuality.getDrmKeyStatus());
                    }
                    if (!disabledTrackQuality) {
                        enabledTrackIndices.add(trackQuality.getOriginalTrackIndex());
                    }
                }

                if (!enabledTrackIndices.isEmpty()) {
                    int groupIndex = modelSelectionResult.selectedVideoTrack.getOriginalGroupIndex();
                    if(groupIndex>=10000) {
                        // remove the offset given to trick play tracks sharing a group with the main video
                        groupIndex -= 10000;
                    }

                    // The factory builds the adaptive selection over the enabled indices of the
                    // underlying TrackGroup. With no enabled index, the renderer gets no
                    // selection.
                    newVideoSelection = this.videoTrackSelectionFactory.createTrackSelection(trackGroups.get(groupIndex), Util.toArray(enabledTrackIndices));
                } else {
                    Log.d("ExtendedTrackSelector", "No video tracks are available for selection");
                }
            }
        }
        return new Pair<>(newVideoSelection, filterCount);
    }

    /**
     * Turns every kept audio format into an AudioTrack addressed by group and track index, and
     * adds all of them to the model. It then picks one track for a FixedTrackSelection with reason
     * MANUAL.
     */
    @SuppressWarnings("all")
    private Pair<TrackSelection, Integer> addAudioGroupsAndSelect(final ModelSelection modelSelection, final List<FormatGroup> groups, final TrackGroupArray trackGroups) {
        final List<AudioTrack> audioTracks = new LinkedList<>();
        int filterCount = 0;
        for (final FormatGroup formatGroup : groups) {
            for (final FormatWrapper track : formatGroup.formatWrapperList) {
                final AudioTrack audioTrack = new AudioTrack(-1L, track.format);
                audioTrack.setOriginalGroupIndex(formatGroup.trackGroupIndex);
                audioTrack.setOriginalTrackIndex(track.trackIndex);
                audioTrack.setDrm(getDrm(track.format, 1));
                audioTracks.add(audioTrack);
            }
            filterCount |= formatGroup.filterReason;
        }

        final int filterSize = audioTracks.size();

        final Iterator<Object> filters = playerModelFilters.iterator();
        if (filters.hasNext()) {
            // a registered player model filter ends the selection with an exception
            Objects.requireNonNull(filters.next());
            throw null;
        }

        if (filterSize != audioTracks.size()) {
            filterCount |= 0x400;
        }

        TrackSelection newAudioSelection = null;
        AudioTrack bestAudioOverride = null;
        AudioTrack bestLanguageMatch = null;
        AudioTrack defaultTrack = null;

        // A single pass records the index override match, the first language match and the first
        // default-flagged track.
        for (final AudioTrack audioTrack : audioTracks) {
            if (this.audioTrackIndexOverride != null && this.audioTrackIndexOverride.trackGroupIndex == audioTrack.getOriginalGroupIndex() && this.audioTrackIndexOverride.trackIndex == audioTrack.getOriginalTrackIndex()) {
                // if this is the index override AudioTrack force the selection of it
                bestAudioOverride = audioTrack;
            }

            final boolean isDefault = (audioTrack.getSelectionFlags() & C.SELECTION_FLAG_DEFAULT) != 0;
            // A track matches when the normalized preferred code equals its language, or failing
            // that, when the lowercased raw preference does.
            String language = Util.normalizeLanguageCode(this.preferredAudioLanguage);
            boolean isMatch = language != null && language.equals(audioTrack.getLanguage());
            if (!isMatch && this.preferredAudioLanguage != null) {
                isMatch = this.preferredAudioLanguage.toLowerCase().equals(audioTrack.getLanguage());
            }

            if (defaultTrack == null && isDefault) {
                defaultTrack = audioTrack;
            }

            if (bestLanguageMatch == null && isMatch) {
                bestLanguageMatch = audioTrack;
            }

            modelSelection.playerModel.addAudioTrack(audioTrack);
        }

        // Audio gets no selection when disabled, or when a trickplay configuration does not keep
        // audio. The tracks still appear in the model.
        if (this.disableAudio || (this.trickplayConfiguration != null && !this.trickplayConfiguration.keepAudioEnabled)) {
            // do nothing, the selector result will not be set later on
        } else {

            // For content the priority is: model override via TrackMatch, then index override (no
            // audio if it matches nothing), preferred language, default flag, and finally the
            // first track. Ads use only the default flag, then the first track.
            if (!modelSelection.isAd) {
                if (this.audioTrackOverride != null) {
                    modelSelection.selectedAudioTrack = TrackMatch.getBestAudioTrackMatch(modelSelection.playerModel.getAudioTracks(), this.audioTrackOverride);
                } else if (this.audioTrackIndexOverride != null) {
                    modelSelection.selectedAudioTrack = bestAudioOverride;
                } else if (bestLanguageMatch != null) {
                    modelSelection.selectedAudioTrack = bestLanguageMatch;
                } else if (defaultTrack != null) {
                    modelSelection.selectedAudioTrack = defaultTrack;
                } else if (modelSelection.playerModel.getAudioTracks().size() > 0) {
                    // select first track
                    modelSelection.selectedAudioTrack = modelSelection.playerModel.getAudioTracks().get(0);
                }
            } else if (defaultTrack != null) {
                modelSelection.selectedAudioTrack = defaultTrack;
            } else if (modelSelection.playerModel.getAudioTracks().size() > 0) {
                // select first track
                modelSelection.selectedAudioTrack = modelSelection.playerModel.getAudioTracks().get(0);
            }

            if (modelSelection.selectedAudioTrack != null) {
                // The original indices point straight into trackGroups, which holds because every
                // model audio track was built from those groups in this call.
                newAudioSelection = new FixedTrackSelection(trackGroups.get(modelSelection.selectedAudioTrack.getOriginalGroupIndex()), modelSelection.selectedAudioTrack.getOriginalTrackIndex(), C.SELECTION_REASON_MANUAL, null);
            }
        }

        return new Pair<>(newAudioSelection, filterCount);
    }

    /**
     * Same flow as audio, plus sideloaded detection: a TextTrackMetadata entry supplies the URL
     * and name and marks the track as sideloaded.
     */
    @SuppressWarnings("all")
    private Pair<TrackSelection, Integer> addTextGroupsAndSelect(final ModelSelection modelSelection, final List<FormatGroup> groups, final TrackGroupArray trackGroups) {
        final List<SubtitleTrack> subtitleTracks = new ArrayList<>();
        int filterCount = 0;

        for (final FormatGroup group : groups) {
            for (final FormatWrapper track : group.formatWrapperList) {
                final SubtitleTrack subtitleTrack = new SubtitleTrack(track.format);
                subtitleTrack.setOriginalGroupIndex(group.trackGroupIndex);
                subtitleTrack.setOriginalTrackIndex(track.trackIndex);
                // The embedded track group index is copied from the TrackGroup itself.
                subtitleTrack.setEmbeddedTrackGroupIndex(trackGroups.get(group.trackGroupIndex).embeddedTrackGroupIndex);
                if (track.format.metadata != null) {
                    for (int i = 0; i < track.format.metadata.length(); i++) {
                        final Metadata.Entry entry = track.format.metadata.get(i);
                        if (entry instanceof TextTrackMetadata) {
                            if (((TextTrackMetadata) entry).url != null) {
                                subtitleTrack.setUrl(((TextTrackMetadata) entry).url);
                            }
                            if (((TextTrackMetadata) entry).name != null) {
                                subtitleTrack.setName(((TextTrackMetadata) entry).name);
                            }
                            subtitleTrack.setSideloaded(true);
                            break;
                        }
                    }
                }
                subtitleTracks.add(subtitleTrack);
            }
            filterCount |= group.filterReason;
        }

        final int filterSize = subtitleTracks.size();

        final Iterator<Object> filters = playerModelFilters.iterator();
        if (filters.hasNext()) {
            // a registered player model filter ends the selection with an exception
            Objects.requireNonNull(filters.next());
            throw null;
        }

        if (filterSize != subtitleTracks.size()) {
            filterCount |= 0x400;
        }

        TrackSelection newTextSelection = null;
        SubtitleTrack bestSubtitleOverride = null;
        SubtitleTrack bestLanguageMatch = null;
        SubtitleTrack defaultTrack = null;

        for (final SubtitleTrack subtitleTrack : subtitleTracks) {
            if (this.subtitleTrackIndexOverride != null && this.subtitleTrackIndexOverride.trackGroupIndex == subtitleTrack.getOriginalGroupIndex() && this.subtitleTrackIndexOverride.trackIndex == subtitleTrack.getOriginalTrackIndex()) {
                // if this is the index override SubtitleTrack force the selection of it
                bestSubtitleOverride = subtitleTrack;
            }

            final Format format = subtitleTrack.getFormat();
            final boolean isDefault = (format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0;
            String language = Util.normalizeLanguageCode(this.preferredTextLanguage);
            boolean isMatch = language != null && language.equals(format.language);
            if (!isMatch && this.preferredTextLanguage != null) {
                isMatch = this.preferredTextLanguage.toLowerCase().equals(format.language);
            }

            if (defaultTrack == null && isDefault) {
                defaultTrack = subtitleTrack;
            }

            if (bestLanguageMatch == null && isMatch) {
                bestLanguageMatch = subtitleTrack;
            }

            modelSelection.playerModel.addSubtitleTrack(subtitleTrack);
        }

        // Unlike audio, subtitles are unaffected by a trickplay configuration. Content falls back
        // to the first track only when PlayerSDK.ENABLE_TEXT_WITH_NO_PREFERRED_LANGUAGE is set,
        // while ads always fall back to it.
        if (!this.disableSubtitle) {
            if (!modelSelection.isAd) {
                if (this.subtitleTrackOverride != null) {
                    modelSelection.selectedSubtitleTrack = TrackMatch.getBestSubtitleTrackMatch(modelSelection.playerModel.getSubtitleTracks(), this.subtitleTrackOverride);
                } else if (this.subtitleTrackIndexOverride != null) {
                    modelSelection.selectedSubtitleTrack = bestSubtitleOverride;
                } else if (bestLanguageMatch != null) {
                    modelSelection.selectedSubtitleTrack = bestLanguageMatch;
                } else if (defaultTrack != null) {
                    modelSelection.selectedSubtitleTrack = defaultTrack;
                } else if (PlayerSDK.ENABLE_TEXT_WITH_NO_PREFERRED_LANGUAGE && modelSelection.playerModel.getSubtitleTracks().size() > 0) {
                    // activate the first subtitles if no other subtitles match
                    modelSelection.selectedSubtitleTrack = modelSelection.playerModel.getSubtitleTracks().get(0);
                }
            } else if (defaultTrack != null) {
                modelSelection.selectedSubtitleTrack = defaultTrack;
            } else if (modelSelection.playerModel.getSubtitleTracks().size() > 0) {
                modelSelection.selectedSubtitleTrack = modelSelection.playerModel.getSubtitleTracks().get(0);
            }

            if (modelSelection.selectedSubtitleTrack != null) {
                newTextSelection = new FixedTrackSelection(trackGroups.get(modelSelection.selectedSubtitleTrack.getOriginalGroupIndex()), modelSelection.selectedSubtitleTrack.getOriginalTrackIndex(), C.SELECTION_REASON_MANUAL, null);
            }
        }


        return new Pair<>(newTextSelection, filterCount);
    }

    /**
     * Only the first bound metadata group is used, with its first format selected; the filter
     * reason also comes from that group alone.
     */
    @SuppressWarnings("all")
    private Pair<TrackSelection, Integer> addMetadataGroupsAndSelect(final ModelSelection modelSelection, final List<FormatGroup> groups, final TrackGroupArray trackGroups) {
        FixedTrackSelection trackSelection = null;
        int filterCount = 0;
        if (groups.size() > 0) {
            final FormatGroup group = groups.get(0);
            if (group.formatWrapperList.size() > 0) {
                final FormatWrapper wrapper = group.formatWrapperList.get(0);
                trackSelection = new FixedTrackSelection(trackGroups.get(group.trackGroupIndex), wrapper.trackIndex, C.SELECTION_REASON_MANUAL, null);
            }
            filterCount |= group.filterReason;
        }
        return new Pair<>((TrackSelection) trackSelection, filterCount);
    }

    /**
     * Package entry point for forcing a new selection, for example after setters that do not
     * invalidate.
     */
    void refresh() {
        invalidate();
    }

    private abstract static class KeyStatusHelper {
        /**
         * Folds the statuses of every key id in all scheme data into one track status by
         * precedence: any Usable wins, then Waiting, NotFound, Invalid, OutputNotAllowed, and
         * otherwise Unknown. Keys that are Waiting and Usable give Usable; keys that are Invalid
         * and NotFound give NotFound. A missing provider or init data gives Unknown.
         */
        static KeyStatus getTrackKeyStatus(final PlayerInfoProvider playerInfoProvider, final DrmInitData drmInitData, final int trackType) {
            if (playerInfoProvider != null && drmInitData != null) {
                int keyCountUsable = 0;
                int keyCountWaiting = 0;
                int keyCountNotFound = 0;
                int keyCountInvalid = 0;
                int keyCountOutputNotAllowed = 0;
                for (int i = 0; i < drmInitData.schemeDataCount; i++) {
                    final DrmInitData.SchemeData schemeData = drmInitData.get(i);
                    // Scheme data without key ids adds nothing, so init data with no key ids at
                    // all yields Unknown.
                    if (schemeData.keyIds != null) {
                        for (UUID drmKey : schemeData.keyIds) {
                            final KeyStatus keyStatus = playerInfoProvider.getKeyStatus(drmKey, trackType);
                            switch (keyStatus) {
                                case Unknown:
                                    break;
                                case Usable:
                                    keyCountUsable++;
                                    break;
                                case Waiting:
                                    keyCountWaiting++;
                                    break;
                                case NotFound:
                                    keyCountNotFound++;
                                    break;
                                case Invalid:
                                    keyCountInvalid++;
                                    break;
                                case OutputNotAllowed:
                                    keyCountOutputNotAllowed++;
                                    break;
                            }
                        }
                    }
                }

                // Aggregate per track status
                if (keyCountUsable > 0) {
                    return KeyStatus.Usable;
                } else if (keyCountWaiting > 0) {
                    return KeyStatus.Waiting;
                } else if (keyCountNotFound > 0) {
                    return KeyStatus.NotFound;
                } else if (keyCountInvalid > 0) {
                    return KeyStatus.Invalid;
                } else if (keyCountOutputNotAllowed > 0) {
                    return KeyStatus.OutputNotAllowed;
                } else {
                    return KeyStatus.Unknown;
                }
            } else {
                return KeyStatus.Unknown;
            }
        }
    }
}
