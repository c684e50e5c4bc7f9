package com.branovex.android.drm;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

/**
 * Describes how the licence of protected content is acquired: the licence server URL and the DRM
 * system to use.
 */
public class DrmConfiguration implements Parcelable {

    /**
     * The licence server URL.
     */
    public final String url;
    /**
     * The DRM system for video (and audio unless {@link #audioDrm} is set).
     */
    public final Drm drm;
    /**
     * The DRM system for audio, null to use {@link #drm}.
     */
    public final Drm audioDrm;
    /**
     * Key under which the offline licence is stored, null for streaming licences.
     */
    public final String offlineId;
    /**
     * Use the Widevine software CDM (L3) even where a hardware one exists.
     */
    public final boolean forceWidevineL3;
    /**
     * Properties set on the MediaDrm before sessions are opened (String or byte[] values).
     */
    public final Bundle mediaDrmProperties;
    /**
     * Play the clear lead of the content before the keys arrive.
     */
    public final boolean playClearSamplesWithoutKeys;
    /**
     * Renew the licence this many milliseconds before it runs out, {@link C#TIME_UNSET} for no
     * renewal.
     */
    public final long renewalThresholdMs;
    /**
     * Sent as HTTP headers with every licence request.
     */
    public final Bundle requestParameters;

    /**
     * @param url                         the licence server URL
     * @param playClearSamplesWithoutKeys whether the clear lead plays before the keys arrive
     * @param drm                         the DRM system
     */
    public DrmConfiguration(String url, boolean playClearSamplesWithoutKeys, Drm drm) {
        this(url, drm, null, null, false, null, playClearSamplesWithoutKeys, C.TIME_UNSET, null);
    }

    protected DrmConfiguration(String url, Drm drm, Drm audioDrm, String offlineId,
                               boolean forceWidevineL3, Bundle mediaDrmProperties,
                               boolean playClearSamplesWithoutKeys, long renewalThresholdMs,
                               Bundle requestParameters) {
        this.url = url;
        this.drm = drm;
        this.audioDrm = audioDrm;
        this.offlineId = offlineId;
        this.forceWidevineL3 = forceWidevineL3;
        this.mediaDrmProperties = mediaDrmProperties;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
        this.renewalThresholdMs = renewalThresholdMs;
        this.requestParameters = requestParameters;
    }

    protected DrmConfiguration(Parcel in) {
        url = in.readString();
        drm = readDrm(in);
        audioDrm = readDrm(in);
        offlineId = in.readString();
        forceWidevineL3 = in.readInt() != 0;
        mediaDrmProperties = in.readBundle(getClass().getClassLoader());
        playClearSamplesWithoutKeys = in.readInt() != 0;
        renewalThresholdMs = in.readLong();
        requestParameters = in.readBundle(getClass().getClassLoader());
    }

    /**
     * @return the DRM system for video, with {@link Drm#BestAvailable} resolved on this device
     */
    public Drm resolvedDrm() {
        return DrmUtils.selectBestDrm(drm);
    }

    /**
     * @return the DRM system for audio, resolved against {@link #resolvedDrm()}
     */
    public Drm resolvedAudioDrm() {
        return DrmUtils.selectAudioDrm(resolvedDrm(), audioDrm);
    }

    /**
     * @return the security level of the resolved DRM on this device; software when Widevine L3 is
     * forced
     */
    public SecurityLevel getSecurityLevel() {
        Drm resolved = resolvedDrm();
        if (resolved == Drm.Widevine && forceWidevineL3) {
            return SecurityLevel.SOFTWARE;
        }
        return DrmUtils.getDeviceSecurityLevel(resolved);
    }

    /**
     * @return true if the licence is renewed before it runs out
     */
    public boolean renewalEnabled() {
        return renewalThresholdMs != C.TIME_UNSET;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        writeDrm(dest, drm);
        writeDrm(dest, audioDrm);
        dest.writeString(offlineId);
        dest.writeInt(forceWidevineL3 ? 1 : 0);
        dest.writeBundle(mediaDrmProperties);
        dest.writeInt(playClearSamplesWithoutKeys ? 1 : 0);
        dest.writeLong(renewalThresholdMs);
        dest.writeBundle(requestParameters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static void writeDrm(Parcel dest, Drm drm) {
        dest.writeInt(drm == null ? -1 : drm.ordinal());
    }

    static Drm readDrm(Parcel in) {
        int ordinal = in.readInt();
        return ordinal < 0 ? null : Drm.values()[ordinal];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DrmConfiguration that = (DrmConfiguration) o;
        return forceWidevineL3 == that.forceWidevineL3
                && playClearSamplesWithoutKeys == that.playClearSamplesWithoutKeys
                && renewalThresholdMs == that.renewalThresholdMs
                && Util.areEqual(url, that.url)
                && drm == that.drm
                && audioDrm == that.audioDrm
                && Util.areEqual(offlineId, that.offlineId)
                && bundlesEqual(mediaDrmProperties, that.mediaDrmProperties)
                && bundlesEqual(requestParameters, that.requestParameters);
    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (drm != null ? drm.hashCode() : 0);
        result = 31 * result + (audioDrm != null ? audioDrm.hashCode() : 0);
        result = 31 * result + (offlineId != null ? offlineId.hashCode() : 0);
        result = 31 * result + (forceWidevineL3 ? 1 : 0);
        result = 31 * result + (playClearSamplesWithoutKeys ? 1 : 0);
        result = 31 * result + Long.valueOf(renewalThresholdMs).hashCode();
        return result;
    }

    /**
     * Compares two bundles by their keys and values (byte arrays by content).
     */
    static boolean bundlesEqual(Bundle a, Bundle b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (!a.keySet().equals(b.keySet())) return false;
        for (String key : a.keySet()) {
            Object va = a.get(key);
            Object vb = b.get(key);
            if (va instanceof byte[] && vb instanceof byte[]) {
                if (!java.util.Arrays.equals((byte[]) va, (byte[]) vb)) return false;
            } else if (!Util.areEqual(va, vb)) {
                return false;
            }
        }
        return true;
    }

    public static final Creator<DrmConfiguration> CREATOR = new Creator<DrmConfiguration>() {
        @Override
        public DrmConfiguration createFromParcel(Parcel in) {
            return new DrmConfiguration(in);
        }

        @Override
        public DrmConfiguration[] newArray(int size) {
            return new DrmConfiguration[size];
        }
    };
}
