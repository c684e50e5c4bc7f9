/*
 * License callback that works from the configured DRM type. A key request posts the DRM challenge
 * to the license URL in the request, or to the configured url when that is empty, with a content
 * type picked by DRM type plus the configuration's request parameters as headers. Request
 * modifiers may rewrite it, response modifiers run here, and the response Date header is stored
 * for LicenseServerTimeProvider. Widevine responses that arrive as JSON are unwrapped to raw
 * license bytes. Provisioning follows the same modifier path, but Widevine sends its signed
 * request in the URL, not the body.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.LicenseServerTimeProvider;
import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.Response;
import com.branovex.android.network.ResponseModifier;
import com.branovex.android.utils.DateUtils;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(18)
class SimpleMediaDrmCallback implements MediaDrmCallback, LicenseServerTimeProvider, DrmConfigurationListener {

    private final int connectionTimeoutMs;
    private final int readTimeoutMs;
    private final int acquisitionTimeoutMs;
    private final SSLSocketFactory sslSocketFactory;
    private final List<RequestModifier> requestModifiers;
    private final List<ResponseModifier> responseModifiers;
    private DrmConfiguration configuration;
    /**
     * Stays -1 until a key response carries a Date header. A later response without one keeps the
     * previous value.
     */
    private long serverTimeLastRequest;

    public SimpleMediaDrmCallback(final DrmConfiguration configuration,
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
        this.serverTimeLastRequest = -1;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, final ExoMediaDrm.KeyRequest request)
            throws DrmTodayException {
        final String licenseServerUrl = request.getLicenseServerUrl();
        // Example: a request with a null or empty license URL falls back to configuration.url.
        String url = TextUtils.isEmpty(licenseServerUrl) ? configuration.url : licenseServerUrl;
        Log.i("DrmCallback", "Executing DRM request to : " + url);

        Map<String, String> headers = new HashMap<String, String>();
        // Playready gets an XML content type plus a SOAPAction header, Widevine gets an
        // octet-stream content type, and any other scheme gets neither.
        if (configuration.resolvedDrm() == Drm.Playready) {
            headers.put("Content-Type", "text/xml");
            headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        } else if (configuration.resolvedDrm() == Drm.Widevine) {
            headers.put("Content-Type", "application/octet-stream");
        }

        // Parameters are added after the defaults, so a parameter named Content-Type replaces the
        // default one; null values are skipped and the rest go in through toString().
        if (configuration.requestParameters != null) {
            for (final String key : configuration.requestParameters.keySet()) {
                final Object value = configuration.requestParameters.get(key);
                if (value != null) {
                    headers.put(key, value.toString());
                }
            }
        }

        Uri uri = Uri.parse(url);
        byte[] data = request.getData();

        // Modifiers run in list order, each on the previous result; a null list leaves the URI,
        // headers and body as built above.
        if (requestModifiers != null) {
            Request req = new Request(4, uri, headers, data);
            for (RequestModifier requestModifier : requestModifiers) {
                req = requestModifier.onRequest(req);
            }
            data = req.getData();
            headers = req.headers;
            uri = req.getUri();
        }

        Pair<byte[], Integer> execute;

        // executePost fills this map, and both the response modifiers and the Date lookup below
        // read from it.
        Map<String, List<String>> responseHeaders = new HashMap<>();
        try {
            execute = DrmUtils.executePost(uri.toString(), data, headers,
                    responseHeaders, connectionTimeoutMs, readTimeoutMs, acquisitionTimeoutMs, sslSocketFactory);
        } catch (DrmUtils.HttpExecutorException e) {
            throw DrmTodayException.create(e);
        } catch (IOException e) {
            throw new DrmTodayException("Error during license acquisition",
                    4, e);
        }

        byte[] responseData = execute.first;
        if (responseModifiers != null) {
            // Response modifiers get the URL chosen before the request modifiers ran, together
            // with the status code and the raw body.
            Response response = new Response(4, Uri.parse(url),
                    responseHeaders, execute.second, execute.first);
            for (ResponseModifier responseModifier : responseModifiers) {
                response = responseModifier.onResponse(response);
            }
            responseData = response.getData();
        }

        // Only the first Date value is parsed, and the lookup is an exact-case key match in a
        // HashMap.
        final List<String> serverDate = responseHeaders.get("Date");
        if (serverDate != null && serverDate.size() > 0) {
            serverTimeLastRequest = DateUtils.parseServerDate(serverDate.get(0));
        }

        // An unmodified Widevine response may be JSON wrapping the base64 encoded license
        if (configuration.resolvedDrm() == Drm.Widevine && (responseData != null && responseData == execute.first)) {
            // The identity check lets decoding run only while responseData is still the same array
            // that executePost returned; a response modifier that returns a new array turns it
            // off. The body is read as JSON, and its "license" field is decoded from base64. If it
            // is not JSON or has no such field, the raw bytes are returned.
            final String jsonResponse = new String(responseData);
            try {
                JSONObject responseObject = new JSONObject(jsonResponse);
                String licenseBase64 = responseObject.getString("license");
                responseData = Base64.decode(licenseBase64, Base64.DEFAULT);
            } catch (JSONException jsonException) {
                Log.w("DrmCallback", "DRM response is not in JSON format!");
            }
        }

        return responseData;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, final ExoMediaDrm.ProvisionRequest request)
            throws DrmTodayException {
        // For Widevine the request data is added to the default URL as a signedRequest query
        // parameter and the body is null; other schemes send the data as the body.
        String defaultUrl = request.getDefaultUrl();

        if (configuration.resolvedDrm() == Drm.Widevine) {
            defaultUrl +=
                    "&signedRequest=" + new String(request.getData());
        }

        byte[] provisioningData = configuration.resolvedDrm() == Drm.Widevine ? null : request.getData();

        // No headers unless a request modifier sets some.
        Map<String, String> headers = null;

        if (requestModifiers != null) {
            Request req = new Request(3, Uri.parse(defaultUrl), null, provisioningData);
            for (RequestModifier requestModifier : requestModifiers) {
                req = requestModifier.onRequest(req);
            }
            provisioningData = req.getData();
            headers = req.headers;
            defaultUrl = req.getUri().toString();
        }

        try {
            // Response modifiers are applied inside the helper. An executor error keeps its own
            // mapping through DrmTodayException.create; any other IOException becomes code 5.
            return DrmUtils.executeModifierPost(defaultUrl, provisioningData, headers, null,
                    connectionTimeoutMs, readTimeoutMs, acquisitionTimeoutMs, sslSocketFactory, responseModifiers, 3);
        } catch (DrmUtils.HttpExecutorException e) {
            throw DrmTodayException.create(e);
        } catch (IOException e) {
            throw new DrmTodayException("Provisioning failed", 5, e);
        }
    }

    @Override
    public long getServerDateForLastRequest() {
        // Returns -1 when no key response has carried a Date header yet.
        return serverTimeLastRequest;
    }

    @Override
    public void onDrmConfigurationChanged(final DrmConfiguration newConfig) {
        // Any DrmConfiguration is accepted and used from the next request on.
        this.configuration = newConfig;
    }
}
