/*
 * IOException for a failed media download that records the track type, request URI, HTTP status
 * and response body, taken from an ExoPlayer cause where that cause provides them. The create
 * factories check the cause's type to fill in whatever is available, using -1 for an unknown
 * status or track type. getMessage returns a "Response code ... for uri ..." message only when
 * both the URI and the status are known, and otherwise the cause's own message.
 */
package com.branovex.android.player.exceptions;

import android.net.Uri;

import com.branovex.android.utils.TrackTypeUtils;
import com.branovex.utils.Validate;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;

public class DownloadException extends IOException {

    private final int trackType;
    private final int statusCode;
    private final String customMessage;
    private final Uri uri;

    private final byte[] responseBody;

    private DownloadException(int trackType, String customMessage, Uri uri, int statusCode, byte[] responseBody, Throwable cause) {
        super(cause.getMessage(), cause);
        // Copies the cause's stack trace, so this exception reports where the underlying failure
        // happened rather than where it was wrapped.
        setStackTrace(cause.getStackTrace());
        this.trackType = trackType;
        this.customMessage = customMessage;
        this.uri = uri;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getTrackType() {
        return trackType;
    }

    public Uri getUri() {
        return uri;
    }

    public static DownloadException create(Throwable cause) {
        // A renderer stream exception's ExoPlayer track type is converted to the renderer track
        // type; any other cause gets track type -1.
        BaseRenderer.RendererStreamException rendererStreamException = Validate.instanceOf(cause, BaseRenderer.RendererStreamException.class);
        if (rendererStreamException != null) {
            return create(TrackTypeUtils.convertExoTrackTypeToRendererTrackType(rendererStreamException.trackType), cause);
        } else {
            return create(-1, cause);
        }
    }

    public static DownloadException create(int trackType, Throwable cause) {
        String message = null;
        Uri uri = null;
        int statusCode = -1;
        byte[] responseBody = null;

        HttpDataSource.HttpDataSourceException dse = Validate.instanceOf(cause, HttpDataSource.HttpDataSourceException.class);
        if (dse != null) {
            uri = dse.dataSpec.uri;
        }

        HttpDataSource.InvalidResponseCodeException iie = Validate.instanceOf(cause, HttpDataSource.InvalidResponseCodeException.class);
        if (iie != null) {
            statusCode = iie.responseCode;
            responseBody = iie.responseBody;
        }

        // Both parts are required: a plain HttpDataSourceException has a URI but status -1, so it
        // keeps the cause's message, while a 404 response yields "Response code 404 for uri ...".
        if (uri != null && statusCode != -1) {
            message = "Response code " + statusCode + " for uri " + uri;
        }
        return new DownloadException(trackType, message, uri, statusCode, responseBody, cause);
    }

    @Override
    public String getMessage() {
        if (customMessage != null) {
            return customMessage;
        } else {
            return super.getMessage();
        }
    }
}
