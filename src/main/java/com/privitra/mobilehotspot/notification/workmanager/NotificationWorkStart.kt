/*
 * A one-shot worker that schedules NotificationWorkManager to run every 12 hours while a network
 * connection is available. The periodic work is unique under the worker's class name and uses
 * KEEP. Running this starter again therefore leaves any chain that is already scheduled, and its
 * timing, unchanged.
 */
package com.privitra.mobilehotspot.notification.workmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class NotificationWorkStart(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED) // Only run when connected to the Internet
            .build()

        val notificationWorkRequest =
            PeriodicWorkRequest.Builder(
                NotificationWorkManager::class.java,
                12, // Repeat interval
                TimeUnit.HOURS // Time unit for interval
            )
                .addTag(NotificationWorkManager::class.java.name)
                .setConstraints(constraints)
                .build()
        val workManager = WorkManager.getInstance(applicationContext)
workManager
    .enqueueUniquePeriodicWork(NotificationWorkManager::class.java.name,
                 ExistingPeriodicWorkPolicy.KEEP,
                notificationWorkRequest)
        // Success is returned right after the work is enqueued. The periodic job runs later, as
        // WorkManager schedules it.
        return ListenableWorker.Result.success()
    }
}
