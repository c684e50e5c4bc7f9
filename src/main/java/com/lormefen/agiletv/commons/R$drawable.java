/*
 * Holds drawable resource ids, several placeholder variants and one icon, as static int fields.
 */
package com.lormefen.agiletv.commons;

public abstract class R$drawable {
    public static int default_placeholder=0x7f0800e3,
            default_placeholder_full=0x7f0800e4,
            default_placeholder_mid=0x7f0800e5,
            default_placeholder_miniinfo=0x7f0800e6,
            default_placeholder_small=0x7f0800e7,
            ic_rec=0x7f080256;

}
