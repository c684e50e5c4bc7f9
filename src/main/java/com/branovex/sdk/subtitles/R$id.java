/*
 * Holds the integer resource id of the subtitles view as a static field.
 */
package com.branovex.sdk.subtitles;

public abstract class R$id {
    public static int presto_branovex_subtitles_view = 2131362696;
}
