/*
 * Moves subtitle work from the caller's thread onto a parser thread and feeds decoded text or
 * images into a native subtitle instance. Each public entry point posts a message to
 * parserHandler, so handleMessage runs the steps one at a time in the order they were posted.
 * setFormat picks a Helper by MIME type and sends the matching type to the native side. Callers
 * then repeatedly take a buffer with dequeueInputBuffer, fill it and return it with
 * enqueueInputBuffer. helper is swapped on the parser thread but read from the caller's thread,
 * and imagePool is shared with the native render call.
 */
package com.branovex.sdk.subtitles;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branovex.utils.Log;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.text.dvb.DvbDecoder;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

class SubtitleParserHelper implements Handler.Callback {

    static final int TYPE_UNKNOWN = -1;
    static final int TYPE_WEBVTT = 0;
    static final int TYPE_SRT = 1;
    static final int TYPE_TTML = 2;
    static final int TYPE_CEA608 = 3;
    static final int TYPE_MP4_WEBVTT = 4;
    static final int TYPE_IMAGE_POOL = 5;
    static final int EDGE_TYPE_NONE = 0;
    static final int EDGE_TYPE_OUTLINE = 1;
    static final int EDGE_TYPE_DROP_SHADOW = 2;
    static final int EDGE_TYPE_RAISED = 3;
    static final int EDGE_TYPE_DEPRESSED = 4;
    static final int IMAGE_SCALE_FILL = 0;
    static final int IMAGE_SCALE_WIDTH_BOTTOM = 1;
    static final int IMAGE_SCALE_WIDTH_TOP = 2;
    static final int IMAGE_SCALE_FIT = 3;
    private static final String TAG = "SubtitleParserHelper";

    /**
     * Each public entry point posts one of these codes, so all helper work runs on the parser
     * thread in the order the calls were made.
     */
    private static final int MSG_FORMAT = 0;
    private static final int MSG_SAMPLE = 1;
    private static final int MSG_DISPOSE = 2;
    private static final int MSG_POSITION = 3;
    private static final int MSG_FLUSH = 4;

    static {
        // Runs once when the class is loaded, before any instance reaches createInstance.
        nativeInit();
    }

    @SuppressWarnings("FieldCanBeLocal")
    private final Handler rendererHandler;
    @SuppressWarnings("FieldCanBeLocal")
    private final Handler parserHandler;
    /**
     * Passed to the native render call; DvbSubsHelper stores decoded bitmaps here under numeric
     * names.
     */
    private final ImagePool imagePool;
    /**
     * Only the parser thread writes this, in handleFormat and releaseHelper, but
     * dequeueInputBuffer reads it on the caller's thread, so it is volatile.
     */
    private volatile Helper helper;
    /**
     * Set on the caller's thread before the sample is posted, and read on the parser thread when a
     * helper calls parseString.
     */
    private String baseUrl;
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private long handle;

    /**
     * The handler is bound to parserLooper with this object as callback, so handleMessage runs on
     * that looper's thread. The native instance is created last.
     */
    public SubtitleParserHelper(Looper parserLooper, Handler renderer) {
        rendererHandler = renderer;
        parserHandler = new Handler(parserLooper, this);
        imagePool = new ImagePool();
        createInstance();
    }

    private native static void nativeInit();

    private native void createInstance();

    private native void disposeInstance();

    native void parseString(String s, String baseUrl, long timeUs);

    native void render(SubtitlesRenderContext renderModel, ImagePool imagePool);

    native void setType(int type);

    native void parseByteArray(byte[] array, long timeUs);

    native void parseStringSubsamples(byte[] array, int[] subsamples, long timeUs);

    native boolean updateRenderModel(long playerPositionUs);

    native void setRenderFontSize(int size, boolean isPercent);

    native void setRenderBottomMargin(int margin);

    native void enableDebugRendering(boolean enable);

    native void enableRenderAutoFlowText(boolean v);

    native void enableRenderDrawOnCanvasArea(boolean enable);

    native void setRenderLeftMargin(int margin);

    native void setRenderRightMargin(int margin);

    native void setRenderTopMargin(int margin);

    native void setRenderFontScale(float scale);

