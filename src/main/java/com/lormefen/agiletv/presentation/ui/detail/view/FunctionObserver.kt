package com.lormefen.agiletv.presentation.ui.detail.view

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * [Observer] to use lambda expressions instead of
 * just the implementation of the onChanged method.
 * @param function The lambda function.
 */
private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    /**
     * Exposes the wrapped lambda, which equals and hashCode compare.
     */
    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same lambda
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Kept consistent with equals, so two wrappers of the same lambda also share a hash.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
