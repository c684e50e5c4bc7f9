/*
 * Carries one outgoing request: an integer type, a URI, a header map and an optional body. The
 * constructor copies the headers into its own HashMap, treating null as empty, and rejects a null
 * URI. Only the URI can be replaced later, and never with null.
 */
package com.branovex.android.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Represent all request data
 */

public class Request {

    public final Map<String, String> headers;
    public final int type;
    private byte[] data;
    private Uri uri;

    public Request(int dataType, Uri uri, Map<String, String> headers) {
        this(dataType,uri, headers, null);
    }

    public Request(int type, Uri uri, Map<String, String> headers, byte[] data) {

        this.type = type;
        // The body array is stored as given and getData returns that same array. The
        // three-argument constructor passes null for no body.
        this.data = data;
        if (uri == null) {
            throw new NullPointerException("Null Uri not permitted");
        }
        Map<String, String> temp = headers;
        if (temp == null) {
            temp = new HashMap<>();
        }

        HashMap<String, String> snapshotMap = new HashMap<>(temp);
        this.headers = snapshotMap;

         this.uri = uri;

    }

    public byte[] getData() {
        return data;
    }

    public void setUri(Uri uri) {
        if(uri==null) {
            throw new NullPointerException("Null URI is not permitted");
        }
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
