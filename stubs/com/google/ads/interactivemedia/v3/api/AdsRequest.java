// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

/** A request for client-side ads: the ad tag to load, or an ad response already loaded. */
public class AdsRequest {

  private String adTagUrl;
  private String adsResponse;

  AdsRequest() {}

  public void setAdTagUrl(String adTagUrl) {
    this.adTagUrl = adTagUrl;
  }

  public String getAdTagUrl() {
    return adTagUrl;
  }

  /** A VAST document to use instead of loading the ad tag. */
  public void setAdsResponse(String adsResponse) {
    this.adsResponse = adsResponse;
  }

  public String getAdsResponse() {
    return adsResponse;
  }
}
