/*
 * Holds one subtitle image as base64 text, raw bytes or a Bitmap and converts it lazily toward a
 * Bitmap. getData decodes base64 into bytes and then drops the text, and getBitmap decodes the
 * bytes into a Bitmap and then drops the bytes. Before each form is dropped its hash is cached, so
 * equals can still compare entries by base64 hash, then by byte hash, and finally by
 * Bitmap.sameAs.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.branovex.utils.Log;

import java.util.Arrays;

final class ImageEntry {
    private byte[] data;
    private Bitmap bitmap;
    private boolean base64HashCalculated;
    private boolean dataHashCalculated;
    private String base64Data;
    private int base64Hash;
    private int dataHash;

    public ImageEntry(String base64Data) {
        this.base64Data = base64Data;
        data = null;
        base64HashCalculated = false;
        dataHashCalculated = false;
    }

    public ImageEntry(Bitmap image) {
        this.bitmap = image;
        this.base64Data = null;
        this.data = null;
        base64HashCalculated = false;
        dataHashCalculated = false;
    }

    /**
     * Returns null only while no hash is cached and no base64 text remains, which is how equals
     * detects an entry that never had text.
     */
    private Integer getBase64Hash() {
        if (!base64HashCalculated) {
            if (base64Data == null) {
                return null;
            }
            this.base64HashCalculated = true;
            this.base64Hash = base64Data.hashCode();
        }
        return base64Hash;
    }

    /**
     * Asking for the byte hash may first decode base64 into bytes, so calling it can change which
     * form the entry holds.
     */
    private Integer getDataHash() {
        if (!dataHashCalculated) {
            if (data == null) {
                getData();
            }
            if (data == null) {
                return null;
            }
            this.dataHash = Arrays.hashCode(getData());
            dataHashCalculated = true;
        }
        return dataHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (ImageEntry.class != obj.getClass()) {
            return false;
        }

        ImageEntry entry = (ImageEntry) obj;
        // Two entries built from the same base64 string compare equal here without decoding; if
        // only one side had text, its byte hash is used instead, decoding its base64 on demand.
        if (getBase64Hash() != null && entry.getBase64Hash() != null) {
            return getBase64Hash().equals(entry.getBase64Hash());
        }
        if (getDataHash() != null && entry.getDataHash() != null) {
            return getDataHash().equals(entry.getDataHash());
        }
        // Reached when a side has neither text nor bytes left, e.g. one built from a Bitmap.
        return getBitmap() != null && getBitmap().sameAs(entry.getBitmap());
    }

    public Bitmap getBitmap() {
        // Decoding runs only on the first call that finds text or bytes; an entry built from a
        // Bitmap skips it.
        if (bitmap == null && (data != null || base64Data != null)) {
            getData();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                Log.e("ImageEntry", "getBitmap() - Image is null after decode!!");
            }
            // The byte hash is cached before the bytes are dropped so later equals calls can still
            // use it.
            getDataHash();
            data = null;
        }
        return bitmap;
    }

    byte[] getData() {
        if (data == null && base64Data != null) {
            data = Base64.decode(base64Data, Base64.DEFAULT);
            // The base64 hash is cached before the text is dropped, keeping equals results stable
            // after decoding.
            getBase64Hash();
            base64Data = null;
        }
        return data;
    }

    public ImageEntry(byte[] data) {
        this.base64Data = null;
        this.data = data;
        base64HashCalculated = false;
        dataHashCalculated = false;
    }

}
