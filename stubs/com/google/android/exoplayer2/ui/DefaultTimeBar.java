// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A time bar: played, buffered and remaining parts as bars; the D-pad left/right keys scrub in steps
 * of a twentieth of the duration, confirmed with the center key.
 */
public class DefaultTimeBar extends View implements TimeBar {

  private static final int TOUCH_TARGET_HEIGHT_DP = 26;

  private final CopyOnWriteArraySet<OnScrubListener> listeners = new CopyOnWriteArraySet<>();
  private final Paint playedPaint = new Paint();
  private final Paint bufferedPaint = new Paint();
  private final Paint unplayedPaint = new Paint();

  private long position;
  private long bufferedPosition;
  private long duration;
  private boolean scrubbing;
  private long scrubPosition;

  public DefaultTimeBar(Context context) {
    this(context, null);
  }

  public DefaultTimeBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DefaultTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    playedPaint.setColor(0xFFFFFFFF);
    bufferedPaint.setColor(0xCCFFFFFF);
    unplayedPaint.setColor(0x33FFFFFF);
    setFocusable(true);
  }

  @Override
  public void addListener(OnScrubListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(OnScrubListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void setPosition(long position) {
    this.position = position;
    invalidate();
  }

  @Override
  public void setBufferedPosition(long bufferedPosition) {
    this.bufferedPosition = bufferedPosition;
    invalidate();
  }

  @Override
  public void setDuration(long duration) {
    this.duration = duration;
    if (scrubbing && duration <= 0) {
      stopScrubbing(true);
    }
    invalidate();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (isEnabled() && duration > 0) {
      long step = Math.max(1, duration / 20);
      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        long delta = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -step : step;
        if (!scrubbing) {
          scrubbing = true;
          scrubPosition = position;
          for (OnScrubListener l : listeners) l.onScrubStart(this, scrubPosition);
        }
        scrubPosition = Math.max(0, Math.min(duration, scrubPosition + delta));
        for (OnScrubListener l : listeners) l.onScrubMove(this, scrubPosition);
        invalidate();
        return true;
      } else if (scrubbing && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
        stopScrubbing(false);
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Both only redraw, since this stub draws no scrubber and handles no touch scrubbing, unlike the
   * library's time bar.
   */
  public void showScrubber() { invalidate(); }

  public void hideScrubber(long disappearAnimationDurationMs) { invalidate(); }

  private void stopScrubbing(boolean canceled) {
    scrubbing = false;
    for (OnScrubListener l : listeners) l.onScrubStop(this, scrubPosition, canceled);
  }

  /** Its touch target's height at wrap_content (no taller than offered), the given height otherwise. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int touchTargetHeight = Math.round(TOUCH_TARGET_HEIGHT_DP * getResources().getDisplayMetrics().density);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int height = heightMode == MeasureSpec.EXACTLY ? heightSize
        : heightMode == MeasureSpec.AT_MOST ? Math.min(touchTargetHeight, heightSize) : touchTargetHeight;
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    // The bars fill the whole view height here, whereas the library draws a thin bar centred in
    // the view.
    canvas.drawRect(0, 0, width, height, unplayedPaint);
    if (duration > 0) {
      long shown = scrubbing ? scrubPosition : position;
      canvas.drawRect(0, 0, width * Math.min(1f, (float) bufferedPosition / duration), height, bufferedPaint);
      canvas.drawRect(0, 0, width * Math.min(1f, (float) shown / duration), height, playedPaint);
    }
  }
}
