/*
 * Holds menu resource IDs, inflated into a Menu through MenuInflater.inflate, which adds items to
 * the given menu without clearing the ones already there.
 */
package com.lormefen.agiletv;

public abstract class R$menu {
    public static int menu_cast = 2131623936;
    public static int menu_detail = 2131623937;
    public static int menu_empty = 2131623938;
    public static int menu_player = 2131623940;
}
