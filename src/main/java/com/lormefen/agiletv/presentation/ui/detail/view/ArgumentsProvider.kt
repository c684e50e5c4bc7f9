package com.lormefen.agiletv.presentation.ui.detail.view

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Lambda function to provide the safe [Fragment.requireArguments]
 * @param fragment The reference to the [Fragment] that has the extras.
 * @throws IllegalStateException if the arguments are null
 */
private class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * Checked when called, not at construction, so arguments only need to exist by the first read.
     */
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
