/*
 * Immutable holder of a DASH descriptor's type, scheme URI, value and id, set only through the
 * constructor and exposing no accessors.
 */
package com.branovex.android.player;

@SuppressWarnings("unused")
public class DashDescriptor {
    private final int type;
    private final String schemeIdUri;
    private final String value;
    private final String id;

    public DashDescriptor(int type, String schemeIdUri, String value, String id) {
        this.type = type;
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.id = id;
    }
}
