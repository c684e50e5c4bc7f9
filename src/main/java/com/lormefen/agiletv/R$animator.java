/*
 * Holds one animator resource ID, turned into an animator at runtime, for example through
 * AnimatorInflater.loadAnimator.
 */
package com.lormefen.agiletv;

public abstract class R$animator {
    public static int item_focused_text_lines = 2130837513;
}
