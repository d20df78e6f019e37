/*
 * Checks push handling, scheduled reminders, notification channels and the app-open ad flag.
 * FCMIntentService receives hand-built RemoteMessage bundles. WorkManager runs on a synchronous
 * executor, and the test driver releases delays and constraints, so workers run inline. Each test
 * starts with the notification permission granted and the ad flag off. tearDown closes the work
 * database and clears the WorkManager instance, so the next setUp initializes a fresh one.
 */
package com.privitra.mobilehotspot

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.common.module.storage.AppPref
import com.google.firebase.messaging.RemoteMessage
import com.privitra.mobilehotspot.activities.BaseActivity
import com.privitra.mobilehotspot.activities.MainActivity
import com.privitra.mobilehotspot.activities.SplashActivity
import com.privitra.mobilehotspot.notification.push.service.FCMIntentService
import com.privitra.mobilehotspot.notification.workmanager.NotificationWorkManager
import com.privitra.mobilehotspot.notification.workmanager.NotificationWorkStart
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppStartRunner::class)
class NotificationsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        BaseActivity.setShowAppOpenAd(false)
        // SynchronousExecutor runs enqueued work on the calling thread, so assertions right after
        // a driver call see the finished state.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() {
        WorkManagerTestInitHelper.closeWorkDatabase()
        WorkManagerImpl.setDelegate(null)
        BaseActivity.setShowAppOpenAd(false)
    }

    /**
     * Each call builds a new service and hands it one message; the given fields are added to the
     * base bundle.
     */
    private fun push(vararg fields: Pair<String, String>) = Robolectric.buildService(FCMIntentService::class.java).create().get()
        .onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", *fields)))

    /**
     * showAppOpenAd is static, hence getBoolean(null); reflection is needed because the tests only
     * have its setter.
     */
    private fun appOpenAdFlag() = BaseActivity::class.java.getDeclaredField("showAppOpenAd").apply { isAccessible = true }.getBoolean(null)

    /**
     * Moving the process lifecycle to started and then stopped makes its observers see the app go
     * to the background.
     */
    private fun sendToBackground() = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).run {
        handleLifecycleEvent(Lifecycle.Event.ON_START)
        handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @Test
    fun pushWithTitleAndBodyPostsOnPushChannelOpeningSplash() {
        push("gcm.n.title" to "Hotspot", "gcm.n.body" to "Share your data")
        val posted = shadowOf(manager).allNotifications.single()
        // Channel ids are the package name plus PUSH or ANDROID.
        assertEquals(app.packageName + "PUSH", posted.channelId)
        assertEquals("Share your data", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(SplashActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun mainScreenRequestSchedulesTheTwelveHourNotificationOnce() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val wm = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // MainActivity enqueues a one-time NotificationWorkStart tagged with its class name.
        // Releasing its delay runs it to success.
        val start = wm.getWorkInfosByTag(NotificationWorkStart::class.java.name).get().single()
        driver.setInitialDelayMet(start.id)
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(start.id).get()!!.state)
        // That run enqueues unique periodic work, named after NotificationWorkManager, with a 12 h
        // interval.
        val periodic = wm.getWorkInfosForUniqueWork(NotificationWorkManager::class.java.name).get().single()
        assertEquals(TimeUnit.HOURS.toMillis(12), periodic.periodicityInfo!!.repeatIntervalMillis)
        // Running the start worker again keeps the same periodic work id, so the reminder is
        // scheduled only once.
        TestListenableWorkerBuilder<NotificationWorkStart>(app).build().doWork()
        assertEquals(listOf(periodic.id), wm.getWorkInfosForUniqueWork(NotificationWorkManager::class.java.name).get().map { it.id })
        // The posted notification's id is the current time in seconds, so it must fall inside this
        // window.
        val before = System.currentTimeMillis() / 1000
        driver.setAllConstraintsMet(periodic.id)
        val posted = manager.activeNotifications.single()
        assertEquals(app.packageName + "ANDROID", posted.notification.channelId)
        assertTrue(posted.id in before..System.currentTimeMillis() / 1000)
        assertEquals(app.getString(R.string.notificationTitle), posted.notification.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun appStartSetsUpChannelsAndBackgroundRaisesTheAppOpenAdFlag() {
        assertEquals(app.getString(R.string.channelPush), manager.getNotificationChannel(app.packageName + "PUSH").name)
        assertEquals(app.getString(R.string.channelReminders), manager.getNotificationChannel(app.packageName + "ANDROID").name)
        sendToBackground()
        assertTrue(appOpenAdFlag())
    }

    @Test
    fun nothingPostedWithoutTitleOrBodyOrOnceAdsAreRemoved() {
        // A title alone or a body alone posts nothing. With REMOVE_ADS_KEY set, neither a full
        // push nor the worker posts, though the worker still reports success. Going to the
        // background then no longer raises the ad flag.
        push("gcm.n.title" to "Hotspot")
        push("gcm.n.body" to "Share your data")
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
        push("gcm.n.title" to "Hotspot", "gcm.n.body" to "Share your data")
        assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder<NotificationWorkManager>(app).build().doWork())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        sendToBackground()
        assertFalse(appOpenAdFlag())
    }
}
