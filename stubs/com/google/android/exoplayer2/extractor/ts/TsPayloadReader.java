// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Reads the payload of the TS packets of one PID. */
public interface TsPayloadReader {

  /** Flags of a payload ({@link #FLAG_PAYLOAD_UNIT_START_INDICATOR}, ...). */
  @Documented
  @Retention(RetentionPolicy.SOURCE)
  @interface Flags {}

  int FLAG_PAYLOAD_UNIT_START_INDICATOR = 1;
  int FLAG_RANDOM_ACCESS_INDICATOR = 1 << 1;
  int FLAG_DATA_ALIGNMENT_INDICATOR = 1 << 2;

  /** The elementary stream information of a PMT entry. */
  final class EsInfo {
    public final int streamType;
    public final String language;
    public final byte[] descriptorBytes;

    public EsInfo(int streamType, String language, byte[] descriptorBytes) {
      this.streamType = streamType;
      this.language = language;
      this.descriptorBytes = descriptorBytes;
    }
  }

  /** Hands out track ids ({@code programNumber/trackId}) to the readers of a program. */
  final class TrackIdGenerator {
    private static final int ID_UNSET = Integer.MIN_VALUE;

    private final String formatIdPrefix;
    private final int firstTrackId;
    private final int trackIdIncrement;
    private int trackId;
    private String formatId;

    public TrackIdGenerator(int firstTrackId, int trackIdIncrement) {
      this(ID_UNSET, firstTrackId, trackIdIncrement);
    }

    public TrackIdGenerator(int programNumber, int firstTrackId, int trackIdIncrement) {
      this.formatIdPrefix = programNumber != ID_UNSET ? programNumber + "/" : "";
      this.firstTrackId = firstTrackId;
      this.trackIdIncrement = trackIdIncrement;
      this.trackId = ID_UNSET;
    }

    public void generateNewId() {
      trackId = trackId == ID_UNSET ? firstTrackId : trackId + trackIdIncrement;
      formatId = formatIdPrefix + trackId;
    }

    public int getTrackId() {
      if (trackId == ID_UNSET) throw new IllegalStateException("generateNewId() must be called first");
      return trackId;
    }

    public String getFormatId() {
      if (trackId == ID_UNSET) throw new IllegalStateException("generateNewId() must be called first");
      return formatId;
    }
  }

  void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TrackIdGenerator idGenerator);

  void seek();

  void consume(ParsableByteArray data, @Flags int flags);
}
