/*
 * Runs NotificationService directly and feeds it mobile and total byte counters through
 * ShadowTrafficStats, battery broadcasts, network capabilities and screen state. Time advances one
 * idle at a time. Limits are switched on in AppPref before each start. The checks cover the alert
 * notification's texts, when the service stops itself, and the usage rows and broadcasts left
 * after destroy.
 */
package com.privitra.mobilehotspot

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.PowerManager
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.TextView
import com.common.module.storage.AppPref
import com.privitra.mobilehotspot.service.NotificationService
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.AppDatabase
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.Userdatausagemodel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTrafficStats
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = AppPref.getInstance()
    private val dao get() = AppDatabase.getInstance(app).userDao
    /**
     * One day in milliseconds, used to age the inserted sessions.
     */
    private val day = 86_400_000L

    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    /**
     * Sets the start/stop flag plus each named flag. on() with no keys sets only the start/stop
     * flag.
     */
    private fun on(vararg keys: String) = (listOf("APP_HOTSPOT_SERVICE_START_STOP") + keys).forEach { pref.setValue(it, true) }

    /**
     * startCommand(0, 1) passes no flags and start id 1. Each call builds a fresh service
     * instance.
     */
    private fun start() = Robolectric.buildService(NotificationService::class.java).create().startCommand(0, 1)

    /**
     * True once the service has called stopSelf.
     */
    private fun stopped(c: ServiceController<NotificationService>) = shadowOf(c.get()).isStoppedBySelf

    private fun mobile(tx: Int, rx: Int) { ShadowTrafficStats.setMobileTxBytes(tx); ShadowTrafficStats.setMobileRxBytes(rx) }

    /**
     * The scale is 100, so the level is the percentage.
     */
    private fun battery(level: Int) = app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100))

    /**
     * Inflates the alert notification's content RemoteViews into a throwaway parent so its texts
     * can be read. The tests expect that alert under id 132.
     */
    private fun alertView() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(132).contentView.apply(app, FrameLayout(app))

    private fun alertTexts(): List<String> {
        val views = alertView()
        return listOf(R.id.timerText, R.id.dataUsageText, R.id.batteryText).map { views.findViewById<TextView>(it)!!.text.toString() }
    }

    private fun wifi(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        // Only the transport type is set, on the current active network's capabilities; false
        // means cellular.
        shadowOf(caps).addTransportType(if (on) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun serviceCountsSharedBytesShowsTheAlertAndFinishesTheSession() {
        on("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", "APP_HOTSPOT_SERVICE_TIMER", "APP_HOTSPOT_SERVICE_BATTERY")
        // 3_600_000 ms is one hour, so the first alert reads 59:59 and, one idle second later,
        // 59:58.
        pref.setValue("TIMER_HOTSPOT_OFF_LONG_VALUE", 3_600_000L)
        val started = System.currentTimeMillis()
        // An open row inserted before start. After destroy it is the only row, holding this
        // session's usage.
        dao.insert(Userdatausagemodel(0, 0L, started, 0L, 1))
        mobile(1000, 2000)
        val service = start()
        // The service goes foreground under id 24, separate from the alert's id.
        assertEquals(24, shadowOf(service.get()).lastForegroundNotificationId)
        val na = app.getString(R.string.notAvailable)
        assertEquals(listOf("59:59", na, "30%"), alertTexts())
        // The mobile counters rise by 300 sent plus 200 received, so the session's usage comes out
        // as 500 bytes with type 1.
        mobile(1300, 2200)
        idle(1)
        assertEquals(listOf("59:58", na, "30%"), alertTexts())
        // The alert is refreshed every second, so only its first post may sound.
        assertNotEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(132).flags and Notification.FLAG_ONLY_ALERT_ONCE)
        service.destroy()
        // Waits 7 s after destroy before checking that nothing is left scheduled and that the
        // start/stop flag is off.
        idle(7)
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime) // the 25 h watchdog is cancelled
        assertFalse(pref.getValue("APP_HOTSPOT_SERVICE_START_STOP", true))
        val row = dao.allUsage.single()
        assertEquals(listOf(500L, 1L), listOf(row.usage, row.type.toLong()))
        assertTrue(row.endTime in started..System.currentTimeMillis())
        val sent = shadowOf(app).broadcastIntents.map { it.action }
        // Finishing sends both the status-update action and a widget update.
        assertTrue(sent.containsAll(listOf(app.getString(R.string.action_status_update), "android.appwidget.action.APPWIDGET_UPDATE")))
    }

    @Test
    fun dataLimitAndScreenOffStopTheService() {
        on("APP_HOTSPOT_SERVICE_DATA_USAGE")
        // A limit of 1000 bytes: 400 + 599 = 999 keeps the service running, and 400 + 600 = 1000
        // stops it, so reaching the limit is enough.
        pref.setValue("DATA_USAGE_HOTSPOT_DATA", 1000L)
        mobile(0, 0)
        val data = start()
        mobile(400, 599)
        idle(1)
        assertFalse(stopped(data))
        mobile(400, 600)
        idle(1)
        assertTrue(stopped(data))

        // A second service with no limits runs 10 s untouched, then stops within 7 s of the screen
        // turning off.
        val screen = start()
        idle(10)
        assertFalse(stopped(screen))
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        idle(7)
        assertTrue(stopped(screen))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun alertShowsTheDataLimitAsChosenAndWholeAtTheDefaultWidth() {
        on("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", "APP_HOTSPOT_SERVICE_DATA_USAGE", "APP_HOTSPOT_SERVICE_TIMER", "APP_HOTSPOT_SERVICE_BATTERY")
        pref.setValue("TIMER_HOTSPOT_OFF_LONG_VALUE", 36_000_000L)
        // 104857600 bytes is 100 × 1024 × 1024, shown as 100 MB; the 73_400_320 bytes received
        // below are 70 of those units.
        pref.setValue("DATA_USAGE_HOTSPOT_DATA", 104857600L)
        mobile(0, 0)
        start()
        mobile(0, 73_400_320)
        idle(1)
        val views = alertView()
        // Measured at full display width, each of the three texts must fit on one line. Native
        // graphics mode gives real text layout.
        views.measure(MeasureSpec.makeMeasureSpec(app.resources.displayMetrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        views.layout(0, 0, views.measuredWidth, views.measuredHeight)
        val texts = listOf(R.id.timerText, R.id.dataUsageText, R.id.batteryText).map { views.findViewById<TextView>(it)!! }
        assertTrue(texts[1].text.endsWith("/100 MB"))
        texts.forEach { assertEquals(it.text.toString(), 1, it.lineCount) }
        // Raising the limit to 1073741824 bytes changes the label to /1 GB one second later, so
        // the limit is reread while the service runs.
        pref.setValue("DATA_USAGE_HOTSPOT_DATA", 1073741824L)
        idle(1)
        assertTrue(alertTexts()[1].endsWith("/1 GB"))
    }

    @Test
    fun batteryLimitStopsOnlyWhenTheLevelStepsOntoIt() {
        on("APP_HOTSPOT_SERVICE_BATTERY")
        pref.setValue("BATTERY_LEVEL_HOTSPOT_OFF", 30)
        val service = start()
        // A first reading already at the limit, followed by 35, does not stop the service.
        // Stepping from 31 down to 30 does.
        battery(30)
        battery(35)
        idle(0)
        assertFalse(stopped(service))
        battery(31)
        battery(30)
        idle(0)
        assertTrue(stopped(service))
    }

    @Test
    fun theLimitsActionRestartsAReachedTimeLimit() {
        // No limits at first; the timer is switched on only after 5 s of running.
        on()
        val service = start()
        idle(5)
        on("APP_HOTSPOT_SERVICE_TIMER")
        pref.setValue("TIMER_HOTSPOT_OFF_LONG_VALUE", 3000L)
        // The 3000 ms are counted from this broadcast: 2 s later the service still runs, and at 3
        // s it stops, although it had already been up 5 s.
        app.sendBroadcast(Intent(app.getString(R.string.limitAction)).setPackage(app.packageName))
        idle(2)
        assertFalse(stopped(service))
        idle(1)
        assertTrue(stopped(service))
    }

    @Test
    fun sessionOnWifiThenMobileIsFinishedAsBothAndAStaleSessionIsDropped() {
        wifi(true)
        // Total counters cover Wi-Fi and mobile; the session begins on Wi-Fi with the mobile
        // counters at 1000 each.
        ShadowTrafficStats.setTotalTxBytes(5000); ShadowTrafficStats.setTotalRxBytes(5000); mobile(1000, 1000)
        // An open row 14 days old exists at start; after the session exactly one row remains.
        dao.insert(Userdatausagemodel(0, 0L, System.currentTimeMillis() - 14 * day, 0L, 0))
        on()
        val service = start()
        // 100 bytes are sent on Wi-Fi, then 50 are received on mobile after the switch to
        // cellular. The total is 150 bytes, stored with type 2 for a session that used both.
        ShadowTrafficStats.setTotalTxBytes(5100)
        idle(1)
        wifi(false)
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        idle(0)
        mobile(1000, 1050)
        idle(1)
        service.destroy()
        assertEquals(listOf(150L, 2L), dao.allUsage.single().let { listOf(it.usage, it.type.toLong()) })

        // Adding a 15-day-old open row, then one more start and destroy, brings the row count back
        // from two to one.
        dao.insert(Userdatausagemodel(0, 0L, System.currentTimeMillis() - 15 * day, 0L, 1))
        start().destroy()
        assertEquals(1, dao.allUsage.size)
    }
}
