/*
 * Sorts tracks into resolution classes held as single-bit flags: non-video 0, SD 1, HD 2, FHD 4
 * and UHD 8, each with a weight. Group types combine flags with bitwise OR and overlap is tested
 * with bitwise AND, so one group value can stand for several classes.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

public class DefaultTrackTypeProvider extends TrackTypeProvider {
    private final Point hdMinPx;
    private final Point fhdMinPx;
    private final Point uhdMinPx;

    public DefaultTrackTypeProvider() {
        // Default thresholds are 1280x720, 1920x1080 and 3840x2160.
        this(new Point(1280, 720), new Point(1920, 1080), new Point(3840, 2160));
    }

    private static final Pair<Integer, Float> TYPE_SD = new Pair<>(1, 0.2F);
    private static final Pair<Integer, Float> TYPE_HD = new Pair<>(2, 0.3F);
    private static final Pair<Integer, Float> TYPE_FHD = new Pair<>(4, 0.5F);
    private static final Pair<Integer, Float> TYPE_UHD = new Pair<>(8, 1.0F);

    public DefaultTrackTypeProvider(Point hdMinPx, Point fhdMinPx, Point uhdMinPx) {
        this.hdMinPx = hdMinPx;
        this.fhdMinPx = fhdMinPx;
        this.uhdMinPx = uhdMinPx;
    }

    @Override
    public int getTrackType(Format format) {
        // Track type 2 is ExoPlayer's video type; every other track gets 0.
        if (MimeTypes.getTrackType(format.sampleMimeType) != 2) {
            return 0;
        } else if (format.width < this.uhdMinPx.x && format.height < this.uhdMinPx.y) {
            if (format.width < this.fhdMinPx.x && format.height < this.fhdMinPx.y) {
                return format.width < this.hdMinPx.x && format.height < this.hdMinPx.y?
                        (TYPE_SD.first):
                        TYPE_HD.first;
            } else {
                return TYPE_FHD.first;
            }
        } else {
            return TYPE_UHD.first;
        }
    }

    @Override
    public float getTrackTypeWeight(int trackType) {
        // Unknown values, including combined flags such as 6, weigh 1.0.
        if (trackType == TYPE_SD.first) {
            return TYPE_SD.second;
        } else if (trackType == TYPE_HD.first) {
            return TYPE_HD.second;
        } else if (trackType == TYPE_FHD.first) {
            return TYPE_FHD.second;
        } else {
            return trackType == TYPE_UHD.first?
                    (TYPE_UHD.second):
                    1.0F;
        }
    }

    @Override
    public int getGroupType(int typeA, int typeB) {
        // HD and FHD combine to 2 | 4 = 6.
        return typeA | typeB;
    }

    @Override
    public boolean typesOverlap(int typeA, int typeB) {
        // 6 and 4 overlap since 6 & 4 = 4, while 1 and 6 do not since 1 & 6 = 0.
        return (typeA & typeB) != 0;
    }
}
