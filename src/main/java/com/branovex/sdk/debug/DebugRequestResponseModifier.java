/*
 * Logs network requests and responses whose type code appears in DebugPlugin's logRequestTypes or
 * logResponseTypes. Each object is returned unchanged, so passing through has no effect on it.
 * Each line gives a type name, the URI, the payload size or "None", and the headers flattened into
 * one string.
 */
package com.branovex.sdk.debug;

import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.Response;
import com.branovex.android.network.ResponseModifier;
import com.branovex.utils.Log;
import com.branovex.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class DebugRequestResponseModifier  implements RequestModifier, ResponseModifier {

    private final DebugPlugin debugPlugin;

    public DebugRequestResponseModifier(DebugPlugin debugPlugin) {
        this.debugPlugin = debugPlugin;
    }

    /**
     * Builds "k1=v1, k2=v2" from the request headers, or "None" when there are none. The counter
     * adds the separator before each entry except the first.
     */
    private StringBuilder getHeaderString(Request request) {
        StringBuilder headers = new StringBuilder();

        if (request.headers.size() == 0) {
            headers.append("None");
        } else {
            int i = 0;
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                if (i++ > 0) headers.append(", ");

                headers.append(entry.getKey());
                headers.append("=");
                headers.append(entry.getValue());
            }
        }
        return headers;
    }

    @Override
    public Request onRequest(Request request) {

        // request.type is autoboxed to Integer, so contains compares it by value against the
        // stored codes.
        if (debugPlugin.logRequestTypes.contains(request.type)) {
            StringBuilder headers = getHeaderString(request);

            Log.i(DebugPlugin.TAG, String.format("%s-Request to '%s' [Payload: %s]. Headers: %s",
                    getRequestTypeString(request.type),
                    request.getUri(),
                    request.getData() == null ? "None" : (request.getData().length + " bytes"), headers));
        }
        return request;
    }

    /**
     * A response header can carry several values. Values are joined with "," inside an entry, and
     * entries are separated by ", ", e.g. "Accept=a,b, Host=x".
     */
    private StringBuilder getHeaderString(Response response) {
        StringBuilder headers = new StringBuilder();

        if (response.headers.size() == 0) {
            headers.append("None");
        } else {
            int i = 0;
            for (Map.Entry<String, List<String>> entry : response.headers.entrySet()) {
                if (i++ > 0) headers.append(", ");

                List<String> values = entry.getValue();
                headers.append(entry.getKey());
                headers.append("=");
                headers.append(StringUtils.join(values, ","));
            }
        }
        return headers;
    }

    @Override
    public Response onResponse(Response response) {
        if (debugPlugin.logResponseTypes.contains(response.type)) {
            StringBuilder headers = getHeaderString(response);

            Log.i(DebugPlugin.TAG, String.format("%s-Response from '%s' [Payload: %s]. Headers: %s",
                    getResponseTypeString(response.type),
                    response.uri,
                    response.getData() == null ? "None" : (response.getData().length + " bytes"), headers));
        }
        return response;
    }

    /**
     * Codes 0, 1, 3 and 4 have names; 2 and any other code print as "Other".
     */
    private String getRequestTypeString(int type) {
        switch (type) {
            case 0:
                return "Manifest";
            case 1:
                return "Segment";
            case 3:
                return "DRM-Provision";
            case 4:
                return "DRM-License";
            default:
                return "Other";
        }
    }

    /**
     * Only codes 3 and 4 have names here; codes 0 and 1, named for requests, print as "Unknown".
     */
    private String getResponseTypeString(int type) {
        switch (type) {
            case 3:
                return "DRM-Provision";
            case 4:
                return "DRM-License";
            default:
                return "Unknown";
        }
    }

}
