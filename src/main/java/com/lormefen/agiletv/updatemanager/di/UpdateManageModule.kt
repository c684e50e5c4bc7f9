package com.lormefen.agiletv.updatemanager.di

import com.lormefen.agiletv.updatemanager.UpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

fun getUpdateManagerModule() = module {
    // A factory, so each injection creates a new AppUpdateManager and a new UpdateManager.
    factory { AppUpdateManagerFactory.create(androidContext()) }
    factory { UpdateManager(androidContext(), get()) }
}
