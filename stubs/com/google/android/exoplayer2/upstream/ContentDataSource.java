// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.ContentResolver;
import android.net.Uri;
import com.google.android.exoplayer2.C;
import java.io.IOException;
import java.io.InputStream;

/** Reads a {@code content://} URI. */
public final class ContentDataSource extends BaseDataSource {

  /** An error reading the content. */
  public static final class ContentDataSourceException extends IOException {
    public ContentDataSourceException(IOException cause) {
      super(cause);
    }
  }

  private final ContentResolver resolver;
  private Uri uri;
  private InputStream inputStream;
  private long bytesRemaining;
  private boolean opened;

  public ContentDataSource(Context context) {
    super(/* isNetwork= */ false);
    this.resolver = context.getContentResolver();
  }

  @Override
  public long open(DataSpec dataSpec) throws ContentDataSourceException {
    try {
      uri = dataSpec.uri;
      transferInitializing(dataSpec);
      inputStream = resolver.openInputStream(uri);
      if (inputStream == null) {
        throw new java.io.FileNotFoundException("Could not open " + uri);
      }
      long skipped = inputStream.skip(dataSpec.position);
      if (skipped < dataSpec.position) {
        throw new java.io.EOFException();
      }
      if (dataSpec.length != C.LENGTH_UNSET) {
        bytesRemaining = dataSpec.length;
      } else {
        // With no requested length the stub uses available(), which counts only the bytes readable
        // without blocking and can fall short of the content; ExoPlayer uses the file descriptor's
        // declared length or the channel size.
        bytesRemaining = inputStream.available();
        if (bytesRemaining == Integer.MAX_VALUE) {
          bytesRemaining = C.LENGTH_UNSET;
        }
      }
    } catch (IOException e) {
      throw new ContentDataSourceException(e);
    }
    opened = true;
    transferStarted(dataSpec);
    return bytesRemaining;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws ContentDataSourceException {
    if (readLength == 0) {
      return 0;
    } else if (bytesRemaining == 0) {
      return C.RESULT_END_OF_INPUT;
    }
    int bytesRead;
    try {
      int toRead = bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(bytesRemaining, readLength);
      bytesRead = inputStream.read(buffer, offset, toRead);
    } catch (IOException e) {
      throw new ContentDataSourceException(e);
    }
    // ExoPlayer throws an EOFException here while a known length is still unread; this stub just
    // reports the end.
    if (bytesRead == -1) {
      return C.RESULT_END_OF_INPUT;
    }
    if (bytesRemaining != C.LENGTH_UNSET) {
      bytesRemaining -= bytesRead;
    }
    bytesTransferred(bytesRead);
    return bytesRead;
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public void close() throws ContentDataSourceException {
    uri = null;
    try {
      if (inputStream != null) {
        inputStream.close();
      }
    } catch (IOException e) {
      throw new ContentDataSourceException(e);
    } finally {
      inputStream = null;
      if (opened) {
        opened = false;
        transferEnded();
      }
    }
  }
}
