package com.lormefen.agiletv.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A [UseCase] without parameters: [run] gives [Type], [invoke] hands it to [onSuccess] on the
 * scope's own context.
 */
abstract class UseCaseNoParams<Type> {

    abstract suspend fun run(): Type

    operator fun invoke(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        onSuccess: (Type) -> Unit = {}
    ): Job = scope.launch {
        val result = withContext(dispatcher) { run() }
        onSuccess(result)
    }
}
