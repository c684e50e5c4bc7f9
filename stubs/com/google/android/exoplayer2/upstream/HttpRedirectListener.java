// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import java.net.URL;

/** Told about each HTTP redirect an {@link HttpDataSource} follows. */
public interface HttpRedirectListener {
  void onRedirect(int responseCode, URL from, URL to);
}
