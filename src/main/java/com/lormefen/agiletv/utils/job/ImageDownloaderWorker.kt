/*
 * Downloads every saved channel's logo in a one-off background job. launchNewExecution enqueues
 * the job only when PreferencesHelper.refreshChannelsLogo is set, and clears that flag first.
 * doWork then loads channel data from PreferencesHelper and passes each logo URL to downloadImage
 * on a dispatcher taken from Koin.
 */
package com.lormefen.agiletv.utils.job

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.utils.downloadImage
import com.lormefen.agiletv.utils.parallelMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import timber.log.Timber

class ImageDownloaderWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), KoinComponent {

    override suspend fun doWork(): Result {
        // The dispatcher is looked up by name in Koin's root scope on each run, so a
        // CoroutineContext registered as ioDispatcher must exist before the job runs.
        val ioDispatcher =
            this.getKoin().scopeRegistry.rootScope.get<CoroutineContext>(named("ioDispatcher"))

        return withContext(ioDispatcher) {
            Timber.tag("IMAGE_DOWNLOADER_WORKER")
                .d("ImageDownloaderWorker was started")

            val channelsList = PreferencesHelper.getChannelData()

            // Each channel goes through parallelMap; the mapped results are discarded, and success
            // is returned without checking them.
            channelsList
                .parallelMap {
                    Timber.tag("IMAGE_DOWNLOADER_WORKER")
                        .v("ImageDownloaderWorker download logo ${it.logo()}")
                    downloadImage( context = appContext, imageUrl = it.logo())
                }

            Timber.tag("IMAGE_DOWNLOADER_WORKER")
                .d("ImageDownloaderWorker was finished")

            Result.success()
        }
    }

    companion object {
        fun launchNewExecution(workManager: WorkManager) {
            val prefs = PreferencesHelper

            if (prefs.refreshChannelsLogo) {
                Timber.tag("IMAGE_DOWNLOADER_WORKER")
                    .d("ImageDownloaderWorker was scheduled")
                // The flag is cleared before enqueueing, so later calls schedule nothing until it
                // is set true again.
                prefs.refreshChannelsLogo = false

                val constraints: Constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val request =
                    OneTimeWorkRequest.Builder(ImageDownloaderWorker::class.java)
                        .setConstraints(constraints)
                        .build()

                // KEEP under this fixed name means a pending or running download is left alone and
                // the new request is dropped.
                workManager.enqueueUniqueWork(
                    "IMAGE_DOWNLOADER_WORKER",
                    ExistingWorkPolicy.KEEP,
                    request
                )
            }
        }
    }

}
