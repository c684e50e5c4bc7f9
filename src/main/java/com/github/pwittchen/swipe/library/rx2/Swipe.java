package com.github.pwittchen.swipe.library.rx2;

import android.view.MotionEvent;

/**
 * Turns a stream of touch events into "swiping" callbacks while the finger moves and "swiped"
 * callbacks when it lifts. setListener must be called before any MOVE or UP event arrives, because
 * the listener is called without a null check.
 */
public class Swipe {
  private static final int SWIPING_THRESHOLD_DEFAULT_VALUE = 20;
  private static final int SWIPED_THRESHOLD_DEFAULT_VALUE = 100;

  private final int swipingThreshold;
  private final int swipedThreshold;

  private float xDown;
  private float yDown;
  private float xMove;
  private float yMove;
  private float xUp;
  private float yUp;
  private SwipeListener swipeListener;

  /**
   * Swipe constructor with default threshold values.
   * Default swiping threshold is set to 20 px
   * and swiped threshold is set to 100px
   */
  public Swipe() {
    this(SWIPING_THRESHOLD_DEFAULT_VALUE, SWIPED_THRESHOLD_DEFAULT_VALUE);
  }

  /**
   * Swipe constructor
   *
   * @param swipingThreshold - threshold for triggering horizontal/vertical swiping, in px
   * @param swipedThreshold  - threshold for triggering horizontal/vertical swiped, in px
   */
  public Swipe(int swipingThreshold, int swipedThreshold) {
    this.swipingThreshold = swipingThreshold;
    this.swipedThreshold = swipedThreshold;
  }

  private void onActionDown(MotionEvent event) {
    xDown = event.getX();
    yDown = event.getY();
  }

  private void onActionMove(MotionEvent event) {
    xMove = event.getX();
    yMove = event.getY();

    // Distances are measured from the DOWN point, not from the previous MOVE. Once past the
    // threshold, every further MOVE fires again. With threshold 20 and DOWN at x=100, a move to
    // x=125 gives 25 > 20 and fires onSwipingRight; a move to x=120 gives 20 and fires nothing.
    float xMovedDifference = Math.abs(xMove - xDown);
    float yMovedDifference = Math.abs(yMove - yDown);

    // The axes are checked independently, so one diagonal MOVE can fire both a horizontal and a
    // vertical callback.
    boolean horizontalSwipingReady = xMovedDifference > getSwipingThreshold();
    boolean verticalSwipingReady = yMovedDifference > getSwipingThreshold();

    if (horizontalSwipingReady) {
      // The comparisons are strict, so at most one direction per axis fires, and none when the
      // coordinates are equal.
      boolean movedToLeft = xDown > xMove;
      boolean movedToRight = xDown < xMove;

      if (movedToRight) {
        swipeListener.onSwipingRight(event);
      }

      if (movedToLeft) {
        swipeListener.onSwipingLeft(event);
      }
    }

    if (verticalSwipingReady) {
      boolean movedToDown= yDown < yMove;
      boolean movedToUp = yDown > yMove;

      if (movedToDown) {
        swipeListener.onSwipingDown(event);
      }

      if (movedToUp) {
        swipeListener.onSwipingUp(event);
      }
    }
  }

  private boolean onActionUp(MotionEvent event) {
    xUp = event.getX();
    yUp = event.getY();

    float xMovedDifference = Math.abs(xUp - xDown);
    float yMovedDifference = Math.abs(yUp - yDown);

    boolean horizontalSwipingReady = xMovedDifference > getSwipedThreshold();
    boolean verticalSwipingReady = yMovedDifference > getSwipedThreshold();
    boolean actionConsumed = false;

    if (horizontalSwipingReady) {
      boolean movedToLeft = xDown > xUp;
      boolean movedToRight = xDown < xUp;

      if (movedToRight) {
        // The first result is assigned and later ones are OR-ed in. The event counts as consumed
        // if any fired listener returned true; all matching listeners are still called in the
        // order right, left, down, up.
        actionConsumed = swipeListener.onSwipedRight(event);
      }

      if (movedToLeft) {
        actionConsumed |= swipeListener.onSwipedLeft(event);
      }
    }

    if (verticalSwipingReady) {
      boolean movedToDown= yDown < yUp;
      boolean movedToUp = yDown > yUp;

      if (movedToDown) {
        actionConsumed |= swipeListener.onSwipedDown(event);
      }

      if (movedToUp) {
        actionConsumed |= swipeListener.onSwipedUp(event);
      }
    }

    return actionConsumed;
  }

  /**
   * Wrapper for activity's dispatchTouchEvent method
   *
   * @param event - pass activity's MotionEvent object
   * @return returns true if swipe was triggered and false if not
   */
  public boolean dispatchTouchEvent(MotionEvent event) {
    checkNotNull(event, "event == null");

    // Only DOWN, MOVE and UP are handled. CANCEL and pointer actions fall to default, so a
    // cancelled gesture leaves the old DOWN point stored until the next DOWN.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        onActionDown(event);
        break;

      case MotionEvent.ACTION_MOVE:
        onActionMove(event);
        break;

      case MotionEvent.ACTION_UP:
        return onActionUp(event);

      default:
        // do nothing
        break;
    }

    // DOWN and MOVE never report the event as consumed.
    return false;
  }

  public void setListener(SwipeListener swipeListener) {
    checkNotNull(swipeListener, "swipeListener == null");
    this.swipeListener = swipeListener;
  }

  private void checkNotNull(Object o, String message) {
    if (o == null) {
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * Returns threshold for triggering swiping
   *
   * @return The threshold value
   */
  public int getSwipingThreshold() {
    return swipingThreshold;
  }

  /**
   * Returns threshold for triggering swiped
   *
   * @return The threshold value
   */
  public int getSwipedThreshold() {
    return swipedThreshold;
  }
}
