package com.branovex.android.network;

/**
 * A data source whose HTTP request headers can be changed.
 */
public interface HeaderModifier {

    void setHeader(String name, String value);

    void clearAllHeaders();
}
