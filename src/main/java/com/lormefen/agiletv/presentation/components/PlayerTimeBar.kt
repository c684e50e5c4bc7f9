/*
 * Wraps an ExoPlayer time bar with position and duration labels and works in two modes. In live
 * mode, liveProgress and liveBuffer are absolute times shown relative to startTime, and the bar
 * spans endTime - startTime. In on-demand mode, position and duration are drawn directly and the
 * duration label shows the time remaining. Setting liveBuffer or liveProgress switches to live
 * mode, and setting position switches back. When a scrub ends, onScrubStop turns the new bar
 * position into an offset from the current one and passes it to listener, subject to the rewind
 * and forward flags.
 */
package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lormefen.agiletv.databinding.PlayerTimeBarBinding
import com.lormefen.agiletv.domain.utils.toDate
import com.lormefen.agiletv.presentation.common.BindingAdapter
import com.google.android.exoplayer2.ui.TimeBar

class PlayerTimeBar(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs),
    TimeBar.OnScrubListener {

    var listener: PlayerTimeBarListener? = null
    private val binding = PlayerTimeBarBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    var scrubberMoving: Boolean = false
    private var scrubPosition: Long = 0

    /**
     * Stored even when null, but the bar is updated only if startTime is already set: liveBuffer
     * 1_050_000 with startTime 1_000_000 buffers the bar up to 50_000.
     */
    var liveBuffer: Long? = null
        set(value) {
            value?.let {
                isLive = true
                startTime?.let { startTime ->
                    binding.playerProgress.setBufferedPosition(it - startTime)
                }
            }

            field = value
        }
    var duration: Long? = null
        set(value) {
            value?.let {
                binding.playerProgress.setDuration(it)
                with(BindingAdapter) { binding.playerDuration.formatTime(it, false) }
            }

            field = value
        }
    var liveProgress: Long? = null
        set(value) {
            value?.let {
                isLive = true
                startTime?.let { startTime ->
                    binding.playerProgress.setPosition(it - startTime)
                }
            }
            field = value
        }
    /**
     * startTime and endTime can arrive in either order; whichever comes second sets the bar
     * duration to endTime - startTime.
     */
    var startTime: Long? = null
        set(value) {
            value?.let {
                binding.playerPosition.text = it.toDate("HH:mm")
                endTime?.let { endTime ->
                    binding.playerProgress.setDuration(endTime - it)
                }
            }
            field = value
        }
    var endTime: Long? = null
        set(value) {
            value?.let {
                binding.playerDuration.text = it.toDate("HH:mm")
                startTime?.let { startTime ->
                    binding.playerProgress.setDuration(it - startTime)
                }
            }
            field = value
        }

    var position: Long? = null
        set(value) {
            value?.let {
                isLive = false
                binding.playerProgress.setPosition(it)
                with(BindingAdapter) { binding.playerPosition.formatTime(it, false) }
                // The duration label shows the time remaining: duration 90_000 at position 30_000
                // shows 60_000.
                duration?.let { duration ->
                    with(BindingAdapter) { binding.playerDuration.formatTime(duration - it, true) }
                }
            }

            field = value
        }

    /**
     * Disabling also hides the scrubber and stops the bar from taking input; showScrubber below
     * only changes the scrubber.
     */
    var timeShiftAllowed: Boolean = true
        set(value) {
            binding.playerProgress.apply {
                if (value) showScrubber() else hideScrubber(0)
                isEnabled = value
            }
            field = value
        }

    var rewindAllowed: Boolean = true
    var forwardAllowed: Boolean = true
    var showScrubber: Boolean = true
        set(value) {
            binding.playerProgress.apply {
                if (value) showScrubber() else hideScrubber(0)
            }
            field = value

        }
    private var isLive = false

    init {
        clipChildren = false
        clipToPadding = false
        isFocusable = false
        setPadding(0, 0, 0, 0)
        binding.playerProgress.addListener(this)
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        scrubberMoving = true
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        scrubPosition = position
        scrubberMoving = true
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        if (!canceled) {
            if (isLive) {
                startTime?.let { startTime ->
                    val calculatedPos = startTime + position
                    // With startTime 1_000_000, a scrub to 60_000 gives 1_060_000. Against
                    // liveProgress 1_090_000 the diff is -30_000, a rewind, which is dropped when
                    // rewindAllowed is false.
                    val diff: Long = calculatedPos - (liveProgress ?: 0)
                    if (diff > 0 && !forwardAllowed) return@let
                    if (diff < 0 && !rewindAllowed) return@let
                    liveProgress = calculatedPos
                    scrubPosition = position
                    // scrubberMoving is still true here, so isBufferReached measures from
                    // startTime plus the scrub position just stored.
                    listener?.onSetPosition(diff, isBufferReached())
                }
            } else {
                // Offset from the previous position: a scrub from 50_000 to 80_000 gives 30_000.
                // With no previous position, the raw position is sent.
                val calculatedPos = this.position?.let { it.minus(position) * -1 }
                    ?: position
                this.position = position
                listener?.onSetPosition(calculatedPos, false)
            }
        }
        scrubberMoving = false
    }

    private fun isBufferReached(): Boolean {
        // The buffer counts as reached when the checked position is less than 10000 behind
        // liveBuffer; a null liveBuffer counts as 0.
        val pos = if (scrubberMoving) (startTime ?: 0) + scrubPosition else liveProgress ?: 0
        return (liveBuffer ?: 0) - pos < 10000
    }

    companion object

    fun interface PlayerTimeBarListener {
        fun onSetPosition(position: Long, liveBufferReached: Boolean)
    }
}
