/*
 * Performs Widevine license and provisioning HTTP requests for a DRMtoday-style license server. A
 * license request uses the URL carried by the key request, or one built from the current
 * configuration, and adds the tracking token from the previous response. Each request passes
 * through the request modifiers in order and is then posted. The JSON reply yields the Base64
 * license and the supported key ids, while its headers supply the server date and the next
 * tracking token. These values persist between calls until reset(), and onDrmConfigurationChanged
 * swaps the configuration used for later requests.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmTodayUriFactory;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseModifier;
import com.branovex.android.utils.DateUtils;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(18)
class WidevineDrmTodayCallback implements ExtendedMediaDrmCallback, DrmConfigurationListener {

    private static final String TAG = "DRMTodayCallback";
    private DrmTodayConfiguration configuration;
    private final List<RequestModifier> requestModifiers;
    private final List<ResponseModifier> responseModifiers;

    /**
     * The value stays -1 until a license response with a Date header has been parsed.
     */
    private long serverTimeLastRequest;
    /**
     * This token is taken from the previous license response and sent back on the next license
     * request; reset() clears it.
     */
    private String cslTrackingToken;
    private List<UUID> keyIdsFromLastRequest;

    private final int connectionTimeoutMs;
    private final int readTimeoutMs;
    private final int acquisitionTimeoutMs;

    private final SSLSocketFactory sslSocketFactory;

    WidevineDrmTodayCallback(DrmTodayConfiguration configuration, List<RequestModifier> requestModifiers, List<ResponseModifier> responseModifiers,
                             int connectionTimeoutMs, int readTimeoutMs, int acquisitionTimeoutMs, SSLSocketFactory sslSocketFactory) {
        this.configuration = configuration;
        this.requestModifiers = requestModifiers;
        this.responseModifiers = responseModifiers;
        this.serverTimeLastRequest = -1;
        this.connectionTimeoutMs = connectionTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.acquisitionTimeoutMs = acquisitionTimeoutMs;
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * HashMap lookup is exact, so this finds the token only when the response header key matches
     * "x-dt-csl-tracking-token" in that case.
     */
    private void extractCslTrackingToken(HashMap<String, List<String>> headers) {
        List<String> cslTokens = headers.get("x-dt-csl-tracking-token");
        if (cslTokens != null) {
            if (cslTokens.size() > 1) {
                Log.w(TAG, "Found more than one tracking token in response header");
            }
            // An empty list leaves the previously stored token unchanged.
            if (cslTokens.size() >= 1) {
                // Only the first token is used.
                cslTrackingToken = cslTokens.get(0);
                Log.d(TAG, "Extracted CSL Tracking token " + cslTrackingToken);
            }
        }
    }

    private void extractSupportedKeyIds(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("supported_tracks");
            // A fresh list replaces the ids stored from the previous response.
            keyIdsFromLastRequest = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject supportedTrack = array.getJSONObject(i);
                UUID uuid = DrmUtils.createUuid(supportedTrack.getString("key_id"));
                Log.i(TAG, "Found license support for KID: " + uuid + " [" + supportedTrack.getString("type") + "]");

                keyIdsFromLastRequest.add(uuid);
            }
        } catch (Exception e) {
            // Any failure clears the list, including ids already added for this response. If
            // "supported_tracks" is missing, the exception comes before the new list is made, so
            // it is the previous response's ids that get cleared.
            if (keyIdsFromLastRequest != null) {
                keyIdsFromLastRequest.clear();
            }
            Log.w(TAG, "Unable to extract supported track KID(s) from response. Skipping.");
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws DrmTodayException {
        String baseUri = request.getLicenseServerUrl();

        Map<String, String> requestProperties = null;
        byte[] data = request.getData();
        Uri uri;
        // Without a URL in the key request, the URI and the headers come from the configuration,
        // and the path segment is added unless the configuration is the mobile variant. A given
        // URL is used as is, and no configuration headers are added.
        if (TextUtils.isEmpty(baseUri)) {
            Uri.Builder builder = DrmTodayUriFactory.createLicenseUri(configuration);
            if(!configuration.isDRMTodayMobile) {
                builder.appendEncodedPath("license-proxy-widevine/cenc/");
            }

            uri = builder.build();
            requestProperties = new HashMap<>();

            DrmTodayUriFactory.appendRequestProperties(configuration, requestProperties);
        } else {
            uri = Uri.parse(baseUri);
        }
        Log.i(TAG, "Executing DRMToday request to : " + uri);


        //send to the network
        HashMap<String, List<String>> responseHeaders = new HashMap<>();
        // The token is attached in both branches, creating the header map when the given URL left
        // it null.
        if (cslTrackingToken != null) {
            Log.d(TAG, "Attaching CSL Tracking token");
            if(requestProperties == null ) {
                requestProperties = new HashMap<>();
            }
            requestProperties.put("x-dt-csl-tracking-token", cslTrackingToken);
        }

        byte[] result;
        // Each modifier receives the previous modifier's output, and the final request replaces
        // the URI, the headers and the body that are posted.
        if (requestModifiers != null) {
            Request r = new Request(4, uri, requestProperties, data);
            for (RequestModifier requestModifier : requestModifiers) {
                r = requestModifier.onRequest(r);
            }
            data = r.getData();
            requestProperties = r.headers;
            uri = r.getUri();
        }

        try {
            result = DrmUtils.executeModifierPost(uri.toString(), data, requestProperties, responseHeaders, connectionTimeoutMs, readTimeoutMs, acquisitionTimeoutMs, sslSocketFactory, responseModifiers, 4);
        } catch (FileNotFoundException e) {
            throw new DrmTodayException("License Key not found", 3);
        } catch (DrmUtils.HttpExecutorException e) {
            throw DrmTodayException.create(e);
        } catch (IOException e) {
            throw new DrmTodayException("Error during license acquisition", 4, e);
        }


        // Only the first Date header is used.
        List<String> dateHeaders = responseHeaders.get("Date");
        if (dateHeaders != null && dateHeaders.size() > 0) {
            serverTimeLastRequest = DateUtils.parseServerDate(dateHeaders.get(0));
        }
        List<String> licenseInfos = responseHeaders.get("x-dt-li");
        if (licenseInfos != null) {
            for (String licenseInfo : licenseInfos) {
                Log.i(TAG, "License info: " + licenseInfo);
            }
        }

        String license;
        try {
            // The body is decoded with the platform default charset.
            String jsonResponse = new String(result);
            JSONObject jsonResult = new JSONObject(jsonResponse);
            // The key ids are read before "license", so a response that lacks a license still
            // updates the stored key ids before the exception is thrown.
            extractSupportedKeyIds(jsonResult);
            license = jsonResult.getString("license");
        } catch (JSONException e) {
            Log.e(TAG, "Error while parsing DRMToday response: " + new String(result), e);
            throw new DrmTodayException("Error while parsing response", 0, e);
        }

        // Extract the CSL tracking token header
        extractCslTrackingToken(responseHeaders);

        return Base64.decode(license, Base64.DEFAULT);
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws DrmTodayException {
        // The signed request bytes are appended as a string after "&", which expects the default
        // URL to already carry a query string.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        try {

            Log.i(TAG, "Executing DRMToday Provisioning request to : " + url);

            Map<String, String> requestProperties = null;
            // Body and headers stay null unless a request modifier supplies them.
            byte[] postBody = null;
            if (requestModifiers != null) {
                Request r = new Request(3, Uri.parse(url), requestProperties, postBody);
                for (RequestModifier requestModifier : requestModifiers) {
                    r = requestModifier.onRequest(r);
                }
                postBody = r.getData();
                requestProperties = r.headers;
                url = r.getUri().toString();
            }
            // No response header map is passed, so provisioning updates neither the server date
            // nor the tracking token.
            return DrmUtils.executeModifierPost(url, postBody, requestProperties, null, connectionTimeoutMs, readTimeoutMs, acquisitionTimeoutMs, sslSocketFactory, responseModifiers, 3);
        } catch (IOException e) {
            throw new DrmTodayException("Provisioning failed", 5, e);
        }
    }

    @Override
    public void reset() {
        // The server date and the configuration are not touched by reset().
        cslTrackingToken = null;
        if (keyIdsFromLastRequest != null) {
            keyIdsFromLastRequest.clear();
        }
    }

    @Override
    public long getServerDateForLastRequest() {
        return serverTimeLastRequest;
    }

    /**
     * Get a list of supported KeyIds which the player is able
     * to use for decryption. This is important as some servers might
     * serve fallback streams if the decoder is not able to use others.
     */
    @Override
    public List<UUID> getSupportedKeyIdsForLastRequest() {
        // A copy is returned, so callers cannot change the stored list. The result is null until
        // the first attempt to read supported tracks from a response.
        return keyIdsFromLastRequest == null ? null : new ArrayList<>(keyIdsFromLastRequest);
    }

    @Override
    public void onDrmConfigurationChanged(DrmConfiguration config) {
        // The cast requires a DrmTodayConfiguration; any other DrmConfiguration type throws
        // ClassCastException.
        configuration = (DrmTodayConfiguration) config;
    }
}
