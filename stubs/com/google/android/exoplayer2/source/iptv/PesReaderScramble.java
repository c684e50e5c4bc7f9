// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv;

import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

/** A TS PES reader of scrambled (CAS) elementary streams: it also takes the CA private data and the ECMs. */
public abstract class PesReaderScramble implements TsPayloadReader {

  /** The {@code C.TRACK_TYPE_*} of the stream. */
  public abstract int getTrackType();

  /** CA private data of the stream's CA descriptor. */
  public abstract void setCaPrivateData(byte[] privateData);

  /** The current ECM of the stream. */
  public abstract void setEcmData(byte[] ecmData);
}
