/*
 * Schedules a delayed one-off job per reminder that broadcasts a show-reminder intent carrying the
 * reminder ID; launchNewExecution passes the ID and time as input data that doWork reads back
 * under the same keys.
 */
package com.lormefen.agiletv.utils.job

import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Worker
import androidx.work.workDataOf
import com.lormefen.agiletv.utils.reminderDisplayTimeInMillis
import java.util.concurrent.TimeUnit

internal class ReminderWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        // A missing start_time reads as 0, which is never in the future, so no broadcast is sent.
        val startTime = inputData.getLong("start_time", 0L)
        if (startTime > System.currentTimeMillis()) {
            with((Intent("intent.action.show_reminder"))
            ) {
                putExtra("reminderID", inputData.getString("reminderID"))
                appContext.sendBroadcast(this)
            }
        }

        return Result.success()
    }

    companion object {
        fun launchNewExecution(
            workManager: WorkManager,
            id: String,
            reminderTime: Long
        ) {
            // The job is timed reminderDisplayTimeInMillis ahead of the reminder; with 60,000 and
            // a reminder 300,000 ms away, the delay is 240,000 ms, and a delay of zero or less
            // schedules nothing.
            val delay = reminderTime - (System.currentTimeMillis() + reminderDisplayTimeInMillis)

            if (delay > 0) {
                val constraints: Constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val data = workDataOf(
                    "reminderID" to id,
                    "start_time" to reminderTime
                )

                val request =
                    OneTimeWorkRequest.Builder(ReminderWorker::class.java)
                        .setConstraints(constraints)
                        .setInputData(data)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .build()
                // The reminder ID is also the unique work name, so with KEEP a second call for the
                // same ID leaves the first request in place.
                workManager.enqueueUniqueWork(id, ExistingWorkPolicy.KEEP, request)


            }
        }
    }
}
