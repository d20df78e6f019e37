/*
 * A periodic worker that posts a fixed reminder notification unless the remove-ads preference is
 * set. The title and text come from string resources, and the notification opens the app's launch
 * intent. It always reports success, whether or not a notification was shown.
 */
package com.privitra.mobilehotspot.notification.workmanager

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.privitra.mobilehotspot.application.BaseApplication
import com.common.module.storage.AppPref
import dialogs.AppActions
import com.privitra.mobilehotspot.R

class NotificationWorkManager(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        val channelId = context.packageName+"ANDROID"
        val intent = AppActions.buildLaunchIntent(context)
        val notificationTitle = context.resources.getString(R.string.notificationTitle)
        val notificationText = context.resources.getString(R.string.notificationText)
        val sharedPreferences = AppPref.instance.sharedPreferences
        val isPurchased = sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        // The id comes from BaseApplication, so this cast only works when the app's application
        // class is BaseApplication.
        if (!isPurchased) { AppActions.showNotification(
            context,
            channelId,
            (applicationContext as BaseApplication).generateNotificationId(),
            notificationTitle,
            notificationText,
            intent
        )
        }
        return ListenableWorker.Result.success()
    }
}
