// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.cas.CasSession;
import com.google.android.exoplayer2.util.ParsableByteArray;
import java.util.Arrays;

/** Receives the format and samples of one track. */
public interface TrackOutput {

  /** How a sample is encrypted. The modified library adds the ECM and the subsample layout. */
  final class CryptoData {
    public final int cryptoMode;
    public final byte[] encryptionKey;
    public final int encryptedBlocks;
    public final int clearBlocks;
    /** ECM of a CAS-scrambled sample, or null. */
    public final byte[] ecmData;
    /** Clear bytes of each subsample, or null. */
    public final int[] numBytesOfClearData;
    /** Encrypted bytes of each subsample, or null. */
    public final int[] numBytesOfEncryptedData;

    public CryptoData(int cryptoMode, byte[] encryptionKey, int encryptedBlocks, int clearBlocks) {
      this(cryptoMode, encryptionKey, encryptedBlocks, clearBlocks, null, null, null);
    }

    public CryptoData(int cryptoMode, byte[] encryptionKey, int encryptedBlocks, int clearBlocks, byte[] ecmData,
        int[] numBytesOfClearData, int[] numBytesOfEncryptedData) {
      this.cryptoMode = cryptoMode;
      this.encryptionKey = encryptionKey;
      this.encryptedBlocks = encryptedBlocks;
      this.clearBlocks = clearBlocks;
      this.ecmData = ecmData;
      this.numBytesOfClearData = numBytesOfClearData;
      this.numBytesOfEncryptedData = numBytesOfEncryptedData;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      if (obj == null || getClass() != obj.getClass()) return false;
      CryptoData o = (CryptoData) obj;
      return cryptoMode == o.cryptoMode && encryptedBlocks == o.encryptedBlocks && clearBlocks == o.clearBlocks
          && Arrays.equals(encryptionKey, o.encryptionKey) && Arrays.equals(ecmData, o.ecmData)
          && Arrays.equals(numBytesOfClearData, o.numBytesOfClearData)
          && Arrays.equals(numBytesOfEncryptedData, o.numBytesOfEncryptedData);
    }

    @Override
    public int hashCode() {
      int h = cryptoMode;
      h = 31 * h + Arrays.hashCode(encryptionKey);
      h = 31 * h + encryptedBlocks;
      h = 31 * h + clearBlocks;
      return 31 * h + Arrays.hashCode(ecmData);
    }
  }

  void format(Format format);

  void sampleData(ParsableByteArray data, int length);

  /** The metadata of the sample just written; {@code casSession} descrambles it (modified library). */
  void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData, CasSession<?> casSession);
}
