// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.RendererConfiguration;

/** The result of a track selection (open for subclassing in the modified library). */
public class TrackSelectorResult {

  public final int length;
  /** Per renderer: its configuration, or null when disabled. */
  public final RendererConfiguration[] rendererConfigurations;
  public final TrackSelectionArray selections;
  /** Opaque information handed back to {@link TrackSelector#onSelectionActivated(Object)}. */
  public final Object info;

  public TrackSelectorResult(RendererConfiguration[] rendererConfigurations, TrackSelection[] selections,
      Object info) {
    this.rendererConfigurations = rendererConfigurations;
    this.selections = new TrackSelectionArray(selections);
    this.info = info;
    this.length = rendererConfigurations.length;
  }

  public boolean isRendererEnabled(int index) {
    return rendererConfigurations[index] != null;
  }

  /** Whether {@code other} selects the same for every renderer. */
  public boolean isEquivalent(TrackSelectorResult other) {
    if (other == null || other.selections.length != selections.length) {
      return false;
    }
    for (int i = 0; i < selections.length; i++) {
      if (!isEquivalent(other, i)) {
        return false;
      }
    }
    return true;
  }

  /** Whether {@code other} selects the same for renderer {@code index}. */
  public boolean isEquivalent(TrackSelectorResult other, int index) {
    if (other == null) {
      return false;
    }
    RendererConfiguration a = rendererConfigurations[index];
    RendererConfiguration b = other.rendererConfigurations[index];
    TrackSelection sa = selections.get(index);
    TrackSelection sb = other.selections.get(index);
    return (a == null ? b == null : a.equals(b)) && (sa == null ? sb == null : sa.equals(sb));
  }
}
