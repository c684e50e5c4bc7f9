package com.branovex.utils;

import android.net.Uri;

/**
 * Maps remote URLs to the paths their downloaded copies have inside a download folder.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * @return the path of the URL's copy relative to the download folder: "/" + host + path, e.g.
     * https://cdn.example.com/a/b.mpd gives /cdn.example.com/a/b.mpd
     */
    public static String convertToLocalFilePath(Uri uri) {
        StringBuilder path = new StringBuilder();
        String host = uri.getHost();
        if (host != null && !host.isEmpty()) {
            path.append('/').append(host);
        }
        String uriPath = uri.getPath();
        if (uriPath != null && !uriPath.isEmpty()) {
            if (!uriPath.startsWith("/")) {
                path.append('/');
            }
            path.append(uriPath);
        }
        return path.toString();
    }
}
