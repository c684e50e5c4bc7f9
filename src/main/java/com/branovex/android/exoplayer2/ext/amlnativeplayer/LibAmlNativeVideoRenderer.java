/*
 * Feeds video samples from an ExoPlayer sample stream straight into a native decoder rather than
 * decoding them through the base class's output-buffer path. The first render calls read the
 * stream format with a flags-only buffer. They then report the video size, parse a stream PID from
 * the format id, configure the native decoder and open a CAS session if the format carries one.
 * Once started, each render call reads one sample into the buffer made in onStarted, processes any
 * new ECM, hands the bytes to the native decoder and resets the buffer. handleMessage passes the
 * surface to that decoder, and stopping or releasing pauses its ingest.
 */
package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import android.media.MediaCas;
import android.media.MediaCasException;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.cas.CasSession;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.SimpleDecoderVideoRenderer;
import com.google.android.exoplayer2.video.VideoDecoderException;
import com.google.android.exoplayer2.video.VideoDecoderInputBuffer;
import com.google.android.exoplayer2.video.VideoDecoderOutputBuffer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import errors.ExceptionMessages;

import java.util.Arrays;
import java.util.Objects;

final class LibAmlNativeVideoRenderer extends SimpleDecoderVideoRenderer {
    private final String TAG = "LibAmlVideoRenderer";

    private AmlNativeDecoder decoder;
    private MediaCas.Session mediaCasSession;
    private CasSession<?> sourceCasSession;

    private DecoderInputBuffer inputBuffer;

    /**
     * The constructor always overwrites this 2 MiB default with the size it is given.
     */
    private int sharedMemorySizeInBytes = 1024*1024*2;

    /**
     * Stays -1 until render parses the first format's id.
     */
    private int pid;
    /**
     * Used only to probe for the format, so no sample bytes are needed.
     */
    private final DecoderInputBuffer flagsOnlyBuffer;
    /**
     * Works out to 20 * 12 * 6144 / 2 = 737,280 bytes, because 720 / 64 rounds up to 12 and the
     * final divisor reduces to 2.
     */
    private static final int DEFAULT_INPUT_BUFFER_SIZE = Util.ceilDivide(1280, 64)
            * Util.ceilDivide(720, 64)
            * 6144
            / ((2 * 2) / 2);

    /**
     * A dispatcher of this renderer's own, used by render to report the video size as soon as the
     * format is read.
     */
    private VideoRendererEventListener.EventDispatcher eventDispatcher;
    /**
     * Null until the first format read; it gates the format phase of render and is required by
     * isReady.
     */
    private Format inputFormat;
    private Surface mSurface;

    /**
     * The ECM last seen, compared with each incoming one so that only changes are processed.
     */
    private byte[] lastEcmData = null;
    /**
     * Elapsed-realtime milliseconds at which a changed ECM was held back; 0 means no delayed ECM
     * is pending.
     */
    private long delayStartTimer = 0;
    private boolean inputStreamEnded;
    private final int numInputBuffers;
    private final int numOutputBuffers;
    /**
     * Chooses in onStarted between a shared-memory input buffer and a direct buffer.
     */
    private boolean rendererUsesSharedMemory = true;

    public LibAmlNativeVideoRenderer(AmlNativeDecoder decoder, boolean useShmem, int shmemSize, long allowedJoiningTimeMs, Handler eventHandler,
                                     VideoRendererEventListener eventListener, int maxDroppedFrameCountToNotify, int numIB, int numOB) {
        // Passes null for the DRM session manager; decryption here goes through the CAS session
        // instead.
        super(allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFrameCountToNotify, null, false);
        this.numInputBuffers = numIB;
        this.numOutputBuffers = numOB;
        this.eventDispatcher = new VideoRendererEventListener.EventDispatcher(eventHandler, eventListener);
        Log.d(TAG, "created");
        flagsOnlyBuffer = DecoderInputBuffer.newFlagsOnlyInstance();

        this.decoder = decoder;
        pid = -1;
        delayStartTimer = 0;
        this.rendererUsesSharedMemory = useShmem;
        this.sharedMemorySizeInBytes = shmemSize;
    }

