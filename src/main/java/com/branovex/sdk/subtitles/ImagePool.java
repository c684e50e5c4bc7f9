/*
 * Caches up to ten subtitle images keyed by id or URL and draws them onto the canvas set through
 * setCanvas. Images come from base64 text, raw bytes or a URL, and each store call returns the
 * decoded bitmap's size as a Point, or null when no bitmap is ready. URL images are fetched by an
 * ImageDownloadTask, with pendingDownloadURLs stopping a URL from being requested again until
 * addImage records the result. Map reads and writes are done under the pool's own lock, while
 * bitmap decoding and drawing run outside it.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.branovex.utils.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ImagePool {
    private static final int IMAGE_POOL_SIZE = 10;
    private static final String TAG = "ImagePool";

    private static final Paint IMAGE_PAINT = new Paint();
    /**
     * The map keeps insertion order, so putting an eleventh key evicts the one inserted earliest;
     * replacing an existing key keeps its original position.
     */
    private final Map<String, ImageEntry> imagePool = new LinkedHashMap<String, ImageEntry>(IMAGE_POOL_SIZE) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ImageEntry> eldest) {
            return size() > IMAGE_POOL_SIZE;
        }
    };
    private ConcurrentHashMap<String, String> pendingDownloadURLs = new ConcurrentHashMap<>();

    private Canvas subtitlesCanvas;

    /**
     * A URL already pending or already cached starts no new download; the result is true on every
     * path.
     */
    private boolean addImageFromURI(String uri) {
        synchronized (this) {
            if (pendingDownloadURLs.containsKey(uri)) {
                return true;
            }
            if (imagePool.containsKey(uri)) {
                return true;
            }
        }
        pendingDownloadURLs.put(uri, uri);

        synchronized (this) {
            new ImageDownloadTask(this).execute(uri);
        }
        return true;
    }

    private void drawImageFromId(String imageId, int left, int top, int right, int bottom) {
        ImageEntry imageEntry;
        synchronized (this) {
            imageEntry = imagePool.get(imageId);
        }
        if (imageEntry != null) {
            renderImage(left, top, right, bottom, imageEntry);
        }
    }

    private void drawImageFromURI(String uri, int left, int top, int right, int bottom) {
        ImageEntry imageEntry;
        synchronized (this) {
            imageEntry = imagePool.get(uri);
        }
        if (imageEntry != null) {
            renderImage(left, top, right, bottom, imageEntry);
        }
    }

    private void renderImage(int left, int top, int right, int bottom, ImageEntry imageEntry) {
        // Nothing is drawn until a canvas is set or when the bitmap fails to decode; the first
        // draw of a text or byte entry decodes it here.
        if (subtitlesCanvas != null && imageEntry != null && imageEntry.getBitmap() != null) {
            // Render image
            int imageWidth = imageEntry.getBitmap().getWidth();
            int imageHeight = imageEntry.getBitmap().getHeight();
            // The whole bitmap is scaled into the target rectangle, so a 100x50 image drawn into a
            // 200x100 box is doubled in each direction.
            Rect src = new Rect(0, 0, imageWidth, imageHeight);
            Rect dst = new Rect(left, top, right, bottom);

            subtitlesCanvas.drawBitmap(imageEntry.getBitmap(), src, dst, IMAGE_PAINT);
        }
    }

    private Point storeImage(String imageId, ImageEntry imageEntry) {
        ImageEntry oldEntry;
        synchronized (this) {
            oldEntry = imagePool.get(imageId);
        }
        // When the id already holds an entry with matching hashes, the new entry is discarded and
        // the stored bitmap's size is returned; otherwise the new entry replaces it and decode
        // errors are logged with a null result.
        if (oldEntry != null && oldEntry.equals(imageEntry)) {
            if (oldEntry.getBitmap() != null) {
                return new Point(oldEntry.getBitmap().getWidth(), oldEntry.getBitmap().getHeight());
            }
        } else {
            try {
                addImage(imageId, imageEntry);
                if (imageEntry.getBitmap() != null) {
                    return new Point(imageEntry.getBitmap().getWidth(), imageEntry.getBitmap().getHeight());
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while decoding embedded image " + imageId + ": " + e.getMessage(), e);
            }
        }
        return null;
    }

    private Point storeImageFromURI(String uri) {
        ImageEntry imageEntry;
        synchronized (this) {
            imageEntry = imagePool.get(uri);
        }
        // The first request for a URL starts a download and returns null; a later call after the
        // task has stored the bitmap returns its size.
        if (imageEntry == null) {
            addImageFromURI(uri);
            // if async download in progress return null as dimension
            return null;
        } else {
            Bitmap bitmap = imageEntry.getBitmap();
            if (bitmap == null) {
                return null;
            }
            return new Point(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    void addImage(String id, ImageEntry imageEntry) {
        // Removing the pending mark first lets a URL be requested again once its result is in the
        // pool.
        pendingDownloadURLs.remove(id);
        synchronized (this) {
            imagePool.put(id, imageEntry);
        }
    }

    /**
     * Pending downloads are not cancelled, so a task still running adds its bitmap to the pool
     * after a clear.
     */
    void clear() {
        synchronized (this) {
            imagePool.clear();
        }
    }

    private Point storeImageFromBase64Data(String imageId, String imageBase64Data) {
        return storeImage(imageId, new ImageEntry(imageBase64Data));
    }

    private Point storeImageFromBinaryData(String imageId, byte[] data) {
        return storeImage(imageId, new ImageEntry(data));
    }

    void setCanvas(Canvas subtitlesCanvas) {
        this.subtitlesCanvas = subtitlesCanvas;
    }
}
