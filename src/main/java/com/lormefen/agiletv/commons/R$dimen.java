/*
 * Holds a single dimension resource id as a static int field.
 */
package com.lormefen.agiletv.commons;

public abstract class R$dimen {
    public static int dimen_0 = 0x7f0700c1;
}
