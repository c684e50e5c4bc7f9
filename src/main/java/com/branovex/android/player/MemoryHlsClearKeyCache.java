/*
 * Keeps HLS clear-key bytes in memory, keyed by key URI, with a size cap, and can be passed
 * through a Parcel. The backing LinkedHashMap keeps insertion order and drops the oldest entry
 * once a put pushes the size past maxCacheSize. writeToParcel writes the cap and then the map, and
 * the Parcel constructor reads them back in that order.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryHlsClearKeyCache extends HlsClearKeyCache implements Parcelable {

    private final HashMap<Uri, byte[]> cache;

    private final int maxCacheSize;

    public MemoryHlsClearKeyCache() {
        // The default cache holds up to 4 keys and starts empty.
        this(4, null);
    }

    public MemoryHlsClearKeyCache(final int maxCacheSize, Map<Uri, byte[]> clearKeyCache) {
        this.maxCacheSize = maxCacheSize;
        this.cache = new LinkedHashMap<Uri, byte[]>() {

            @Override
            protected boolean removeEldestEntry(Map.Entry<Uri, byte[]> eldest) {
                // Checked after each insertion: with a cap of 4, the fifth new URI evicts the
                // first one inserted; putting an existing URI again replaces its bytes but keeps
                // its place, because access order is off.
                return size() > maxCacheSize;
            }
        };

        if(clearKeyCache != null) {
            // A seed map larger than the cap is rejected rather than trimmed.
            if(clearKeyCache.size() > maxCacheSize) {
                throw new IllegalArgumentException("Provided cache has size of " + clearKeyCache.size()+
                    " and maxCacheSize is set to "+maxCacheSize);
            }
            for(Map.Entry<Uri, byte[]> entry : clearKeyCache.entrySet()) {
                this.put(entry.getKey(), entry.getValue());
            }
        }
    }

    protected MemoryHlsClearKeyCache(Parcel p) {
        this(p.readInt(), null);
        // The cap must be read before the map to match writeToParcel; entries read here go through
        // the map's own put, so the eviction rule still applies.
        p.readMap(cache, LinkedHashMap.class.getClassLoader());
    }

    @Override
    public boolean containsUri(Uri keyDownloadUri) {
        return cache.containsKey(keyDownloadUri);
    }

    @Override
    public byte[] get(Uri keyDownloadUri) {
        // A null URI returns null without a lookup, while containsUri passes null straight to the
        // map.
        if (keyDownloadUri == null) return null;
        else return cache.get(keyDownloadUri);
    }

    @Override
    public byte[] put(Uri keyUri, byte[] keyBuffer) {
        return cache.put(keyUri, keyBuffer);
    }

    @Override
    public byte[] remove(Uri keyUri) {
        return cache.remove(keyUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxCacheSize);
        dest.writeMap(cache);
    }

    public static final Parcelable.Creator<MemoryHlsClearKeyCache> CREATOR = new Parcelable.Creator<MemoryHlsClearKeyCache>() {
        @Override
        public MemoryHlsClearKeyCache createFromParcel(Parcel source) {
            return new MemoryHlsClearKeyCache(source);
        }

        @Override
        public MemoryHlsClearKeyCache[] newArray(int size) {
            return new MemoryHlsClearKeyCache[size];
        }
    };

}
