package com.lormefen.agiletv.updatemanager.di

import com.lormefen.agiletv.updatemanager.UpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

fun getUpdateManagerModule() = module {
    // Singles, so every injection shares one UpdateManager and its one registered listener.
    single { AppUpdateManagerFactory.create(androidContext()) }
    single { UpdateManager(androidContext(), get()) }
}
