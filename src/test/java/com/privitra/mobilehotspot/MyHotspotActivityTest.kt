/*
 * Exercises the My hotspot screen's limit switches and their dialogs, reading results from the
 * activity binding, AppPref, the shadow toast and dialog, and widget views. Turning a limit switch
 * on opens a dialog. The dialog helper sets that dialog's pickers and presses Apply or Cancel.
 * Each confirmed limit is stored in AppPref, shown on screen and pushed to any placed widget. The
 * notification-alert switch depends on both an active limit and the notification permission, which
 * the tests grant, deny and revoke through the shadow application.
 */
package com.privitra.mobilehotspot

import android.Manifest.permission.POST_NOTIFICATIONS
import android.appwidget.AppWidgetManager
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.common.module.storage.AppPref
import com.privitra.mobilehotspot.activities.MainActivity
import com.privitra.mobilehotspot.activities.MyHotspotActivity
import com.privitra.mobilehotspot.widget.MyDeviceWidget
import dialogs.PermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(AppStartRunner::class)
class MyHotspotActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = AppPref.getInstance()
    /**
     * Runs after every test so a permission request made in one test does not carry into the next.
     */
    @After fun forgetPermissionRequest() = PermissionHelper.resetPermissionRequest()

    /**
     * 300 ms of main-looper time lets posted clicks, dialogs and redraws settle; touch and dialog
     * both end with it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** Opens My hotspot from the main screen's card, as a user does. */
    private fun openFromMain(): ActivityController<MyHotspotActivity> {
        // Starts from MainActivity so MyHotspotActivity receives the same intent a user's tap
        // would give it.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().binding.cardFour.performClick()
        // Drains started activities until it reaches the MyHotspotActivity one. The sequence ends
        // at the first null, so first throws if no such intent was started.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == MyHotspotActivity::class.java.name }
        return Robolectric.buildActivity(MyHotspotActivity::class.java, intent).setup()
    }

    /**
     * Sends a down and an up event 10 ms apart at (1, 1) through dispatchTouchEvent, so the view's
     * touch handling runs, which performClick skips.
     */
    private fun touch(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    /** Sets the limit dialog's pickers (hours, minutes, seconds in that order) and presses one of its buttons. */
    private fun dialog(vararg values: Int, button: Int = R.id.btnApply) {
        val d = ShadowDialog.getLatestDialog()
        // zip stops at the shorter list, so pickers without a given value keep theirs. dialog(4)
        // sets only the first picker, and dialog(button = ...) sets none.
        listOf(R.id.numberPickerHours, R.id.numberPickerMinutes, R.id.numberPickerSeconds).zip(values.toList())
            .forEach { (picker, value) -> d.findViewById<NumberPicker>(picker)!!.value = value }
        d.findViewById<View>(button)!!.performClick()
        idle()
    }

    private fun widgetTexts(id: Int) = listOf(R.id.timerText, R.id.dataUsageText, R.id.batteryText)
        .map { shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById<TextView>(it)!!.text.toString() }

    @Test
    fun limitsSetThenAllTurnedOff() {
        // Placed before the screen opens, so the test can check that limit changes reach the
        // widget.
        val widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyDeviceWidget::class.java, R.layout.widget_layout)
        val b = openFromMain().get().binding
        // Worked value: 0 h, 1 min, 30 s is stored as 90_000 ms and shown as 0:01:30.
        b.switchTimer.performClick(); idle(); dialog(0, 1, 30)
        assertEquals(90_000L, pref.getValue("TIMER_HOTSPOT_OFF_LONG_VALUE", 0L))
        assertEquals("0:01:30", b.tvTimerLimit.text.toString())
        // On the data dialog the first picker holds the option index; index 4 reads 1 GB.
        b.switchDataUsage.performClick(); idle(); dialog(4)
        assertEquals("1 GB", b.tvDataUsageLimit.text.toString())
        assertEquals(View.VISIBLE, b.dataUsageLimitLayout.visibility)
        // Applying a limit sends limitAction. The widget then shows both limits, with battery
        // still None.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == app.getString(R.string.limitAction) })
        assertEquals(listOf("0:01:30", "1 GB", "None"), widgetTexts(widget))
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        touch(b.switchNotificationAlert)
        assertEquals(View.VISIBLE, b.notificationAlertLayout.visibility)
        // With the data limit still on, turning the timer off keeps the alert section visible.
        // Only when the last limit goes does the alert hide and its pref clear.
        b.switchTimer.performClick(); idle()
        assertEquals(View.GONE, b.timerLimitLayout.visibility)
        assertEquals(View.VISIBLE, b.notificationAlertLayout.visibility)
        b.switchDataUsage.performClick(); idle()
        assertEquals(View.GONE, b.dataUsageLimitLayout.visibility)
        assertEquals(View.GONE, b.notificationAlertLayout.visibility)
        assertFalse(pref.getValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", true))
        assertEquals(listOf("None", "None", "None"), widgetTexts(widget))
    }

    @Test
    fun alertNeedsALimitAndThePermission() {
        // Preset so that turning battery on shows a known value: stored 49 reads 50%.
        pref.setValue("BATTERY_LEVEL_HOTSPOT_SHOW_VALUE", 49)
        val screen = openFromMain()
        val activity = screen.get()
        val b = activity.binding
        // With no limit on, the alert switch refuses with a toast and stays unchecked.
        touch(b.switchNotificationAlert)
        assertEquals(app.getString(R.string.textEnableServiceFirst), ShadowToast.getTextOfLatestToast())
        assertFalse(b.switchNotificationAlert.isChecked)
        b.switchBattery.performClick(); idle()
        assertEquals("50%", b.tvBatteryLimit.text.toString())
        touch(b.switchNotificationAlert)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(POST_NOTIFICATIONS))
        // A denial for request code 101 brings up an AlertDialog. Its positive button opens this
        // app's details page in system settings.
        activity.onRequestPermissionsResult(101, arrayOf(POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        assertFalse(b.switchNotificationAlert.isChecked)
        // A second attempt, with the permission granted in between, checks the switch and stores
        // the alert pref.
        touch(b.switchNotificationAlert)
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(101, arrayOf(POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertTrue(b.switchNotificationAlert.isChecked)
        assertTrue(pref.getValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false))
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS)
        // After the permission is revoked, a pause and resume alone makes the screen turn the
        // alert off and hide its section.
        screen.pause().resume(); idle()
        assertFalse(b.switchNotificationAlert.isChecked)
        assertFalse(pref.getValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", true))
        assertEquals(View.GONE, b.notificationAlertLayout.visibility)
    }

    @Test
    fun limitDialogRules() {
        // Built directly, without going through MainActivity.
        val b = Robolectric.buildActivity(MyHotspotActivity::class.java).setup().get().binding
        // Cancelling the dialog that turning the switch on opened leaves the switch off.
        b.switchTimer.performClick(); idle(); dialog(button = R.id.btnCancel)
        assertFalse(b.switchTimer.isChecked)
        b.switchTimer.performClick(); idle()
        // 0 s and 14 s are each refused with their own toast, and the dialog stays open. 15 s is
        // accepted and stored as 15_000 ms.
        for ((seconds, message) in listOf(0 to R.string.hotspot_turn_of_timer_warning, 14 to R.string.hotspot_turn_of_low_timer_warning)) {
            dialog(0, 0, seconds)
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
        dialog(0, 0, 15)
        assertEquals(15_000L, pref.getValue("TIMER_HOTSPOT_OFF_LONG_VALUE", 0L))
        // Reopening the dialog from the limit text and cancelling keeps the existing limit on.
        b.tvTimerLimit.performClick(); dialog(button = R.id.btnCancel)
        assertTrue(b.switchTimer.isChecked)
        // Dialog index i maps to bytes[i], from 100 up to 3072 units of 1024 × 1024 bytes, and to
        // the label names[i].
        val bytes = listOf(100L, 300L, 500L, 700L, 1024L, 2048L, 3072L).map { it * 1024 * 1024 }
        val names = app.resources.getStringArray(R.array.data_limit)
        b.switchDataUsage.performClick(); idle()
        bytes.forEachIndexed { index, limit ->
            if (index > 0) b.tvDataUsageLimit.performClick()
            dialog(index)
            assertEquals(limit, pref.getValue("DATA_USAGE_HOTSPOT_DATA", 0L))
            assertEquals(names[index], b.tvDataUsageLimit.text.toString())
        }
        // Battery uses the second picker: 19 is stored as the shown value and 20 as the stop
        // level, displayed as 20%.
        b.switchBattery.performClick(); idle(); dialog(0, 19)
        assertEquals(20, pref.getValue("BATTERY_LEVEL_HOTSPOT_OFF", 0))
        assertEquals(19, pref.getValue("BATTERY_LEVEL_HOTSPOT_SHOW_VALUE", 0))
        assertEquals("20%", b.tvBatteryLimit.text.toString())
    }
}
