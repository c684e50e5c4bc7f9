/*
 * Holds array resource IDs, each read through the Resources array getters, which return the
 * entries for the current locale.
 */
package com.lormefen.agiletv;

public abstract class R$array {
    public static int audio_list = 2130903041;
    public static int subtitles_list = 2130903046;
    public static int supported_languages = 2130903047;
}
