/*
 * Provides static helpers for the IMA integration. One helper builds a FrameLayout that fills its
 * parent, using the SDK context. Another converts an IMA ad into the SDK's Ad, copying its fields
 * and converting its duration to milliseconds. That conversion derives the roll position from the
 * ad pod's time offset.
 */
package com.branovex.sdk.ima;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;
import com.branovex.android.adverts.Ad;
import com.branovex.utils.TimeUtils;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;

abstract class ImaAdUtils {
    
    static FrameLayout createAdFrameLayout() {
        FrameLayout frameLayout = new FrameLayout(PlayerSDK.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }
    
    /**
     * Creates a branoVex ad from an ima sdk ad.
     */
    static Ad fromIma(com.google.ads.interactivemedia.v3.api.Ad ad, Uri adTagUri, Uri adAssetUri, int streamType, long positionMs) {
        // A null IMA ad yields a null SDK ad and is not converted.
        if (ad == null) {
            return null;
        } else {
            Ad result = new Ad();
            result.position = getSdkAdPosition(ad);
            // IMA reports the duration in seconds, while durationMs holds milliseconds.
            result.durationMs = TimeUtils.s2ms(ad.getDuration());
            result.positionMs = positionMs;
            result.id = ad.getAdId();
            result.title = ad.getTitle();
            result.skipTimeOffset = ad.getSkipTimeOffset();
            result.streamType = streamType;
            // IMA player type
            result.playerType = 1;
            result.adTagUri = adTagUri;
            result.adAssetUri = adAssetUri;

            return result;
        }
    }

    /**
     * Maps from the ima ad position to sdk advert position
     */
    private static int getSdkAdPosition(com.google.ads.interactivemedia.v3.api.Ad ad) {
        // 0 = pre-roll, 1 = mid-roll, 2 = post-roll
        int result = 1;
        // The position defaults to mid-roll. A pod offset of exactly 0 gives pre-roll and an
        // offset of -1 gives post-roll. Any other offset, such as 30.0, or a missing ad or pod
        // info, stays mid-roll (1).
        if (ad != null) {
            AdPodInfo info = ad.getAdPodInfo();

            if (info != null) {
                if (info.getTimeOffset() == 0d) {
                    result = 0;
                }
                if (info.getTimeOffset() == -1d) {
                    result = 2;
                }
            }
        }
        return result;
    }

}
