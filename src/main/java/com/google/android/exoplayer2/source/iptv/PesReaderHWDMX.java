/*
 * Turns an MPEG-TS elementary stream into encrypted samples for a hardware demuxer path. Instead
 * of parsing PES headers, it passes each raw 188-byte TS packet straight to a TrackOutput and
 * marks every sample as encrypted with the current ECM data. init must run before consume, because
 * init creates the output track, publishes a format built from the constructor's stream-type
 * mapping and writes the one-byte prefix that starts each sample. Each payload-unit start closes
 * the pending sample and opens the next one, and setEcmData updates the ECM bytes and cipher mode
 * used at that point. Timestamps come from the wall clock, not from PES headers.
 */
package com.google.android.exoplayer2.source.iptv;

import android.media.MediaCas;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.cas.WvCasSession;
import com.google.android.exoplayer2.cas.WvCasSessionManager;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.util.Collections;

public final class PesReaderHWDMX extends PesReaderScramble {

  private static final String TAG = "PesReaderHWDMX";
  private int trackType;
  private String trackMimeType;
  private static final int DVB_PACKET_SIZE = 188;
  private static final int AML_DATA_BLOCK_SIZE = 10240;
  private static final int HEADER_SIZE = 9;
  private static final int MAX_HEADER_EXTENSION_SIZE = 10;
  private static final int PES_SCRATCH_SIZE = 10;
  private static final int STATE_FINDING_HEADER = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_HEADER_EXTENSION = 2;
  private static final int STATE_READING_BODY = 3;

  private final ParsableBitArray pesScratch;

  private TimestampAdjuster timestampAdjuster;
  private ExtractorOutput extractorOutput;
  private TsPayloadReader.TrackIdGenerator idGenerator;

  private int state;
  private int streamType;
  private int pid = -1;

  private TsPayloadReader.EsInfo esInfo; // Only used for audio tracks
  private WvCasSessionManager casSessionManager;
  private byte[] caPrivateData;
  private WvCasSession casSession;
  private MediaCas.Session mediaCasSession;
  private byte[] ecmData;

  // track the segment build up
  private int bytesRead;
  /**
   * Synthetic presentation time in microseconds, measured from timeAtInit and given to each
   * committed sample; consume keeps it strictly increasing.
   */
  private long fakePesTimeUs;
  private long timeAtInit; // in us

  // track format
  private String formatId;

  private TrackOutput output;

  private boolean createdTrack;

  /**
   * Cipher mode as a C.CRYPTO_MODE_* byte; 0 means no mode has been set yet, and consume then
   * replaces it with CBC.
   */
  private byte ecmDecryptMode;

  public PesReaderHWDMX(int streamType, TsPayloadReader.EsInfo esInfo, WvCasSessionManager casSessionManager) {
    pesScratch = new ParsableBitArray(new byte[PES_SCRATCH_SIZE]);
    this.state = STATE_FINDING_HEADER;
    this.streamType = streamType;
    this.esInfo = esInfo;
    this.casSessionManager = casSessionManager;

    // Any stream type not listed here gets TRACK_TYPE_UNKNOWN and an empty mime type, so init
    // publishes no format for that track.
    switch (streamType) {
      case 0x03:
      case 0x04:
        trackType = C.TRACK_TYPE_AUDIO;
        trackMimeType = MimeTypes.AUDIO_MPEG;
        break;
      case 0x0F:
        trackType = C.TRACK_TYPE_AUDIO;
        trackMimeType = MimeTypes.AUDIO_AAC;
        break;
      case 0x81:
        trackType = C.TRACK_TYPE_AUDIO;
        trackMimeType = MimeTypes.AUDIO_AC3;
        break;
      case 0x87:
        trackType = C.TRACK_TYPE_AUDIO;
        trackMimeType = MimeTypes.AUDIO_E_AC3;
        break;
      case 0x8A:
      case 0x82:
        trackType = C.TRACK_TYPE_AUDIO;
        trackMimeType = MimeTypes.AUDIO_DTS;
        break;
      case 0x1B:
        trackType = C.TRACK_TYPE_VIDEO;
        trackMimeType = MimeTypes.VIDEO_H264;
        break;
      case 0x24:
        trackType = C.TRACK_TYPE_VIDEO;
        trackMimeType = MimeTypes.VIDEO_H265;
        break;
      case 0x11:
        trackType = C.TRACK_TYPE_AUDIO;
        trackMimeType = MimeTypes.AUDIO_AAC;
        break;
      case 0xAC:
        trackType = C.TRACK_TYPE_AUDIO;
        trackMimeType = MimeTypes.AUDIO_AC4;
        break;
      case 0x02:
        trackType = C.TRACK_TYPE_VIDEO;
        trackMimeType = MimeTypes.VIDEO_MPEG2;
        break;
      default:
        trackType = C.TRACK_TYPE_UNKNOWN;
        trackMimeType = "";
        break;
    }
    Log.d(TAG, "PesReaderHWDMX created. trackType:" + trackType + " mimeType: " + trackMimeType);
  }

  private void setState(int state) {
    this.state = state;
    bytesRead = 0;
  }

