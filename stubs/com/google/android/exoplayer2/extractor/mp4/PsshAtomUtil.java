// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.extractor.mp4;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Builds and reads PSSH boxes: size, 'pssh', version + flags, system id, (version 1: key ids), data
 * size, data.
 */
public final class PsshAtomUtil {

  private static final int TYPE_PSSH = 0x70737368;
  private static final int FULL_HEADER_SIZE = 12;

  private PsshAtomUtil() {}

  public static byte[] buildPsshAtom(UUID systemId, byte[] data) {
    return buildPsshAtom(systemId, null, data);
  }

  /** With key ids, a version 1 box is built. */
  public static byte[] buildPsshAtom(UUID systemId, UUID[] keyIds, byte[] data) {
    int dataLength = data != null ? data.length : 0;
    int psshBoxLength = FULL_HEADER_SIZE + 16 + 4 + dataLength;
    if (keyIds != null) {
      psshBoxLength += 4 + (keyIds.length * 16);
    }
    ByteBuffer psshBox = ByteBuffer.allocate(psshBoxLength);
    psshBox.putInt(psshBoxLength);
    psshBox.putInt(TYPE_PSSH);
    psshBox.putInt(keyIds != null ? 0x01000000 : 0);
    psshBox.putLong(systemId.getMostSignificantBits());
    psshBox.putLong(systemId.getLeastSignificantBits());
    if (keyIds != null) {
      psshBox.putInt(keyIds.length);
      for (UUID keyId : keyIds) {
        psshBox.putLong(keyId.getMostSignificantBits());
        psshBox.putLong(keyId.getLeastSignificantBits());
      }
    }
    psshBox.putInt(dataLength);
    if (dataLength != 0) {
      psshBox.put(data);
    }
    return psshBox.array();
  }

  /** The system id of a PSSH box, or null when {@code atom} is not one. */
  public static UUID parseUuid(byte[] atom) {
    Parsed parsed = parse(atom);
    return parsed == null ? null : parsed.uuid;
  }

  /** The version of a PSSH box, or -1 when {@code atom} is not one. */
  public static int parseVersion(byte[] atom) {
    Parsed parsed = parse(atom);
    return parsed == null ? -1 : parsed.version;
  }

  /**
   * The data of a PSSH box for {@code uuid}, or null when {@code atom} is not a PSSH box or is for
   * another system.
   */
  public static byte[] parseSchemeSpecificData(byte[] atom, UUID uuid) {
    Parsed parsed = parse(atom);
    if (parsed == null || (uuid != null && !uuid.equals(parsed.uuid))) {
      return null;
    }
    return parsed.schemeData;
  }

  private static final class Parsed {
    UUID uuid;
    int version;
    byte[] schemeData;
  }

  private static Parsed parse(byte[] atom) {
    if (atom == null || atom.length < FULL_HEADER_SIZE + 16 + 4) {
      return null;
    }
    ByteBuffer buffer = ByteBuffer.wrap(atom);
    int atomSize = buffer.getInt();
    if (atomSize != atom.length || buffer.getInt() != TYPE_PSSH) {
      return null;
    }
    int version = (buffer.getInt() >>> 24) & 0xFF;
    if (version > 1) {
      return null;
    }
    UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
    if (version == 1) {
      if (buffer.remaining() < 4) return null;
      int keyIdCount = buffer.getInt();
      if (keyIdCount < 0 || buffer.remaining() < keyIdCount * 16L) return null;
      buffer.position(buffer.position() + keyIdCount * 16);
    }
    if (buffer.remaining() < 4) return null;
    int dataSize = buffer.getInt();
    if (dataSize < 0 || dataSize != buffer.remaining()) {
      return null;
    }
    Parsed parsed = new Parsed();
    parsed.uuid = uuid;
    parsed.version = version;
    parsed.schemeData = new byte[dataSize];
    buffer.get(parsed.schemeData);
    return parsed;
  }
}
