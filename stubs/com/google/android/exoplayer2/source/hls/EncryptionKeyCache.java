// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

/** Keeps the AES-128 keys of HLS segments by key URI (modified library: replaceable). */
public abstract class EncryptionKeyCache {

  public abstract boolean containsUri(Uri uri);

  public abstract byte[] get(Uri uri);

  public abstract byte[] put(Uri uri, byte[] key);

  public abstract byte[] remove(Uri uri);
}