  @Override
  public void seek() {
  }

  
  @Override
  public void consume(ParsableByteArray data, @TsPayloadReader.Flags int payloadUnitStartIndicator) {

    byte[] drmInfoBuffer = new byte[16];
    if (ecmDecryptMode == 0) { // Default to CBC when no mode has been set yet
      ecmDecryptMode=(byte)C.CRYPTO_MODE_AES_CBC;
    }

    if ((payloadUnitStartIndicator & TsPayloadReader.FLAG_PAYLOAD_UNIT_START_INDICATOR) != 0) {
      // A bytesRead of 1 means only the prefix byte is pending, so no sample is committed until at
      // least one packet has followed it; this also skips the first unit start after init.
      if (bytesRead > 1) {
        TrackOutput.CryptoData cd = new TrackOutput.CryptoData(ecmDecryptMode,
            drmInfoBuffer,
            1,
            0,
            ecmData,
            null,
            new int[] { bytesRead - 1 });
        // The sample size is bytesRead, which counts the prefix and every packet since the last
        // boundary: a prefix plus 3 packets gives 1 + 564 = 565, and the int array carries 564.
        output.sampleMetadata(fakePesTimeUs, C.BUFFER_FLAG_KEY_FRAME | C.BUFFER_FLAG_ENCRYPTED, bytesRead, 0, cd, null);

        long currentTimeUs = (System.nanoTime() / 1000) - timeAtInit;

        // For example, with fakePesTimeUs at 100000 and a clock reading of 95000 the time becomes
        // 120000, while a reading of 130000 replaces it with 130000.
        if(currentTimeUs <= fakePesTimeUs){
          // Call is too fast, add 20ms (50Hz)
          fakePesTimeUs += 20000;
        } else {
          fakePesTimeUs = currentTimeUs;
        }

        // Starts the next sample with the same one-byte prefix that init writes for the first
        // sample, and resets the count to that byte.
        byte[] b = { 0x00 };
        output.sampleData(new ParsableByteArray(b), 1);
        bytesRead = 1;
      }
    }

    // data is positioned after the TS header, so the already consumed header bytes are rewound.
    // With 184 bytes left, remaining is 4 and the position moves back 4 bytes, so the whole
    // 188-byte packet is written.
    int remaining = DVB_PACKET_SIZE-data.bytesLeft();
    int position = data.getPosition();
    if (remaining > 0){
      data.setPosition(position - remaining);
    }
    output.sampleData(data, DVB_PACKET_SIZE);
    bytesRead += DVB_PACKET_SIZE;
    
  }

  @Override
  public void init(
      TimestampAdjuster timestampAdjuster,
      ExtractorOutput extractorOutput,
      TsPayloadReader.TrackIdGenerator idGenerator) {

    byte[] b = { 0x00 };

    this.timestampAdjuster = timestampAdjuster;
    this.extractorOutput = extractorOutput;
    this.idGenerator = idGenerator;


    idGenerator.generateNewId();
    formatId = idGenerator.getFormatId();
    // A format id of "1/256" yields pid 256, as does a plain "256"; a non-numeric part makes
    // parseInt throw NumberFormatException.
    String[] formatIdSplit= formatId.split("/");

    if(formatIdSplit.length==2){
      pid = Integer.parseInt(formatIdSplit[1]);
    } else {
      pid = Integer.parseInt(formatId);
    }

    fakePesTimeUs = 0;
    timeAtInit = System.nanoTime() / 1000;
    // In ExoPlayer's TimestampAdjuster, Long.MAX_VALUE means timestamps are passed through without
    // an offset, which fits the wall-clock sample times.
    timestampAdjuster.setFirstSampleTimestampUs(Long.MAX_VALUE);
    output = extractorOutput.track(idGenerator.getTrackId(), trackType);

    // Writes the prefix byte of the first sample, which consume later counts in its size.
    output.sampleData(new ParsableByteArray(b), 1);
    bytesRead = 1;

    if(trackType == C.TRACK_TYPE_VIDEO){
      Log.d(TAG, "Video Track Format created.");
      // The codec string is the mime subtype, for example "avc" from "video/avc", and the one-byte
      // array b serves as initialization data.
      output.format(
        Format.createVideoSampleFormat(
            formatId,
            trackMimeType,
            trackMimeType.substring(trackMimeType.indexOf("/") + 1),
            2000000,
            1024,
            1920,
            1080,
            50,
            Collections.singletonList(b),
            0,
            1.0f,
            null,
            caPrivateData));
    } else if (trackType == C.TRACK_TYPE_AUDIO){
      Log.d(TAG, "Audio Track Format created.");
      output.format(
        Format.createAudioSampleFormat(
            formatId,
            trackMimeType,
            trackMimeType.substring(trackMimeType.indexOf("/") + 1),
            Format.NO_VALUE,
            Format.NO_VALUE,
            2,
            48000,
            Collections.singletonList(b),
            null,
            caPrivateData,
            Format.NO_VALUE,
            esInfo.language));
    } else if (trackType == C.TRACK_TYPE_TEXT){
      Log.d(TAG, "Text Track Format created.");
      output.format(
        Format.createSampleFormat(
            formatId,
            trackMimeType,
            null,
            Format.NO_VALUE,
            null,
            null));
    }
  }

  @Override
  public void setEcmData(byte[] ecmData) {
    // The header read below takes 31 bits, so ecmData needs at least 4 bytes.
    this.ecmData = ecmData;
    ParsableBitArray ecmHeader = new ParsableBitArray();
    ecmHeader.reset(ecmData);
    ecmHeader.readBits(16);
    ecmHeader.skipBits(8);
    ecmHeader.readBits(5);
    // Decrypt mode
    int decryptMode = ecmHeader.readBits(2);

    byte decrypt = (byte)decryptMode;
    if (decrypt == 0) {
      ecmDecryptMode=(byte)C.CRYPTO_MODE_AES_CBC;
    } else if (decrypt == 1) {
      ecmDecryptMode=(byte)C.CRYPTO_MODE_AES_CTR;
    }
  }

  @Override
  public void setCaPrivateData(byte[] privateData) {
    // This value is only stored; init reads it when it builds the format, so it must be set before
    // init to appear there.
    this.caPrivateData = privateData;
  }

  @Override
  public int getTrackType() {
    return trackType;
  }
}
