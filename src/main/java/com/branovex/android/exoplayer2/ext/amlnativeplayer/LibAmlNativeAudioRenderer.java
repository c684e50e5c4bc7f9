/*
 * Feeds an ExoPlayer audio stream into a native AmlNativeDecoder. render() is overridden and does
 * its own work rather than running the superclass decode loop. It first reads the format, takes a
 * pid from the format id and configures the decoder; after that it passes each sample to the
 * decoder, either by signalling a shared-memory region or by copying bytes through ingestAudio.
 * When the source carries a CAS session, render() opens a MediaCas session and passes each changed
 * ECM to it, optionally after the source's ECM start delay. The position comes from the decoder's
 * audio PTS, re-read about every half second and extrapolated with the system clock in between.
 * onStarted creates the input buffer that render() and onStopped depend on.
 */
package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import android.media.MediaCas;
import android.media.MediaCasException;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.audio.AudioDecoderException;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.SimpleDecoderAudioRenderer;
import com.google.android.exoplayer2.cas.CasSession;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.decoder.SimpleOutputBuffer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import errors.ExceptionMessages;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

/**
 * An audio renderer that constitutes an adapter between ExoPlayer {@link AudioRendererEventListener}
 * and AmlNativePlayer's {@link AmlNativeAudioDecoder}.
 */
final class LibAmlNativeAudioRenderer extends SimpleDecoderAudioRenderer {
    private final String TAG = "LibAmlAudioRenderer";

    private AmlNativeDecoder decoder;
    private Format inputFormat;
    private int pid;
    private final DecoderInputBuffer flagsOnlyBuffer;
    /**
     * currentPositionUs is the reported position. currentTimeApproxUs is the monotonic clock in
     * microseconds at the previous position query. lastUpdatedUs is the position at the last
     * decoder reading.
     */
    private long currentPositionUs;
    private long currentTimeApproxUs;
    private long lastUpdatedUs;
    /**
     * Holds the elapsedRealtime in milliseconds at which a delayed ECM change was seen, or 0 when
     * no delayed ECM is pending.
     */
    private long delayStartTimer;
    private boolean inputStreamEnded;
    private MediaCas.Session mediaCasSession;
    private CasSession<?> sourceCasSession;

    private TimestampAdjuster timestampAdjuster;
    /**
     * The last ECM bytes seen; a new ECM is processed only when its contents differ from these.
     */
    private byte[] lastEcmData;
    private boolean rendererUsesSharedMemory = false;
    private DecoderInputBuffer inputBuffer;
    private int sharedMemorySizeInBytes = 512 * 1024;

    public LibAmlNativeAudioRenderer(AmlNativeDecoder decoder,
                                     boolean rendererUsesSharedMemory,
                                     int sharedMemorySizeInBytes,
                                     Handler eventHandler,
                                     AudioRendererEventListener eventListener) {
        super(eventHandler, eventListener);
        log("created");
        flagsOnlyBuffer = DecoderInputBuffer.newFlagsOnlyInstance();
        this.decoder = decoder;
        this.pid = -1;
        this.currentPositionUs = 0;
        this.delayStartTimer = 0;
        this.rendererUsesSharedMemory = rendererUsesSharedMemory;
        this.sharedMemorySizeInBytes = sharedMemorySizeInBytes;
    }

    @Override
    public boolean isEnded() {
        return inputStreamEnded;
    }

    /**
     * Long.MAX_VALUE marks that no PTS has been read yet. Nothing resets it, so only the first
     * update after construction takes the first-sample branch.
     */
    private long firstPTS = Long.MAX_VALUE;

