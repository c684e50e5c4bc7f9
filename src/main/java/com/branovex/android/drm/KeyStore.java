/*
 * Serializes DrmKeyStorage objects to bytes and back; subclasses only store and fetch raw bytes by
 * id.
 */
package com.branovex.android.drm;

import com.branovex.android.player.DrmKeyStorage;

/**
 * A key store holds offline keys and licenses, stored by id.
 */
public abstract class KeyStore {

    /**
     * Returns null when nothing is stored under the id.
     */
    public final DrmKeyStorage get(String id) {
        byte[] bytes = getInternal(id);
        if (bytes == null) {
            return null;
        }
        return new DrmKeyStorage(bytes);
    }

    public final void add(String id, DrmKeyStorage store) {
        addInternal(id, store.encode());
    }

    protected abstract void addInternal(String id, byte[] bytes);

    protected abstract byte[] getInternal(String id);

}
