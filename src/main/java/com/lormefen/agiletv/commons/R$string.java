/*
 * Holds the string resource ids for three relative-date labels.
 */
package com.lormefen.agiletv.commons;

public abstract class R$string {
    public static int
            date_formatter_is_today = 0x7f1300a4,
            date_formatter_is_tomorrow = 0x7f1300a5,
            date_formatter_is_yesterday = 0x7f1300a6;
}
