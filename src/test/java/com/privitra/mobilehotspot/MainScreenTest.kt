/*
 * Drives MainActivity's hotspot switch, the write-settings permission detour, the network
 * callback's lifetime, navigation from cards and toolbar, and the service's time limit. The switch
 * gets real touch events through tap(). assertShows checks that the switch, the on layout and the
 * label agree. State is carried by AppPref keys such as APP_HOTSPOT_SERVICE_START_STOP and by the
 * NotificationService start and stop intents that the shadow application records. Each test gets a
 * new test WorkManager, which is torn down afterwards.
 */
package com.privitra.mobilehotspot

import android.app.Activity
import android.app.AppOpsManager
import android.appwidget.AppWidgetManager
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import com.common.module.storage.AppPref
import com.module.activities.ExitActivity
import com.privitra.mobilehotspot.activities.*
import com.privitra.mobilehotspot.notification.workmanager.NotificationWorkStart
import com.privitra.mobilehotspot.service.NotificationService
import com.privitra.mobilehotspot.widget.MyDeviceWidget
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.AppDatabase
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(AppStartRunner::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = AppPref.getInstance()

    /**
     * No synchronous executor here; work is only enqueued, and the tests check its state without
     * running it.
     */
    @Before fun freshWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app)

    @After fun resetWorkManager() {
        WorkManagerTestInitHelper.closeWorkDatabase()
        WorkManagerImpl.setDelegate(null)
    }

    /**
     * Runs main-looper tasks due within ms of looper time; with 0 it runs only those already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Sends a DOWN and UP pair 50 ms apart at (1, 1), so the switch reacts through its touch
     * handling instead of performClick.
     */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * isShown also requires every parent to be visible, not only layoutHotspotOn itself.
     */
    private fun assertShows(a: MainActivity, on: Boolean) {
        assertEquals(on, a.binding.statsInclude.switchHotspot.isChecked)
        assertEquals(on, a.binding.statsInclude.layoutHotspotOn.isShown)
        assertEquals(a.getString(if (on) R.string.text_disable_hotspot else R.string.text_enable_hotspot), a.binding.labelFive.text)
    }

    /**
     * Consumes the recorded start, so a second call looks at the next one.
     */
    private fun assertServiceStarted() =
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!.text.toString()

    @Test
    fun switchStartsAndStopsTheHotspotService() {
        val a = open()
        assertShows(a, false)
        val before = System.currentTimeMillis()
        // Turning on starts NotificationService and stores the preference. About 500 ms later, a
        // status broadcast with no component and a widget update aimed at MyDeviceWidget have been
        // sent.
        tap(a.binding.statsInclude.switchHotspot)
        assertShows(a, true)
        assertServiceStarted()
        assertTrue(pref.getValue("APP_HOTSPOT_SERVICE_START_STOP", false))
        idle(500)
        val sent = shadowOf(app).broadcastIntents.map { it.action to it.component?.className }
        assertTrue(sent.contains(a.getString(R.string.action_status_update) to null))
        assertTrue(sent.contains(AppWidgetManager.ACTION_APPWIDGET_UPDATE to MyDeviceWidget::class.java.name))
        val dao = AppDatabase.getInstance(app).userDao
        // The usage row is written off the main thread, so the test polls up to 100 times 50 ms
        // before reading it.
        for (i in 0 until 100) if (dao.allUsage.isEmpty()) Thread.sleep(50)
        val row = dao.allUsage.single()
        assertEquals(1, row.type) // offline
        // Tells which row belongs to this switch-on: it must start between the tap and now.
        assertTrue(row.startTime in before..System.currentTimeMillis())

        idle(4000)
        tap(a.binding.statsInclude.switchHotspot)
        assertShows(a, false)
        assertFalse(pref.getValue("APP_HOTSPOT_SERVICE_START_STOP", true))
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun withoutWriteSettingsTheDialogLeadsToTheSettingsScreenAndBack() {
        val ops = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // With the write-settings app op set to MODE_ERRORED, the screen sees that it cannot write
        // system settings.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val a = open()
        // Consumes the first recorded activity-for-result, so the next read returns the settings
        // request.
        shadowOf(a).nextStartedActivityForResult // the battery optimisation request at start
        tap(a.binding.statsInclude.switchHotspot)
        assertShows(a, false)
        // While the permission is refused, no service starts and the switch stays off.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(a.getString(R.string.permission_title), dialogText(R.id.tvPermissionTitle))
        // Opens ACTION_MANAGE_WRITE_SETTINGS for this package with a result request.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAllowPermission)!!.performClick()
        val request = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.action)
        assertEquals("package:" + app.packageName, request.dataString)

        // The permission is granted before the result arrives. Even with RESULT_CANCELED the
        // screen then turns the hotspot on, so the result code alone does not decide.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null)
        idle()
        assertShows(a, true)
        assertServiceStarted()
    }

    @Test
    fun turningOffWithoutWriteSettingsStaysOnIfRefusedAndStopsOnceGranted() {
        val ops = shadowOf(app.getSystemService(AppOpsManager::class.java))
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        // Stored as on, so the screen opens with the switch on.
        pref.setValue("APP_HOTSPOT_SERVICE_START_STOP", true)
        val a = open()
        shadowOf(a).nextStartedActivityForResult // the battery optimisation request at start
        tap(a.binding.statsInclude.switchHotspot)
        // Refused while turning off: the switch stays on and no stop is sent.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertShows(a, true)
        assertNull(shadowOf(app).nextStoppedService)
        tap(a.binding.statsInclude.switchHotspot)
        // On the second attempt the permission is granted before the result. The switch turns off,
        // the preference clears, the service stops and nothing starts.
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertShows(a, false)
        assertFalse(pref.getValue("APP_HOTSPOT_SERVICE_START_STOP", true))
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun recreatingTheScreenKeepsOneNetworkCallback() {
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // recreate() destroys the first activity and builds a new one, so a single callback means
        // the first one was unregistered. Destroying the second leaves none.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().recreate()
        assertEquals(1, cm.networkCallbacks.size)
        screen.pause().stop().destroy()
        assertEquals(0, cm.networkCallbacks.size)
    }

    @Test
    fun cardsToolbarAndBackOpenTheirScreens() {
        pref.setValue("IS_FROM_PLAY_STORE", true)
        val a = open()
        // Opening the screen enqueues one NotificationWorkStart request under its class-name tag,
        // and it is still waiting.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorkStart::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
        // Cleared so that each click's nextStartedActivity is the one that click started.
        shadowOf(app).clearNextStartedActivities()
        val b = a.binding
        val opened = listOf(b.cardOne, b.cardTwo, b.cardThree, b.cardFour, b.bottomInclude.toolbarIconTwo).map {
            it.performClick()
            shadowOf(app).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(ShortCutsActivity::class, WidgetInfoActivity::class, HotspotDataUsageStatistic::class,
            MyHotspotActivity::class, SettingActivity::class).map { it.java.name }, opened)
        b.bottomInclude.toolbarIconOne.performClick()
        // toolbarIconOne shows the rate dialog, and ivRemoveAds shows the buy-ad-free dialog; the
        // icon is expected visible with IS_FROM_PLAY_STORE set.
        assertEquals(a.getString(R.string.module_rate_title), dialogText(R.id.module_dialog_title))
        assertTrue(b.bottomInclude.ivRemoveAds.isShown)
        b.bottomInclude.ivRemoveAds.performClick()
        assertEquals(a.getString(R.string.module_buy_ad_free_title), dialogText(R.id.module_dialog_title))

        assertTrue(a.loadingState) // set by the battery optimisation request at start
        // Back opens ExitActivity for a result. Tapping its "no" button and passing its result
        // code back clears loadingState.
        a.onBackPressed()
        val exit = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(ExitActivity::class.java.name, exit.component!!.className)
        val e = Robolectric.buildActivity(ExitActivity::class.java, exit).setup().get()
        e.findViewById<View>(R.id.module_exit_no)!!.performClick()
        shadowOf(a).receiveResult(exit, shadowOf(e).resultCode, null)
        assertFalse(a.loadingState)
    }

    @Test
    fun serviceStoppingAtItsTimeLimitTurnsTheSwitchOff() {
        // With the timer on and this stored limit, the service has not stopped itself after 4000
        // ms of looper time but has after another 1000.
        pref.setValue("APP_HOTSPOT_SERVICE_TIMER", true)
        pref.setValue("TIMER_HOTSPOT_OFF_LONG_VALUE", 6000L)
        val a = open()
        tap(a.binding.statsInclude.switchHotspot)
        val service = Robolectric.buildService(NotificationService::class.java, shadowOf(app).nextStartedService).create()
        val stopped = { shadowOf(service.get()).isStoppedBySelf }
        idle(4000)
        assertFalse(stopped())
        idle(1000)
        assertTrue(stopped())
        // The switch stays on until the service is destroyed; only then does the screen turn it
        // off.
        assertShows(a, true)
        service.destroy()
        idle()
        assertShows(a, false)
    }
}
