/*
 * Wraps a bound remote decoder service for playback. The constructor starts binding, and a
 * semaphore that gains one permit when the service connects lets surface and shared-memory calls
 * wait up to seven seconds for it. configureAudio and configureVideo record each stream's pid and
 * format code and call playerOpen, which opens the remote player once both pids are known and
 * afterwards only switches audio. Once open, media reaches the service either as copied bytes
 * through the ingest methods or as index, offset and size through the signal methods; the first
 * such call resumes injection.
 */
package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.util.Log;
import android.view.Surface;

import com.branovex.android.amlservice.ISurfaceService;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.IptvAnalyticsListener;
import com.google.android.exoplayer2.util.MimeTypes;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/*
 * AmlNativeDecoder provides a java abstraction for the AML Decoder Service.
 * it binds to the Service and manages its use.
 * It provides several decoder specific methods and hands shared memory over to the Service.
 * It can control the playback and related operation
 *
 */
class AmlNativeDecoder {
    private String TAG = this.getClass().getSimpleName();
    /**
     * These stream format codes are sent to the service's open and setInjectAudio. Audio and video
     * codes overlap (both MPEG entries are 0), so a code only has meaning together with the
     * argument slot it is passed in.
     */
    public static int VFORMAT_MPEG12 = 0;
    public static int VFORMAT_MPEG4 = 1;
    public static int VFORMAT_H264 = 2;
    public static int VFORMAT_HEVC = 11;
    public static int AFORMAT_MPEG = 0;
    public static int AFORMAT_AAC = 2;
    public static int AFORMAT_AC3 = 3;
    public static int AFORMAT_DTS = 6;
    public static int AFORMAT_EAC3 = 21;

    /**
     * Kept so playerClose can release it; setSurface stores it even if handing it to the service
     * fails.
     */
    private Surface mSurface;
    /**
     * True from the resumeInject sent by the first ingest or signal call until pauseIngest. It is
     * shared by audio and video, so one resume covers both streams.
     */
    private boolean ingestStarted;
    /**
     * Set only after the service's open succeeds and cleared by playerClose; every ingest and
     * signal method returns false while it is false.
     */
    private boolean isOpen;

    private ISurfaceService mService;
    /**
     * Starts with no permits and gains one in onServiceConnected. The surface and shared-memory
     * methods borrow it and give it back, so they block until the service is connected.
     */
    private final Semaphore serviceLock;
    private final Context ctx;
    private final IptvAnalyticsListener.EventDispatcher dispatcher;

    /**
     * Both pids stay -1 until configureAudio and configureVideo have run, and playerOpen waits for
     * both.
     */
    private int audioPid;
    private int videoPid;
    private int audioAmFormat;
    private int videoAmFormat;
    private int subtitlePid;
    private int subtitleAmFormat;

    private long lastVPTS = 0;
    private long lastAPTS = 0;
    private int stalledCount = 0;
    /**
     * playerOpen clears this so the next ingest or signal call reports the first frame once.
     */
    private boolean renderedFirstFrame;

