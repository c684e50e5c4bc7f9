// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The DRM data of a stream: one {@link SchemeData} per DRM system. The modified library adds the key
 * ids a scheme data is for ({@link SchemeData#keyIds}).
 */
public final class DrmInitData implements Comparator<DrmInitData.SchemeData> {

  /** The data of one DRM system. */
  public static final class SchemeData {

    /** The DRM system, or null when the data applies to every system. */
    public final UUID uuid;
    public final String licenseServerUrl;
    public final String mimeType;
    /** Initialization data (typically a PSSH atom), or null. */
    public final byte[] data;
    /** The key ids the data is for (e.g. from a DASH {@code cenc:default_KID}), or null. */
    public final UUID[] keyIds;

    private int hashCode;

    public SchemeData(UUID uuid, String mimeType, byte[] data) {
      this(uuid, null, mimeType, data, null);
    }

    public SchemeData(UUID uuid, String licenseServerUrl, String mimeType, byte[] data) {
      this(uuid, licenseServerUrl, mimeType, data, null);
    }

    public SchemeData(UUID uuid, String licenseServerUrl, String mimeType, byte[] data, UUID[] keyIds) {
      this.uuid = Assertions.checkNotNull(uuid);
      this.licenseServerUrl = licenseServerUrl;
      this.mimeType = Assertions.checkNotNull(mimeType);
      this.data = data;
      this.keyIds = keyIds;
    }

    /** Whether this data is for {@code schemeUuid} (or for every system). */
    public boolean matches(UUID schemeUuid) {
      return C.COMMON_PSSH_UUID.equals(uuid) || schemeUuid.equals(uuid);
    }

    public boolean canReplace(SchemeData other) {
      return hasData() && !other.hasData() && matches(other.uuid);
    }

    public boolean hasData() {
      return data != null;
    }

    public SchemeData copyWithData(byte[] data) {
      return new SchemeData(uuid, licenseServerUrl, mimeType, data, keyIds);
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof SchemeData)) return false;
      if (obj == this) return true;
      SchemeData other = (SchemeData) obj;
      return Util.areEqual(licenseServerUrl, other.licenseServerUrl) && Util.areEqual(mimeType, other.mimeType)
          && Util.areEqual(uuid, other.uuid) && Arrays.equals(data, other.data)
          && Arrays.equals(keyIds, other.keyIds);
    }

    @Override
    public int hashCode() {
      if (hashCode == 0) {
        int result = uuid.hashCode();
        result = 31 * result + (licenseServerUrl == null ? 0 : licenseServerUrl.hashCode());
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + Arrays.hashCode(data);
        hashCode = 31 * result + Arrays.hashCode(keyIds);
      }
      return hashCode;
    }
  }

  /** The protection scheme ({@code C.CENC_TYPE_*}), or null. */
  public final String schemeType;
  public final int schemeDataCount;

  private final SchemeData[] schemeDatas;
  private int hashCode;

  public DrmInitData(List<SchemeData> schemeDatas) {
    this(null, false, schemeDatas.toArray(new SchemeData[0]));
  }

  public DrmInitData(String schemeType, List<SchemeData> schemeDatas) {
    this(schemeType, false, schemeDatas.toArray(new SchemeData[0]));
  }

  public DrmInitData(SchemeData... schemeDatas) {
    this(null, schemeDatas);
  }

  public DrmInitData(String schemeType, SchemeData... schemeDatas) {
    this(schemeType, true, schemeDatas);
  }

  private DrmInitData(String schemeType, boolean cloneSchemeDatas, SchemeData... schemeDatas) {
    this.schemeType = schemeType;
    if (cloneSchemeDatas) {
      schemeDatas = schemeDatas.clone();
    }
    Arrays.sort(schemeDatas, this);
    this.schemeDatas = schemeDatas;
    this.schemeDataCount = schemeDatas.length;
  }

  /** The scheme data for {@code uuid} (or for every system), or null. */
  public SchemeData get(UUID uuid) {
    for (SchemeData schemeData : schemeDatas) {
      if (schemeData.matches(uuid)) {
        return schemeData;
      }
    }
    return null;
  }

  public SchemeData get(int index) {
    return schemeDatas[index];
  }

  /** Whether one of this data's scheme datas equals one of {@code other}'s (modified library). */
  public boolean hasMatchingSchemeData(DrmInitData other) {
    if (other == null) {
      return false;
    }
    for (SchemeData mine : schemeDatas) {
      for (int i = 0; i < other.schemeDataCount; i++) {
        if (mine.equals(other.get(i))) {
          return true;
        }
      }
    }
    return false;
  }

  public DrmInitData copyWithSchemeType(String schemeType) {
    if (Util.areEqual(this.schemeType, schemeType)) {
      return this;
    }
    return new DrmInitData(schemeType, false, schemeDatas);
  }

  /** Merges two DRM data: the scheme datas of both, without repeating a system that has data. */
  public static DrmInitData createSessionCreationData(DrmInitData manifestData, DrmInitData mediaData) {
    ArrayList<SchemeData> result = new ArrayList<>();
    String schemeType = null;
    for (DrmInitData data : new DrmInitData[] {manifestData, mediaData}) {
      if (data == null) {
        continue;
      }
      if (schemeType == null) {
        schemeType = data.schemeType;
      }
      for (SchemeData schemeData : data.schemeDatas) {
        if (!schemeData.hasData()) {
          continue;
        }
        boolean present = false;
        for (SchemeData kept : result) {
          if (kept.uuid.equals(schemeData.uuid)) {
            present = true;
            break;
          }
        }
        if (!present) {
          result.add(schemeData);
        }
      }
    }
    return result.isEmpty() ? null : new DrmInitData(schemeType, result);
  }

  @Override
  public int compare(SchemeData first, SchemeData second) {
    if (C.COMMON_PSSH_UUID.equals(first.uuid)) {
      return C.COMMON_PSSH_UUID.equals(second.uuid) ? 0 : 1;
    }
    return C.COMMON_PSSH_UUID.equals(second.uuid) ? -1 : first.uuid.compareTo(second.uuid);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    DrmInitData other = (DrmInitData) obj;
    return Util.areEqual(schemeType, other.schemeType) && Arrays.equals(schemeDatas, other.schemeDatas);
  }

  @Override
  public int hashCode() {
    if (hashCode == 0) {
      int result = schemeType == null ? 0 : schemeType.hashCode();
      hashCode = 31 * result + Arrays.hashCode(schemeDatas);
    }
    return hashCode;
  }
}
