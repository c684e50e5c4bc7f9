/*
 * Adapts a key store supplied by a subclass to ExoPlayer's EncryptionKeyCache. Subclasses
 * implement the four methods, each keyed by the key's URI. A single inner proxy forwards every
 * ExoPlayer call to them unchanged.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.EncryptionKeyCache;

/**
 * This is used to provide hls multi-key content with re-playable key cache.
 */
public abstract class HlsClearKeyCache {

    public abstract boolean containsUri(Uri url);

    public abstract byte[] get(Uri url);

    public abstract byte[] put(Uri url, byte[] key);

    public abstract byte[] remove(Uri url);

    /**
     * The proxy is created once per instance, so getExoCache returns the same object each time,
     * and every HLS source given it shares this store.
     */
    private final EncryptionKeyCache exoCacheProxy = new EncryptionKeyCache() {
        @Override
        public boolean containsUri(Uri uri) {
            return HlsClearKeyCache.this.containsUri(uri);
        }

        @Override
        public byte[] get(Uri uri) {
            return HlsClearKeyCache.this.get(uri);
        }

        @Override
        public byte[] put(Uri uri, byte[] bytes) {
            return HlsClearKeyCache.this.put(uri, bytes);
        }

        @Override
        public byte[] remove(Uri uri) {
            return HlsClearKeyCache.this.remove(uri);
        }
    };

    EncryptionKeyCache getExoCache() {
        return exoCacheProxy;
    }
}
