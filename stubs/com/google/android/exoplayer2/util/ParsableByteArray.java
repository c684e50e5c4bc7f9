// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

import java.nio.charset.Charset;

/** A byte array read from a position, big-endian. */
public final class ParsableByteArray {

  public byte[] data;

  private int position;
  private int limit;

  public ParsableByteArray() {
    this.data = new byte[0];
  }

  public ParsableByteArray(int limit) {
    this.data = new byte[limit];
    this.limit = limit;
  }

  public ParsableByteArray(byte[] data) {
    this(data, data.length);
  }

  public ParsableByteArray(byte[] data, int limit) {
    this.data = data;
    this.limit = limit;
  }

  public void reset(int limit) {
    reset(capacity() < limit ? new byte[limit] : data, limit);
  }

  public void reset(byte[] data) {
    reset(data, data.length);
  }

  public void reset(byte[] data, int limit) {
    this.data = data;
    this.limit = limit;
    this.position = 0;
  }

  public int bytesLeft() { return limit - position; }

  public int limit() { return limit; }

  public void setLimit(int limit) {
    Assertions.checkArgument(limit >= 0 && limit <= data.length);
    this.limit = limit;
  }

  public int getPosition() { return position; }

  public int capacity() { return data.length; }

  public void setPosition(int position) {
    Assertions.checkArgument(position >= 0 && position <= limit);
    this.position = position;
  }

  public void skipBytes(int bytes) {
    setPosition(position + bytes);
  }

  public void readBytes(byte[] buffer, int offset, int length) {
    System.arraycopy(data, position, buffer, offset, length);
    position += length;
  }

  public int readUnsignedByte() {
    return data[position++] & 0xFF;
  }

  public int readUnsignedShort() {
    return (readUnsignedByte() << 8) | readUnsignedByte();
  }

  public long readUnsignedInt() {
    return readInt() & 0xFFFFFFFFL;
  }

  public int readInt() {
    return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8)
        | readUnsignedByte();
  }

  public long readLong() {
    return (readUnsignedInt() << 32) | readUnsignedInt();
  }

  public int readUnsignedIntToInt() {
    int result = readInt();
    if (result < 0) throw new IllegalStateException("Top bit not zero: " + result);
    return result;
  }

  public String readString(int length, Charset charset) {
    String s = new String(data, position, length, charset);
    position += length;
    return s;
  }
}
