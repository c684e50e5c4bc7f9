/*
 * Prepares DRMToday license requests from a configuration. appendRequestProperties fills the HTTP
 * headers: Base64 custom data, an optional auth token, and a content type, plus a SOAP action for
 * PlayReady. createLicenseUri takes the configured URL and appends request, session, user and time
 * query parameters, plus asset and variant ids when present. The time is the current UTC moment
 * unless the caller supplies one.
 */
package com.branovex.android.drm;

import android.net.Uri;
import android.util.Base64;

import com.branovex.utils.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class DrmTodayUriFactory {
    private static final String TAG = "DrmTodayUriFactory";
    /**
     * The pattern gives a four-digit year, month and day, a literal T, hours, minutes, seconds and
     * milliseconds, then a literal Z.
     */
    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.US);

    static {
        // Set to UTC so the literal Z suffix matches the printed clock time.
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static void appendRequestProperties(DrmTodayConfiguration config, Map<String, String> headers) {
        String customData = config.getCustomDataJSON();
        Log.d(TAG, "DRMToday Custom data: " + customData);
        // NO_WRAP keeps the encoded JSON on one line, as a header value needs. The bytes come from
        // the platform default charset.
        customData = Base64.encodeToString(customData.getBytes(), Base64.NO_WRAP);
        headers.put("dt-custom-data", customData);

        // Add auth token if available
        if (config.authToken != null) {
            Log.d(TAG, "Adding authToken to request properties");
            headers.put("x-dt-auth-token", config.authToken);
        }

        // specialized headers for the DRM
        Drm drm = config.resolvedDrm();
        // Only PlayReady and Widevine get a Content-Type; any other resolved DRM leaves the header
        // unset.
        if (drm == Drm.Playready) {
            Log.d(TAG, "Setting content-type to text/xml");
            headers.put("Content-Type", "text/xml");
        } else if (drm == Drm.Widevine) {
            Log.d(TAG, "Setting content-type to application/octet-stream");
            headers.put("Content-Type", "application/octet-stream");
        }
        if (drm == Drm.Playready) {
            Log.d(TAG, "Setting SOAPAction for PlayReady request");
            headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        }
    }

    public static Uri.Builder createLicenseUri(DrmTodayConfiguration config) {
        // Stamps the request with the current time; use the two-argument overload to pass a fixed
        // timestamp.
        return createLicenseUri(config, getTimeStampInISO8601Format());
    }

    private static String getTimeStampInISO8601Format() {
        Date date = new java.util.Date();
        date.setTime(System.currentTimeMillis());
        return TIME_FORMAT.format(date);
    }

    public static Uri.Builder createLicenseUri(DrmTodayConfiguration config, String timestamp) {
        if (config == null) {
            throw new NullPointerException("No DRMToday configuration specified");
        }
        if (config.url == null) {
            throw new NullPointerException("No DRMToday URL specified in configuration");
        }
        final Uri uri = Uri.parse(config.getUrl());
        Uri.Builder uriBuilder = uri.buildUpon();
        // The four parameters are always appended in this order, before the optional assetId and
        // variantId.
        uriBuilder.appendQueryParameter("logRequestId", config.requestId)
                .appendQueryParameter("sessionId", config.sessionId)
                .appendQueryParameter("userId", config.userId)
                .appendQueryParameter("drmTime", timestamp);
        // Null or empty ids are left out rather than sent as empty parameters.
        if (config.assetId != null && !config.assetId.isEmpty()) {
            uriBuilder.appendQueryParameter("assetId", config.assetId);
        }
        if (config.variantId != null && !config.variantId.isEmpty()) {
            uriBuilder.appendQueryParameter("variantId", config.variantId);
        }
        return uriBuilder;
    }
}
