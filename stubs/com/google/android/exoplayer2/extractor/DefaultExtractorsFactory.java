// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.extractor;

/**
 * The default set of extractors. Container parsing is device-side media work not done by this
 * stand-in, so the set is empty.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
  @Override
  public Extractor[] createExtractors() {
    return new Extractor[0];
  }
}
