/*
 * Supplies ExoPlayer's media DRM layer with license and provisioning responses by posting its
 * requests over HTTP. Key requests go to a license URI built from the current DRMToday
 * configuration with a Wiseplay proxy path appended, and the base64 contentLicense field of the
 * JSON reply is decoded into raw license bytes. Provisioning requests are posted to the URL the
 * request itself carries, and the response bytes are returned unchanged. Both paths pass the
 * request through the request modifiers in order before sending, and hand the response modifiers
 * to the post helper. onDrmConfigurationChanged replaces the configuration, and the next key
 * request builds its URI and headers from the new one.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmTodayUriFactory;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseModifier;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class WiseplayDrmTodayCallback implements MediaDrmCallback, DrmConfigurationListener {

    /**
     * Not final because onDrmConfigurationChanged replaces it; each key request reads it afresh.
     */
    private DrmTodayConfiguration configuration;
    private final SSLSocketFactory sslSocketFactory;

    /**
     * May be null, in which case requests go out unmodified; otherwise each modifier receives the
     * previous modifier's output.
     */
    private final List<RequestModifier> requestModifiers;
    private final List<ResponseModifier> responseModifiers;
    /**
     * Connect, read and overall acquisition limits in milliseconds, passed unchanged to every
     * post.
     */
    private final int connectionTimeoutMs;
    private final int readTimeoutMs;
    private final int acquisitionTimeoutMs;

    public WiseplayDrmTodayCallback(DrmTodayConfiguration configuration, List<RequestModifier> requestModifiers,
                                    List<ResponseModifier> responseModifiers, int connectionTimeoutMs,
                                    int readTimeoutMs, int acquisitionTimeoutMs, SSLSocketFactory sslSocketFactory) {
        this.configuration = configuration;
        this.requestModifiers = requestModifiers;
        this.responseModifiers = responseModifiers;
        this.connectionTimeoutMs = connectionTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.acquisitionTimeoutMs = acquisitionTimeoutMs;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws DrmTodayException {
        // appendEncodedPath adds the proxy segment without further encoding, so the trailing slash
        // stays as written.
        Uri.Builder builder = DrmTodayUriFactory.createLicenseUri(configuration);
        builder.appendEncodedPath("license-proxy-wiseplay/");
        Uri uri = builder.build();
        Map<String, String> headers = new HashMap<>();
        // Configuration-derived request properties go into this fresh map, which the modifiers may
        // then replace.
        DrmTodayUriFactory.appendRequestProperties(configuration, headers);

        byte[] data = request.getData();

        // In case there are any request modifiers we run the request through it
        if (requestModifiers != null) {
            // URI, headers and body are read back from whatever the last modifier returned, so a
            // modifier may return a new Request rather than edit the one it was given.
            Request req = new Request(4, uri, headers, data);
            for (RequestModifier requestModifier : requestModifiers) {
                req = requestModifier.onRequest(req);
            }
            data = req.getData();
            headers = req.headers;
            uri = req.getUri();
        }

        Log.i("WP-DRMTodayCallback", "Executing DRMToday request to : " + uri);

        try {
            final byte[] res = DrmUtils.executeModifierPost(uri.toString(), data, headers, null, connectionTimeoutMs,
                    readTimeoutMs, acquisitionTimeoutMs, sslSocketFactory, responseModifiers,
                    4);
            try {
                // The body is decoded with the platform default charset and must be a JSON object
                // with a string field contentLicense; non-JSON text, a missing field or invalid
                // base64 all land in the catch below.
                JSONObject responseJson = new JSONObject(new String(res));
                String licenseAsBase64 = responseJson.getString("contentLicense");
                return Base64.decode(licenseAsBase64, Base64.DEFAULT);
            } catch (Exception e) {
                // The raw response text is logged next to the parse failure before it is wrapped.
                Log.e("WP-DRMTodayCallback", "Error while parsing DRMToday response: " + new String(res), e);
                throw new DrmTodayException("Error while parsing response", 0, e);
            }
        } catch (FileNotFoundException e) {
            throw new DrmTodayException("License Key not found", 3);
        } catch (DrmUtils.HttpExecutorException e) {
            throw DrmTodayException.create(e);
        } catch (IOException e) {
            throw new DrmTodayException("Error during license acquisition", 4, e);
        }

    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) throws DrmTodayException {
        try {
            byte[] data = provisionRequest.getData();
            String url = provisionRequest.getDefaultUrl();

            // Unlike the key path, no headers are prepared here; they stay null unless a modifier
            // supplies some.
            Map<String, String> headers = null;

            // In case there are any request modifiers we run the request through it
            if (requestModifiers != null) {
                // Modifiers receive a null header map on this path.
                Request req = new Request(3, Uri.parse(url), null, data);
                for (RequestModifier requestModifier : requestModifiers) {
                    req = requestModifier.onRequest(req);
                }
                data = req.getData();
                headers = req.headers;
                url = req.getUri().toString();
            }

            // The provisioning response is returned as received, with no JSON unwrapping.
            return DrmUtils.executeModifierPost(url, data, headers, null, connectionTimeoutMs,
                    readTimeoutMs, acquisitionTimeoutMs, sslSocketFactory, responseModifiers,
                    3);
        } catch (IOException e) {
            // Every IOException, including a missing resource, maps to the single provisioning
            // failure.
            throw new DrmTodayException("Provisioning failed", 5, e);
        }
    }

    @Override
    public void onDrmConfigurationChanged(DrmConfiguration configuration) {
        // The cast requires a DrmTodayConfiguration; any other subtype throws ClassCastException
        // here.
        this.configuration = (DrmTodayConfiguration) configuration;
    }

}