    public LibAmlNativeVideoRenderer(AmlNativeDecoder decoder, boolean useShmem, int shmemSize, long allowedJoiningTimeMs, Handler eventHandler,
                                     VideoRendererEventListener eventListener, int maxDroppedFrameCountToNotify) {
        // Defaults to four input and four output buffers for the base-class decoder.
        this(decoder, useShmem, shmemSize, allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFrameCountToNotify, 4, 4);
    }

    @Override
    protected SimpleDecoder<VideoDecoderInputBuffer, ? extends VideoDecoderOutputBuffer, ? extends VideoDecoderException> createDecoder(Format format, ExoMediaCrypto exoMediaCrypto) {
        // Builds the base-class decoder with the configured buffer counts; it is separate from the
        // native decoder field that render feeds.
        return new AmlNativeVideoDecoder(format, numInputBuffers, numOutputBuffers, 1024);
    }

    /**
     * Ended is reported once the end of the stream has been read.
     */
    @Override
    public boolean isEnded() {
        return inputStreamEnded;
    }

    /**
     * A seek or reset clears the end flag so that isEnded reports false until end of stream is
     * read again.
     */
    @Override
    protected void onPositionReset(long positionUs, boolean joining) {
        inputStreamEnded = false;
    }

    /**
     * Readiness depends only on having a native decoder and a read format, not on any decoded
     * frame.
     */
    @Override
    public boolean isReady() {
        return this.decoder != null && this.inputFormat != null;
    }

