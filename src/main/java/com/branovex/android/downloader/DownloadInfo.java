/*
 * Loads which video, audio and subtitle track indices and which sideloaded subtitle tracks belong
 * to a downloaded item, from a JSON file named download.info that sits in the same directory as
 * the item's local file. The static load method does all the parsing and builds the holder. Each
 * section is read independently, so a missing or malformed section is left null while the others
 * still load. The getters turn stored composite indices into TrackIndexOverride lists through
 * TrackIndexConverter, producing a fresh list on every call.
 */
package com.branovex.android.downloader;

import android.net.Uri;

import com.branovex.android.player.TrackIndexOverride;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.Track;
import com.branovex.utils.IOUtils;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo {
    private static final String TAG = "ContentValues";

    /**
     * The video tracks that were downloaded represented as an array of composite track indices
     */
    public final int[] videoTracks;

    /**
     * The audio tracks that were downloaded represented as an array of composite track indices
     */
    private final int[] audioTracks;

    /**
     * The subtitle tracks that were downloaded represented as an array of composite track indices
     */
    private final int[] subtitleTracks;

    /**
     * The sideloaded tracks for this download. Could well be null or empty.
     */
    private final List<Track> sideloadedTracks;

    private DownloadInfo(final int[] videoTracks, final int[] audioTracks, final int[] subtitleTracks, final List<Track> sideloadedTracks) {
        this.videoTracks = videoTracks;
        this.audioTracks = audioTracks;
        this.subtitleTracks = subtitleTracks;
        this.sideloadedTracks = sideloadedTracks;
    }

    /**
     * Converts each stored value into a TrackIndexOverride and returns null when the array is
     * null, so callers see null rather than an empty list when the section was absent. For
     * example, 0x0002F001 has the marker bits 0xF000 set; they are stripped to give 0x00020001,
     * which yields track 2 from the upper 16 bits and group 1 from the lower 16 bits.
     */
    private List<TrackIndexOverride> fromCompositeIndexArray(final int[] compositeTracks) {
        List<TrackIndexOverride> result = null;
        if (compositeTracks != null) {
            result = new ArrayList<>();
            for (final int subtitleTrack : compositeTracks) {
                final int track = TrackIndexConverter.toTrackFromCompositeIndex(subtitleTrack);
                final int group = TrackIndexConverter.toTrackGroupFromCompositeIndex(subtitleTrack);
                // A marked value's group is masked to 16 bits and is never -1, so this branch is
                // taken only for plain values without the 0xF000 marker. The raw value goes in the
                // position the other branch uses for the group, with 0 as the track.
                if ((track == -1 && group == -1) ) {
                    // We are forcing this to be applied, even if it is not actually in the manifest
                    result.add(new TrackIndexOverride(subtitleTrack, 0));
                } else {
                    result.add(new TrackIndexOverride(group, track));
                }
            }
        }
        return result;

    }

    /**
     * Never returns null for bad input. An empty, unparseable or non-local URI yields a holder
     * with every field null, as does a missing download.info.
     */
    public static DownloadInfo load(final String uriString) {
        if (uriString == null || uriString.isEmpty()) {
            return new DownloadInfo(null, null, null, null);
        }
        Uri uri;
        try {
            uri = Uri.parse(uriString);
        } catch (Exception e) {
            return new DownloadInfo(null, null, null, null);
        }
        // Make sure it's local file
        if (!Util.isLocalFileUri(uri)) {
            return new DownloadInfo(null, null, null, null);
        }
        // Only the parent directory of the URI's path is used. download.info is looked up beside
        // the referenced file, and that file itself need not exist.
        final File file = new File(uri.getPath());
        final File downloadInfoFile = new File(file.getParentFile(), "download.info");
        int[] videoTracks = null;
        int[] audioTracks = null;
        int[] textTracks = null;
        List<Track> sideloadedTracks = null;
        if (downloadInfoFile.exists()) {
            JSONObject downloadInfoJSON = null;
            try {
                // A read or JSON syntax failure is logged and leaves downloadInfoJSON null, so all
                // four sections stay null.
                downloadInfoJSON = new JSONObject(
                        IOUtils.toString(new BufferedInputStream(new FileInputStream(downloadInfoFile)))
                );
            } catch (Exception e) {
                Log.e(TAG, "Unable to parse download.info: " + e.getMessage());
            }
            if (downloadInfoJSON != null) {
                try {
                    // getJSONArray throws when the key is absent or is not an array, so each
                    // section is guarded separately and a failure leaves only that section null.
                    videoTracks = readJSONIntArray(downloadInfoJSON.getJSONArray("videoTracks"));
                } catch (Exception e) {
                    Log.w(TAG, "Unable to parse download.info video tracks: " + e.getMessage());
                }
                try {
                    audioTracks = readJSONIntArray(downloadInfoJSON.getJSONArray("audioTracks"));
                } catch (Exception e) {
                    Log.w(TAG, "Unable to parse download.info audio tracks: " + e.getMessage());
                }
                try {
                    // The JSON key is textTracks, but these values become the subtitle track
                    // indices returned by getSubtitleTracks.
                    textTracks = readJSONIntArray(downloadInfoJSON.getJSONArray("textTracks"));
                } catch (Exception e) {
                    Log.w(TAG, "Unable to parse download.info text tracks: " + e.getMessage());
                }
                try {
                    sideloadedTracks = readSideloadedArray(downloadInfoJSON.getJSONArray("sideloadedTracks"));
                } catch (Exception e) {
                    Log.w(TAG, "Unable to parse download.info sideloaded tracks: " + e.getMessage());
                }

            }
        }
        return new DownloadInfo(videoTracks, audioTracks, textTracks, sideloadedTracks);
    }

    /**
     * An empty array gives an empty int array, not null. Any element that is not a number makes
     * getInt throw, and the caller then discards the whole array.
     */
    private static int[] readJSONIntArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            return new int[0];
        }
        final int[] result = new int[jsonArray.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = jsonArray.getInt(i);
        }
        return result;
    }

    /**
     * Elements are read one at a time, so a malformed entry is logged and skipped without losing
     * the rest. The empty result returned for an empty array is an unmodifiable list.
     */
    private static List<Track> readSideloadedArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return Collections.emptyList();
        }
        final List<Track> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                SubtitleTrack subtitle = null;
                final JSONObject trackObject = jsonArray.getJSONObject(i);
                final int type = trackObject.getInt("type");
                switch (type) {
                    // Type 2 is the only type handled; any other type is logged and its element
                    // dropped. All four SUBTITLE_ keys are required, because getString throws on a
                    // missing key and the whole element is then skipped.
                    case 2:
                        subtitle = new SubtitleTrack();
                        // This is special and only the case for sideloaded subtitles
                        subtitle.setUrl(trackObject.getString("SUBTITLE_URL"));
                        subtitle.setLanguage(trackObject.getString("SUBTITLE_LANGUAGE"));
                        subtitle.setName(trackObject.getString("SUBTITLE_NAME"));
                        subtitle.setMimeType(trackObject.getString("SUBTITLE_MIME"));
                        break;
                    default:
                        Log.e(TAG, "Unsupported track type: " + type);
                }
                if (subtitle != null) {
                    list.add(subtitle);
                }
            } catch (JSONException je) {
                Log.e(TAG, "Exception while reading sideloaded track.");
                je.printStackTrace();
            } catch (Throwable e) {
                throw e;
            }
        }
        return list;
    }

    public List<TrackIndexOverride> getAudioTracks() {
        return fromCompositeIndexArray(audioTracks);
    }

    /**
     * Returns the stored list itself. It is null when the section was missing and may be the
     * unmodifiable empty list.
     */
    public List<Track> getSideloadedTracks() {
        return sideloadedTracks;
    }

    public List<TrackIndexOverride> getSubtitleTracks() {
        return fromCompositeIndexArray(subtitleTracks);
    }
}
