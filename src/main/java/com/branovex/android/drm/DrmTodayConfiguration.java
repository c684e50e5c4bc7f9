/*
 * Holds the settings of a licence request to a DRMtoday server: the inherited DRM configuration
 * plus asset, variant, user, session, merchant, auth token, request id and a mobile-protocol flag.
 * All fields are final, so changing the DRM systems means a new object, which the nested Builder
 * makes by copying every field from a base and swapping only drm and audioDrm. The object
 * round-trips through a Parcel: writeToParcel writes the parent's fields and then its own, and the
 * Parcel constructor reads them back in the same order.
 */
package com.branovex.android.drm;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.exoplayer2.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Licence configuration for a DRMtoday licence server: besides the URL it carries the merchant,
 * user, session and asset the licence is asked for.
 */
public class DrmTodayConfiguration extends DrmConfiguration {

    public final String assetId;
    public final String variantId;
    public final String userId;
    public final String sessionId;
    public final String merchant;
    /**
     * Upfront authentication token, sent as x-dt-auth-token, null if not used.
     */
    public final String authToken;
    public final String requestId;
    /**
     * Whether the licence server speaks the mobile (raw) Widevine protocol.
     */
    public final boolean isDRMTodayMobile;

    /**
     * Passes the first nine arguments to the parent and stores the rest unchanged; no argument is
     * checked, so any of the strings may be null.
     */
    public DrmTodayConfiguration(String url, Drm drm, Drm audioDrm, String offlineId,
                                 boolean forceWidevineL3, Bundle mediaDrmProperties,
                                 boolean playClearSamplesWithoutKeys, long renewalThresholdMs,
                                 Bundle requestParameters, String assetId, String variantId,
                                 String userId, String sessionId, String merchant,
                                 String authToken, String requestId, boolean isDRMTodayMobile) {
        super(url, drm, audioDrm, offlineId, forceWidevineL3, mediaDrmProperties,
                playClearSamplesWithoutKeys, renewalThresholdMs, requestParameters);
        this.assetId = assetId;
        this.variantId = variantId;
        this.userId = userId;
        this.sessionId = sessionId;
        this.merchant = merchant;
        this.authToken = authToken;
        this.requestId = requestId;
        this.isDRMTodayMobile = isDRMTodayMobile;
    }

    /**
     * Reads what writeToParcel wrote, in the same order: the parent's fields first, then the seven
     * strings, then the flag as an int where any nonzero value means true. A new field must be
     * added at the same spot in both methods.
     */
    protected DrmTodayConfiguration(Parcel in) {
        super(in);
        assetId = in.readString();
        variantId = in.readString();
        userId = in.readString();
        sessionId = in.readString();
        merchant = in.readString();
        authToken = in.readString();
        requestId = in.readString();
        isDRMTodayMobile = in.readInt() != 0;
    }

    /**
     * @return the licence server URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the custom data the licence server reads from the dt-custom-data header: user,
     * session and merchant as a JSON object
     */
    public String getCustomDataJSON() {
        // JSONObject.put with a null value removes the key, so a null user, session or merchant is
        // left out; e.g. user u1, session s1 and merchant m give
        // {"userId":"u1","sessionId":"s1","merchant":"m"}.
        JSONObject customData = new JSONObject();
        try {
            customData.put("userId", userId);
            customData.put("sessionId", sessionId);
            customData.put("merchant", merchant);
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and callers need not handle
            // it.
            throw new IllegalStateException(e);
        }
        return customData.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(assetId);
        dest.writeString(variantId);
        dest.writeString(userId);
        dest.writeString(sessionId);
        dest.writeString(merchant);
        dest.writeString(authToken);
        dest.writeString(requestId);
        dest.writeInt(isDRMTodayMobile ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        // The parent's fields are compared first; the string fields here go through Util.areEqual,
        // which counts two nulls as equal.
        if (!super.equals(o)) return false;
        DrmTodayConfiguration that = (DrmTodayConfiguration) o;
        return isDRMTodayMobile == that.isDRMTodayMobile
                && Util.areEqual(assetId, that.assetId)
                && Util.areEqual(variantId, that.variantId)
                && Util.areEqual(userId, that.userId)
                && Util.areEqual(sessionId, that.sessionId)
                && Util.areEqual(merchant, that.merchant)
                && Util.areEqual(authToken, that.authToken)
                && Util.areEqual(requestId, that.requestId);
    }

    @Override
    public int hashCode() {
        // Mixes only asset, user, session and merchant into the parent's hash; each of them also
        // takes part in equals, so equal configurations still hash alike.
        int result = super.hashCode();
        result = 31 * result + (assetId != null ? assetId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (merchant != null ? merchant.hashCode() : 0);
        return result;
    }

    /**
     * Parcelable creator that rebuilds a configuration through the Parcel constructor.
     */
    public static final Creator<DrmTodayConfiguration> CREATOR = new Creator<DrmTodayConfiguration>() {
        @Override
        public DrmTodayConfiguration createFromParcel(Parcel in) {
            return new DrmTodayConfiguration(in);
        }

        @Override
        public DrmTodayConfiguration[] newArray(int size) {
            return new DrmTodayConfiguration[size];
        }
    };

    /**
     * Builds a configuration from an existing one, replacing the DRM systems.
     */
    public static class Builder {
        private final DrmTodayConfiguration base;
        private Drm drm;
        private Drm audioDrm;

        /**
         * Starts from the base's DRM systems, so get() with no setter call yields the same field
         * values as the base.
         */
        public Builder(DrmTodayConfiguration base) {
            this.base = base;
            this.drm = base.drm;
            this.audioDrm = base.audioDrm;
        }

        public Builder drm(Drm drm) {
            this.drm = drm;
            return this;
        }

        public Builder audioDrm(Drm audioDrm) {
            this.audioDrm = audioDrm;
            return this;
        }

        /**
         * Builds a new object on each call; every field other than drm and audioDrm is read from
         * the base at that moment.
         */
        public DrmTodayConfiguration get() {
            return new DrmTodayConfiguration(base.url, drm, audioDrm, base.offlineId,
                    base.forceWidevineL3, base.mediaDrmProperties, base.playClearSamplesWithoutKeys,
                    base.renewalThresholdMs, base.requestParameters, base.assetId, base.variantId,
                    base.userId, base.sessionId, base.merchant, base.authToken, base.requestId,
                    base.isDRMTodayMobile);
        }
    }
}