    native void setRenderForegroundColor(int color, boolean enabled);

    native void setRenderBackgroundColor(int color, boolean enabled);

    native void setRenderRegionColor(int color, boolean enabled);

    native void setRenderWindowColor(int color, boolean enabled);

    native void setRenderEdgeType(int edgeType);

    native void setRenderEdgeColor(int color, boolean enabled);

    native void setRenderEdgeThickness(int thickness, boolean enabled);

    native void setRenderEdgeBlurRadius(int radius, boolean enabled);

    /**
     * A null format only releases the current helper and leaves none in place.
     */
    void setFormat(Format format) {
        this.parserHandler.obtainMessage(MSG_FORMAT, format).sendToTarget();
    }

    /**
     * The parse flag is packed into arg1 as 1 or 0 and decoded again in handleMessage.
     */
    void enqueueInputBuffer(SubtitleInputBuffer buffer, String baseUrl, boolean parse) {
        this.baseUrl = baseUrl;
        this.parserHandler.obtainMessage(MSG_SAMPLE, parse ? 1 : 0, 0, buffer).sendToTarget();
    }

    SubtitleInputBuffer dequeueInputBuffer() {
        // The volatile field is read once into a local, so the parser thread swapping it to null
        // after the check cannot cause a NullPointerException. The result is null when no format
        // is set or the helper has no free buffer.
        Helper current = helper;
        return current != null ? current.dequeueInputBuffer() : null;
    }

    void updatePlayerPosition(long positionUs) {
        // positionUs is boxed into msg.obj and unboxed again in handleMessage.
        this.parserHandler.obtainMessage(MSG_POSITION, positionUs).sendToTarget();
    }

    void flush() {
        this.parserHandler.obtainMessage(MSG_FLUSH).sendToTarget();
    }

    ImagePool imagePool() {
        return imagePool;
    }

