/*
 * Player error carrying a numeric severity and type, along with a Bundle of error data that always
 * holds the severity name and the type code. Factory methods wrap ExoPlayer HTTP, DASH period and
 * download failures, and add request details such as the URL, HTTP status, track type and response
 * body to the bundle. getCauseMessage picks a readable cause text. toString joins the severity and
 * type names, the message, the cause message and the bundle, and log writes that string at a log
 * level chosen by severity.
 */
package com.branovex.android.player.exceptions;

import android.net.Uri;
import android.os.Bundle;

import com.branovex.utils.Log;
import com.google.android.exoplayer2.source.dash.DashPeriodNotFoundException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public class BranovexPlayerException extends Exception {

    /**
     * When non-null, this is returned by getCauseMessage instead of walking the cause chain.
     */
    private final String explicitCauseMessage;
    private final int severity;
    private final int type;
    /**
     * Holds severity and code and, when built through the factories, request details; toString
     * prints it in full.
     */
    private final Bundle errorData;

    public BranovexPlayerException(int severity, int type, String message) {
        this(severity, type, message, (Throwable) null);
    }

    public BranovexPlayerException(int severity, int type, String message, Throwable cause) {
        this(severity, type, message, cause, null);
    }

    public BranovexPlayerException(int severity, int type, String message, Throwable cause, String causeMessage) {
        this(severity, type, message, cause, causeMessage, null);
    }

    /**
     * Every public constructor and factory ends here; a null bundle is replaced by an empty one so
     * the severity and code entries can always be written.
     */
    private BranovexPlayerException(int severity, int type, String message, Throwable cause, String causeMessage, Bundle errorData) {
        super(message, cause);
        this.severity = severity;
        this.type = type;
        this.explicitCauseMessage = causeMessage;
        if (errorData == null) {
            errorData = new Bundle();
        }
        // These two keys are written after any caller-supplied extras, so they overwrite
        // same-named entries.
        errorData.putString("severity", severityString(severity));
        errorData.putInt("code", type);
        this.errorData = errorData;
    }

    /**
     * Always type 24, which typeString names TYPE_DATA_DOWLOAD_ERROR, at the caller's severity;
     * the url entry is null when the data spec has no URI.
     */
    public static BranovexPlayerException createError(int severity, String message, HttpDataSource.HttpDataSourceException cause) {
        Bundle extras = new Bundle();
        extras.putString("url", cause.dataSpec.uri == null ? null : cause.dataSpec.uri.toString());
        return new BranovexPlayerException(severity, 24, message, cause, null, extras);
    }

    /**
     * Fixed at severity 2 (ERROR) and type 39, which falls to typeString's default case.
     */
    public static BranovexPlayerException createFatal(DashPeriodNotFoundException cause) {
        return new BranovexPlayerException(2, 39, "Manifest invalid", cause, null, null);
    }

    /**
     * DownloadException uses -1 for an unknown status or track type, and those values are copied
     * into the bundle unchanged.
     */
    public static BranovexPlayerException createFatal(DownloadException cause) {
        Bundle extras = new Bundle();
        final Uri uri = cause.getUri();
        extras.putInt("httpCode", cause.getStatusCode());
        extras.putString("url", uri == null ? null : uri.toString());
        extras.putInt("trackType", cause.getTrackType());
        extras.putByteArray("responseBody", cause.getResponseBody());
        return new BranovexPlayerException(2, 16, "Download error", cause, null, extras);
    }

    /**
     * Unlike createError, the message comes from the wrapped exception, the type is the caller's
     * errorCode and the severity is fixed at ERROR.
     */
    public static BranovexPlayerException createFatal(HttpDataSource.HttpDataSourceException e, int errorCode) {
        Bundle extras = new Bundle();
        extras.putString("url", e.dataSpec.uri == null ? null : e.dataSpec.uri.toString());
        return new BranovexPlayerException(2, errorCode, e.getMessage(), e, null, extras);
    }

    /**
     * Return the explicit cause message if set, otherwise the message of the innermost cause
     * that has one, falling back to the message of this exception.
     *
     * @return The cause message, may be {@code null}.
     */
    public String getCauseMessage() {
        if (explicitCauseMessage != null) {
            return explicitCauseMessage;
        }

        // The walk starts at this exception, and only the last link, whose getCause is null, is
        // checked; for A caused by B caused by C, C's message is returned if it is non-null.
        Throwable cause = this;
        while (cause != null) {
            if (cause.getCause() == null) {
                String causeMessage = cause.getMessage();
                if (causeMessage != null) {
                    return cause.getMessage();
                }
            }
            cause = cause.getCause();
        }

        // Reached when the innermost message is null; getMessage may itself return null.
        return getMessage();
    }

    /**
     * Severities 0, 1 and 2 map to INFO, WARNING and ERROR; any other value prints UNKNOWN.
     */
    private static String severityString(int severity) {
        switch (severity) {
            case 2:
                return "ERROR";
            case 0:
                return "INFO";
            case 1:
                return "WARNING";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Public so callers can name a type code; codes without a case, such as 0 or 39, return
     * UNKNOWN.
     */
    public static String typeString(int type) {
        switch (type) {
            case 2:
                return "AUDIO_DECODER_INIT";
            case 5:
                return "VIDEO_DECODER_INIT";
            case 4:
                return "AUDIO_DECRYPTION";
            case 6:
                return "VIDEO_DECRYPTION";
            case 1:
                return "AUDIO_TRACK_INIT";
            case 8:
                return "INIT_ERROR";
            case 7:
                return "MANIFEST_LOADING_FAILED";
            case 3:
                return "AUDIO_WRITE";
            case 9:
                return "NO_RENDERER";
            case 10:
                return "NO_PLAYABLE_CONTENT";
            case 11:
                return "PLAYER_ERROR";
            case 12:
                return "API_MISPATCH";
            case 13:
                return "UNSUPPORTED_DRM";
            case 14:
                return "NOT_INITIALIZED";
            case 15:
                return "DRMTODAY_ERROR";
            case 16:
                return "DOWNLOAD_ERROR";
            case 17:
                return "DISPLAY_ERROR";
            case 18:
                return "KEY_EXPIRED";
            case 19:
                return "TYPE_DRM_KEY_DOWNLOAD_ERROR";
            case 20:
                return "CONNECTIVITY_LOST";
            case 21:
                return "CONNECTIVITY_GAINED";
            case 25:
                return "DRM_ERROR";
            case 26:
                return "TYPE_AUDIO_UNSUPPORTED";
            case 28:
                return "TYPE_TEXT_UNSUPPORTED";
            case 27:
                return "TYPE_VIDEO_UNSUPPORTED";
            case 24:
                return "TYPE_DATA_DOWLOAD_ERROR";
            case 30:
                return "TYPE_MANIFEST_PARSING_FAILED";
            case 31:
                return "TYPE_AD_REQUEST_UNSUPPORTED";
            case 32:
                return "TYPE_DRM_PROVISION_ERROR";
            case 33:
                return "TYPE_CSL_LIMIT_REACHED";
            case 34:
                return "TYPE_CSL_NETWORK_ERROR";
            case 35:
                return "TYPE_HDCP_CONNECTION_WARNING";
            case 36:
                return "TYPE_AD_ERROR";
            case 37:
                return "TYPE_DNS_SERVER_ERROR";
            case 38:
                return "TYPE_TIME_OUT_ERROR";
            case 22:
                return "BEHIND_LIVE_WINDOW";
            case 23:
                return "INVALID_LICENSE";
            case 29:
                return "TYPE_USER_ID_NOT_PROVIDED";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * @return The error severity
     */
    public int getSeverity() {
        return severity;
    }

    /**
     * @return The error type
     */
    public int getType() {
        return type;
    }

    /**
     * Helper method that will print the error to the logger with the suitable log-level and
     * message.
     */
    public void log() {
        // default shares the ERROR branch, so an unknown severity is logged as an error with its
        // cause; the warning and info levels leave the cause throwable out.
        switch (severity) {
            default:
            case 2:
                Log.e("BranovexPlayerException", toString(), getCause());
                break;
            case 1:
                Log.w("BranovexPlayerException", toString());
                break;
            case 0:
                Log.i("BranovexPlayerException", toString());
                break;
        }
    }

    @Override
    public String toString() {
        String msg = getMessage();
        String causeMessage = getCauseMessage();

        // Drops a cause message that repeats the main message; an exception with no cause and
        // message "X" would otherwise print "X: X".
        if (msg != null && causeMessage != null && msg.equals(causeMessage)) {
            causeMessage = null;
        }

        // Example: severity 2, type 13, message "Bad" and cause message "boom" give "[ERROR]
        // [UNSUPPORTED_DRM] Bad: boom " followed by the bundle; with a null message the colon is
        // omitted.
        return "[" + severityString(severity) + "]" + " [" + typeString(type) + "] " + (msg == null ? "" : msg) + (causeMessage == null ? "" : ((msg == null ? "" : ": ") + causeMessage)) + " " + errorData;
    }
}
