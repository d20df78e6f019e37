/*
 * Robolectric tests for a shortcuts screen, whose Wi-Fi, mobile data, flight mode and hotspot
 * labels read On or Off and whose rows open system settings, and for a widget-info screen that
 * rotates four step texts on a timer. Device state is set through system-service shadows and the
 * global settings table. The tests expect the labels to follow a Wi-Fi broadcast at once, but a
 * settings change only after pause and resume. Each states() call also checks every label's fill
 * colour.
 */
package com.privitra.mobilehotspot

import android.app.AppOpsManager
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import com.privitra.mobilehotspot.activities.ShortCutsActivity
import com.privitra.mobilehotspot.activities.WidgetInfoActivity
import dialogs.TrafficReporter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats

@RunWith(RobolectricTestRunner::class)
class ShortcutsWidgetInfoTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())

    private fun open() = Robolectric.buildActivity(ShortCutsActivity::class.java).setup()

    /**
     * Nothing is broadcast for this write, so an open screen shows it only once it reads the
     * setting again.
     */
    private fun flightMode() = Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)

    /**
     * Consumes the next started intent and gives its action, or null when nothing was started.
     */
    private fun opened() = shadowOf(app).nextStartedActivity?.action

    /** Wi-Fi, mobile data, flight mode and hotspot labels; each background must match its label. */
    private fun states(a: ShortCutsActivity) = with(a.binding) { listOf(tvWifi, tvMobileData, tvFlightMode, tvHotspot) }.map {
        val fill = (it.background as GradientDrawable).color!!.defaultColor
        // A label reading On must have the toggleOnFill colour, and any other label must not.
        assertEquals(it.text == "On", fill == app.getColor(R.color.toggleOnFill))
        it.text.toString()
    }

    private fun writeSettings(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, mode)

    @Test
    fun shortcutsShowDeviceStatesAndOpenTheirSettings() {
        val wifi = app.getSystemService(WifiManager::class.java)!!
        wifi.isWifiEnabled = true
        val c = open()
        val a = c.get()
        assertEquals(listOf("On", "Off", "Off", "Off"), states(a))
        wifi.isWifiEnabled = false
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        looper.idle()
        flightMode()
        // Wi-Fi already follows the idled broadcast, but flight mode was written after it and
        // still reads Off until the pause and resume below.
        assertEquals(listOf("Off", "Off", "Off", "Off"), states(a))
        c.pause().resume()
        assertEquals(listOf("Off", "Off", "On", "Off"), states(a))
        a.binding.clWifi.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, opened())
        a.binding.clMobileData.performClick()
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, opened())
        a.binding.clFlightMode.performClick()
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, opened())
    }

    @Test
    fun flightModeForcesMobileDataOffAndSamsungGetsAMessage() {
        val phone = app.getSystemService(TelephonyManager::class.java)
        // Makes a lookup by the default data subscription return this same manager, whose data
        // flag is set next.
        shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone)
        shadowOf(phone).setDataEnabled(true)
        val c = open()
        assertEquals("On", states(c.get())[1])
        flightMode()
        c.pause().resume()
        assertEquals("Off", states(c.get())[1])
        ShadowBuild.setManufacturer("samsung")
        // With that manufacturer and flight mode on, the tap starts nothing and shows a toast
        // instead.
        c.get().binding.clMobileData.performClick()
        assertNull(opened())
        assertEquals(app.getString(R.string.airplane_mode_mobile_data_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun hotspotRowAsksForWriteSettingsOrTurnsOnWithIt() {
        writeSettings(AppOpsManager.MODE_ERRORED)
        val a = open().get()
        a.binding.clHotspot.performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btnAllowPermission).performClick()
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.action)
        assertEquals("package:" + app.packageName, asked.dataString)
        assertEquals("Off", states(a)[3])
        writeSettings(AppOpsManager.MODE_ALLOWED)
        // Set before the second screen opens; the test expects the hotspot tap to record exactly
        // this mobile receive count.
        ShadowTrafficStats.setMobileRxBytes(4321)
        val b = open().get()
        b.binding.clHotspot.performClick()
        assertEquals("On", states(b)[3])
        assertEquals(4321L, TrafficReporter.recordedRxBytes())
        assertNull(opened())
    }

    @Test
    fun widgetInfoCyclesItsStepsAndBackCloses() {
        val start = SystemClock.uptimeMillis()
        val c = Robolectric.buildActivity(WidgetInfoActivity::class.java).setup()
        val a = c.get()
        assertEquals(app.getString(R.string.widget_info_title), a.binding.toolbarInclude.titleText.text.toString())
        val steps = listOf(R.string.widget_info_step_1, R.string.widget_info_step_2, R.string.widget_info_step_3,
            R.string.widget_info_step_4).map { app.getString(it) }
        fun shows(step: Int) = assertEquals(steps[step % 4], a.binding.messageText.text.toString())
        // Idles just far enough that the clock reads start + ms, however much time setup used.
        fun at(ms: Long) = looper.idleFor(Duration.ofMillis(start + ms - SystemClock.uptimeMillis()))
        // Each pair checks step i one millisecond before a switch time and step i + 1 at it; five
        // switches go 0, 1, 2, 3, 0 and end on index 5 % 4 = 1.
        listOf(2800L, 5200L, 8300L, 11000L, 13800L).forEachIndexed { i, t -> at(t - 1); shows(i); at(t); shows(i + 1) }
        a.binding.toolbarInclude.backButton.performClick()
        assertTrue(a.isFinishing)
        // After destroy, five more seconds must leave step 1 showing, so the timer is expected to
        // stop with the screen.
        c.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(5))
        shows(1)
    }
}
