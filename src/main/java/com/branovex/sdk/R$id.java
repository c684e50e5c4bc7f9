/*
 * Holds the integer resource id of presto_exo_subtitle_view.
 */
package com.branovex.sdk;

public abstract class R$id {
  public static int presto_exo_subtitle_view = 2131362700;
}