    /**
     * Converts the decoder's 90 kHz PTS to microseconds and rebuilds the adjuster when none exists
     * or the value is more than one second from the current position. For example, a jump from 10
     * s to 12 s differs by 2,000,000 us and anchors a fresh adjuster at 12 s.
     */
    private void updateCurrentPosition() {
        long nowPts = decoder.getAudioPts();
        long possiblePos = TimestampAdjuster.ptsToUs(nowPts);
        if (timestampAdjuster == null || Math.abs(possiblePos - currentPositionUs) > 1000000) {
            timestampAdjuster = null;
            timestampAdjuster = new TimestampAdjuster(TimestampAdjuster.ptsToUs(nowPts));
        }

        // On the first update the position is the adjuster's first sample timestamp, which is the
        // value it was built with. Later updates map the raw PTS through the adjuster.
        if (firstPTS == Long.MAX_VALUE) {
            currentPositionUs = timestampAdjuster.getFirstSampleTimestampUs();
            firstPTS = currentPositionUs;
            log("First PTS = " + currentPositionUs);
        } else {
            currentPositionUs = timestampAdjuster.adjustTsTimestamp(nowPts);
        }
    }

    @Override
    protected Format getOutputFormat() {
        return Format.createAudioSampleFormat(null, MimeTypes.AUDIO_RAW, null, Format.NO_VALUE,
                Format.NO_VALUE, inputFormat.channelCount, inputFormat.sampleRate, C.ENCODING_PCM_16BIT, Collections.<byte[]>emptyList(),
                null, 0, null);
    }

    /**
     * While started, re-reads the decoder once the position has moved more than 500,000 us past
     * the last reading, or if no reading exists yet. Otherwise it adds the clock time elapsed
     * since the previous call. For example, with a last reading of 1,000,000 us and 300,000 us of
     * clock time since, the result is 1,300,000 us without querying the decoder. When not started,
     * the stored value is returned unchanged.
     */
    @Override
    public long getPositionUs() {
        if (getState() == STATE_STARTED) {
            long correction = System.nanoTime() / 1000;
            long diff = correction - currentTimeApproxUs;
            // This is updated on every started call, so diff covers only the time since the
            // previous call or since onStarted.
            currentTimeApproxUs = correction;
            boolean isNone = firstPTS == Long.MAX_VALUE;
            if (currentPositionUs - lastUpdatedUs > 500_000 || isNone) {
                updateCurrentPosition();
                lastUpdatedUs = currentPositionUs;
            } else {
                currentPositionUs += diff;
            }
        }
        return currentPositionUs;
    }

    @Override
    public void handleMessage(int what, Object object) {
        switch (what) {
            // Volume messages stop here and never reach the superclass; every other message is
            // passed on.
            case C.MSG_SET_VOLUME:
                log("Cannot Set Audio Volume");
                break;
            default:
                log("messageType:" + what);
                super.handleMessage(what, object);
                break;
        }
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) {
        log("Position Reset Called");
        // Clearing the flag lets isEnded() report false again after a seek.
        inputStreamEnded = false;
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) {
        super.onStreamChanged(formats, offsetUs);
        // Dropping the format makes the next render() read and configure the new stream's format
        // before any sample is fed.
        inputFormat = null;
    }

