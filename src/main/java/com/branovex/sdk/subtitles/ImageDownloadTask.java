/*
 * Fetches one subtitle image on a background thread and hands the decoded Bitmap to the ImagePool
 * that created the task. doInBackground opens the first URL through a Firebase Performance
 * instrumented connection and decodes the stream, storing any exception instead of throwing it.
 * onPostExecute then logs either that exception or a null decode, and only a successful bitmap is
 * added to the pool under the URL, which also drops the pool's pending mark for it.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.branovex.utils.Log;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private ImagePool imagePool;
    private String url;
    private Exception exception;

    ImageDownloadTask(ImagePool imagePool) {
        this.imagePool = imagePool;
    }

    private Bitmap loadImageFromUri(final String urlSpec) throws IOException {
        final URL url = new URL(urlSpec);
        // try-with-resources closes the stream once decodeStream has read it, including when
        // decoding throws.
        try (InputStream inputStream = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream()) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap;
        try {
            // The URL is kept before loading so onPostExecute can use it as the pool key or in the
            // log message even after a failure.
            this.url = urls[0];
            bitmap = loadImageFromUri(urls[0]);
        } catch (Exception exception) {
            this.exception = exception;
            return null;
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (exception != null) {
            Log.e("ImageDownloadTask", "Unable to load subtitle image from '" + url + "': " + exception.getMessage(), exception);
        } else {
            if (bitmap != null) {
                imagePool.addImage(url, new ImageEntry(bitmap));
            } else {
                Log.e("ImageDownloadTask", "Unable to add subtitle image to pool: " + url);
            }
        }
    }
}
