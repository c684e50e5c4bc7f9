// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

/** A descrambler that a CAS session feeds; marker type of the CAS generics. */
public interface ExoMediaDescrambler {}