    @Override
    protected void onStarted() {
        super.onStarted();
        log("Audio OnStarted Called!!");
        // Seeds the clock that getPositionUs extrapolates from, so the first difference is
        // measured from the start.
        currentTimeApproxUs = System.nanoTime() / 1000;
        if (decoder != null) {
            // With shared memory, the region is handed to the decoder up front, so render() only
            // signals the length of each sample. Otherwise a direct buffer is used and each sample
            // is copied in with ingestAudio.
            if (rendererUsesSharedMemory) {
                inputBuffer = DecoderInputBuffer.newSharedMemoryInstance("decoderSharedMemAudio", sharedMemorySizeInBytes);
                decoder.setAudioSharedMemory(inputBuffer.shmemRegion);
            } else {
                inputBuffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_DIRECT);
            }
        }
    }

    @Override
    protected void onStopped() {
        log("onStopped");
        // Ingest is paused before any shared-memory buffer is released. inputBuffer must already
        // exist from onStarted, or this dereference fails.
        decoder.pauseIngest();
        log("Audio Stop Called!!");

        if (inputBuffer.isSharedMemoryBuffer()) {
            inputBuffer.releaseSharedMemoryBuffer();
        }

        super.onStopped();
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        FormatHolder result = getFormatHolder();
        // The format stage runs until a format is read. It reads flags only, so no sample data is
        // consumed.
        if (inputFormat == null) {
            flagsOnlyBuffer.clear();
            int r = readSource(result, flagsOnlyBuffer, true);

            switch (r) {
                // In format-only mode a buffer read can only be end of stream, which the assertion
                // checks; the renderer is then reported as ended.
                case C.RESULT_BUFFER_READ:
                    log("read format failed 1.");
                    Assertions.checkState(flagsOnlyBuffer.isEndOfStream());
                    inputStreamEnded = true;
                    return; // waiting for things to happen.
                case C.RESULT_FORMAT_READ:
                    onInputFormatChanged(result);
                    break;
                default:
                    log("read format failed 2.");
                    return;
            }


            inputFormat = result.format;
            log("read format:" + inputFormat.toString());

            // The id is either two parts split by a slash or a bare number. For example, "1/257"
            // and "257" both give pid 257, while an id with any other shape, such as one with two
            // slashes, throws NumberFormatException.
            String components[] = inputFormat.id.split("/");
            if (components.length == 2) {
                pid = Integer.parseInt(components[1]);
            } else {
                pid = Integer.parseInt(inputFormat.id);
            }

            decoder.configureAudio(inputFormat);
            // The CAS session is opened once for this renderer, because a format change does not
            // clear it. The loop retries openCasSession until it returns non-null, then sets the
            // format's CA private data on the result.
            if (mediaCasSession == null) {
                try {
                    sourceCasSession = result.casSession;
                    if (sourceCasSession != null) {
                        while (mediaCasSession == null) {
                            mediaCasSession = sourceCasSession.openCasSession();
                            if (mediaCasSession != null) mediaCasSession.setPrivateData(inputFormat.caPrivateData);
                            log("try openCasSession 1");
                            log("setPrivateData 1: " + new String(inputFormat.caPrivateData));
                        }

                        log("openCasSession 1 Done");
                    }
                } catch (MediaCasException e) {
                    // On failure the session stays null and the error surfaces as a remote
                    // playback exception. If the description is null, requireNonNull throws
                    // NullPointerException instead.
                    mediaCasSession = null;
                    String message = ExceptionMessages.describe(e);
                    Objects.requireNonNull(message);
                    throw ExoPlaybackException.createForRemote(message);
                }
            }
        }

        // Outside the started state the decoder stops ingesting and no sample is read, so data
        // stays in the source until playback starts.
        if (getState() != STATE_STARTED) {
            decoder.pauseIngest();
            return;
        }


        int r = readSource(result, inputBuffer, false);

        switch (r) {
            case C.RESULT_BUFFER_READ:
                if (inputBuffer.isEndOfStream()) inputStreamEnded = true;
                try {
                    // ECM handling runs only for CAS-protected samples that carry ECM data, and
                    // only once the source session reports keys.
                    if (sourceCasSession != null && inputBuffer.cryptoInfo.ecmData != null) {
                        if (sourceCasSession.getState() == CasSession.STATE_OPENED_WITH_KEYS) {
                            while (mediaCasSession == null) {
                                mediaCasSession = sourceCasSession.openCasSession();
                                log("try openCasSession 2");
                            }

                            // The first ECM is processed at once. A later ECM is processed only if
                            // its bytes differ from the previous one, either immediately or, when
                            // getEcmDelayStart() is positive, after that many milliseconds.
                            if (lastEcmData == null) {
                                lastEcmData = inputBuffer.cryptoInfo.ecmData;
                                mediaCasSession.processEcm(lastEcmData);
                            } else {
                                if (!Arrays.equals(lastEcmData, inputBuffer.cryptoInfo.ecmData)) {
                                    lastEcmData = inputBuffer.cryptoInfo.ecmData;
                                    if (sourceCasSession.getEcmDelayStart() > 0) {
                                        delayStartTimer = SystemClock.elapsedRealtime();
                                    } else {
                                        mediaCasSession.processEcm(lastEcmData);
                                    }
                                }
                            }

                            // A pending ECM is checked on every sample read. With a 200 ms delay,
                            // a read 150 ms after the change leaves it pending, while a read at
                            // 210 ms processes it and clears the timer. A newer ECM arriving
                            // meanwhile replaces lastEcmData and restarts the timer.
                            if (delayStartTimer > 0) {
                                long delayInMs = SystemClock.elapsedRealtime() - delayStartTimer;
                                if (delayInMs >= sourceCasSession.getEcmDelayStart()) {
                                    delayStartTimer = 0;
                                    mediaCasSession.processEcm(lastEcmData);
                                }
                            }
                        }
                    }
                } catch (MediaCasException e) {
                    String message = ExceptionMessages.describe(e);
                    Objects.requireNonNull(message);
                    Log.e(TAG, message);
                    throw ExoPlaybackException.createForRemote(ExceptionMessages.describe(e));
                }


                // For shared memory, the sample is already in the region, so only offset 0 and its
                // length are signalled; otherwise the bytes are copied. A false return is only
                // logged: the sample is not retried and is still counted.
                if (inputBuffer.isSharedMemoryBuffer()) {
                    boolean result_1 = decoder.signalAudioReady(0, 0, inputBuffer.data.limit());
                    if (!result_1) log("Signal Audio Ready Returned False");
                } else {
                    boolean result_1 = decoder.ingestAudio(inputBuffer.data, 0, inputBuffer.data.limit());
                    if (!result_1) log("Ingest Audio Returned False");
                }

                ++decoderCounters.renderedOutputBufferCount;
                ++decoderCounters.inputBufferCount;
                decoderCounters.ensureUpdated();

                // After each sample the mapping is undone and the data detached, so the next read
                // starts from an empty buffer. An unexpected read result does the same below.
                if (inputBuffer.isSharedMemoryBuffer())
                    inputBuffer.unmapByteBuffer();
                inputBuffer.data = null;
                inputBuffer.clear();

                break;
            // Nothing was available, so the buffer is kept as it is for the next call.
            case C.RESULT_NOTHING_READ:
                break;
            default:
                log("unknown");

                if (inputBuffer.isSharedMemoryBuffer())
                    inputBuffer.unmapByteBuffer();
                inputBuffer.data = null;
                inputBuffer.clear();

                break;
        }
    }

    @Override
    protected int supportsFormatInternal(DrmSessionManager<ExoMediaCrypto> drmSessionManager, Format format) {
        MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);
        int support;
        if (list.findDecoderForFormat(
                MediaFormat.createAudioFormat(
                        format.sampleMimeType,
                        format.sampleRate,
                        format.channelCount)) == null) {
            Log.i(TAG, "could not find codec for " + MediaFormat.createAudioFormat(
                    format.sampleMimeType,
                    format.sampleRate,
                    format.channelCount));
            support = 0;
        } else {
            support = 4;
        }
        return support;
    }

    private void log(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public boolean isReady() {
        // Reports ready once a format has been read with a decoder present, or as soon as
        // onStarted has created the input buffer, even before any format is read.
        return (decoder != null && inputFormat != null) || inputBuffer != null;
    }

    @Override
    public void setOperatingRate(float operatingRate) {
        // The operating rate is only logged and never reaches the decoder.
        Log.d(TAG, "setOperatingRate: " + operatingRate);
    }

    @Override
    protected SimpleDecoder<DecoderInputBuffer, ? extends SimpleOutputBuffer, ? extends AudioDecoderException> createDecoder(Format format, ExoMediaCrypto mediaCrypto) {
        return new AmlNativeAudioDecoder(format,
                16,
                16,
                16
        );
    }
}
