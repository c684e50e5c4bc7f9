/*
 * Serves as the media DRM callback for Drm.Playready content against the license service described
 * by a DrmTodayConfiguration. Key requests are posted to a fixed license proxy path added to a URI
 * built from the current configuration, with headers taken from that configuration. Provisioning
 * requests go to the default URL in the request. On both paths each request modifier may replace
 * the request, in list order, before sending; response modifiers are handed to the post helper.
 * Failures become DrmTodayException with separate codes, and onDrmConfigurationChanged replaces
 * the configuration used by later key requests.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;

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

@TargetApi(18)
class PlayreadyDrmTodayCallback implements MediaDrmCallback, DrmConfigurationListener {

    /**
     * These three timeouts, together with the SSL socket factory, are passed unchanged to every
     * post call.
     */
    private final int connectionTimeoutMs;
    private final int readTimeoutMs;
    private final int acquisitionTimeoutMs;
    private final SSLSocketFactory sslSocketFactory;
    private final List<RequestModifier> requestModifiers;
    private final List<ResponseModifier> responseModifiers;
    /**
     * Not final: onDrmConfigurationChanged replaces it, and each key request reads it, so a change
     * applies from the next key request. Provisioning never reads it.
     */
    private DrmTodayConfiguration configuration;

    public PlayreadyDrmTodayCallback(final DrmTodayConfiguration configuration,
                                     final List<RequestModifier> requestModifiers,
                                     final List<ResponseModifier> responseModifiers,
                                     final int connectionTimeoutMs,
                                     final int readTimeoutMs,
                                     final int acquisitionTimeoutMs,
                                     final SSLSocketFactory sslSocketFactory) {
        this.configuration = configuration;
        this.requestModifiers = requestModifiers;
        this.responseModifiers = responseModifiers;
        this.connectionTimeoutMs = connectionTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.acquisitionTimeoutMs = acquisitionTimeoutMs;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws DrmTodayException {
        Uri.Builder builder = DrmTodayUriFactory.createLicenseUri(configuration);
        // appendEncodedPath adds the segments as given, without escaping them again.
        builder.appendEncodedPath("license-proxy-headerauth/drmtoday/RightsManager.asmx");
        Uri uri = builder.build();
        Map<String, String> headers = new HashMap<String, String>();
        // The header map starts empty and is filled only from the configuration.
        DrmTodayUriFactory.appendRequestProperties(configuration, headers);

        byte[] data = keyRequest.getData();
        // Each modifier gets the previous modifier's result, so list order matters; with a null
        // list the challenge, headers and URI go out as built above.
        if (requestModifiers != null) {
            Request request = new Request(4, uri, headers, data);
            for (RequestModifier requestModifier : requestModifiers) {
                request = requestModifier.onRequest(request);
            }
            data = request.getData();
            headers = request.headers;
            uri = request.getUri();
        }

        // Logs the URI after the modifiers ran, so it shows the address actually used.
        Log.i("PR-DRMTodayCallback", "Executing DRMToday request to : " + uri);
        try {
            // No response-header map is passed, and response modifiers are applied inside the
            // helper, not here.
            return DrmUtils.executeModifierPost(uri.toString(), data, headers, null,
                    connectionTimeoutMs, readTimeoutMs, acquisitionTimeoutMs, sslSocketFactory, responseModifiers,
                    4);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before the general IOException because it is a
            // subclass of it; this order gives it its own error and code 3 in place of the generic
            // acquisition failure.
            throw new DrmTodayException("License Key not found", 3);
        } catch (DrmUtils.HttpExecutorException e) {
            throw DrmTodayException.create(e);
        } catch (IOException e) {
            throw new DrmTodayException("Error during license acquisition",
                    4, e);
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws DrmTodayException {
        try {
            // Provisioning starts with no headers; only a request modifier can add any.
            String url = request.getDefaultUrl();
            byte[] data = request.getData();
            Map<String, String> headers = null;
            if (requestModifiers != null) {
                Request req = new Request(3, Uri.parse(url), null, data);
                for (RequestModifier requestModifier : requestModifiers) {
                    req = requestModifier.onRequest(req);
                }
                data = req.getData();
                headers = req.headers;
                url = req.getUri().toString();
            }

            return DrmUtils.executeModifierPost(url, data, headers, null,
                    connectionTimeoutMs, readTimeoutMs, acquisitionTimeoutMs, sslSocketFactory, responseModifiers,
                    3);
        } catch (IOException e) {
            // Each IOException caught here becomes the same "Provisioning failed" error with code
            // 5.
            throw new DrmTodayException("Provisioning failed", 5, e);
        }
    }

    @Override
    public void onDrmConfigurationChanged(DrmConfiguration newConfig) {
        // The cast requires a DrmTodayConfiguration; any other DrmConfiguration subtype throws
        // ClassCastException here.
        this.configuration = (DrmTodayConfiguration) newConfig;
    }
}
