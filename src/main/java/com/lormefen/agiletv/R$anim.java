/*
 * Holds the animation resource ID that code passes to Android animation loaders.
 */
package com.lormefen.agiletv;

/**
 * Every member is static and the class is abstract, so fields are read through the class name and
 * no instance is created.
 */
public abstract class R$anim {
    public static int item_animation_fall_down = 2130772001;
}
