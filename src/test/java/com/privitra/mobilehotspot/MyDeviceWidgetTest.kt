/*
 * Drives the home-screen widget under Robolectric. Each test places a widget through its
 * configuration activity, then taps its views or sends it an update broadcast. It then checks the
 * drawn RemoteViews, the services and activities started, the broadcasts sent and the AppPref
 * values. Widget views are read back from the shadow AppWidgetManager, so each check sees what the
 * provider last pushed.
 */
package com.privitra.mobilehotspot

import android.app.Activity
import android.app.AppOpsManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.module.storage.AppPref
import com.privitra.mobilehotspot.activities.AppWidgetConfigurationActivity
import com.privitra.mobilehotspot.activities.MainActivity
import com.privitra.mobilehotspot.activities.MyHotspotActivity
import com.privitra.mobilehotspot.service.NotificationService
import com.privitra.mobilehotspot.widget.MyDeviceWidget
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyDeviceWidgetTest {
    /**
     * These four are getters, not stored values, so each use fetches the current application, main
     * looper shadow, AppPref singleton and widget manager shadow.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val pref get() = AppPref.getInstance()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    /** Places a widget as the launcher does: bind it, then run its configuration activity. */
    private fun place(): Pair<Int, Activity> {
        // createWidget binds a new widget id to the provider with this layout before any
        // configuration runs, as a launcher would.
        val id = widgets.createWidget(MyDeviceWidget::class.java, R.layout.widget_layout)
        val config = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(EXTRA_APPWIDGET_ID, id)
        // setup takes the configuration activity through create, start and resume. The activity is
        // returned so its result code and result intent can be checked.
        return id to Robolectric.buildActivity(AppWidgetConfigurationActivity::class.java, config).setup().get()
    }

    /**
     * getViewFor gives the view built from the widget's latest RemoteViews. The !! fails the test
     * if the view id is not in that layout.
     */
    private fun view(id: Int, viewId: Int): View = widgets.getViewFor(id).findViewById(viewId)!!
    private fun texts(id: Int) = listOf(R.id.timerText, R.id.dataUsageText, R.id.batteryText).map { (view(id, it) as TextView).text.toString() }
    /**
     * Drawables are compared by the resource id they were created from, which is how the on and
     * off icons are told apart below.
     */
    private fun icon(id: Int) = shadowOf((view(id, R.id.onOffButton) as ImageView).drawable).createdFromResId
    /**
     * Idling after the click runs whatever the click posted to the main looper before the caller
     * asserts.
     */
    private fun tap(id: Int, viewId: Int) { view(id, viewId).performClick(); looper.idle() }
    private val serviceOn get() = pref.getValue("APP_HOTSPOT_SERVICE_START_STOP", false)

    @Test
    fun configurationAllowsOneWidget() {
        val (first, activity) = place()
        // The first placement is accepted: RESULT_OK, the same id echoed back, and the id saved
        // under appWidgetId.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(first, shadowOf(activity).resultIntent.getIntExtra(EXTRA_APPWIDGET_ID, -1))
        assertEquals(first, pref.getValue("appWidgetId", 0))
        // A second placement is refused with a toast and leaves the stored id pointing at the
        // first widget.
        val (_, second) = place()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).resultCode)
        assertEquals(app.getString(R.string.widgetLimitMessage), ShadowToast.getTextOfLatestToast())
        assertEquals(first, pref.getValue("appWidgetId", 0))
    }

    @Test
    fun onOffButtonStartsThenStopsTheService() {
        val (id, _) = place()
        tap(id, R.id.onOffButton)
        // One tap starts NotificationService, sets the start/stop pref, adds exactly one usage
        // row, sends the status update and switches the icon to on.
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(serviceOn)
        assertEquals(1, AppDatabase.getInstance(app).getUserDao().getAllUsage().size)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == app.getString(R.string.action_status_update) })
        assertEquals(R.drawable.ic_widget_on, icon(id))
        // Waits past the span in which a repeated tap is ignored (see
        // secondTapIgnoredUntilRearmed). Clearing broadcasts lets the next status-update check
        // count only the stop.
        looper.idleFor(Duration.ofSeconds(4))
        shadowOf(app).clearBroadcastIntents()
        tap(id, R.id.onOffButton)
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(serviceOn)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == app.getString(R.string.action_status_update) })
        assertEquals(R.drawable.ic_widget_off, icon(id))
    }

    @Test
    fun secondTapIgnoredUntilRearmed() {
        val (id, _) = place()
        tap(id, R.id.onOffButton)
        // Takes the first tap's start off the queue, so the null checks below concern only the
        // second tap.
        shadowOf(app).nextStartedService
        tap(id, R.id.onOffButton)
        assertNull(shadowOf(app).nextStartedService)
        assertNull(shadowOf(app).nextStoppedService)
        assertTrue(serviceOn)
    }

    @Test
    fun drawsStoredLimitsOrNone() {
        val (id, _) = place()
        assertEquals(listOf("None", "None", "None"), texts(id))
        assertEquals(R.drawable.ic_widget_off, icon(id))
        listOf("APP_HOTSPOT_SERVICE_TIMER", "APP_HOTSPOT_SERVICE_DATA_USAGE", "APP_HOTSPOT_SERVICE_BATTERY", "APP_HOTSPOT_SERVICE_START_STOP").forEach { pref.setValue(it, true) }
        pref.setValue("TIMER_HOTSPOT_HOUR_VALUE", 1); pref.setValue("TIMER_HOTSPOT_MIN_VALUE", 5); pref.setValue("TIMER_HOTSPOT_SEC_VALUE", 30)
        pref.setValue("DATA_USAGE_HOTSPOT_SHOW_VALUE", 4); pref.setValue("BATTERY_LEVEL_HOTSPOT_SHOW_VALUE", 49)
        // An explicit update broadcast to the provider for this id makes it redraw from the values
        // just stored.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, MyDeviceWidget::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        looper.idle()
        // Worked values: 1, 5 and 30 draw as 1:05:30. Stored data index 4 draws as 1 GB. Stored
        // battery value 49 draws as 50%, one above the stored number.
        assertEquals(listOf("1:05:30", "1 GB", "50%"), texts(id))
        assertEquals(R.drawable.ic_widget_on, icon(id))
    }

    @Test
    fun buttonsLeadToMainWithoutPermissionAndToMyHotspot() {
        // Setting the write-settings app-op to MODE_ERRORED makes the on/off button send the user
        // to MainActivity instead of starting the service.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val (id, _) = place()
        tap(id, R.id.onOffButton)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("isWidgetServiceClick", false))
        assertNull(shadowOf(app).nextStartedService)
        assertFalse(serviceOn)
        tap(id, R.id.openButton)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MyHotspotActivity::class.java.name, open.component!!.className)
        assertTrue(open.getBooleanExtra("fromWidget", false))
        Robolectric.buildActivity(MyHotspotActivity::class.java, open).setup().get().onBackPressed()
        val back = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // With true as the default, this passes only if the back navigation puts
        // isWidgetServiceClick into the intent explicitly as false.
        assertFalse(back.getBooleanExtra("isWidgetServiceClick", true))
    }
}
