/*
 * Background job that prefetches EPG schedules for every channel in PreferencesHelper.channelData.
 * launchNewExecution enqueues a single named request that needs a network connection. WorkManager
 * then calls doWork on the dispatcher Koin provides as ioDispatcher, which fetches all channels
 * concurrently and compares the count of non-null results with the channel count. A shortfall on
 * an early attempt returns retry, so WorkManager reschedules after its back-off delay; otherwise
 * the run ends as success.
 */
package com.lormefen.agiletv.utils.job

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.currentTimeWindow
import com.lormefen.agiletv.utils.getParentalRatingFilter
import com.lormefen.agiletv.utils.parallelMap
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class EPGPrefetchWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams), KoinComponent {

    /**
     * Resolved lazily from Koin on first use inside doWork.
     */
    private val braveheartRepository: BraveheartRepository by inject()

    /**
     * We try to fetch the EPG for the whole [PreferencesHelper.channelData] list in a fast way in parallel coroutines.
     *
     * if any channel is missing after the fetch, we retry to sync them using a back off policy:
     *
     *      - 1st run: 2 min
     *      - 2nd run: 4 min
     *      - 3rd run: finishes as success even with missing channels
     */
    override suspend fun doWork() = withContext(getKoin().get<CoroutineContext>(named("ioDispatcher"))) {
        // Taken before fetching; the non-null result count must reach this number for the run to
        // count as complete.
        val channelsToUpdate = PreferencesHelper.channelData.size
        Timber.tag("EPG_PREFETCH_WORKER").v("EPG prefetch worker was started - channels to prefetch: $channelsToUpdate")

        val timeWindow = currentTimeWindow()
        val epgResult = PreferencesHelper.channelData.parallelMap {
            // An exception from one channel's fetch becomes null here, so one failure doesn't
            // cancel the other channels' fetches.
            kotlin.runCatching {
                val parentalRatingFilterClass = getParentalRatingFilter()?.itaas
                braveheartRepository.getSchedules(it.pid, parentalRatingFilterClass, timeWindow.startTimeSec, timeWindow.endTimeSec, true)
            }.getOrNull()
        }

        val updatedChannels = epgResult.filterNotNull().size
        Timber.tag("EPG_PREFETCH_WORKER").v("EPG prefetch worker was finished - updated channels: $updatedChannels, runAttemptCount: $runAttemptCount")

        // runAttemptCount starts at 0, so attempts 0 and 1 may retry and attempt 2 always
        // succeeds; e.g. 48 of 50 channels on attempt 0 gives retry.
        if (updatedChannels != channelsToUpdate && runAttemptCount < 2) {
            Timber.tag("EPG_PREFETCH_WORKER").v("${channelsToUpdate - updatedChannels} channels left, let's retry sync using back off delay of 2 minutes")
            Result.retry()
        } else {
            Timber.tag("EPG_PREFETCH_WORKER").v("EPG prefetch worker completed successfully")
            Result.success()
        }
    }

    companion object {

        fun launchNewExecution(workManager: WorkManager) {
            Timber.tag("EPG_PREFETCH_WORKER").v("EPG prefetch worker was launched")

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequest.Builder(EPGPrefetchWorker::class.java)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 2, TimeUnit.MINUTES)
                .build()

            // REPLACE cancels any pending or running work under this name and enqueues the new
            // request in its place.
            workManager.enqueueUniqueWork("EPG_PREFETCH_WORKER", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
