package com.branovex.android.subtitles;

/**
 * Receives the subtitles style set on the player. A null style means the defaults.
 */
public interface SubtitlesStyleObserver {

    void onStyleChange(SubtitlesStyle style);
}
