/*
 * Counts down the given duration in 100 ms ticks and reports progress toward the next content to
 * the view model. Finishing does nothing.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import android.os.CountDownTimer

class NextContentCountDownTimer(
    private val counterDownDuration: Long,
    private val fragment: PlayerFragment
) : CountDownTimer(counterDownDuration, 100) {
    override fun onTick(millisUntilFinished: Long) {
        fragment.mViewModel.updateNextContentProgress(
            counterDownDuration,
            millisUntilFinished - 1000
        )
    }

    override fun onFinish() {
        // No-op
    }
}
