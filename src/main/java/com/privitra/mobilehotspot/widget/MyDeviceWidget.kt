/*
 * Drives a home-screen widget that shows the hotspot service state and the timer, data-limit and
 * battery settings read from AppPref, and turns taps into broadcasts back to itself. Both onUpdate
 * and onReceive funnel into updateWidgetViews, which rebuilds the whole RemoteViews from
 * preferences; its clickAction argument adds an activity launch for open taps and for on/off taps
 * made without write-settings permission. An on/off tap flips APP_HOTSPOT_SERVICE_START_STOP,
 * starts or stops NotificationService and schedules delayed broadcasts and redraws. The
 * isWidgetOnOffClick preference acts as a gate: a handled tap clears it, and a stop or the delayed
 * refreshTask sets it again, so taps in between are ignored.
 */
package com.privitra.mobilehotspot.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.privitra.mobilehotspot.R
import com.privitra.mobilehotspot.activities.BaseActivity
import com.privitra.mobilehotspot.activities.MainActivity
import com.privitra.mobilehotspot.activities.MyHotspotActivity
import com.privitra.mobilehotspot.service.NotificationService
import com.common.module.storage.AppPref
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.AppDatabase
import dialogs.AppActions
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.Userdatausagemodel as UsageRecord
import hotspot.HotspotTimer
import callbacks.AbstractActionHandler

class MyDeviceWidget : AppWidgetProvider() {
    /**
     * Created on the first updateHotspot call that has a non-null context, then reused for later
     * start and stop calls.
     */
    private var hotspot: HotspotTimer? = null
    /**
     * Set on each onUpdate and onReceive; refreshWidget reads it through the widget reference and
     * skips the redraw when it is still null.
     */
    private var context: Context? = null
    /**
     * onReceive compares the incoming action with these three strings ignoring case, so each
     * string selects one tap branch.
     */
    private val serviceOnOffAction = "keyHotSpotServiceOnOff"
    private val openActivityAction ="keyHotSpotClickOpenActivity"
    private val mainActivityAction="keyHotSpotClickMainActivity"
    /**
     * FLAG_UPDATE_CURRENT makes a repeat request for an equal intent and request code reuse the
     * existing PendingIntent and refresh its extras.
     */
    private val pendingIntentFlags = PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted 4000 ms after the widget turns the service on; updateWidgetViews removes it whenever
     * it re-arms the on/off button.
     */
    private val refreshTask = Runnable {
        refreshWidget(this)
    }

    companion object{
        /**
         * Reopens the tap gate by setting isWidgetOnOffClick true before redrawing, so the redraw
         * binds onOffButton again; the widget id comes from the appWidgetId preference, defaulting
         * to 0.
         */
        private fun refreshWidget(widget: MyDeviceWidget) {
            val appWidgetManager = AppWidgetManager.getInstance(widget.context)
            val appWidgetId = AppPref.getInstance().sharedPreferences.getInt("appWidgetId", 0)
            AppPref.getInstance().setValue("isWidgetOnOffClick",true)
            AppPref.getInstance().setValue("isCallFromWidget",true)
            widget.context?.let {
                widget.updateWidgetViews(it, appWidgetManager, appWidgetId,clickAction = 0)
            }
        }

        /**
         * Runs 3000 ms after a stop and restores isCallFromWidget, which the tap handler cleared.
         */
        private fun markCallFromWidget() {
            AppPref.getInstance().setValue("isCallFromWidget", true)
        }

        /**
         * Runs 800 ms after a start, sending the status broadcast through the widget instance.
         */
        private fun notifyWidgetUpdate(widget: MyDeviceWidget, context: Context) {
            widget.sendUpdateBroadcast(context)
        }
    }
    /**
     * Uses request code 0 for every action; the three PendingIntents stay separate because intents
     * with different actions do not compare equal.
     */
    private fun createPendingIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, MyDeviceWidget::class.java)
        intent.action = action
        return PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags)
    }
    /**
     * Only called on Android 13 and later; a null context with no existing HotspotTimer makes both
     * branches do nothing.
     */
    private fun updateHotspot(isOn: Boolean , context:Context?) {
        if (hotspot == null){
            hotspot = context?.let { HotspotTimer(it) }
        }
        if (isOn) {
            // Each start passes a new HotspotStateCallback whose onStart and onStop have empty
            // bodies.
            hotspot?.start(HotspotStateCallback())
        } else {
            hotspot?.stop()
        }
    }
