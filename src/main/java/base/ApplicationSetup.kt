package base

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.privitra.mobilehotspot.R

/**
 * Work the app needs once at start.
 */
object ApplicationSetup {
    /**
     * Creates the notification channels of the scheduled notifications (package name + "ANDROID")
     * and of push messages (package name + "PUSH"), so both show up in the system settings from
     * the first start on.
     */
    fun install(app: Application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(app.packageName + "ANDROID", app.getString(R.string.channelReminders), NotificationManager.IMPORTANCE_DEFAULT)
        )
        manager.createNotificationChannel(
            NotificationChannel(app.packageName + "PUSH", app.getString(R.string.channelPush), NotificationManager.IMPORTANCE_DEFAULT)
        )
    }
}
