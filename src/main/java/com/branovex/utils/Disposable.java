package com.branovex.utils;

/**
 * An object shared by several owners: {@link #keep()} adds an owner, {@link #dispose()} removes
 * one, and the last dispose frees it.
 */
public interface Disposable {

    void dispose();

    void keep();
}
