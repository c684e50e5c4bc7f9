/*
 * Picks, from a list of candidate tracks, the one that best matches a previously chosen track.
 * Each typed method first returns a track equal to the preferred one. Failing that, audio and
 * subtitle fall back to getBestTrackMatch, while video returns null. getBestTrackMatch narrows a
 * copy of the candidates field by field through an ordered list of Matchers, so earlier fields
 * outweigh later ones.
 */
package com.branovex.android.player;

import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.Track;
import com.branovex.android.player.models.VideoTrack;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

abstract class TrackMatch {

    /**
     * Compares language, then codecs. Neither is required, so a non-empty list always yields a
     * track: at worst the first one.
     */
    static AudioTrack getBestAudioTrackMatch(
            List<AudioTrack> tracks,
            AudioTrack trackPreferredToMatch) {
        // 1. Check if current track exists
        for (AudioTrack track : tracks) {
            if (track.equals(trackPreferredToMatch)) {
                return track;
            }
        }
        // 2. Based on criteria
        List<Matcher<AudioTrack>> matchers = Arrays.asList(
                new Matcher<AudioTrack>() {
                    @Override
                    public Object getMatchFieldValue(AudioTrack track) {
                        return track.getLanguage();
                    }

                    @Override
                    public boolean mustMatch() {
                        return false;
                    }
                },
                new Matcher<AudioTrack>() {
                    @Override
                    public Object getMatchFieldValue(AudioTrack track) {
                        return track.getCodecs();
                    }

                    @Override
                    public boolean mustMatch() {
                        return false;
                    }
                }
        );

        return getBestTrackMatch(matchers, tracks, trackPreferredToMatch);

    }

    /**
     * Language must match. If the preferred track has a language and no candidate shares it, the
     * result is null. Mime type and format only break ties.
     */
    static SubtitleTrack getBestSubtitleTrackMatch(
            List<SubtitleTrack> tracks,
            SubtitleTrack trackPreferredToMatch) {
        // 1. Primarily equals
        for (SubtitleTrack track : tracks) {
            if (track.equals(trackPreferredToMatch)) {
                return track;
            }
        }
        // 2. Based on criteria
        List<Matcher<SubtitleTrack>> matchers = Arrays.asList(
                new Matcher<SubtitleTrack>() {
                    @Override
                    public Object getMatchFieldValue(SubtitleTrack track) {
                        return track.getLanguage();
                    }

                    @Override
                    public boolean mustMatch() {
                        return true;
                    }
                },
                new Matcher<SubtitleTrack>() {
                    @Override
                    public Object getMatchFieldValue(SubtitleTrack track) {
                        return track.getMimeType();
                    }

                    @Override
                    public boolean mustMatch() {
                        return false;
                    }
                },
                new Matcher<SubtitleTrack>() {
                    @Override
                    public Object getMatchFieldValue(SubtitleTrack track) {
                        return track.getFormat();
                    }

                    @Override
                    public boolean mustMatch() {
                        return false;
                    }
                }
        );

        return getBestTrackMatch(matchers, tracks, trackPreferredToMatch);

    }

    /**
     * Returns null for an empty list. Otherwise bestMatch starts as the first track. Each matcher
     * whose preferred value is non-null removes the candidates whose value differs by equals, so a
     * candidate with a null value is also removed. If any candidates remain, the first becomes
     * bestMatch. If none remain, a required matcher returns null, and an optional one restores the
     * list from before it. Example: candidates en/aac, de/ac3, en/ac3 with preferred de/aac.
     * Language leaves de/ac3. Codec aac empties the list, so the list is restored, and de/ac3 is
     * returned.
     */
    static <T extends Track> T getBestTrackMatch(
            List<Matcher<T>> matchers,
            List<T> tracks, T trackPreferredToMatch) {
        if (tracks.size() == 0) {
            return null;
        }

        Track bestMatch = tracks.get(0);
        // Filters a copy, so the caller's list is never modified.
        List<T> currentGuess = new LinkedList<>(tracks);
        for (Matcher<T> matcher : matchers) {
            Object sample = matcher.getMatchFieldValue(trackPreferredToMatch);
            if (sample == null) {
                continue;
            }

            // Create backup list
            List<T> oldGuess = new LinkedList<>(currentGuess);

            Iterator<T> guessIterator = currentGuess.iterator();
            while (guessIterator.hasNext()) {
                T guessItem = guessIterator.next();
                final Object sampleFromGuess = matcher.getMatchFieldValue(guessItem);
                final boolean itemMissing = !sample.equals(sampleFromGuess);
                if (itemMissing) {
                    guessIterator.remove();

                }
            }
            if (currentGuess.size() >= 1) {
                bestMatch = currentGuess.get(0);
            } else {
                if (matcher.mustMatch()) {
                    return null;
                } else {
                    // Reset guesses
                    currentGuess = oldGuess;
                }

            }
        }

        return (T) bestMatch;
    }

    /**
     * Video uses exact equality only; with no equal track the result is null, even for a non-empty
     * list.
     */
    static VideoTrack getBestVideoTrackMatch(List<VideoTrack> tracks, VideoTrack trackPreferredToMatch) {
        // 1. Primarily equals
        for (VideoTrack track : tracks) {
            if (track.equals(trackPreferredToMatch)) {
                return track;
            }
        }
        return null;
    }

    /**
     * getMatchFieldValue extracts the compared value; a null from the preferred track skips the
     * matcher. When mustMatch is true, an empty result fails the whole match.
     */
    interface Matcher<T extends Track> {
        Object getMatchFieldValue(T item);

        boolean mustMatch();
    }


}