    @Override
    protected void onStarted() {
        super.onStarted();
        Log.d(TAG, "Video OnStarted Called!!");

        if (decoder != null) {
            // In shared-memory mode the native decoder is given the region, so the bytes of each
            // read sample are already visible to it.
            if(rendererUsesSharedMemory) {
                inputBuffer =
                        DecoderInputBuffer.newSharedMemoryInstance("decoderSharedMemVideo", sharedMemorySizeInBytes);
                decoder.setVideoSharedMemory(inputBuffer.shmemRegion);
            } else {
                inputBuffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_DIRECT);
            }
        }
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        // This relies on onStarted having created inputBuffer, which happens only when decoder is
        // non-null.
        decoder.pauseIngest();
        if (inputBuffer.isSharedMemoryBuffer()) {
            inputBuffer.releaseSharedMemoryBuffer();
        }
    }

    @Override
    protected void releaseDecoder() {
        super.releaseDecoder();

        // The native player is paused and then closed after the base class releases its own
        // decoder.
        decoder.pauseIngest();
        decoder.playerClose();

        // Releases the surface last stored by handleMessage, including one that failed validation.
        if (mSurface != null) {
            mSurface.release();
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        FormatHolder formatHolder = getFormatHolder();
        if (this.inputFormat == null) {
            this.flagsOnlyBuffer.clear();
            int readSource = readSource(formatHolder, this.flagsOnlyBuffer, true);
            // With a flags-only buffer and a format required, a buffer read can only be end of
            // stream. Any other result leaves inputFormat null, so the next call tries again.
            if (readSource != C.RESULT_FORMAT_READ) {
                if (readSource == C.RESULT_BUFFER_READ) {
                    Log.d(TAG, "read format failed 1.");
                    Assertions.checkState(this.flagsOnlyBuffer.isEndOfStream());
                    inputStreamEnded = true;
                    return;
                }
                Log.d(TAG, "read format failed 2.");
                return;
            }
            onInputFormatChanged(formatHolder);
            this.inputFormat = formatHolder.format;
            Log.d(TAG, "read format:" + this.inputFormat.toString());
            Format format = this.inputFormat;
            this.eventDispatcher.videoSizeChanged(format.width, format.height, format.rotationDegrees, format.pixelWidthHeightRatio);

            // Take the stream PID from the format id, with or without a "/" prefix.
            String[] streamInfo = this.inputFormat.id.split("/");
            if (streamInfo.length == 2) {
                String vPid = streamInfo[1];
                pid = Integer.parseInt(vPid);
            } else {
                pid = Integer.parseInt(this.inputFormat.id);
            }
            this.decoder.configureVideo(this.inputFormat);

            try {
                if (this.mediaCasSession == null) {
                    if ((this.sourceCasSession = formatHolder.casSession) != null) {
                        // Retries openCasSession until it returns a session. The CA private data
                        // is set only on the call that succeeds.
                        while(this.mediaCasSession == null) {
                            this.mediaCasSession = sourceCasSession.openCasSession();
                            if (this.mediaCasSession != null) {
                                mediaCasSession.setPrivateData(this.inputFormat.caPrivateData);
                            }
                            Log.d(TAG, "try openCasSession 1");
                            Log.d(TAG, "setPrivateData 1: " + new String(this.inputFormat.caPrivateData));
                        }
                        Log.d(TAG, "openCasSession 1 Done");
                    }
                }
            } catch (MediaCasException e) {
                // The session is dropped before rethrowing, so a later format read can try to open
                // it again.
                this.mediaCasSession = null;
                String message = ExceptionMessages.describe(e);
                Objects.requireNonNull(message);
                throw ExoPlaybackException.createForRemote(message);
            }
        }
        // The format phase runs even when not started, but samples are read only in STATE_STARTED,
        // and otherwise ingest is paused.
        if (getState() != STATE_STARTED) {
            decoder.pauseIngest();
            return;
        } else {
            int result = this.readSource(formatHolder, this.inputBuffer, false);
            if (result == C.RESULT_BUFFER_READ) {
                if (this.inputBuffer.isEndOfStream()) inputStreamEnded = true;
                try {
                    // ECMs are handled only when the buffer carries ECM data and the source
                    // session has its keys.
                    if (this.inputBuffer.cryptoInfo.ecmData != null && sourceCasSession.getState() == CasSession.STATE_OPENED_WITH_KEYS) {
                        while (this.mediaCasSession == null) {
                            this.mediaCasSession = sourceCasSession.openCasSession();
                            Log.d(TAG, "try openCasSession 2");
                        }
                        // The first ECM is processed at once. A changed one waits when
                        // getEcmDelayStart is positive, and the delay is in milliseconds because
                        // it is compared with elapsedRealtime differences.
                        if (this.lastEcmData == null) {
                            Log.d(TAG, "lastEcmData == null");
                            this.lastEcmData = this.inputBuffer.cryptoInfo.ecmData;
                            this.mediaCasSession.processEcm(this.lastEcmData);
                        } else if (!Arrays.equals(this.lastEcmData, this.inputBuffer.cryptoInfo.ecmData)) {
                            this.lastEcmData = this.inputBuffer.cryptoInfo.ecmData;
                            if (this.sourceCasSession.getEcmDelayStart() > 0) {
                                this.delayStartTimer = SystemClock.elapsedRealtime();
                            }else {
                                this.mediaCasSession.processEcm(this.lastEcmData);
                            }
                        }
                        // For example, with a 500 ms delay and a change at 1000 ms, the ECM is
                        // processed on the first such buffer read at 1500 ms or later. This check
                        // runs only for buffers that carry ECM data.
                        if (this.delayStartTimer > 0 && (SystemClock.elapsedRealtime() - this.delayStartTimer) >= this.sourceCasSession.getEcmDelayStart()){
                            this.delayStartTimer = 0;
                            this.mediaCasSession.processEcm(this.lastEcmData);
                        }
                    }
                } catch (MediaCasException e) {
                    String message = ExceptionMessages.describe(e);
                    Objects.requireNonNull(message);
                    Log.e(TAG, message);
                    throw ExoPlaybackException.createForRemote(ExceptionMessages.describe(e));
                }
                // With shared memory only the length is signalled, because the bytes already sit
                // in the region. Otherwise the buffer itself is passed. A false result is only
                // logged.
                if (this.inputBuffer.isSharedMemoryBuffer()) {
                    boolean res = this.decoder.signalVideoReady(0, 0, this.inputBuffer.data.limit());
                    if(!res){
                        Log.d(TAG, "Signal Video Ready Returned False");
                    }
                } else {
                    boolean res = this.decoder.ingestVideo(this.inputBuffer.data, 0, this.inputBuffer.data.limit());
                    if(!res) {
                        Log.d(TAG, "Ingest Video Returned False");
                    }
                }
                // Each ingested sample counts as both an input and a rendered buffer, since no
                // output buffers come back from the native decoder.
                DecoderCounters decoderCounters = this.decoderCounters;
                decoderCounters.renderedOutputBufferCount++;
                decoderCounters.inputBufferCount++;
                decoderCounters.ensureUpdated();
                if (this.inputBuffer.isSharedMemoryBuffer()) {
                    this.inputBuffer.unmapByteBuffer();
                }

                // Detaches the data and clears flags so the next readSource starts from an empty
                // buffer.
                this.inputBuffer.data = null;
                this.inputBuffer.clear();
            } else if (result != C.RESULT_NOTHING_READ) {

                if (this.inputBuffer.isSharedMemoryBuffer()) {
                    this.inputBuffer.unmapByteBuffer();
                }

                this.inputBuffer.data = null;
                this.inputBuffer.clear();
            }
        }
    }

    @Override
    protected void setDecoderOutputMode(int outputMode) {
        // Only logged; the output mode has no effect on this renderer.
        Log.d(TAG, "setDecoderOutputMode:" + outputMode);
    }

    @Override
    protected int supportsFormatInternal(DrmSessionManager<ExoMediaCrypto> drmSessionManager, Format format) {
        String mime = format.sampleMimeType;
        int w = format.width;
        int h = format.height;
        // Accepts only AVC and HEVC, with the MIME type compared case-insensitively; 0 reports the
        // format as unsupported.
        if (!"video/avc".equalsIgnoreCase(mime) && !"video/hevc".equalsIgnoreCase(mime)) {
            return 0;
        }
        MediaFormat mf = MediaFormat.createVideoFormat(mime, w, h);
        // Also requires the platform codec list to hold a decoder for this MIME type and size.
        MediaCodecList mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
        String codecName = mcl.findDecoderForFormat(mf);
        if(codecName == null) {
            Log.i(TAG, "could not find codec for " + mf);
            return 0;
        }
        return 20;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        Log.d(TAG, "handleMessage");
        // MSG_SET_SURFACE sets the surface. An invalid surface fails playback, and a null one is
        // stored without reaching the decoder.
        if (messageType == C.MSG_SET_SURFACE) {
            mSurface = (Surface) message;
            Log.d(TAG, "HandleMessage: MSG_SET_SURFACE");
            if (this.decoder != null && mSurface != null) {
                if (mSurface != null && !mSurface.isValid()) {
                    throw createRendererException(new AmlNativeVideoDecoderException("setSurface Exception"), inputFormat);
                }
                Log.d(TAG, "mSurface is valid");
                this.decoder.setSurface(mSurface);
            }
        } else if (messageType == 8) {
            Log.d(TAG, "HandleMessage: MSG_SET_VIDEO_DECODER_OUTPUT_BUFFER_RENDERER");
        } else {
            // Handle as normal
            Log.d(TAG, "HandleMessage: SUPER...");
            super.handleMessage(messageType, message);
        }
    }

    @Override
    protected void renderOutputBufferToSurface(VideoDecoderOutputBuffer vdob, Surface surface) throws VideoDecoderException {
        if (this.decoder == null) {
            throw new VideoDecoderException("Failed to render output buffer to surface: decoder is not initialized.");
        }
        Log.d(TAG, "renderOutputBufferToSurface");
        // Sends the stored surface to the native decoder again, then releases the output buffer
        // without drawing its contents.
        if (mSurface != null) {
            this.decoder.setSurface(mSurface);
        }
        vdob.release();
    }

    @Override
    public void setOperatingRate(float operatingRate) {
        // Only logged; the rate is not passed to the native decoder.
        Log.d(TAG, "setOperatingRate: " + operatingRate);
    }

}
