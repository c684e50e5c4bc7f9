/*
 * Plays a playlist of PlayerConfig items through one player by joining per-item child sources in a
 * ConcatenatingMediaSource, with only a sliding window of items around the current one loaded at a
 * time. open() fills playerConfigs, fits the window sizes to the loaded-item limit and records the
 * start item in loadedConfigs. createMediaSource then builds a child source for every item but
 * adds only that start item, and updateLoadedItems inserts neighbours in playlist order while
 * evicting the least recently used. Player callbacks all lead to maybeReportWindowChange, which
 * maps the current timeline window back to its config, finishes a pending requested play, notifies
 * listeners and shifts the window. Navigation either seeks to a loaded window or records
 * requestedItemPlay and loads it, and the seek happens once the timeline catches up with the
 * sources.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.utils.Log;
import com.branovex.utils.TimeUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MaskingMediaPeriod;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subclasses can hook onItemLoaded and onItemUnloaded to follow which items are in the
 * concatenation at any moment.
 */
public class SingleControllerPlaylist extends PlayerController {

    /**
     * Two items before and two after the current one, so the default window spans five items.
     */
    private static final int DEFAULT_PLAYLIST_WINDOW_COUNT = 2;

    /**
     * Upper bound on children kept in mainMediaSource; open() raises it when the window would not
     * fit.
     */
    private static final int DEFAULT_MAXIMUM_LOADED_ITEMS = 10;

    /**
     * Index into playerConfigs, not into the timeline, of the item being played; -1 before the
     * first window is reported and after reset.
     */
    private int currentConfigIndex;

    /**
     * Used by onCreateRendererContainers when the item being prepared has no DRM configuration of
     * its own.
     */
    private DrmConfiguration initialDrmConfiguration;

    /**
     * When true, navigation and window loading wrap past either end of the playlist; reset sets it
     * back to false.
     */
    private boolean wrapPlaylist;

    /**
     * Set when the current item is removed, so the next report runs even if the new item lands on
     * the same playlist index.
     */
    private boolean currentWindowChanged;

    /**
     * Holds the loaded children in playlist order; null before createMediaSource and after reset,
     * and most methods return early while it is null.
     */
    private ConcatenatingMediaSource mainMediaSource;
    /**
     * Saved playlist index and config from an HDMI restart, consumed and cleared by the next
     * timeline change.
     */
    private int resumingWindowIndex = -1;
    private PlayerConfig resumingPlayerConfig;

    /**
     * Window sizes count playlist items and are used as index offsets by updateLoadedItems.
     */
    private int playlistWindowBefore = DEFAULT_PLAYLIST_WINDOW_COUNT;
    private int playlistWindowAfter = DEFAULT_PLAYLIST_WINDOW_COUNT;
    private int maximumLoadedItems = DEFAULT_MAXIMUM_LOADED_ITEMS;

    /**
     * Guards requestedItemPlay and the comparison of the timeline with mainMediaSource, which
     * player callbacks and navigation calls both touch.
     */
    private final Object playlistMutex = new Object();
    /**
     * Item the caller asked to play that the player has not reached yet; it is cleared once the
     * current window's tag equals it.
     */
    private PlayerConfig requestedItemPlay = null;

    /**
     * The full playlist; reset and open clear and refill this same list instead of swapping it, so
     * views from getPlaylist stay live.
     */
    private final AtomicReference<List<PlayerConfig>> playerConfigs = new AtomicReference<>(new ArrayList<PlayerConfig>());
    /**
     * Child sources built for every playlist item, keyed by config, so PlayerConfig equality
     * decides which source an item gets.
     */
    private final AtomicReference<Map<PlayerConfig, MediaSource>> sourcesByConfigs = new AtomicReference<>(new HashMap<PlayerConfig, MediaSource>());
    /**
     * Subset of configs whose children are in mainMediaSource, with access times used to pick the
     * eviction victim.
     */
    private final AtomicReference<ConfigsIndex> loadedConfigs = new AtomicReference<>(new ConfigsIndex());
    /**
     * Child source of the window last reported as current, compared to decide whether listeners
     * hear of a change.
     */
    private AtomicReference<MediaSource> currentMediaSource = new AtomicReference<>();

    private final HashSet<PlaylistListener> playlistListeners = new HashSet<>();

    /**
     * reset() sets currentConfigIndex to -1, which maybeUpdateCurrentMediaSource relies on to
     * always notify for the first item.
     */
    public SingleControllerPlaylist(Context context, PlaylistListener playlistListener) {
        super(context);
        if (playlistListener != null) {
            this.playlistListeners.add(playlistListener);
        }
        this.reset();
    }

    public interface PlaylistListener {
        void onItemChange(PlayerConfig playerConfig);
    }

    /**
     * Iterates over a copy so a listener may add or remove listeners from inside its callback
     * without a ConcurrentModificationException.
     */
    private void fireItemChange(PlayerConfig config) {
        for (PlaylistListener l : new HashSet<>(playlistListeners)) {
            l.onItemChange(config);
        }
    }

    @Override
    int requiredConcurrentSessions() {
        return 2;
    }

    /**
     * Returns the source's tag when it is a PlayerConfig and null otherwise, so untagged sources
     * never match a playlist item.
     */
    private static PlayerConfig getConfigForMediaSource(MediaSource child) {
        if (child == null) {
            return null;
        }
        final Object childTag = child.getTag();
        if (childTag instanceof PlayerConfig) {
            return (PlayerConfig) childTag;
        }
        return null;
    }

