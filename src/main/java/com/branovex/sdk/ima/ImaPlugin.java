/*
 * Registers IMA with Adverts as an ad provider and, for each request, returns a stream loader when
 * the request converts to an ImaStreamRequest, otherwise an ImaAdsLoader. A disabled plugin
 * returns no loader at all.
 */
package com.branovex.sdk.ima;

import com.branovex.android.Plugin;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.adverts.AdProvider;
import com.branovex.android.adverts.AdRequest;
import com.branovex.android.adverts.Adverts;
import com.branovex.utils.Log;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;

public class ImaPlugin extends Plugin implements AdProvider {
    private boolean enabled;
    private ImaSdkSettings imaSdkSettings;

    public ImaPlugin() {
        this.enabled = true;
        // The threshold is static on the extension class, so each new plugin resets it
        // process-wide to TIME_UNSET.
        setThresholdEndOfContentMs(C.TIME_UNSET);
    }

    public static void setThresholdEndOfContentMs(long thresholdEndOfContentMs) {
        // Accepts zero or more, or TIME_UNSET; a value such as -5 fails checkArgument with
        // IllegalArgumentException.
        Assertions.checkArgument(thresholdEndOfContentMs >= 0L || thresholdEndOfContentMs == C.TIME_UNSET);
        com.google.android.exoplayer2.ext.ima.ImaAdsLoader.THRESHOLD_END_OF_CONTENT_MS = thresholdEndOfContentMs;
    }

    public AdLoader createAdLoader(AdRequest request) {
        if (!this.enabled) {
            return null;
        }
        if (request != null) {
            ImaStreamRequest streamRequest = ImaStreamRequest.fromAdRequest(request);
            if (streamRequest != null) {
                return new ImaStreamLoader(streamRequest, this.imaSdkSettings);
            }
        }

        // Reached with a null request too, or when no stream request could be made from it.
        ImaAdRequest adRequest = ImaAdRequest.fromAdRequest(request);
        return new ImaAdsLoader(adRequest, this.imaSdkSettings);
    }

    protected void register() {
        Log.i("ImaPlugin", "Plugin registered: IMA");
        Adverts.addProvider(this);
    }

    public String getId() {
        return "ima";
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
