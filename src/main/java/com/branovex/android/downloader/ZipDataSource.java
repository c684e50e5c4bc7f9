/*
 * Serves the bytes of one entry inside a local zip archive to ExoPlayer through the DataSource
 * interface. open uses ContainerUtils.splitEntryPath to split the URI path into the longest prefix
 * that exists as a file and the remaining entry name. It then takes the ZipFile from a static
 * reference-counted cache shared by all instances, skips to the requested position and records how
 * many bytes may be read. read hands out at most that many bytes, and close releases the stream
 * and the cache reference. Calls are expected in the order open, read, close, and listeners are
 * told of start, progress and end.
 */
package com.branovex.android.downloader;

import android.net.Uri;
import android.util.Pair;

import com.branovex.utils.IOUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A data source that can access data inside a zip file.
 */
public class ZipDataSource implements DataSource {
    /**
     * Kept after open so that close can release the matching cache reference.
     */
    private String zipFilePath;
    private final List<TransferListener> listeners;
    /**
     * Always false, so every transfer is reported to listeners as local.
     */
    private final boolean isNetwork;
    private Uri uri;
    private boolean opened;
    private InputStream fileInputStream;
    private long bytesRemaining;
    private DataSpec dataSpec;
    /**
     * Maps a zip file path to its shared handle and open count. Every access synchronizes on this
     * map, so instances on different threads share handles.
     */
    private static final Map<String, OpenZipFile> ZIP_ENTRY_CACHE = new HashMap<>();


    public ZipDataSource(TransferListener listener) {
        isNetwork = false;
        listeners = new ArrayList<>();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Drops one reference, and the ZipFile is closed and evicted only when the count reaches zero,
     * so other instances reading the same archive keep a working handle. A key with no entry, such
     * as null after a failed split, is ignored. A failing close is swallowed because the entry is
     * removed either way.
     */
    private static void closeZipFile(final String key) {
        synchronized (ZIP_ENTRY_CACHE) {
            final OpenZipFile openZipFile = ZIP_ENTRY_CACHE.get(key);
            if (openZipFile != null) {
                openZipFile.openCount--;
                if (openZipFile.openCount <= 0) {
                    try {
                        openZipFile.zipFile.close();
                    } catch (IOException ignore) {}
                    ZIP_ENTRY_CACHE.remove(key);
                }
            }
        }
    }

    /**
     * Reuses a cached handle and increments its count, or opens a new one whose count starts at 1.
     * If the ZipFile constructor throws, nothing is cached.
     */
    private static ZipFile openZipFile(final String key) throws IOException {
        synchronized (ZIP_ENTRY_CACHE) {
            final OpenZipFile openZipFile = ZIP_ENTRY_CACHE.get(key);
            if (openZipFile != null) {
                openZipFile.openCount++;
                return openZipFile.zipFile;
            } else {
                final OpenZipFile created = new OpenZipFile(new ZipFile(key));
                ZIP_ENTRY_CACHE.put(key, created);
                return created.zipFile;
            }
        }
    }

    private void seekTo(final DataSpec dataSpec) throws IOException {
        long offset = dataSpec.position;
        // skip may advance fewer bytes than asked, so it loops; for position 1000, skips of 600
        // and then 400 bring the offset to zero. A skip of 0 with bytes still to go means the
        // stream cannot advance, and it is reported as an error instead of looping forever.
        while (offset > 0) {
            long skipped = fileInputStream.skip(offset);
            offset -= skipped;
            if (skipped == 0 && offset > 0) {
                throw new IOException("Unable to seek to position in " + uri);
            }
        }
    }

    @Override
    public void close() throws ZipDataSourceException {
        uri = null;
        try {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            closeZipFile(zipFilePath);
        } catch (IOException e) {
            throw new ZipDataSourceException(e);
        } finally {
            zipFilePath = null;
            fileInputStream = null;
            // Only a successful open sets opened, so closing after a failed open, or closing
            // twice, sends no onTransferEnd.
            if (opened) {
                opened = false;
                for (TransferListener listener : listeners) {
                    listener.onTransferEnd(this, dataSpec, isNetwork);
                }
            }
        }
        dataSpec = null;
    }

    @Override
    public long open(DataSpec dataSpec) {
        try {
            this.dataSpec = dataSpec;
            uri = dataSpec.uri;
            final Pair<String, String> path = ContainerUtils.splitEntryPath(uri);
            if (path == null) {
                throw new FileNotFoundException("Zip file " + uri + " not found!");
            }
            zipFilePath = path.first; // Keep this to free the file descriptor again!
            final ZipFile zipFile = openZipFile(path.first);
            final ZipEntry zipEntry = zipFile.getEntry(path.second);
            if (zipEntry == null) {
                throw new FileNotFoundException("Entry " + path.second + " not found in " + uri.getPath());
            }
            fileInputStream = zipFile.getInputStream(zipEntry);
            seekTo(dataSpec);
            long leftToRead = dataSpec.length;
            // With no requested length, the rest of the entry is readable: a size of 5000 at
            // position 1000 leaves 4000. ZipEntry.getSize returns -1 when the size is unknown,
            // which makes the result negative and fails below.
            if (leftToRead == C.LENGTH_UNSET) {
                leftToRead = zipEntry.getSize() - dataSpec.position;
            }
            bytesRemaining = leftToRead;
            // A negative count means the position lies past the end of the entry or the size is
            // unknown, and open fails with EOFException.
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        } catch (IOException e) {
            IOUtils.closeQuietly(fileInputStream);
            fileInputStream = null;
            closeZipFile(zipFilePath);
            zipFilePath = null;
            throw sneakyThrow(new ZipDataSourceException(e));
        }

        opened = true;
        for (TransferListener listener : listeners) {
            listener.onTransferStart(this, dataSpec, isNetwork);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws ZipDataSourceException {
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        } else {
            // Capping at bytesRemaining keeps reads inside the requested range. The cast is exact
            // because the minimum never exceeds readLength, which is an int.
            int toRead = (int) Math.min(bytesRemaining, readLength);
            final int read;
            try {
                read = fileInputStream.read(buffer, offset, toRead);
            } catch (IOException e) {
                throw new ZipDataSourceException(e);
            }
            // Only positive counts are subtracted and reported; an end-of-stream value from the
            // stream is returned unchanged.
            if (read > 0) {
                bytesRemaining -= read;
                for (TransferListener listener : listeners) {
                    listener.onBytesTransferred(this, dataSpec, isNetwork, read);
                }
            }
            return read;
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        if (transferListener != null) {
            listeners.add(transferListener);
        }
    }

    @Override
    public int getResponseCode() {
        // No HTTP is involved, so there is no status code and the header map is always empty.
        return -1;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class ZipDataSourceException extends IOException {
        public ZipDataSourceException(IOException e) {
            super(e);
        }
    }

    private static class OpenZipFile {
        /**
         * The creator holds the first reference, so the count starts at 1.
         */
        public OpenZipFile(final ZipFile zipFile) {
            this.zipFile = zipFile;
            this.openCount = 1;
        }
        ZipFile zipFile;
        int openCount;
    }
}
