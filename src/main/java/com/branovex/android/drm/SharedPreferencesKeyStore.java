/*
 * Persists key-store entries in SharedPreferences as Base64 text, one string per id.
 */
package com.branovex.android.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Stores each entry as a NO_WRAP Base64 string under its id in a private preferences file,
 * "branovex.offline.keys" by default.
 */
public class SharedPreferencesKeyStore extends KeyStore {
    protected final SharedPreferences store;

    public SharedPreferencesKeyStore(Context context) {
        this(context, "branovex.offline.keys");
    }

    public SharedPreferencesKeyStore(Context context, String prefName) {
        this(context.getSharedPreferences(prefName, Context.MODE_PRIVATE));
    }

    public SharedPreferencesKeyStore(SharedPreferences sharedPreferences) {
        store = sharedPreferences;
    }

    @Override
    protected byte[] getInternal(String id) {
        // A missing id yields null, which KeyStore.get turns into a null DrmKeyStorage.
        String value = store.getString(id, null);
        if (value != null) {
            return decode(value);
        }
        return null;
    }

    private static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @Override
    protected void addInternal(String id, byte[] bytes) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later get sees the entry immediately. An existing id is overwritten.
        store.edit().putString(id, encode(bytes)).apply();
    }

}
