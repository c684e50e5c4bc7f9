// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import java.util.List;

/** Shows the text of the current cues at the bottom of the video. */
public final class SubtitleView extends TextView implements TextOutput {

  public SubtitleView(Context context) {
    this(context, null);
  }

  public SubtitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
  }

  @Override
  public void onCues(List<Cue> cues) {
    setCues(cues);
  }

  /** Shows {@code cues} (their text, one per line). */
  public void setCues(List<Cue> cues) {
    StringBuilder text = new StringBuilder();
    if (cues != null) {
      for (Cue cue : cues) {
        if (cue.text != null) {
          if (text.length() > 0) text.append('\n');
          text.append(cue.text);
        }
      }
    }
    setText(text);
  }
}
