/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.google.android.exoplayer2.source.iptv;

public abstract class IptvSourceBase {
}
