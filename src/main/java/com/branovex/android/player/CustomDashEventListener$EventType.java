package com.branovex.android.player;

/**
 * Kinds of event a CustomEvent can carry.
 */
public enum CustomDashEventListener$EventType {
    Resume, Pause, Rewind, Close
}