    @SuppressWarnings("RedundantThrows")
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        disposeInstance();
    }

    synchronized void disposeWhenReady() {
        // Disposal is queued behind pending messages, so earlier samples and positions are handled
        // before the helper and the native instance are released.
        this.parserHandler.obtainMessage(MSG_DISPOSE).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unknown codes fall through, and the method still returns true to mark the message as
        // consumed.
        switch (msg.what) {
            case MSG_FORMAT:
                handleFormat((Format) msg.obj);
                break;
            case MSG_SAMPLE:
                handleSample((SubtitleInputBuffer) msg.obj, msg.arg1 == 1);
                break;
            case MSG_POSITION:
                handlePosition((long) msg.obj);
                break;
            case MSG_DISPOSE:
                releaseHelper();
                disposeInstance();
                break;
            case MSG_FLUSH:
                handleFlush();
                break;
        }
        return true;
    }

    private void handleFlush() {
        if (helper != null) {
            helper.flush();
        }
    }

    private void releaseHelper() {
        if (helper != null) {
            helper.release();
            helper = null;
        }
    }

    private void handleFormat(Format format) {
        // The old helper is released first, so a format change drops any queued CEA buffers and
        // DVB decoder state. For "text/plain" an SrtHelper is installed and TYPE_SRT is sent. An
        // unknown MIME type leaves helper null, so dequeueInputBuffer returns null and no samples
        // are taken.
        releaseHelper();
        if (format != null) {
            if (MimeTypes.TEXT_VTT.equals(format.sampleMimeType)) {
                helper = new WebVttHelper();
                setType(TYPE_WEBVTT);
            } else if (MimeTypes.APPLICATION_MP4VTT.equals(format.sampleMimeType)) {
                helper = new Mp4WebVttHelper();
                setType(TYPE_MP4_WEBVTT);
            } else if (MimeTypes.APPLICATION_TTML.equals(format.sampleMimeType)) {
                helper = new TtmlHelper();
                setType(TYPE_TTML);
            } else if ("text/plain".equals(format.sampleMimeType)) {
                helper = new SrtHelper();
                setType(TYPE_SRT);
            } else if (MimeTypes.APPLICATION_CEA608.equals(format.sampleMimeType)) {
                helper = new Cea608Helper();
                setType(TYPE_CEA608);
            } else if (MimeTypes.APPLICATION_DVBSUBS.equals(format.sampleMimeType)) {
                // The track's initialization data is handed to the DVB decoder.
                helper = new DvbSubsHelper(format.initializationData);
                setType(TYPE_IMAGE_POOL);
            } else {
                Log.e(TAG, "Unknown mime type for subtitle track: " + format.sampleMimeType);
            }
        }
    }

    private void handlePosition(long positionUs) {
        if (helper != null) {
            helper.onPlayerPositionUpdated(positionUs);
        }
    }

    private void handleSample(SubtitleInputBuffer buffer, boolean parse) {
        if (helper != null) {
            helper.enqueueInputBuffer(buffer, parse);
        }
    }

    native void clearPool();

    native void addImageSubtitle(String name, float x, float y, float size, float height, int imageWidth, int imageHeight, long timeUs);

    native void setImageScalingMode(int type);

    /**
     * The expected order is: dequeue a buffer, fill it, then enqueue it with the parse flag. flush
     * resets state after a discontinuity, and release is called when the helper is replaced or
     * disposed.
     */
    private interface Helper {
        SubtitleInputBuffer dequeueInputBuffer();

        void enqueueInputBuffer(SubtitleInputBuffer buffer, boolean parse);

        void flush();

        void onPlayerPositionUpdated(long positionUs);

        void release();
    }

    /**
     * Shares one reusable input buffer. While that buffer is checked out, dequeueInputBuffer
     * returns null until enqueueInputBuffer hands it back.
     */
    private abstract class BaseHelper implements Helper {

        private final SubtitleInputBuffer inputBuffer;
        private volatile boolean isInputBufferDequeued;
        private int type;

        protected BaseHelper(int type) {
            this.inputBuffer = new SubtitleInputBuffer();
            this.type = type;
        }

        @Override
        public synchronized SubtitleInputBuffer dequeueInputBuffer() {
            if (isInputBufferDequeued) {
                return null;
            }
            isInputBufferDequeued = true;
            return inputBuffer;
        }

        @Override
        public void enqueueInputBuffer(SubtitleInputBuffer buffer, boolean parse) {
            // A buffer enqueued while nothing is checked out is ignored entirely. This happens,
            // for example, with a buffer taken from the helper that a format change replaced.
            if (isInputBufferDequeued) {
                if (parse) {
                    // Long.MAX_VALUE marks no offset; in that case the sample's own timeUs is used
                    // as the parse time.
                    long timeUs = buffer.subsampleOffsetUs;
                    if (timeUs == Long.MAX_VALUE) {
                        timeUs = buffer.timeUs;
                    }
                    try {
                        // When there is more than one subsample, the raw bytes and the subsample
                        // table go to the native side. Otherwise the bytes up to limit are decoded
                        // with the platform default charset.
                        if (buffer.subsamples != null && buffer.subsamples.length > 1) {
                            parseStringSubsamples(buffer.data.array(), buffer.subsamples, timeUs);
                        } else {
                            parseString(new String(buffer.data.array(), 0, buffer.data.limit()), baseUrl, timeUs);
                        }
                    } catch (Exception e) {
                        // parse failures are ignored
                    }
                }
                // The flag is cleared even when parse is false or parsing threw, so the buffer can
                // always be dequeued again.
                isInputBufferDequeued = false;
            }
        }

        @Override
        public void release() {

        }

        @Override
        public void flush() {
            // Clears native pool state and frees the buffer. The helper's type is then sent again,
            // and the native instance is set back to this format.
            clearPool();
            isInputBufferDequeued = false;
            setType(type);
        }

        @Override
        public void onPlayerPositionUpdated(long positionUs) {
        }
    }

    private class WebVttHelper extends BaseHelper {

        WebVttHelper() {
            super(TYPE_WEBVTT);
        }
    }

    private class SrtHelper extends BaseHelper {

        SrtHelper() {
            super(TYPE_SRT);
        }
    }

    private class TtmlHelper extends BaseHelper {

        TtmlHelper() {
            super(TYPE_TTML);
        }
    }

    /**
     * Keeps a pool of ten buffers. Parsed buffers wait in a priority queue ordered by time and are
     * handed to the native side only once the player position reaches them.
     */
    private class Cea608Helper implements Helper {

        private final LinkedList<CeaInputBuffer> availableInputBuffers = new LinkedList<>();
        private final PriorityQueue<CeaInputBuffer> queuedInputBuffers = new PriorityQueue<>();
        private long queuedInputBufferCount;

        @SuppressWarnings("SynchronizeOnNonFinalField")
        Cea608Helper() {
            for (int i = 0; i < 10; i++) {
                availableInputBuffers.add(new CeaInputBuffer());
            }
        }

        @SuppressWarnings("SynchronizeOnNonFinalField")
        @Override
        public synchronized SubtitleInputBuffer dequeueInputBuffer() {
            // Returns null when all ten buffers are checked out or queued.
            return availableInputBuffers.isEmpty() ? null : availableInputBuffers.pollFirst();
        }

        @Override
        public void enqueueInputBuffer(SubtitleInputBuffer buffer, boolean parse) {
            if (buffer instanceof CeaInputBuffer) {
                ((CeaInputBuffer) buffer).queuedInputBufferCount = queuedInputBufferCount++;
                // Decode-only buffers, or ones not meant for parsing, go straight back to the free
                // list.
                if (parse && !buffer.isDecodeOnly()) {
                    queuedInputBuffers.add((CeaInputBuffer) buffer);
                } else {
                    // The lock matches the synchronized dequeueInputBuffer, which runs on the
                    // caller's thread.
                    synchronized (this) {
                        availableInputBuffers.add((CeaInputBuffer) buffer);
                    }
                }
            }
        }

        @SuppressWarnings("SynchronizeOnNonFinalField")
        @Override
        public synchronized void flush() {
            // Queued buffers are returned to the free list unparsed, and the tie-break counter
            // restarts at zero.
            while (!queuedInputBuffers.isEmpty()) {
                CeaInputBuffer buffer = queuedInputBuffers.poll();
                availableInputBuffers.add(buffer);
            }

            queuedInputBufferCount = 0;
            clearPool();
            setType(TYPE_CEA608);
        }

        @SuppressWarnings("SynchronizeOnNonFinalField")
        @Override
        public void onPlayerPositionUpdated(long positionUs) {
            // Example: with queued times 1000000 and 2000000 and a position of 1500000, only the
            // first is parsed; the second waits for a later update.
            while (!queuedInputBuffers.isEmpty() && queuedInputBuffers.peek().timeUs <= positionUs) {
                CeaInputBuffer buffer = queuedInputBuffers.poll();
                long timeUs = buffer.timeUs;
                try {
                    // The copy gives the native side exactly limit bytes, because the backing
                    // array can be longer than the sample.
                    parseByteArray(Arrays.copyOfRange(buffer.data.array(), 0, buffer.data.limit()), timeUs);
                } catch (Exception e) {
                    // parse failures are ignored
                }
                synchronized (this) {
                    availableInputBuffers.add(buffer);
                }
            }
        }

        @Override
        public void release() {

        }
    }

    /**
     * Wraps a DvbDecoder with one input buffer out at a time. On each position update it takes
     * decoded output and stores every bitmap cue in imagePool. Each stored cue is also registered
     * natively with its placement.
     */
    private class DvbSubsHelper implements Helper {
        @SuppressWarnings("FieldCanBeLocal")
        private final DvbDecoder dvbDecoder;
        private boolean isInputBufferDequeued;
        private int imageId;
        private long lastTimestampUs;
        private long lastButOneTimestampUs;

        DvbSubsHelper(List<byte[]> initializationData) {
            dvbDecoder = new DvbDecoder(initializationData);
        }

        public synchronized SubtitleInputBuffer dequeueInputBuffer() {
            if (isInputBufferDequeued) {
                return null;
            }
            try {
                SubtitleInputBuffer buffer = dvbDecoder.dequeueInputBuffer();
                // The flag is set only when the decoder actually supplied a buffer.
                if (buffer != null) {
                    isInputBufferDequeued = true;
                }
                return buffer;
            } catch (SubtitleDecoderException e) {
                return null;
            }
        }

        public synchronized void enqueueInputBuffer(SubtitleInputBuffer buffer, boolean parse) {
            if (isInputBufferDequeued) {
                try {
                    dvbDecoder.queueInputBuffer(buffer);
                    isInputBufferDequeued = false;
                } catch (SubtitleDecoderException e) {
                    // Ignore
                }
            }
        }

        public synchronized void flush() {
            // Resets the decoder, the native pool, the image pool and the name counter together,
            // so image names restart at "0" against empty pools.
            dvbDecoder.flush();
            clearPool();
            imagePool.clear();
            imageId = 0;
            isInputBufferDequeued = false;
            lastTimestampUs = lastButOneTimestampUs = 0;
            setType(TYPE_IMAGE_POOL);
        }

        @Override
        public void onPlayerPositionUpdated(long positionUs) {
            try {
                // Decoding is skipped while the position is behind the output time recorded before
                // the latest one. Example: after outputs at 4s and 6s, lastButOne is 4s. A
                // position of 3s returns here, while 5s proceeds and moves lastButOne to 6s. The
                // shift below happens even when no output is ready.
                if (lastButOneTimestampUs > positionUs) {
                    return;
                }

                lastButOneTimestampUs = lastTimestampUs;
                dvbDecoder.setPositionUs(positionUs);
                SubtitleOutputBuffer buffer = dvbDecoder.dequeueOutputBuffer();
                if (buffer == null) {
                    return;
                }

                lastTimestampUs = buffer.timeUs;
                // getCues yields the cues active at this position, and only cues carrying a bitmap
                // are used.
                for (Cue cue : buffer.getCues(positionUs)) {
                    if (cue.bitmap != null) {
                        // Names are the counter in decimal, "0", "1", and so on, one per bitmap,
                        // so each image gets a distinct key in the pool.
                        String name = String.valueOf(imageId++);
                        imagePool.addImage(name, new ImageEntry(cue.bitmap));
                        try {
                            addImageSubtitle(name, cue.position, cue.line, cue.size, cue.bitmapHeight, cue.bitmap.getWidth(), cue.bitmap.getHeight(), buffer.timeUs);
                        } catch (Exception e) {
                            // Ignore
                        }
                    }
                }
                // Returns the output buffer to the decoder once its cues have been copied.
                buffer.release();

            } catch (SubtitleDecoderException e) {
                // Ignore
            }
        }

        @Override
        public void release() {
            // Flushing first empties both pools before the decoder itself is released.
            flush();
            dvbDecoder.release();
        }
    }

    /**
     * Turns each MP4 WebVTT sample into WebVTT text with a placeholder cue timing, then sends it
     * to parseString together with the sample's own time.
     */
    private class Mp4WebVttHelper implements Helper {

        private final ParsableByteArray sampleData;
        /**
         * A box header is a 4-byte size followed by a 4-byte type.
         */
        private final int BOX_HEADER_SIZE = 8;

        /**
         * Four-character box names packed into ints, so they compare directly with the type read
         * from the stream.
         */
        private final int TYPE_payl = Util.getIntegerCodeForString("payl");
        private final int TYPE_sttg = Util.getIntegerCodeForString("sttg");
        private final int TYPE_vttc = Util.getIntegerCodeForString("vttc");

        private SubtitleInputBuffer inputBuffer;

        Mp4WebVttHelper() {
            this.inputBuffer = new SubtitleInputBuffer();
            this.sampleData = new ParsableByteArray();
        }

        @SuppressWarnings({"SuspiciousNameCombination", "StringBufferReplaceableByString"})
        private String parseBoxes(SubtitleInputBuffer sampleHolder) {
            sampleData.reset(sampleHolder.data.array(), sampleHolder.data.limit());

            StringBuilder builder = new StringBuilder();
            builder.append("WEBVTT").append("\n\n");
            while (sampleData.bytesLeft() > 0) {
                if (sampleData.bytesLeft() < BOX_HEADER_SIZE) {
                    Log.e(TAG, "Invalid Mp4 WebVTT Top Level box header");
                    return null;
                }
                int sampleSize = sampleData.readInt();
                int boxType = sampleData.readInt();
                if (boxType == TYPE_vttc) {
                    sampleSize -= BOX_HEADER_SIZE;
                    // Every cue gets the same 0 to 1 minute timing, because the real sample time
                    // travels separately in parseString's timeUs.
                    builder.append("00:00:00.000 --> 00:01:00.000");
                    while (sampleSize > 0) {
                        if (sampleSize < BOX_HEADER_SIZE) {
                            Log.e(TAG, "Invalid Mp4 WebVTT vtt cue box header");
                            return null;
                        }
                        int boxSize = sampleData.readInt();
                        int childBoxType = sampleData.readInt();
                        sampleSize -= BOX_HEADER_SIZE;
                        // The child payload is read as UTF-8 bytes and consumed, and its length is
                        // subtracted from the remaining size of the cue box.
                        int payloadLength = boxSize - BOX_HEADER_SIZE;
                        String payloadText =
                                Util.fromUtf8Bytes(sampleData.data, sampleData.getPosition(), payloadLength);
                        sampleData.skipBytes(payloadLength);
                        sampleSize -= payloadLength;
                        // Settings go on the timing line after a space, and payload text goes on
                        // the line after it.
                        if (childBoxType == TYPE_sttg) {
                            builder.append(" ").append(payloadText.trim());
                        }
                        builder.append("\n");
                        if (childBoxType == TYPE_payl) {
                            builder.append(payloadText.trim());
                        }
                        // Each child ends with a blank line. Example: payload "Hello" leaves
                        // "...00:01:00.000\nHello", so two newlines are added to end the cue.
                        if (!builder.toString().endsWith("\n\n")) {
                            if (!builder.toString().endsWith("\n")) {
                                builder.append("\n");
                            }
                            builder.append("\n");
                        }
                    }
                } else {
                    sampleData.skipBytes(sampleSize - BOX_HEADER_SIZE);
                }
            }
            return builder.toString();
        }

        @SuppressWarnings("SynchronizeOnNonFinalField")
        @Override
        public synchronized SubtitleInputBuffer dequeueInputBuffer() {
            // Hands out the single buffer and leaves null until enqueueInputBuffer puts one back.
            SubtitleInputBuffer buffer = inputBuffer;
            inputBuffer = null;
            return buffer;
        }

        @Override
        public void enqueueInputBuffer(SubtitleInputBuffer buffer, boolean parse) {
            if (parse) {
                try {
                    String s = parseBoxes(buffer);
                    if (s != null) {
                        long timeUs = buffer.subsampleOffsetUs;
                        if (timeUs == Long.MAX_VALUE) {
                            timeUs = buffer.timeUs;
                        }
                        parseString(s, baseUrl, timeUs);
                    }
                } catch (Exception e) {
                    // parse failures are ignored
                }
            }

            // Whatever buffer came in is stored for reuse, whether or not parsing succeeded.
            synchronized (this) {
                inputBuffer = buffer;
            }
        }

        @Override
        public void flush() {
            clearPool();
            setType(TYPE_MP4_WEBVTT);
        }

        @Override
        public void onPlayerPositionUpdated(long positionUs) {

        }

        @Override
        public void release() {

        }
    }

    /**
     * Orders queued CEA buffers: end-of-stream buffers last, then ascending timeUs, then queue
     * count.
     */
    @SuppressWarnings("ComparableImplementedButEqualsNotOverridden")
    private static final class CeaInputBuffer extends SubtitleInputBuffer implements Comparable<CeaInputBuffer> {
        private long queuedInputBufferCount;

        @Override
        public int compareTo(CeaInputBuffer o) {
            if (isEndOfStream() != o.isEndOfStream()) {
                // Ensure End Of Stream buffers are sorted last.
                return isEndOfStream() ? 1 : -1;
            }
            // Compare in timestamp, ascending order.
            long timestampDelta = timeUs - o.timeUs;
            if (timestampDelta == 0) {
                // Use queue count as a tie-breaker, to force an inserted new value to be sorted
                // after any existing values that have the same timestamp.
                timestampDelta = queuedInputBufferCount - o.queuedInputBufferCount;
                if (timestampDelta == 0) {
                    return 0;
                }
            }
            // Only the sign of the delta is used. Example: timestamps 5000 and 3000 give a delta
            // of 2000 and return 1, so the first sorts after the second.
            return timestampDelta > 0 ? 1 : -1;
        }
    }
}
