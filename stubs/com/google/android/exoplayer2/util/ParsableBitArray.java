// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

/** A byte array read bit by bit, most significant bit first. */
public final class ParsableBitArray {

  public byte[] data;

  private int byteOffset;
  private int bitOffset;
  private int byteLimit;

  public ParsableBitArray() {
    data = new byte[0];
  }

  public ParsableBitArray(byte[] data) {
    this(data, data.length);
  }

  public ParsableBitArray(byte[] data, int limit) {
    this.data = data;
    this.byteLimit = limit;
  }

  public void reset(byte[] data) {
    reset(data, data.length);
  }

  public void reset(byte[] data, int limit) {
    this.data = data;
    this.byteOffset = 0;
    this.bitOffset = 0;
    this.byteLimit = limit;
  }

  public int bitsLeft() {
    return (byteLimit - byteOffset) * 8 - bitOffset;
  }

  public int getPosition() {
    return byteOffset * 8 + bitOffset;
  }

  public void setPosition(int position) {
    byteOffset = position / 8;
    bitOffset = position - (byteOffset * 8);
  }

  public void skipBit() {
    skipBits(1);
  }

  public void skipBits(int numBits) {
    int position = getPosition() + numBits;
    Assertions.checkState(position <= byteLimit * 8);
    setPosition(position);
  }

  public boolean readBit() {
    return readBits(1) == 1;
  }

  /** Reads up to 32 bits as an int. */
  public int readBits(int numBits) {
    int value = 0;
    for (int i = 0; i < numBits; i++) {
      int bit = (data[byteOffset] >> (7 - bitOffset)) & 1;
      value = (value << 1) | bit;
      if (++bitOffset == 8) {
        bitOffset = 0;
        byteOffset++;
      }
    }
    return value;
  }
}
