/*
 * Every four hours while a network connection is available, this worker fetches the stored user's
 * reminders for the current profile and passes each one to ReminderWorker.launchNewExecution. The
 * companion's launchNewExecution enqueues the periodic job under a unique name with KEEP, so
 * calling it again leaves an existing schedule as it is. Each run then calls doWork, which uses
 * the repository and WorkManager injected through Koin.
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
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Periodic worker, which collects all the reminders of the user
 * if any, and creates one time worker for each of them
 */
class RemindersPeriodicWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

    private val agileRepository: AgileRepository by inject()
    private val workManager: WorkManager by inject()

    override suspend fun doWork(): Result {
        // If the stored user id is blank, the run ends as a success without fetching anything.
        val agileUserId = PreferencesHelper.agileUserId.takeIf { it.isNotBlank() } ?: return Result.success()
        val reminders = agileRepository.getReminders(agileUserId, getProfileIdOrDefault())
        // Each content id gets the LIVE prefix through concatPidPrefix before it is scheduled with
        // its reminder time.
        reminders.forEach { ReminderWorker.launchNewExecution(workManager, it.contentId.concatPidPrefix(ContentType.LIVE), it.reminderTime) }
        return Result.success()
    }

    companion object {
        fun launchNewExecution(workManager: WorkManager) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val periodicWork = PeriodicWorkRequest.Builder(
                RemindersPeriodicWorker::class.java,
                4,
                TimeUnit.HOURS
            ).setConstraints(constraints).build()
            // The unique name comes from the companion's own class. Because of KEEP, a second call
            // while this work is enqueued changes nothing.
            workManager.enqueueUniquePeriodicWork(
                javaClass.canonicalName ?: this::class.simpleName ?: javaClass.simpleName,
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWork
            )
        }
    }
}
