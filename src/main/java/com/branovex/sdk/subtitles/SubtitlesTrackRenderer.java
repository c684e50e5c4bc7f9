/*
 * Feeds subtitle samples from the player into a parser helper that runs on its own thread, and
 * keeps a SubtitlesView attached to that helper for drawing. Enabling creates the thread and
 * helper and attaches the view. Disabling detaches the view before disposing of the helper and
 * stopping the thread, and the view can also be swapped while enabled when the player's component
 * views change. On each render call while started, the view refreshes for the current position, at
 * most one sample is read into a buffer taken from the helper and queued with the track's base
 * path, and the helper is told the position.
 */
package com.branovex.sdk.subtitles;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.android.subtitles.SubtitlesStyleObserver;
import com.branovex.android.utils.ViewScanner;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;

import java.util.Collection;

class SubtitlesTrackRenderer extends BaseRenderer implements Handler.Callback, SubtitlesStyleObserver, PlayerControllerPlugin.ComponentViewListener {
    private SubtitlesView view;
    private SubtitleParserHelper parserHelper;
    private final Handler textRendererHandler;
    private final PlayerController playerController;

    /**
     * Reused for every readSource call; after a read it holds the current format, whose subsample
     * offset is copied onto each sample.
     */
    private final FormatHolder formatHolder;

    private boolean inputStreamEnded;
    private boolean enabled;
    /**
     * A buffer dequeued from the helper but not yet enqueued; it is kept across render calls when
     * no sample was read, and dropped on reset or disable.
     */
    private SubtitleInputBuffer inputBuffer;
    private HandlerThread parserThread;

    public static SubtitlesRendererCapabilities RENDERER_CAPABILITIES = new SubtitlesRendererCapabilities();

    public SubtitlesTrackRenderer(SubtitlesView subtitlesView, Looper looper, PlayerController playerController) {
        super(C.TRACK_TYPE_TEXT);
        this.view = subtitlesView;
        this.textRendererHandler = new Handler(looper, this);
        this.playerController = playerController;

        formatHolder = new FormatHolder();
        enabled = false;
    }

    private void setView(SubtitlesView view) {
        if (this.view == view) {
            return;
        }

        // While enabled, the old view is cut off from the helper and redrawn, which clears its
        // subtitles since onDraw draws nothing without a helper, and then the new view is hooked
        // up. While disabled, only the reference changes, and onEnabled attaches the view later.
        if (enabled) {
            if (this.view != null) {
                this.view.setJNIHelper(null);
                this.view.setImagePool(null);
                this.view.postInvalidate();
            }
            this.view = view;
            if (this.view != null) {
                this.view.setJNIHelper(parserHelper);
                this.view.setImagePool(parserHelper.imagePool());
            }
        } else {
            this.view = view;
        }
    }

    @Override
    public void onComponentViewsChanged(PlayerController player) {
        SubtitlesView view = (SubtitlesView) player.getComponentView(R.id.presto_branovex_subtitles_view);
        setView(view);
    }

    @Override
    protected void onDisabled() {
        if (view != null) {
            view.setJNIHelper(null);
            view.setImagePool(null);
            view.postInvalidate();
        }
        enabled = false;

        parserHelper.disposeWhenReady();
        parserHelper = null;
        inputBuffer = null;
        // quitSafely lets messages already due on the parser thread run before its looper stops.
        parserThread.quitSafely();
        parserThread = null;
        super.onDisabled();
    }

    @Override
    protected void onEnabled(boolean joining) {
        super.onEnabled(joining);

        parserThread = new HandlerThread("textParser");
        parserThread.start();

        parserHelper = new SubtitleParserHelper(parserThread.getLooper(), textRendererHandler);
        enabled = true;
        if (view != null) {
            view.setJNIHelper(parserHelper);
            view.setImagePool(parserHelper.imagePool());
        }
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) {
        // Clearing the end flag lets reading resume after a seek, and the held buffer is dropped
        // along with the helper's flushed state.
        inputStreamEnded = false;
        if (parserHelper != null) {
            parserHelper.flush();
            inputBuffer = null;
        }
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) {
        if (parserHelper != null) {
            // Only the first format is passed on; a stream change while disabled is ignored
            // because no helper exists.
            parserHelper.setFormat(formats[0]);
        }
    }

    @Override
    public void onStyleChange(SubtitlesStyle style) {
        if (view != null) {
            view.onStyleChange(style);
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        if (getState() != Renderer.STATE_STARTED) {
            return;
        }

        if (view != null) {
            view.update(positionUs);
        } else {
            Log.w("SubtitlesTrackRenderer", "No SubtitlesView set to render");
        }

        // Once the end-of-stream sample is queued, no more reads are tried until the position is
        // reset.
        if (!inputStreamEnded) {
            if (inputBuffer == null) {
                inputBuffer = parserHelper.dequeueInputBuffer();
            }
            // When the helper has no free buffer, only the position is updated, and reading is
            // tried again on the next call.
            if (inputBuffer == null) {
                parserHelper.updatePlayerPosition(positionUs);
                return;
            }
            inputBuffer.clear();

            int result = readSource(formatHolder, inputBuffer, false);
            if (result == C.RESULT_BUFFER_READ) {
                // A data sample takes its subsample offset from the format and is flipped for
                // reading; an end-of-stream sample is queued as it is.
                if (inputBuffer.isEndOfStream()) {
                    inputStreamEnded = true;
                } else {
                    inputBuffer.subsampleOffsetUs = formatHolder.format.subsampleOffsetUs;
                    inputBuffer.flip();
                }

                // The base path is the track URL up to its last "/", so "a/b/subs.ttml" becomes
                // "a/b". It is "" when there is no track, no URL or no "/" in it.
                String basePath = null;
                SubtitleTrack subtitleTrack = playerController.getSubtitleTrack();
                if (subtitleTrack != null) {
                    basePath = subtitleTrack.getUrl();
                    if (basePath != null) {
                        // strip last component
                        int lastSlash = basePath.lastIndexOf("/");
                        basePath = lastSlash >= 0 ? basePath.substring(0, lastSlash) : "";
                    }
                }
                if (basePath == null) {
                    basePath = "";
                }

                parserHelper.enqueueInputBuffer(inputBuffer, basePath, result == C.RESULT_BUFFER_READ);
                // Cleared so the next call dequeues a fresh buffer, since this one has been handed
                // to the helper.
                inputBuffer = null;
            }
            parserHelper.updatePlayerPosition(positionUs);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean isEnded() {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public Collection<Pair<Integer, View>> scanComponentViews(ViewGroup parent) {
        return ViewScanner.scanComponentView(parent, R.id.presto_branovex_subtitles_view, SubtitlesView.class);
    }

    @Override
    public final int supportsFormat(Format format) {
        return RENDERER_CAPABILITIES.supportsFormat(format);
    }
    @Override
    public int supportsMixedMimeTypeAdaptation() {
        return RENDERER_CAPABILITIES.supportsMixedMimeTypeAdaptation();
    }
}