    /**
     * Binding is asynchronous: a true result from bindService only means the request was accepted.
     * This constructor therefore returns before onServiceConnected sets mService, which is why the
     * other methods check mService for null.
     */
    public AmlNativeDecoder(Context context, IptvAnalyticsListener.EventDispatcher
            dispatcher) throws BranovexPlayerException {
        this.dispatcher = dispatcher;
        ctx = context;

        audioPid = -1;
        videoPid = -1;
        ingestStarted = false;
        isOpen = false;
        mService = null;
        serviceLock = new Semaphore(0);

        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder iservice) {
                Log.d(TAG, "onServiceConnected");

                mService = ISurfaceService.Stub.asInterface(iservice);
                if (mService == null) {
                    Log.e(TAG, "onServiceConnected: mService is NULL");
                }
                // Releases the one permit that the surface and shared-memory methods wait on.
                serviceLock.release();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                Log.d(TAG, "onServiceDisconnected");
                try {
                    // Taking the permit back makes later surface and shared-memory calls wait for
                    // a new connection or time out after seven seconds.
                    if (!serviceLock.tryAcquire(7, TimeUnit.SECONDS)) {
                        Log.e(TAG, "Unable to acquire Semaphore on Service Disconnection");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        Intent intent = new Intent();
        intent.setClassName("com.branovex.android.amlservice", "com.branovex.android.amlservice" +
                ".RemoteService");
        // Trace: each failed bindService with the count at 10 or below sleeps 500 ms and counts
        // up. The 12th consecutive failure, with the count at 11, throws after 11 sleeps, about
        // 5.5 s.
        int bindRetryCount = 0;
        while (!ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            Log.w(TAG, "BindService Failed: retry");
            if (bindRetryCount > 10) {
                throw new BranovexPlayerException(2, 5, "remote " +
                        "binder error");
            }
            bindRetryCount++;
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "BindService Succesfully");
    }

    /**
     * One switch serves both audio and video because the MIME strings differ. An unlisted type
     * gives -1, and a null type throws NullPointerException from the string switch.
     */
    private int formatStrToAmType(String format) {
        switch (format) {
            case MimeTypes.AUDIO_AAC:
            case MimeTypes.AUDIO_MP4:
                return AFORMAT_AAC;
            case MimeTypes.AUDIO_AC3:
                return AFORMAT_AC3;
            case MimeTypes.AUDIO_EAC3_JOC:
            case MimeTypes.AUDIO_EAC3:
                return AFORMAT_EAC3;
            case MimeTypes.AUDIO_DTS_EXPRESS:
            case MimeTypes.AUDIO_DTS_HD:
            case MimeTypes.AUDIO_DTS:
                return AFORMAT_DTS;
            case MimeTypes.AUDIO_MPEG:
            case MimeTypes.AUDIO_MPEG_L1:
            case MimeTypes.AUDIO_MPEG_L2:
                return AFORMAT_MPEG;
            case MimeTypes.VIDEO_MPEG2:
            case MimeTypes.VIDEO_MPEG:
                return VFORMAT_MPEG12;
            case MimeTypes.VIDEO_MP4:
                return VFORMAT_MPEG4;
            case MimeTypes.VIDEO_H264:
                return VFORMAT_H264;
            case MimeTypes.VIDEO_H265:
                return VFORMAT_HEVC;
            default:
                return -1;
        }
    }

    /*
     * The format id is either the pid itself or of the form "x/pid".
     */
    private int getPidfromFormat(Format audioFormat) {
        // Example: id "1/256" splits into two parts and gives 256, and id "256" gives 256. An id
        // with two or more slashes falls to the else branch, where Integer.parseInt throws
        // NumberFormatException, as it does for any non-numeric pid.
        String[] pids = audioFormat.id.split("/");
        if (pids.length == 2) {
            return Integer.parseInt(pids[1]);
        } else {
            return Integer.parseInt(audioFormat.id);
        }
    }

    private void maybeNotifyRenderedFirstFrame() {
        // The flag is set before dispatching so the callers' checks fire this only once per open;
        // with a null dispatcher only the flag changes.
        renderedFirstFrame = true;
        if (dispatcher != null) {
            dispatcher.onRenderedFirstFrame();
        }
    }

    private void setRemoteSurface(Surface surface) throws RemoteException {
        Log.d(TAG, "setRemoteSurface");
        boolean acquired = false;
        try {
            // Waits up to seven seconds for the connection permit. The timeout exception thrown
            // below is caught by the same catch and rethrown with a generic message, as are remote
            // failures and interruption.
            acquired = serviceLock.tryAcquire(7, TimeUnit.SECONDS);
            if (!acquired) {
                Log.e(TAG, "mService.setSurface: Unable to connect to Service before Timeout");
                throw new RemoteException("Set remote surface failed due to failure to connect to" +
                        " Service ");
            }

            mService.setSurface(surface);
            Log.d(TAG, "mService.setSurface: done");
        } catch (RemoteException | InterruptedException e) {
            Log.e(TAG, "mService.setSurface: " + e.getMessage());
            throw new RemoteException("set remote surface failed");
        } finally {
            // The permit is returned only if it was taken, so a timed-out call adds no permit that
            // onServiceConnected never gave.
            if (acquired) {
                serviceLock.release();
            }
        }

    }

    /*
     * configure Audio routine
     * The audio pid and format are stored and the remote service is asked to open
     * the player, or to switch its audio if it is already open.
     */
    public void configureAudio(Format audioFormat) {
        // Both parses run before playerOpen, so a malformed id or null MIME type throws here and
        // nothing is sent to the service.
        audioPid = getPidfromFormat(audioFormat);
        audioAmFormat = formatStrToAmType(audioFormat.sampleMimeType);

        Log.d(TAG, "configureAudio: contentFormat:" + audioFormat + ", pid:" + audioPid);
        playerOpen();
    }

    /**
     * Once the player is open, playerOpen only re-sends the audio pid and format, so a video pid
     * recorded after that point is not sent by that call.
     */
    public void configureVideo(Format videoFormat) {
        videoPid = getPidfromFormat(videoFormat);
        videoAmFormat = formatStrToAmType(videoFormat.sampleMimeType);

        Log.d(TAG, "configureVideo: contentFormat:" + videoFormat + ", pid:" + videoPid);
        playerOpen();
    }

    public long getAudioPts() {
        // A one-element array serves as an out parameter that the service fills. If the call
        // fails, the failure is only logged and whatever the element holds is returned.
        long pts[] = new long[]{1};
        if (!isOpen || mService == null) {
            return 0;
        }
        try {
            mService.getAudioPts(pts);
        } catch (RemoteException e) {
            Log.e(TAG, "mService.getAudioPts: " + e.getMessage());
        }
        return pts[0];
    }

    /**
     * Synchronized with the other ingest and signal methods and with playerClose, so injections
     * and closing do not interleave.
     */
    public synchronized boolean ingestAudio(ByteBuffer buffer, int offset, int size) {
        if (!isOpen || mService == null) {
            return false;
        }

        // Fires when the first buffer after an open is handed over, before it is injected.
        if (!renderedFirstFrame) {
            maybeNotifyRenderedFirstFrame();
        }

        ((Buffer) buffer).flip();

        // The flip above makes the written bytes readable. For example, a buffer at position 188
        // gets limit 188 and position 0, all 188 bytes are copied for the binder call, and the
        // buffer ends with nothing remaining.
        byte[] bufferArray = new byte[buffer.remaining()];
        buffer.get(bufferArray);

        try {
            // resumeInject is sent once, before the first buffer after construction or after
            // pauseIngest.
            if (!ingestStarted) {
                ingestStarted = true;
                mService.resumeInject();
            }

            mService.injectAudioBuffer(bufferArray);
        } catch (RemoteException e) {
            Log.e(TAG, "mService.audioBufferInject: " + e.getMessage());
            return false;
        }

        return true;
    }

    public synchronized boolean ingestVideo(ByteBuffer buffer, int offset, int size) {
        if (!isOpen || mService == null) {
            return false;
        }

        if (!renderedFirstFrame) {
            maybeNotifyRenderedFirstFrame();
        }

        ((Buffer) buffer).flip();
        byte[] bufferArray = new byte[buffer.remaining()];
        buffer.get(bufferArray);

        try {
            // ingestStarted is shared with the audio path, so whichever stream delivers first
            // sends the single resumeInject.
            if (!ingestStarted) {
                ingestStarted = true;
                mService.resumeInject();
            }

            mService.injectVideoBuffer(bufferArray);
        } catch (RemoteException e) {
            Log.e(TAG, "mService.videoBufferInject: " + e.getMessage());
            return false;
        }

        return true;
    }

    public void pauseIngest() {
        // The flag is cleared even when the service is missing or pauseInject fails, so the next
        // ingest or signal call sends resumeInject again.
        if (ingestStarted) {
            ingestStarted = false;
            try {
                if (mService != null) {
                    mService.pauseInject();
                    Log.d(TAG, "mService.pauseInject: done");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "mService.pauseInject: " + e.getMessage());
            }
        }
    }

    public synchronized void playerClose() {
        // Cleared first so later ingest and signal calls return false. Being synchronized, this
        // waits for any running injection to finish.
        isOpen = false;
        try {
            if (mSurface != null) {
                mSurface.release();
            }
            if (mService != null) {
                mService.stopInject();
                mService.close();
            }
            Log.d(TAG, "mService.close: done");
        } catch (RemoteException e) {
            Log.e(TAG, "mService.close: " + e.getMessage());
        } finally {
            // Unbinding runs even if the remote calls fail. Binding happens only in the
            // constructor, so this object cannot reach the service again afterwards.
            ctx.unbindService(mConnection);
        }
    }

    public void playerOpen() {
        // There are three outcomes: if not connected, it returns with nothing sent; if already
        // open, only audio is updated; otherwise it opens once both pids are set. Trace:
        // configureVideo then configureAudio returns early on the first call, with the audio pid
        // still -1, and opens on the second.
        renderedFirstFrame = false;

        if (mService == null) {
            return;
        }

        // A later configureAudio, for example on an audio track switch, lands here and changes
        // only the injected audio stream.
        if (isOpen) {
            try {
                mService.setInjectAudio(audioPid, audioAmFormat);
                Log.d(TAG, "mService.setInjectAudio: done");
            } catch (RemoteException e) {
                Log.e(TAG, "playerOpen:setInjectAudio: RemoteException" + e.getMessage());
            }
            return;
        }

        if (videoPid == -1 || audioPid == -1) {
            return;
        }

        Log.d(TAG, "open: vfmt:" + videoAmFormat + " vpid:" + videoPid +
                " afrm:" + audioAmFormat + " apid:" + audioPid +
                " subfrm:" + subtitleAmFormat + " spid:" + subtitlePid);

        try {
            mService.open(videoAmFormat, videoPid,
                    audioAmFormat, audioPid,
                    subtitleAmFormat, subtitlePid);
            Log.d(TAG, "mService.open: done");
            // Stays false when open throws, since the failure is only logged and not reported to
            // the caller.
            isOpen = true;
        } catch (RemoteException e) {
            Log.e(TAG, "playerOpen:open: RemoteException" + e.getMessage());
        }

        renderedFirstFrame = false;
    }


    /*
     * Hands the given shared memory over to the service.
     *
     */
    public void setVideoSharedMemory(SharedMemory sharedMemory) {
        Log.d(TAG, "setSharedMemory");
        boolean acquired = false;
        try {
            // Uses the same seven-second wait as setRemoteSurface, but a timeout or remote failure
            // is only logged, so the caller cannot tell whether the memory reached the service.
            acquired = serviceLock.tryAcquire(7, TimeUnit.SECONDS);
            if (!acquired) {
                Log.e(TAG, "mService.setVideoSharedMemory: Unable to connect to Service before " +
                        "Timeout");
                throw new RemoteException("Set Video Shared Memory failed due to failure to " +
                        "connect to Service ");
            }
            Log.d(TAG, "mService.setSharedMemory: sleeping..");
            mService.setVideoSharedMemory(sharedMemory);
            Log.d(TAG, "mService.setVideoSharedMemory: done");
        } catch (RemoteException | InterruptedException e) {
            Log.e(TAG, "mService.setVideoSharedMemory: " + e.getMessage());
        } finally {
            if (acquired) {
                serviceLock.release();
            }
        }
    }

    public void setAudioSharedMemory(SharedMemory sharedMemory) {
        Log.d(TAG, "setSharedMemory");
        boolean acquired = false;
        try {
            // Mirrors setVideoSharedMemory for the audio region, with the same wait, the same
            // logging-only failure handling and the same permit return.
            acquired = serviceLock.tryAcquire(7, TimeUnit.SECONDS);
            if (!acquired) {
                Log.e(TAG, "mService.setAudioSharedMemory: Unable to connect to Service before " +
                        "Timeout");
                throw new RemoteException("Set Audio Shared Memory failed due to failure to " +
                        "connect to Service ");
            }
            mService.setAudioSharedMemory(sharedMemory);
            Log.d(TAG, "mService.setAudioSharedMemory: done");
        } catch (RemoteException | InterruptedException e) {
            Log.e(TAG, "mService.setAudioSharedMemory: " + e.getMessage());
        } finally {
            if (acquired) {
                serviceLock.release();
            }
        }
    }

    public void setSurface(Surface surface) {
        // A null surface is ignored. A non-null one is stored before the remote call, so
        // playerClose releases it even if the handover failed.
        if (surface != null) {
            try {
                mSurface = surface;
                setRemoteSurface(surface);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shared-memory counterpart of ingestAudio: the service is told the region by index, offset
     * and size instead of receiving a copied byte array. The same open check, first-frame notice
     * and one-time resume apply.
     */
    public synchronized boolean signalAudioReady(int index, int offset, int size) {
        if (!isOpen || mService == null) {
            return false;
        }

        if (!renderedFirstFrame) {
            maybeNotifyRenderedFirstFrame();
        }

        try {
            if (!ingestStarted) {
                ingestStarted = true;
                mService.resumeInject();
            }

            mService.signalAudioBufferReady(index, offset, size);
        } catch (RemoteException e) {
            Log.e(TAG, "mService.signalVideoReady: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Video counterpart of signalAudioReady, sharing the same ingestStarted flag and lock.
     */
    public synchronized boolean signalVideoReady(int index, int offset, int size) {
        if (!isOpen || mService == null) {
            return false;
        }

        if (!renderedFirstFrame) {
            maybeNotifyRenderedFirstFrame();
        }

        try {
            if (!ingestStarted) {
                ingestStarted = true;
                mService.resumeInject();
            }

            mService.signalVideoBufferReady(index, offset, size);
        } catch (RemoteException e) {
            Log.e(TAG, "mService.signalVideoReady: " + e.getMessage());
            return false;
        }

        return true;
    }

    /*
     * Service Connection will provide a callback on when the service is connected
     */
    private final ServiceConnection mConnection;

}
