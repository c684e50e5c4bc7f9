/*
 * Registers the I/O and main coroutine dispatchers as singletons under string qualifiers that
 * injection sites must repeat exactly.
 */
package com.lormefen.agiletv.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val dispatchersModule: Module = module {
    // The extra bind lets this same instance also be resolved as a CoroutineContext.
    single(named("ioDispatcher")) { Dispatchers.IO } bind CoroutineContext::class
    single<MainCoroutineDispatcher>(named("uiDispatcher")) { Dispatchers.Main } bind CoroutineDispatcher::class
}
