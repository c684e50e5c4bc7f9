/*
 * Holds one reply: type, URI, HTTP status code, headers and body bytes. The constructor rejects a
 * null URI and copies the header map, treating null as empty.
 */
package com.branovex.android.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Response {

    public final Map<String, List<String>> headers;

    public final Uri uri;

    public final int responseCode;

    public final int type;

    private byte[] data;

    public Response(int dataType, Uri uri, Map<String,List<String>> responseHeader, int httpResponseCode, byte[] data) {

        this.type = dataType;
        this.data = data;
        if(uri==null) {
            throw new NullPointerException("Null Uri not permitted");
        }
        Map<String, List<String>> temp = responseHeader;
        if(temp == null) {
            temp = new HashMap<>();
        }

        // The copy is shallow, so each value list is still the caller's list object.
        HashMap<String, List<String>> snapshotMap = new HashMap<>(temp);
        this.headers = snapshotMap;

        this.uri = uri;
        this.responseCode = httpResponseCode;
    }

    public byte[] getData() {
        return data;
    }
}
