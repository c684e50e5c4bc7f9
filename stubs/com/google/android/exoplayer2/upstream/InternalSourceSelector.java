// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import java.util.List;

/**
 * Chooses among the base URLs (CDNs) of a resource and hears whether loads from them succeeded
 * (modified library). Used by the DASH source for its BaseURL lists.
 */
public abstract class InternalSourceSelector {

  /** Creates selectors, one per source. */
  public interface Factory {
    InternalSourceSelector create();
  }

  /** Picks the base URL to load from. */
  public abstract String selectBaseUrl(List<String> urls);

  /** A load from {@code url} failed; returns whether another base URL should be tried. */
  protected boolean onLoadError(String url) {
    return false;
  }

  /** A load from {@code url} succeeded. */
  protected boolean onLoadSuccess(String url) {
    return true;
  }

  /** Reports a failed load (library side). */
  public final boolean reportLoadError(String url) {
    return onLoadError(url);
  }

  /** Reports a successful load (library side). */
  public final boolean reportLoadSuccess(String url) {
    return onLoadSuccess(url);
  }
}
