package com.branovex.android.downloader;

import android.net.Uri;
import android.util.Pair;

import com.branovex.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ContainerUtils {

    /**
     * Splits a given URI Path into a file path and entry path. This is done by mapping as many of the path segments as possible onto an actual file. If no file can
     * be found, this might return <code>null</code>. The second portion of the pair will represent the rest of the path segments, which is the path within the file.
     *
     * @param path the path to be split
     * @return the split uri path
     */
    public static Pair<String, String> splitEntryPath(final Uri path) {
        final List<String> entryPathSegments = new ArrayList<>(path.getPathSegments());
        final List<String> fileSegments = new ArrayList<>();
        // Tries the longest prefix first, moving one trailing segment per pass, so
        // "/sdcard/a.zip/v/1.m4s" yields ("/sdcard/a.zip", "v/1.m4s"). Directories also pass
        // exists(). With no segments the loop never runs and null is returned.
        for (int i = entryPathSegments.size() - 1; i >= 0; i--) {
            File file = new File("/", StringUtils.join(entryPathSegments, "/"));
            if (file.exists()) {
                return new Pair<>(file.getAbsolutePath(), StringUtils.join(fileSegments, "/"));
            }
            fileSegments.add(0, entryPathSegments.remove(i));
        }
        return null;
    }

}
