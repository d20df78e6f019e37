/*
 * Turns the notification part of each Firebase push message into a local notification that opens
 * the splash screen. onMessageReceived first sets the channel and id fields, and
 * sendOtherNotification then reads them, so these calls must run in that order. Nothing is shown
 * if the remove-ads flag is stored as true. Nothing is shown if the title or body is null.
 */
package com.privitra.mobilehotspot.notification.push.service

import android.content.Intent
import com.privitra.mobilehotspot.activities.SplashActivity
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dialogs.AppActions
import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {
    private var channelId: String? = null
    private var notificationId = 0

    private fun sendOtherNotification(message: RemoteMessage) {
        message.notification ?: return
        val title =message.notification?.title
        val body =  message.notification?.body
        val buttonClickIntent = Intent(applicationContext, SplashActivity::class.java)
        val sharedPreferences = AppPref.instance.sharedPreferences
        val isPurchased = sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

        if (!isPurchased && channelId != null && title != null && body != null) {
            AppActions.showNotification(
                this,
                channelId!!,
                notificationId,
                title,
                body,
                buttonClickIntent
            )
        }

    }

    override fun onMessageReceived(message: RemoteMessage) {
        channelId = packageName+"PUSH"
        // This is whole seconds since the epoch, modulo Int.MAX_VALUE. Messages that arrive in the
        // same second get the same id, and the later one replaces the earlier one.
        notificationId = try {
            (Date().time / 1000L % Int.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            Random().nextInt(8999) + 10
        }
        sendOtherNotification(message)
    }
}
