// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

/** Executes the CAS plugin's requests against the servers. */
public interface MediaCasCallback {

  byte[] executeProvisionRequest(ExoMediaCas.ProvisionRequest request) throws Exception;

  byte[] executeKeyRequest(ExoMediaCas.KeyRequest request) throws Exception;
}