/**
 * The action name comes from a string resource, and setPackage limits delivery to receivers in
 * this app.
 */
private fun sendUpdateBroadcast(context: Context) {
        val updateIntent = Intent(context.getString(R.string.action_status_update))
        updateIntent.setPackage(context.packageName)
        context.sendBroadcast(updateIntent)
    }
    class HotspotStateCallback : AbstractActionHandler() {
        override fun onStart() {
        }
        override fun onStop() {
        }
    }
    /**
     * Redraws every id the system passes, each as a plain redraw with clickAction 0.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        this.context = context
        appWidgetIds.forEach { updateWidgetViews(context, appWidgetManager, it, clickAction = 0) }
    }
    /** clickAction: 0 a redraw, 1 an open tap, 2 an on/off tap without write-settings permission. */
    private fun updateWidgetViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int , clickAction:Int) {
        val views = RemoteViews(context.packageName, R.layout.widget_layout)
        // Without permission, onOffButton is routed to mainActivityAction, which comes back
        // through onReceive as clickAction 2; the icon set here is later replaced by the
        // service-state branch below, which runs in both cases.
        val isSettingEnable = Settings.System.canWrite(context)
        if (!isSettingEnable){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                updateHotspot(false,context)
            }
            views.setImageViewResource(R.id.onOffButton,R.drawable.ic_widget_off)
            views.setOnClickPendingIntent(R.id.onOffButton, createPendingIntent(context,mainActivityAction))

        }else {
            // With permission, onOffButton gets its toggle intent only while the gate is open;
            // when the gate is closed this redraw sets no click intent on it.
            if (AppPref.getInstance().getValue(
                    "isWidgetOnOffClick", true
                )
            ) {
                // Cancel a pending refresh before re-arming the on/off button
                handler.removeCallbacks(refreshTask)
                views.setOnClickPendingIntent(R.id.onOffButton, createPendingIntent(context, serviceOnOffAction))
            }
        }

            // The icon follows the stored service state, not the permission check; on Android 13
            // and later the state also starts or stops the HotspotTimer.
            if (AppPref.getInstance().getValue("APP_HOTSPOT_SERVICE_START_STOP",false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    updateHotspot(true,context)
                }
                views.setImageViewResource(R.id.onOffButton, R.drawable.ic_widget_on)
            } else {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    updateHotspot(false,context)
                }
                views.setImageViewResource(R.id.onOffButton, R.drawable.ic_widget_off)
            }
        views.setOnClickPendingIntent(R.id.openButton, createPendingIntent(context, openActivityAction))
         // Each stored value is an index into a string array, and seconds are looked up in the
         // minutes array; with the defaults 0, 0 and 15 the text is hours[0], separator,
         // minutes[0], separator, minutes[15]. A stored index outside its array throws.
         if (AppPref.getInstance().getValue("APP_HOTSPOT_SERVICE_TIMER",false)) {
             val hours = context.resources.getStringArray(R.array.hours)
             val minutes: Array<String> = context.resources.getStringArray(R.array.minutes)
             val hour = AppPref.getInstance().getValue("TIMER_HOTSPOT_HOUR_VALUE", 0)
             val min = AppPref.getInstance().getValue("TIMER_HOTSPOT_MIN_VALUE", 0)
             val sec = AppPref.getInstance().getValue("TIMER_HOTSPOT_SEC_VALUE", 15)
             // Show the values in your UI
             val hourValue = hours[hour]
             val minValue = minutes[min]
             val secValue = minutes[sec]
             views.setTextViewText(R.id.timerText, hourValue+context.resources.getString(R.string.timeSeparator)+minValue+context.resources.getString(R.string.timeSeparator)+secValue)
         }else{
             views.setTextViewText(R.id.timerText, context.resources.getString(R.string.noneText) )
         }

         if (AppPref.getInstance().getValue("APP_HOTSPOT_SERVICE_DATA_USAGE",false)) {
             val dataUnitArray = context.resources.getStringArray(R.array.data_limit)
             // Default index 2; the stored value must stay within data_limit or the lookup
             // throws.
             val dataUsageDataUnit  = AppPref.getInstance().getValue("DATA_USAGE_HOTSPOT_SHOW_VALUE",2)
             views.setTextViewText(R.id.dataUsageText, dataUnitArray[dataUsageDataUnit])
        }
         else{
             views.setTextViewText(R.id.dataUsageText, context.resources.getString(R.string.noneText) )
         }
        if (AppPref.getInstance().getValue("APP_HOTSPOT_SERVICE_BATTERY",false)) {
            val batteryLevels = context.resources.getStringArray(R.array.battery_level)
         // Default index 29, so battery_level needs at least 30 entries.
         val currentBatteryLevel = AppPref.getInstance().getValue("BATTERY_LEVEL_HOTSPOT_SHOW_VALUE",29)
            views.setTextViewText(R.id.batteryText, batteryLevels[currentBatteryLevel])
        }
        else{
            views.setTextViewText(R.id.batteryText, context.resources.getString(R.string.noneText) )
        }

        // An openButton tap starts MyHotspotActivity and rebinds the button to launch it directly.
        if (clickAction==1){
            BaseActivity.widgetFlag = false
            val startActivityIntent = Intent(context, MyHotspotActivity::class.java)
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivityIntent.putExtra("fromWidget",true)
            context.startActivity(startActivityIntent)
                // The request code is the widget id, so each widget id gets its own activity
                // PendingIntent for openButton.
                val startActivityPendingIntent =
                PendingIntent.getActivity(context, appWidgetId, startActivityIntent, pendingIntentFlags)

                views.setOnClickPendingIntent(R.id.openButton, startActivityPendingIntent)
                appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        // Reached when write-settings permission is missing: MainActivity opens with
        // isWidgetServiceClick set, and onOffButton is rebound to open it directly.
        if (  clickAction==2){
        // Mirrors the open-tap branch, but launches MainActivity and rebinds onOffButton instead
        // of openButton.
        BaseActivity.widgetFlag = false
            val startMainActivityIntent = Intent(context, MainActivity::class.java)
            startMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startMainActivityIntent.putExtra("isWidgetServiceClick", true)
            context.startActivity(startMainActivityIntent)
            val startActivityPendingIntent =
                PendingIntent.getActivity(context, appWidgetId, startMainActivityIntent, pendingIntentFlags)

            views.setOnClickPendingIntent(R.id.onOffButton, startActivityPendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        // Runs for every clickAction, so the branches above push the views once more here.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
    /**
     * Adds nothing beyond the base behaviour, and the appWidgetId preference is left unchanged
     * when a widget is removed.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        // The base class handles the standard widget broadcasts, such as calling onUpdate, before
        // this method checks the custom tap actions.
        super.onReceive(context, intent)
        this.context = context
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // A single stored id is used for all tap handling, so taps redraw only that widget id,
        // defaulting to 0.
        val appWidgetId = AppPref.getInstance().getValue("appWidgetId",0)
        if (serviceOnOffAction.equals(intent?.action, ignoreCase = true)) {
            // The gate drops repeat taps until the service stops or refreshTask reopens it.
            if (AppPref.getInstance().getValue("isWidgetOnOffClick", true)) {
                AppPref.getInstance().setValue("isWidgetOnOffClick", false)
                AppPref.getInstance().setValue("isCallFromWidget", false)

                if (context != null) {
                    // isOn holds the state before the flip below, so the branch after it acts on
                    // the old state: true means stopping.
                    val isOn = AppPref.getInstance().getValue("APP_HOTSPOT_SERVICE_START_STOP", false)
                    if (isOn) {
                        // Service is ON, turning it OFF
                        AppPref.getInstance().setValue("APP_HOTSPOT_SERVICE_START_STOP", false)
                    } else {
                        // Service is OFF, turning it ON
                        AppPref.getInstance().setValue("APP_HOTSPOT_SERVICE_START_STOP", true)
                    }
                    if (isOn) {
                        // Service is ON, turn it OFF
                        AppPref.getInstance().setValue("isWidgetOnOffClick", true)
                        // Broadcast to notify that service has stopped
                        sendUpdateBroadcast(context)
                        // Sent before the service is stopped, so listeners get the status
                        // broadcast while NotificationService may still be running.
                        Handler(Looper.getMainLooper()).postDelayed({markCallFromWidget() }, 3000)
                        // Stop the foreground service
                        context.stopService(Intent(context, NotificationService::class.java))
                         // The gate was reopened just above, so this redraw binds onOffButton
                         // again right away.
                         updateWidgetViews(context, appWidgetManager, appWidgetId, 0)
                    } else {
                        // Service is OFF, turn it ON
                        ContextCompat.startForegroundService(context, Intent(context, NotificationService::class.java))
                        // Check if a "statusAction" needs to be sent
                        if (AppPref.getInstance().getValue("isCallFromService", true)) {
                            // The same status broadcast as sendUpdateBroadcast; isCallFromService
                            // defaults to true, so it is sent when that preference was never
                            // written.
                            val updateIntent = Intent(context.getString(R.string.action_status_update))
                            updateIntent.setPackage(context.packageName)
                            context.sendBroadcast(updateIntent)
                        }
                        // Broadcast to notify service has started
                        Handler(Looper.getMainLooper()).postDelayed({notifyWidgetUpdate(this, context) }, 800)
                        // The gate is still closed here, so the button stays unbound. For example,
                        // a tap at 0 ms sends the delayed broadcast at 800 ms, and refreshTask
                        // reopens the gate and redraws at 4000 ms.
                        updateWidgetViews(context, appWidgetManager, appWidgetId, 0)
                        // Refresh the widget after a delay
                        handler.postDelayed(refreshTask, 4000)
                        // Record the usage event in the database
                        if (AppActions.isServiceRunning(context)) {
                            // Both records store the current time as the third value; the last
                            // value is 0 when AppActions reports the service running at this point
                            // and 1 otherwise.
                            AppDatabase.getInstance(context)?.getUserDao()?.insert(
                                UsageRecord(0, 0L, System.currentTimeMillis(), 0L, 0)
                            )
                        } else {
                            AppDatabase.getInstance(context)?.getUserDao()?.insert(
                                UsageRecord(0, 0L, System.currentTimeMillis(), 0L, 1)
                            )
                        }
                    }
                }
            }
        }
        else if (openActivityAction.equals(intent?.action, ignoreCase = true)) {
            // An open tap becomes clickAction 1, which launches MyHotspotActivity from
            // updateWidgetViews.
            context?.let {
                updateWidgetViews(
                    it, appWidgetManager, appWidgetId, 1)
            }
        }
         else if (mainActivityAction.equals(intent?.action, ignoreCase = true)) {
            // Comes only from the binding made when write-settings permission is missing, and
            // becomes clickAction 2.
            context?.let {
                updateWidgetViews(
                    it, appWidgetManager, appWidgetId, 2)
            }
        }
    }
}
