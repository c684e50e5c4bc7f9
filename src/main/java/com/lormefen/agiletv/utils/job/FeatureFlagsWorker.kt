/*
 * Keeps feature flags fresh through a periodic background job. launchNewExecution enqueues a
 * network-constrained periodic request under one unique name, and WorkManager then calls doWork
 * each period, which asks the Koin-injected FeatureFlagManager to refresh.
 */
package com.lormefen.agiletv.utils.job

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.featureflags.BuildConfig
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FeatureFlagsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), KoinComponent {

    private val featureFlagManager: FeatureFlagManager by inject()

    override suspend fun doWork(): Result {
        withContext(Dispatchers.IO) {
            // With an empty agileUserId no refresh happens, yet the run still reports success.
            if (PreferencesHelper.agileUserId.isNotEmpty()) {
                featureFlagManager.refresh(true)
            }
        }

        return Result.success()
    }


    companion object {
        fun launchNewExecution(workManager: WorkManager) {
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = PeriodicWorkRequest.Builder(
                FeatureFlagsWorker::class.java,
                BuildConfig.UNLEASH_AUTOPOLL_INTERVAL_SECONDS.toLong(), TimeUnit.SECONDS
            )
                .setConstraints(constraints)
                .build()

            workManager.enqueueUniquePeriodicWork(
                FeatureFlagsWorker.Companion::class.java.canonicalName
                    ?: FeatureFlagsWorker.Companion::class.simpleName
                    ?: FeatureFlagsWorker.Companion::class.java.simpleName,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }
    }
}
