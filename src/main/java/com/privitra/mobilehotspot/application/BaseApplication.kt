/*
 * Sets up the application when the process starts: it stores itself in a static instance, runs the
 * shared setup and preference initialization, and watches the lifecycle of the whole process. When
 * the process goes to the background, it can flag an app-open ad. It also gives out time-based
 * notification ids.
 */
package com.privitra.mobilehotspot.application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import base.ApplicationBase
import base.ApplicationSetup
import com.privitra.mobilehotspot.activities.BaseActivity
import com.common.module.storage.AppPref
import com.common.module.utils.setBaseWindowDimensions
import dialogs.AppActions
import java.util.Date
import java.util.Random

class BaseApplication : ApplicationBase(), LifecycleEventObserver {

    companion object {
        lateinit var instance: BaseApplication
    }

    override fun onCreate() {
        super.onCreate()
        // The instance is assigned before any setup call, so it can be read from that point on.
        instance = this
        ApplicationSetup.install(this)
        AppPref.initialize(this)
        setBaseWindowDimensions()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun generateNotificationId(): Int {
        // This is whole seconds since the epoch, modulo Int.MAX_VALUE, so the result fits an Int.
        // Two calls in the same second return the same id.
        return try {
            (Date().time / 1000L % Int.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            Random().nextInt(8999) + 10
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {

            // When the whole process goes to the background, flags an app-open ad while the ads
            // have not been removed.
            Lifecycle.Event.ON_STOP -> {
                val shouldShowAppOpenAd = AppActions.needsPurchase(this)
                if (shouldShowAppOpenAd) BaseActivity.setShowAppOpenAd(true)
            }

            else -> {

            }
        }
    }
}
