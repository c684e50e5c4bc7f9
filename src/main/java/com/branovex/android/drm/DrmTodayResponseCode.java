/*
 * Reads the DRMToday x-dt-resp-code response header into a parsed integer and keeps its original
 * text as well.
 */
package com.branovex.android.drm;

import java.util.List;
import java.util.Map;

public class DrmTodayResponseCode {
    public final int responseCode;
    public final String originalResponseCode;

    private DrmTodayResponseCode(int responseCode, String originalResponseCode) {
        this.responseCode = responseCode;
        this.originalResponseCode = originalResponseCode;
    }

    /**
     * Returns null when there are no headers or the header is absent or empty. Only the first
     * value is used.
     */
    public static DrmTodayResponseCode create(Map<String, List<String>> responseHeaders) {
        if (responseHeaders == null) {
            return null;
        }
        final List<String> respCodeList = responseHeaders.get("x-dt-resp-code");
        if (respCodeList != null && respCodeList.size() != 0) {
            final String string = respCodeList.get(0);
            // Stays -1 when the text is not an integer, so "abc" gives responseCode -1 and
            // originalResponseCode "abc".
            int respCode = -1;
            try {
                respCode = Integer.parseInt(string);
            } catch (NumberFormatException ignore) {
            }
            return new DrmTodayResponseCode(respCode, string);
        }
        return null;
    }
}