    /**
     * Windows of the concatenated timeline carry the tag of the child they came from; anything
     * that is not a PlayerConfig maps to null.
     */
    private PlayerConfig getConfigForWindow(Timeline.Window window) {
        if (window == null) {
            return null;
        }
        final Object tag = window.tag;
        if (tag instanceof PlayerConfig) {
            return (PlayerConfig) tag;
        }
        return null;
    }

    /**
     * Listeners are dropped after the base teardown, so no item change can be fired afterwards.
     */
    @Override
    protected synchronized void onDestroyInternal() {
        super.onDestroyInternal();
        playlistListeners.clear();
    }

    /**
     * Changes to the concatenation reach the player's timeline later, so for a while window
     * indexes may not match source indexes. For example, after a third child is added the sources
     * hold three while the timeline still has two windows, and this returns false until the
     * timeline updates. With no player it returns true so callers do not wait.
     */
    private boolean isTimelineAlignedWithSources() {
        Player player = getPlayer();
        if (player == null) {
            return true;
        }
        Timeline currentTimeline = player.getCurrentTimeline();
        if (mainMediaSource == null) {
            return currentTimeline.isEmpty();
        }
        if (mainMediaSource.getSize() == 0 && currentTimeline.isEmpty()) {
            return true;
        }
        if (currentTimeline.getWindowCount() != mainMediaSource.getSize()) {
            return false;
        }
        // Timeline and sources are of the same size
        // Verify that they represent the same sequence of configs in the same order
        Timeline.Window window = new Timeline.Window();
        for (int i = 0; i < currentTimeline.getWindowCount(); i++) {
            currentTimeline.getWindow(i, window);
            PlayerConfig playerConfig = getConfigForMediaSource(mainMediaSource.getMediaSource(i));
            // Compares references, not equals, so the window tag must be the very instance carried
            // by the source.
            if (playerConfig != window.tag) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the current timeline window back to a playlist item, finishes a pending requested play
     * and, when the item changed, notifies listeners and reloads the window around it; everything
     * runs under playlistMutex.
     */
    private void maybeReportWindowChange() {
        synchronized (playlistMutex) {
            Player player = getPlayer();
            if (player == null) {
                return;
            }

            if (!isTimelineAlignedWithSources()) {
                // Timeline and sources are not aligned, wait until we update the timeline
                // To make sure that all our sources are properly reported
                return;
            }

            // This is a timeline window index, covering only loaded items; with playlist items 3
            // to 7 loaded, window 0 is playlist item 3, so it is converted to a playlist index
            // through the window tag.
            final int newConfigIndex = player.getCurrentWindowIndex();
            Timeline currentTimeline = player.getCurrentTimeline();

            boolean shouldNotify = false;
            if (mainMediaSource != null && mainMediaSource.getSize() > 0 && !currentTimeline.isEmpty()) {

                final Timeline.Window window = new Timeline.Window();
                currentTimeline.getWindow(newConfigIndex, window);
                final PlayerConfig newConfig = getConfigForWindow(window);
                // Yields -1 when the window has no PlayerConfig tag or the item is no longer in
                // the playlist.
                int newIndex = playerConfigs.get().indexOf(newConfig);

                // A pending request is acted on only once its child is loaded; until then
                // playItemInternal has just asked for it to be loaded.
                if (requestedItemPlay != null && loadedConfigs.get().contains(requestedItemPlay)) {
                    // The user requested we start playing a specific config
                    if (requestedItemPlay.equals(newConfig)) {
                        // It seems we have started playing it, so leave the requested play
                        requestedItemPlay = null;
                    } else {
                        // It seems we have not started playing it
                        // Seek to the asked one if found
                        for (int i = 0; i < currentTimeline.getWindowCount(); i++) {
                            currentTimeline.getWindow(i, window);
                            if (requestedItemPlay.equals(window.tag)) {
                                // Returns before the current index or listeners are updated, so
                                // the item change is reported on a later pass once the player is
                                // on the requested window. If the requested item is not in the
                                // timeline, processing falls through to the normal report.
                                getPlayer().seekTo(i, C.TIME_UNSET);
                                return;
                            }
                        }
                    }
                }

                if (newIndex != currentConfigIndex || currentWindowChanged) {
                    currentWindowChanged = false;

                    // Must run before currentConfigIndex is overwritten, because it checks for -1
                    // to treat the first item as a change.
                    shouldNotify |= maybeUpdateCurrentMediaSource(newConfigIndex);

                    currentConfigIndex = newIndex;
                    // Refreshes the access time so the item being played is not the first eviction
                    // candidate.
                    loadedConfigs.get().updateTime(newConfig);

                    if (shouldNotify) {
                        fireItemChange(newConfig);
                    }
                    // Shifts the loaded window so it centres on the new current item.
                    updateLoadedItems(currentConfigIndex);
                }
            }
        }
    }

    /**
     * Handles trick-play edges and the end of the loaded concatenation. Rewinding to position 0
     * moves to the previous item with Long.MIN_VALUE, which equals C.TIME_END_OF_SOURCE and makes
     * playItemInternal start at that item's end so rewinding can continue. A seek-mode
     * fast-forward past the duration calls nextItem() and, only if it returned an item, restarts
     * at 0.
     */
    private void maybeTransitionItem(int playbackState) {
        final long position = getPosition();
        if (getSpeed() < 0 && position <= 0) {
            this.previousItem(Long.MIN_VALUE);
        } else if (getSpeed() > 1 && getTrickplayConfiguration().speedupMode == TrickplayConfiguration.SpeedupMode.SEEK
                && position >= getDuration() && nextItem() != null) {
            setPosition(0);
        }
        // When the next playlist item is already a child, the concatenation moves on by itself;
        // only an unloaded next item, such as a wrap back to index 0 that is not loaded, needs
        // nextItem() here, which loads it and records it as requested.
        if (playbackState == Player.STATE_ENDED) {
            List<PlayerConfig> configs = playerConfigs.get();
            if (configs.isEmpty()) {
                return;
            }
            Player player = getPlayer();
            if (player == null) {
                return;
            }
            long duration = player.getDuration();
            long end = player.getCurrentPosition();
            // Unset or zero values are ignored, so the end is only acted on when the position has
            // really reached the known duration.
            if (duration != C.TIME_UNSET && end != C.TIME_UNSET && end > 0 && duration > 0 && end >= duration) {
                int nextIndex = getNextItemIndex();
                if (nextIndex != -1) {
                    // Check if the index is loaded
                    ConfigsIndex loaded = this.loadedConfigs.get();
                    // The next index comes from currentConfigIndex, which can briefly exceed the
                    // list after removals, so it is range-checked before lookup.
                    if (configs.size() > nextIndex) {
                        if (!loaded.contains(configs.get(nextIndex))) {
                            nextItem();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true for the first item (currentConfigIndex -1) or when the child at the new window
     * differs from the last one. Removing another item shifts window indexes but leaves the same
     * child current, so no notification is sent.
     */
    private boolean maybeUpdateCurrentMediaSource(int newConfigIndex) {
        boolean shouldNotify = false;
        if (currentConfigIndex == -1 && mainMediaSource != null) {
            shouldNotify = true;
            this.currentMediaSource.set(mainMediaSource.getMediaSource(newConfigIndex));
        } else {
            MediaSource lastMediaSource = this.currentMediaSource.get();
            MediaSource newMediaSource = mainMediaSource != null ? mainMediaSource.getMediaSource(newConfigIndex) : null;
            this.currentMediaSource.set(newMediaSource);
            if (lastMediaSource != newMediaSource) {
                shouldNotify = true;
            }
        }
        return shouldNotify;
    }

    /**
     * Chooses the DRM configuration in this order: the item's own, then initialDrmConfiguration,
     * then the first playlist item that has one; returns null if none do.
     */
    @Override
    protected DrmConfiguration onCreateRendererContainers(PlayerConfig playerConfig) {
        DrmConfiguration configuration = playerConfig.drmConfiguration;
        if (configuration == null) {
            configuration = initialDrmConfiguration;
            if (configuration == null) {
                // Fall back to the first playlist item that has a DRM configuration
                for (PlayerConfig config : playerConfigs.get()) {
                    if (config.drmConfiguration != null) {
                        configuration = config.drmConfiguration;
                        break;
                    }
                }
            }
        }
        return configuration;
    }

    /**
     * The window report runs first so currentConfigIndex is up to date before maybeTransitionItem
     * asks for the next index.
     */
    @Override
    protected void onPlayerStateChangedInternal(boolean playWhenReady, int playbackState) {
        super.onPlayerStateChangedInternal(playWhenReady, playbackState);
        this.maybeReportWindowChange();
        this.maybeTransitionItem(playbackState);
    }

    /**
     * Only automatic moves from one period to the next trigger a report here; seek discontinuities
     * are not handled in this method.
     */
    @Override
    protected void onPositionDiscontinuityInternal(int reason) {
        super.onPositionDiscontinuityInternal(reason);
        if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
            this.maybeReportWindowChange();
        }
    }

    /**
     * The saved index is a playlist index and goes to playItemInternal as one; if that item is not
     * loaded yet, it becomes the requested item. The resume fields are cleared even when there is
     * no player, so a resume is tried at most once.
     */
    @Override
    protected void onTimelineChangedInternal(Timeline timeline, int reason) {
        super.onTimelineChangedInternal(timeline, reason);
        if (resumingWindowIndex != -1) {
            // Resume playback of the item that was playing when the state was saved
            if (getPlayer() != null) {
                long positionUs = resumingPlayerConfig != null ? resumingPlayerConfig.positionUs : C.TIME_UNSET;
                playItemInternal(resumingWindowIndex, TimeUtils.us2ms(positionUs));
            }
            resumingWindowIndex = -1;
            resumingPlayerConfig = null;
        }
        this.maybeReportWindowChange();
    }

    /**
     * Builds a fresh concatenation and a child for every playlist item, but adds only the first
     * entry of loadedConfigs, the start item from open(). It marks that item as requested so the
     * first report clears it, then calls updateLoadedItems to add its neighbours.
     */
    @Override
    protected MediaSource createMediaSource(PlayerPlugin plugin) {
        this.mainMediaSource = new ConcatenatingMediaSource();

        // Ad requests are reported as an error, but the playlist is still built without them.
        if (originalPlayerConfig.get().adRequest != null) {
            Log.e("ConcatenatingPlayerCtl", "Ignoring adRequest, incompatible with SingleControllerPlaylist");
            playerListeners.fireError(new BranovexPlayerException(1, 31, "Unsupported Ad Request while using SingleControllerPlaylist", null));
        }
        MediaSource child;
        sourcesByConfigs.get().clear();
        for (PlayerConfig c : playerConfigs.get()) {
            // When the given plugin cannot play an item, the first registered plugin that can is
            // used instead; the variable keeps that plugin, so later items try it first. If none
            // supports the format, the current plugin is kept.
            if (!plugin.isFormatSupported(c.contentType, c.drmConfiguration)) {
                for (PlayerPlugin p : PlayerSDK.getPlayerPlugins()) {
                    if (p.isFormatSupported(c.contentType, c.drmConfiguration)) {
                        plugin = p;
                        break;
                    }
                }
            }
            Log.v("ConcatenatingPlayerCtl", "Creating child MediaSource from: " + plugin.getClass().getSimpleName());
            child = createContentMediaSource(c, plugin);
            // Equal configs share one map entry, so the last child built for them wins.
            this.sourcesByConfigs.get().put(c, child);
        }
        if (loadedConfigs.get().size() > 0) {
            PlayerConfig config = loadedConfigs.get().getConfigAt(0);
            requestedItemPlay = config;
            child = sourcesByConfigs.get().get(config);
            mainMediaSource.addMediaSource(child);
            onItemLoaded(config);
            updateLoadedItems(playerConfigs.get().indexOf(config));
        }
        return mainMediaSource;
    }

    /**
     * Called right after a config's child is added to mainMediaSource; the default does nothing.
     */
    protected void onItemLoaded(PlayerConfig config) {
    }

    /**
     * Called right after a config's child is removed from mainMediaSource; the default does
     * nothing.
     */
    protected void onItemUnloaded(PlayerConfig config) {
    }

    /**
     * Only MaskingMediaPeriod exposes the source it belongs to; any other period type yields null.
     */
    @Override
    protected PlayerConfig getPlayerConfigInternal(MediaPeriod mediaPeriod) {
        if (mediaPeriod instanceof MaskingMediaPeriod) {
            return getConfigForMediaSource(((MaskingMediaPeriod) mediaPeriod).mediaSource);
        }
        return null;
    }

    /**
     * Counts from the pending requested item when there is one, so quick repeated calls keep
     * advancing. For example, with current 2 and item 3 still requested, the next call plays 4.
     * Past the end it wraps to 0 only when wrapPlaylist is set, and returns null without a player
     * or at the end of a non-wrapping list.
     */
    public PlayerConfig nextItem() {
        Player player = getPlayer();
        if (player != null) {
            int index;
            if (requestedItemPlay == null) {
                index = currentConfigIndex;
            } else {
                index = playerConfigs.get().indexOf(requestedItemPlay);
                if (index < 0) {
                    index = currentConfigIndex;
                }
            }
            index++;

            if (index >= playerConfigs.get().size() && wrapPlaylist) {
                index = 0;
            }
            if (index < playerConfigs.get().size()) {
                PlayerConfig result = playerConfigs.get().get(index);
                playItemInternal(index, C.TIME_UNSET);
                return result;
            }
        }

        return null;
    }

    /**
     * Uses currentConfigIndex only, ignoring any pending request; returns -1 for an empty list, no
     * player, or the last item without wrap, and 0 when nothing has played yet (index -1).
     */
    public int getNextItemIndex() {
        if (playerConfigs.get().isEmpty()) {
            return -1;
        }
        if (getPlayer() != null) {
            int index = currentConfigIndex + 1;
            if (index >= playerConfigs.get().size()) {
                if (wrapPlaylist) {
                    index = 0;
                } else {
                    index = -1;
                }
            }
            return index;
        }
        return -1;
    }

    /**
     * Starts the item at its default position.
     */
    public PlayerConfig playItem(int index) {
        return playItem(index, C.TIME_UNSET);
    }

    /**
     * For a loaded item it seeks to the window whose tag equals the config. For an unloaded item
     * it records the request and loads the window around it, leaving maybeReportWindowChange to
     * seek once the timeline aligns. True means the request was accepted, not that playback has
     * already moved.
     */
    private boolean playItemInternal(int index, long positionMs) {
        synchronized (playlistMutex) {
            Player player = getPlayer();
            if (player == null || mainMediaSource == null) {
                return false;
            }
            // The index must lie within playerConfigs; List.get throws IndexOutOfBoundsException
            // otherwise.
            PlayerConfig config = playerConfigs.get().get(index);
            if (loadedConfigs.get().contains(config)) {
                Timeline timeline = player.getCurrentTimeline();
                // With an empty timeline nothing is recorded and false is returned.
                if (timeline.isEmpty()) {
                    return false;
                }

                if (!isTimelineAlignedWithSources()) {
                    // We cannot seek or play
                    // Timeline and Sources are not aligned, wait until we update the timeline
                    // and remember that this is  the requested index
                    requestedItemPlay = config;
                    return true;
                }

                int windowIndex = -1;
                Timeline.Window window = new Timeline.Window();
                for (int i = 0; i < timeline.getWindowCount(); i++) {
                    timeline.getWindow(i, window);
                    if (config.equals(window.tag)) {
                        windowIndex = i;
                        break;
                    }
                }
                if (windowIndex == -1) {
                    Log.w("ConcatenatingPlayerCtl", "Couldn't find config to play");
                    return false;
                } else {
                    // The caller's position counts from the start of the period, while seekTo
                    // takes a window position, hence the offset. For example, with
                    // positionInFirstPeriodUs 2,000,000 a request for 5,000 ms seeks to 3,000 ms.
                    // End-of-source becomes the window duration, and TIME_UNSET passes through for
                    // the default position.
                    if (positionMs == C.TIME_END_OF_SOURCE) {
                        positionMs = C.usToMs(window.durationUs);
                    } else if (positionMs != C.TIME_UNSET) {
                        positionMs -= C.usToMs(window.positionInFirstPeriodUs);
                    }
                    try {
                        player.seekTo(windowIndex, positionMs);
                    } catch (IllegalSeekPositionException e) {
                        Log.w("ConcatenatingPlayerCtl", "Invalid index to start playing from: "
                                + windowIndex + ", position ms = " + positionMs);
                        return false;
                    }
                    return true;
                }
            } else {
                requestedItemPlay = playerConfigs.get().get(index);
                updateLoadedItems(index);
                return true;
            }
        }
    }

    /**
     * Converts microseconds to milliseconds and keeps TIME_UNSET as it is; returns null when the
     * index is -1 or the request was refused.
     */
    public PlayerConfig playItem(int index, long positionUs) {
        long positionMs = (positionUs != C.TIME_UNSET) ? C.usToMs(positionUs) : C.TIME_UNSET;
        return (index == -1 || !playItemInternal(index, positionMs)) ? null : playerConfigs.get().get(index);
    }

    /**
     * Counts back from the pending requested item when there is one; below 0 it wraps to the last
     * item only with wrapPlaylist, otherwise it returns null. startPositionMs is passed through,
     * so Long.MIN_VALUE starts the item at its end.
     */
    public PlayerConfig previousItem(long startPositionMs) {
        Player player = getPlayer();
        if (player != null) {
            int index;
            if (requestedItemPlay == null) {
                index = currentConfigIndex;
            } else {
                index = playerConfigs.get().indexOf(requestedItemPlay);
            }
            index--;
            if (index < 0 && wrapPlaylist) {
                index = playerConfigs.get().size() - 1;
            }
            if (index >= 0) {
                PlayerConfig result = playerConfigs.get().get(index);
                playItemInternal(index, startPositionMs);
                return result;
            }
        }
        return null;
    }

    /**
     * Playlist state is cleared after the base release so a later open starts from an empty
     * playlist.
     */
    @Override
    protected synchronized void releaseInternal() {
        super.releaseInternal();
        reset();
    }

    /**
     * Clears the shared collections in place; window sizes, listeners, requestedItemPlay and the
     * resume fields keep their values.
     */
    private void reset() {
        this.currentConfigIndex = -1;
        this.wrapPlaylist = false;
        this.currentWindowChanged = false;
        this.mainMediaSource = null;
        this.playerConfigs.get().clear();
        this.sourcesByConfigs.get().clear();
        this.currentMediaSource.set(null);
        loadedConfigs.get().clear();
    }

    /**
     * Has an effect only after createMediaSource has built the concatenation. If playback has
     * started, it unloads the item's child and keeps currentConfigIndex pointing at the same item
     * or its replacement. Removing index 1 while at 3 gives 2; removing the last item 4 of five
     * while at 4 clamps to 3. The loaded window is then refilled.
     */
    public synchronized void removeItem(PlayerConfig config) {
        if (mainMediaSource == null) {
            return;
        }
        int index = playerConfigs.get().indexOf(config);
        if (index == -1) {
            Log.e("ConcatenatingPlayerCtl", "Cannot remove item which is not in the Playlist: " + config.contentUrl);
            return;
        }
        synchronized (playlistMutex) {
            // Forces the next report to notify, because the replacement item may land on the same
            // playlist index.
            if (getPlayer() != null && (index == currentConfigIndex)) {
                currentWindowChanged = true;
            }
            sourcesByConfigs.get().remove(config);
            playerConfigs.get().remove(index);
            if (currentConfigIndex != -1) {
                if (loadedConfigs.get().contains(config)) {
                    loadedConfigs.get().removeConfig(config);
                    for (int i = 0; i < mainMediaSource.getSize(); i++) {
                        final MediaSource mediaSource = mainMediaSource.getMediaSource(i);
                        if (config.equals(mediaSource.getTag())) {
                            this.mainMediaSource.removeMediaSource(i);
                            onItemUnloaded(config);
                            break;
                        }
                    }
                }
                if (playerConfigs.get().isEmpty()) {
                    currentConfigIndex = -1;
                } else if (index < currentConfigIndex) {
                    currentConfigIndex--;
                } else if (currentConfigIndex >= playerConfigs.get().size()) {
                    currentConfigIndex = playerConfigs.get().size() - 1;
                }
                updateLoadedItems(currentConfigIndex);
            }
        }
    }

    /**
     * A read-only view of the live list, so it reflects later opens and removals.
     */
    public List<PlayerConfig> getPlaylist() {
        return Collections.unmodifiableList(playerConfigs.get());
    }

    /**
     * Nests the base state under its own key next to the playlist and current index;
     * openOnHdmiConnected reads these three keys back.
     */
    @Override
    public boolean saveState(Bundle savedInstanceState) {
        final Bundle b = new Bundle();
        final boolean result = super.saveState(b);
        if (result) {
            savedInstanceState.putBundle("SAVED_PLAYBACK_STATE_BUNDLE_KEY", b);
            List<PlayerConfig> playlist = getPlaylist();
            savedInstanceState.putParcelableArrayList("SAVED_PLAYLIST_CONFIGS_BUNDLE_KEY", new ArrayList<Parcelable>(playlist));
            savedInstanceState.putInt("SAVED_PLAYLIST_INDEX_BUNDLE_KEY", currentConfigIndex);
            return true;
        }
        return false;
    }

    /**
     * Moves by an offset that may cross item boundaries, walking timeline windows, so only loaded
     * items count. Forward example: duration 60 s, position 50 s, offset +25 s leaves 15 s; a 10 s
     * next item is skipped, landing 5 s into the following one. Backward example: position 5 s,
     * offset −20 s leaves 15 s, landing at 45 s of a 60 s previous item.
     */
    @Override
    public void seekWith(long offsetUs) {
        Player player = getPlayer();
        if (player == null) {
            return;
        }
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty()) {
            return;
        }
        if (offsetUs > 0) {
            long remainingInCurrentUs = getDuration() - getPosition();
            if (offsetUs > remainingInCurrentUs) {
                // The offset reaches past the current item, continue in the following items
                long remainingUs = offsetUs - remainingInCurrentUs;
                Timeline.Window window = new Timeline.Window();
                for (int windowIndex = player.getCurrentWindowIndex() + 1; windowIndex < timeline.getWindowCount(); windowIndex++) {
                    timeline.getWindow(windowIndex, window);
                    long durationUs = window.durationUs;
                    if (remainingUs <= durationUs) {
                        try {
                            player.seekTo(windowIndex, TimeUtils.us2ms(remainingUs));
                        } catch (IllegalSeekPositionException e) {
                            Log.e("ConcatenatingPlayerCtl", "Failed seeking with offset us : " + remainingUs
                                    + ", error : " + e.getMessage());
                        }
                        return;
                    }
                    remainingUs -= durationUs;
                }
                // Past the end of the playlist, seek to the end of the last item
                int lastWindowIndex = timeline.getLastWindowIndex(false);
                timeline.getWindow(lastWindowIndex, window);
                try {
                    player.seekTo(lastWindowIndex, window.getDurationMs());
                } catch (IllegalSeekPositionException e) {
                    Log.e("ConcatenatingPlayerCtl", "Failed seeking to the end with offset us : " + remainingUs
                            + ", error : " + e.getMessage());
                }
                return;
            }
            super.seekWith(offsetUs);
        } else if (offsetUs < 0) {
            long backwardUs = -offsetUs;
            long position = getPosition();
            if (backwardUs <= position) {
                super.seekWith(-backwardUs);
            } else {
                // The offset reaches before the current item, continue in the previous items
                long remainingUs = backwardUs - position;
                Timeline.Window window = new Timeline.Window();
                for (int windowIndex = player.getCurrentWindowIndex() - 1; windowIndex >= 0; windowIndex--) {
                    timeline.getWindow(windowIndex, window);
                    long durationUs = window.durationUs;
                    if (remainingUs <= durationUs) {
                        try {
                            player.seekTo(windowIndex, TimeUtils.us2ms(durationUs - remainingUs));
                        } catch (IllegalSeekPositionException e) {
                            Log.e("ConcatenatingPlayerCtl", "Failed seeking with offset us : " + remainingUs
                                    + ", error : " + e.getMessage());
                        }
                        return;
                    }
                    remainingUs -= durationUs;
                }
                // Before the start of the playlist, seek to the start of the first item
                int firstWindowIndex = timeline.getFirstWindowIndex(false);
                timeline.getWindow(firstWindowIndex, window);
                try {
                    player.seekTo(firstWindowIndex, 0L);
                } catch (IllegalSeekPositionException e) {
                    Log.e("ConcatenatingPlayerCtl", "Failed seeking to the start with offset us : " + remainingUs
                            + ", error : " + e.getMessage());
                }
            }
        }
    }

    /**
     * A single config becomes a one-item playlist starting at index 0.
     */
    @Override
    public void open(PlayerConfig playerConfig) {
        this.open(Collections.singletonList(playerConfig));
    }

    @Override
    public void open(Bundle playerConfigBundle) {
        this.open(Collections.singletonList(playerConfigBundle));
    }

    public void open(List<? extends Parcelable> list) {
        this.open(0, list);
    }

    /**
     * The element at index decides whether the list is read as Bundles or PlayerConfigs, and every
     * element is cast to that type, so a mixed list fails with ClassCastException. Throws
     * IllegalArgumentException for an out-of-range index or any other element type.
     */
    public void open(int index, List<? extends Parcelable> list) {
        if (index < 0 || index >= list.size()) {
            throw new IllegalArgumentException("Invalid start index : " + index);
        }
        List<PlayerConfig> configs = new ArrayList<>(list.size());
        final Parcelable first = list.get(index);
        if (first instanceof Bundle) {
            PlayerConfig config;
            for (Object object : list) {
                config = new PlayerConfig.Builder((Bundle) object).get();
                configs.add(config);
            }
        } else if (first instanceof PlayerConfig) {
            for (Object object : list) {
                configs.add((PlayerConfig) object);
            }
        } else {
            throw new IllegalArgumentException("Expected a List of either Bundles or PlayerConfigs");
        }
        this.open(configs.get(index), null, configs);
    }

    /**
     * Refills playerConfigs in place, fits the window to the limits, and records the start config
     * in loadedConfigs before the base open, since createMediaSource treats the first loaded entry
     * as the start item.
     */
    private void open(PlayerConfig playerConfig, PlayerController.ExtraParameters params, List<PlayerConfig> list) {
        if (list == null || list.size() == 0) {
            throw new IllegalArgumentException("Open list must not be null or empty");
        }
        List<PlayerConfig> configs = playerConfigs.get();
        configs.clear();
        final Parcelable first = list.get(0);
        if (first instanceof Bundle) {
            for (Parcelable parcelable : list) {
                configs.add(new PlayerConfig.Builder((Bundle) parcelable).get());
            }
        } else if (first instanceof PlayerConfig) {
            for (Parcelable parcelable : list) {
                configs.add((PlayerConfig) parcelable);
            }
        } else {
            throw new IllegalArgumentException("Expected a List of either Bundles or PlayerConfigs");
        }

        // Keep the window of loaded items within the supported limits
        int before = this.playlistWindowBefore;
        int after = this.playlistWindowAfter;
        int windowSize = before + after + 1;
        // Scales an oversized window down to 100 items, keeping the ratio. For example, before 150
        // and after 49 give 200; after becomes round(49 / 200 × 100) = 25, before 100 − 25 − 1 =
        // 74, and the maximum is 100. The defaults (2 + 2 + 1 = 5 ≤ 10) pass unchanged.
        if (windowSize > 100) {
            this.playlistWindowAfter = Math.round((float) after / windowSize * 100.0F);
            this.playlistWindowBefore = 100 - this.playlistWindowAfter - 1;
            maximumLoadedItems = 100;
            Log.w("ConcatenatingPlayerCtl", "Window exceeds 100 items. Setting before=" + this.playlistWindowBefore
                    + ", after=" + this.playlistWindowAfter + " and maximum=" + maximumLoadedItems + ".");
        } else if (windowSize > maximumLoadedItems) {
            Log.w("ConcatenatingPlayerCtl", "Detected invalid configuration with items before=" + this.playlistWindowBefore
                    + ", after=" + this.playlistWindowAfter + " and maximum=" + maximumLoadedItems
                    + ". Setting maximum to " + windowSize);
            // A window larger than the maximum would evict items it just loaded, so the maximum is
            // raised to the window size.
            maximumLoadedItems = windowSize;
        }
        loadedConfigs.get().add(playerConfig);
        super.open(playerConfig, params);
    }

    /**
     * The nested playback state becomes the resume config, optionally replaced by the provider. A
     * missing state, index or playlist throws IllegalArgumentException. The saved index is applied
     * on the next timeline change, which then starts the saved item at the resume config's
     * position.
     */
    @Override
    protected void openOnHdmiConnected(Bundle playerConfigBundle, ConfigurationProvider playerConfigProvider) {
        Bundle savedState = playerConfigBundle.getBundle("SAVED_PLAYBACK_STATE_BUNDLE_KEY");
        if (savedState == null) {
            throw new IllegalArgumentException("Expected a Bundle with player state");
        }
        PlayerConfig configForRestart = new PlayerConfig.Builder(savedState).get();
        PlayerConfig alternateConfig = playerConfigProvider != null ? playerConfigProvider.getPlayerConfig(configForRestart) : null;
        if (alternateConfig != null) {
            Log.d("ConcatenatingPlayerCtl", "Updated config before restart");
            configForRestart = alternateConfig;
        }
        resumingPlayerConfig = configForRestart;
        resumingWindowIndex = playerConfigBundle.getInt("SAVED_PLAYLIST_INDEX_BUNDLE_KEY", -1);
        if (resumingWindowIndex == -1) {
            throw new IllegalArgumentException("Expected a valid playlist index");
        }
        ArrayList<PlayerConfig> playlistConfigs = playerConfigBundle.getParcelableArrayList("SAVED_PLAYLIST_CONFIGS_BUNDLE_KEY");
        if (playlistConfigs == null) {
            throw new IllegalArgumentException("Expected a valid playlist list");
        }
        PlayerController.ExtraParameters extraParams = new PlayerController.ExtraParameters(true);
        this.open(resumingPlayerConfig, extraParams, playlistConfigs);
        if (resumingPlayerConfig.pauseOnHdmiDisconnected) {
            Log.d("ConcatenatingPlayerCtl", "Pausing on HDM disconnected");
            pause();
        }
    }

    /**
     * Despite the parameter name, the value counts playlist items; it is checked against the
     * maximum only at the next open.
     */
    public void setPlaylistWindowBefore(int windowSizeInSeconds) {
        if (windowSizeInSeconds < 0) {
            throw new IllegalArgumentException("Cannot set a negative playlistWindowBefore");
        }
        this.playlistWindowBefore = windowSizeInSeconds;
    }

    public void setPlaylistWindowAfter(int windowSizeInSeconds) {
        if (windowSizeInSeconds < 0) {
            throw new IllegalArgumentException("Cannot set a negative playlistWindowAfter");
        }
        this.playlistWindowAfter = windowSizeInSeconds;
    }

    /**
     * Not validated here; the next open raises it if the window would not fit.
     */
    public void setMaximumLoadedItems(int maximumLoadedItems) {
        this.maximumLoadedItems = maximumLoadedItems;
    }

    public int getMaximumLoadedItems() {
        return maximumLoadedItems;
    }

    public int getPlaylistWindowBefore() {
        return playlistWindowBefore;
    }

    public int getPlaylistWindowAfter() {
        return playlistWindowAfter;
    }

    /**
     * Targets the current index first, then the before and after neighbours, so the current item
     * is handled before any eviction. With wrapPlaylist, out-of-range indexes wrap: with 5 items,
     * index 0 and before 2, −2 maps to 3 and −1 to 4. Without wrap they are skipped. Missing items
     * are inserted in playlist order, evicting the least recently used child once the maximum is
     * reached.
     */
    private synchronized void updateLoadedItems(int index) {
        if (index == -1 || mainMediaSource == null) {
            return;
        }

        int limit;
        List<Integer> targetIndices = new ArrayList<>(getPlaylistWindowBefore() + getPlaylistWindowAfter());
        targetIndices.add(index);

        for (int i = index - getPlaylistWindowBefore(); i < index; i++) {
            targetIndices.add(i);
        }
        for (int i = index + 1; i <= index + getPlaylistWindowAfter(); i++) {
            targetIndices.add(i);
        }

        final int total = playerConfigs.get().size();
        for (int i : targetIndices) {
            if (i < 0) {
                // The index is out of our range
                if (!wrapPlaylist) {
                    continue;
                }
                // The index is in the beginning before index zero
                i = total + i;
            }
            if (i >= total) {
                // The index is out of our range
                if (!wrapPlaylist) {
                    continue;
                }
                // The index is in the end after the last index
                i = i - total;
            }

            // A window wider than the playlist can still fall outside after one wrap; with 3
            // items, −5 becomes −2, so the index is skipped.
            if (i < 0 || i >= total) {
                // Should not happen
                continue;
            }

            PlayerConfig c = playerConfigs.get().get(i);
            if (loadedConfigs.get().contains(c)) {
                loadedConfigs.get().updateTime(c);
                continue;
            }
            // The evicted config is taken from loadedConfigs before its child is located and
            // removed from the concatenation.
            if (loadedConfigs.get().size() >= getMaximumLoadedItems()) {
                PlayerConfig toRemove = loadedConfigs.get().removeOldest();
                for (int r = 0; r < mainMediaSource.getSize(); r++) {
                    Object tag = mainMediaSource.getMediaSource(r).getTag();
                    if (!(tag instanceof PlayerConfig)) {
                        continue;
                    }
                    PlayerConfig f = (PlayerConfig) tag;
                    if (f.equals(toRemove)) {
                        mainMediaSource.removeMediaSource(r);
                        onItemUnloaded(toRemove);
                        break;
                    }
                }
            }

            // Find where to insert it
            limit = 0;
            for (int s = 0; s < mainMediaSource.getSize(); s++) {
                final PlayerConfig other = getConfigForMediaSource(mainMediaSource.getMediaSource(s));
                if (other != null) {
                    if (i <= playerConfigs.get().indexOf(other)) {
                        break;
                    }
                    limit = s + 1;
                }
            }
            MediaSource childSource = sourcesByConfigs.get().get(c);
            this.mainMediaSource.addMediaSource(limit, childSource);
            onItemLoaded(c);
            loadedConfigs.get().add(c);
        }
        // Refreshes the centre item last so it is the newest entry and the last eviction
        // candidate.
        if (loadedConfigs.get().size() > 0) {
            loadedConfigs.get().updateTime(playerConfigs.get().get(index));
        }
    }

    /**
     * A preset live configuration is applied to a copy of the item's config; the playlist and
     * sourcesByConfigs keep the original config.
     */
    @Override
    public MediaSource createContentMediaSource(PlayerConfig config, PlayerPlugin plugin) {
        LiveConfiguration liveConfiguration = getPresetLiveConfiguration();
        PlayerConfig configToUse;
        if (liveConfiguration != null) {
            configToUse = new PlayerConfig.Builder(config).liveConfiguration(liveConfiguration).get();
        } else {
            configToUse = config;
        }
        return this.createContentMediaSourceInternal(configToUse, plugin);
    }

    /**
     * Tracks loaded configs with last-access times and caches the index of the least recently used
     * entry for eviction. The synchronized list protects single calls only; multi-step updates
     * rely on the callers' locks.
     */
    private static final class ConfigsIndex {

        private final List<ConfigEntry> configs;
        // Index of the oldest entry or -1 if empty
        private int oldestEntryIndex = -1;

        ConfigsIndex() {
            this.configs = Collections.synchronizedList(new ArrayList<ConfigEntry>());
        }

        /**
         * Does not check for duplicates, so adding an equal config twice creates two entries.
         */
        void add(PlayerConfig config) {
            // List will be empty after add so set as oldest entry
            if (configs.isEmpty()) {
                oldestEntryIndex = 0;
            }
            this.configs.add(new ConfigEntry(config));
        }

        public void clear() {
            this.configs.clear();
            oldestEntryIndex = -1;
        }

        /**
         * Linear scan using equals; null or an empty index gives false.
         */
        boolean contains(PlayerConfig config) {
            if (config != null && configs.size() != 0) {
                for (int i = 0; i < configs.size(); i++) {
                    if (config.equals(configs.get(i).config)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Removes the first equal entry only; the oldest is recomputed if that entry or one before
         * it was removed.
         */
        public void removeConfig(PlayerConfig config) {
            for (int i = 0; i < configs.size(); i++) {
                if (config.equals(configs.get(i).config)) {
                    configs.remove(i);
                    if (i <= oldestEntryIndex) {
                        recalculateOldest();
                    }
                    break;
                }
            }
        }

        /**
         * Returns null when the index is empty, otherwise removes and returns the least recently
         * used config and recomputes the oldest.
         */
        PlayerConfig removeOldest() {
            if (oldestEntryIndex == -1 || configs.isEmpty()) {
                return null;
            }
            PlayerConfig result = configs.remove(oldestEntryIndex).config;
            recalculateOldest();
            return result;
        }

        /**
         * Refreshes only the first equal entry; the oldest is recomputed only when that entry was
         * the cached oldest, because touching any other entry cannot make it older.
         */
        void updateTime(PlayerConfig config) {
            if (config == null || configs.size() == 0) {
                return;
            }
            for (int i = 0; i < configs.size(); i++) {
                ConfigEntry entry = configs.get(i);
                if (config.equals(entry.config)) {
                    entry.update();

                    if (i == oldestEntryIndex) {
                        recalculateOldest();
                    }
                    return;
                }
            }
        }

        /**
         * Entries are in insertion order, so index 0 is the earliest added that is still present.
         */
        PlayerConfig getConfigAt(int i) {
            return configs.get(i).config;
        }

        /**
         * A strict comparison breaks ties toward the lower index; an empty list gives -1.
         */
        private void recalculateOldest() {
            long lastAccessed = Long.MAX_VALUE;
            int index = -1;
            for (int i = 0; i < configs.size(); i++) {
                ConfigEntry entry = configs.get(i);
                if (entry.lastAccessedNs < lastAccessed) {
                    lastAccessed = entry.lastAccessedNs;
                    index = i;
                }
            }
            oldestEntryIndex = index;
        }

        public int size() {
            return configs.size();
        }

        /**
         * Orders entries by last access time, earliest first.
         */
        private static final class ConfigEntry implements Comparable<ConfigEntry> {

            PlayerConfig config;
            long lastAccessedNs;

            ConfigEntry(PlayerConfig config) {
                this.config = config;
                update();
            }

            @Override
            public int compareTo(ConfigEntry o) {
                return Long.compare(lastAccessedNs, o.lastAccessedNs);
            }

            /**
             * System.nanoTime is monotonic, so the value is meaningful only when compared with
             * other entries.
             */
            void update() {
                lastAccessedNs = System.nanoTime();
            }
        }
    }
}
