/*
 * A foreground service that turns the device hotspot on when it is created and, once a second,
 * counts elapsed seconds and the bytes moved on the active network. It shows the remaining time,
 * data used against a limit, and a battery threshold in a custom notification that it updates in
 * place. Shutdown runs through timer.onFinish, which calls stopSelf; triggers are the time limit,
 * the data limit, the battery threshold or the screen being off. onDestroy then stops the hotspot,
 * writes the newest usage row and unregisters. elapsedSeconds, dataUsage, the byte baselines and
 * trafficMode are shared by the task, the receivers and updateUsageHistory, all of which run on
 * the main thread.
 */
package com.privitra.mobilehotspot.service

import android.appwidget.AppWidgetManager
import android.app.NotificationChannel
import android.app.PendingIntent
import android.app.NotificationManager
import android.app.Service
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.media.RingtoneManager
import android.net.TrafficStats
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.format.DateUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import callbacks.AbstractActionHandler
import com.privitra.mobilehotspot.activities.SplashActivity
import com.privitra.mobilehotspot.widget.MyDeviceWidget
import com.common.module.storage.AppPref
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.AppDatabase
import dialogs.AppActions
import hotspot.HotspotTimer
import com.privitra.mobilehotspot.R

class NotificationService : Service() {

    /**
     * Set in startForegroundNotification and stays null until then, or if that call threw;
     * external code can read it but not replace it.
     */
    var foregroundNotificationManager: NotificationManager? = null
        private set
    /**
     * Set in showAlertNotification; until then, periodicTask's notify and cancel calls on it do
     * nothing.
     */
    private var alertNotificationManager: NotificationManager? = null
    /**
     * The two ids differ so the foreground notification and the alert notification can be posted
     * and cancelled independently.
     */
    private val foregroundNotificationId = 24
    private val alertNotificationId = 132
    /**
     * Only the alert notification uses this channel; the foreground notification uses a channel
     * keyed by the package name.
     */
    private val channelId = "UserNotification"

    /**
     * Kept so periodicTask can rebuild the notification each tick; it holds the same RemoteViews
     * instance that the task edits.
     */
    var notificationBuilder: NotificationCompat.Builder? = null
        private set
    private var notificationViews: RemoteViews? = null

    /**
     * Byte total added up from computeTrafficDelta on every tick. It is compared with
     * DATA_USAGE_HOTSPOT_DATA and saved to the usage row on destroy.
     */
    var dataUsage: Long = 0

    /**
     * Created lazily and then reused, so the same HotspotTimer that started tethering is the one
     * told to stop.
     */
    private var tetheringController: HotspotTimer? = null

    /**
     * Other code calls timer?.onFinish() directly, which makes onFinish the shared shutdown path.
     */
    private var timer: CountDownTimer? = null

    private val handler = Handler(Looper.getMainLooper())

    private val tickInterval = 1000

    /**
     * Counts runs of periodicTask and is compared with TIMER_HOTSPOT_OFF_LONG_VALUE converted from
     * milliseconds to seconds.
     */
    private var elapsedSeconds = 0

    /**
     * Last cumulative counters seen for the current network, where Wi-Fi means total minus mobile.
     * Each delta is measured from these values, which then move forward.
     */
    private var txBytesBaseline: Long = 0
    private var rxBytesBaseline: Long = 0

    // 0: started on Wi-Fi, 1: started on mobile data, 2: both were used
    private var trafficMode = 0

    /**
     * Passed to HotspotTimer.start; both hooks are empty, so tethering start and stop events cause
     * nothing here.
     */
    class TetheringCallback : AbstractActionHandler() {
        override fun onStart() {

        }

        override fun onStop() {

        }
    }

    private val limitReceiver = object : BroadcastReceiver() {
        // Handles the R.string.limitAction broadcast and resets each counter that has reached its
        // stored limit. For example, a stored limit of 600000 ms gives 600 s, so an elapsedSeconds
        // of 600 or more goes back to 0. With no stored time, the limit is 0 and the counter
        // always resets.
        override fun onReceive(context: Context, intent: Intent) {
            val seconds = elapsedSeconds
            val maxSeconds = (AppPref.instance.sharedPreferences.getLong("TIMER_HOTSPOT_OFF_LONG_VALUE", 0L) / 1000).toInt()
            if (seconds >= maxSeconds) {
                elapsedSeconds = 0
            }
            val limit = AppPref.instance.sharedPreferences.getLong("DATA_USAGE_HOTSPOT_DATA", 3221225472L)
            if (dataUsage >= limit) {
                dataUsage = 0L
            }
        }
    }

    private val connectivityReceiver = object : BroadcastReceiver() {
        // Re-bases both baselines on the counters of the network now active. This keeps the next
        // tick from treating the gap between Wi-Fi and mobile counters as traffic.
        override fun onReceive(context: Context, intent: Intent) {
            val appContext = applicationContext
            if (AppActions.isWifiConnected(appContext)) {
                val totalTx = TrafficStats.getTotalTxBytes()
                val totalRx = TrafficStats.getTotalRxBytes()
                val mobileTx = TrafficStats.getMobileTxBytes()
                val mobileRx = TrafficStats.getMobileRxBytes()
                txBytesBaseline = totalTx - mobileTx
                rxBytesBaseline = totalRx - mobileRx
            } else {
                txBytesBaseline = TrafficStats.getMobileTxBytes()
                rxBytesBaseline = TrafficStats.getMobileRxBytes()
            }
        }
    }

    private val batteryReceiver = object : BroadcastReceiver() {
        // Needs two steps. A reading one point from the threshold arms IS_BATTERY_VALUE_CHANGE,
        // and a later reading exactly at the threshold ends the service and disarms the flag. For
        // example, with a threshold of 30, a reading of 31 arms it and a later 30 calls onFinish.
        // This only happens while both the service flag and the battery option are on.
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Float percent truncated by cutting the text at the dot; for example, level 45 and
            // scale 100 give 45.0 and then "45".
            val batteryPercent = ((level * 100).toFloat() / scale).toString().substringBefore(".")
            val batteryLevel = AppPref.instance.sharedPreferences.getInt("BATTERY_LEVEL_HOTSPOT_OFF", 30)
            if (AppPref.instance.sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_START_STOP", false) &&
                AppPref.instance.sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_BATTERY", false)) {
                if (AppPref.instance.sharedPreferences.getBoolean("IS_BATTERY_VALUE_CHANGE", false)) {
                    if (batteryLevel == batteryPercent.toInt()) {
                        timer?.onFinish()
                        AppPref.instance.setValue("IS_BATTERY_VALUE_CHANGE", false)
                    }
                } else if (((batteryLevel + 1) == batteryPercent.toInt()) || ((batteryLevel - 1) == batteryPercent.toInt())) {
                    AppPref.instance.setValue("IS_BATTERY_VALUE_CHANGE", true)
                }
            }
        }
    }

    private val periodicTask = object : Runnable {
        override fun run() {
            // The task re-posts itself before any early return or exception, so it keeps ticking
            // every second. elapsedSeconds also advances while the service flag is off.
            elapsedSeconds++
            handler.postDelayed(this, tickInterval.toLong())
            if (!AppPref.instance.sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_START_STOP", false)) {
                return
            }

            try {
                // Exceptions are swallowed, so a failed read adds nothing for that tick.
                val delta = computeTrafficDelta()
                dataUsage += delta
            } catch (_: Exception) { }

            if (AppPref.instance.sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)) {
                try {
                    if (AppPref.instance.sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_TIMER", false)) {
                        // Shows the time left as limit seconds minus elapsed. For example, 120000
                        // ms and 45 elapsed give 75, which formatElapsedTime renders as 01:15.
                        notificationViews?.setTextViewText(R.id.timerText, DateUtils.formatElapsedTime(((AppPref.instance.sharedPreferences.getLong("TIMER_HOTSPOT_OFF_LONG_VALUE", 1000L) / 1000).toInt() - elapsedSeconds).toLong()))
                    } else {
                        notificationViews?.setTextViewText(R.id.timerText, getString(R.string.notAvailable))
                    }
                } catch (_: Exception) { }
                try {
                    if (AppPref.instance.sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_DATA_USAGE", false)) {
                        // Rendered as used/limit, with both values formatted by AppActions.
                        notificationViews?.setTextViewText(R.id.dataUsageText, AppActions.formatDataUsage(this@NotificationService, dataUsage) + "/" + AppActions.formatLimit(this@NotificationService, AppPref.instance.sharedPreferences.getLong("DATA_USAGE_HOTSPOT_DATA", 3221225472L)))
                    } else {
                        notificationViews?.setTextViewText(R.id.dataUsageText, getString(R.string.notAvailable))
                    }
                } catch (_: Exception) { }
                try {
                    if (AppPref.instance.sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_BATTERY", false)) {
                        // Shows the configured shutdown threshold, not the current charge.
                        val battery = AppPref.instance.sharedPreferences.getInt("BATTERY_LEVEL_HOTSPOT_OFF", 30)
                        val batteryText = "$battery" + getString(R.string.percentSign)
                        notificationViews?.setTextViewText(R.id.batteryText, batteryText)
                    } else {
                        notificationViews?.setTextViewText(R.id.batteryText, getString(R.string.notAvailable))
                    }
                } catch (_: Exception) { }
                try {
                    // Posting again under the same id replaces the shown notification;
                    // setOnlyAlertOnce keeps the repeats silent.
                    alertNotificationManager?.notify(alertNotificationId, notificationBuilder?.build())
                } catch (_: Exception) { }
            } else {
                // With the alert option off, the notification is removed on every tick.
                alertNotificationManager?.cancel(alertNotificationId)
            }

            try {
                // Equality means it fires only on the exact matching tick. removeCallbacks drops
                // the post already queued above, so no further ticks run before onFinish stops the
                // service.
                if (AppPref.instance.sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_TIMER", false) && elapsedSeconds == (AppPref.instance.sharedPreferences.getLong("TIMER_HOTSPOT_OFF_LONG_VALUE", 0L) / 1000).toInt()) {
                    handler.removeCallbacks(this)
                    timer?.onFinish()
                }
            } catch (_: Exception) { }
            try {
                // Unlike the timer check, this uses >=, so any tick at or over the limit triggers
                // shutdown.
                if (AppPref.instance.sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_DATA_USAGE", false) && dataUsage >= AppPref.instance.sharedPreferences.getLong("DATA_USAGE_HOTSPOT_DATA", 3221225472L)) {
                    handler.removeCallbacks(this)
                    timer?.onFinish()
                }
            } catch (_: Exception) { }
        }
    }

    private fun sendWidgetUpdate() {
        // Explicit broadcast to MyDeviceWidget carrying all of its current ids, so every placed
        // widget redraws.
        val update = Intent(this, MyDeviceWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(application).getAppWidgetIds(ComponentName(application, MyDeviceWidget::class.java)))
            setPackage(packageName)
        }
        sendBroadcast(update)
    }

    private fun stopHotspot() {
        // From Android O on, tethering goes through HotspotTimer; before that, through reflection
        // on WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setHotspotState(false)
        } else {
            setWifiApState(false)
        }
    }

    private fun startHotspot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setHotspotState(true)
        } else {
            setWifiApState(true)
        }
    }

    private fun setHotspotState(enabled: Boolean) {
        // Stopping also calls stopSelf, so turning the hotspot off through this path ends the
        // service.
        if (tetheringController == null) {
            tetheringController = HotspotTimer(this)
        }
        if (enabled) {
            tetheringController?.start(TetheringCallback())
        } else {
            tetheringController?.stop()
            stopSelf()
        }
    }

    private fun updateUsageHistory() {
        // Runs from onDestroy, before the counters or receivers are cleared, so dataUsage and
        // trafficMode still hold this session's values.
        stopHotspot()
        val list = AppDatabase.getInstance(this)?.userDao?.getAllUsage()
        // Only the newest usage row is touched. It is finalised with the end time, data used and
        // traffic mode when AppActions.daysBetween reports fewer than 15 days; an older, stale row is deleted.
        if (!list.isNullOrEmpty() && list[list.size - 1].id >= 0) {
            val diff = AppActions.daysBetween(this, list[list.size - 1].startTime, System.currentTimeMillis())
            if (diff < 15) {
                AppDatabase.getInstance(this)?.userDao?.updateEnd(System.currentTimeMillis(), dataUsage, trafficMode, list[list.size - 1].id)
            } else {
                AppDatabase.getInstance(this)?.userDao?.deleteById(list[list.size - 1].id)
            }
        }
        // Both flags default to true, so the widget and status broadcasts go out unless a flag was
        // stored as false.
        if (AppPref.instance.sharedPreferences.getBoolean("isCallFromWidget", true)) {
            sendWidgetUpdate()
        }
        if (AppPref.instance.sharedPreferences.getBoolean("isCallFromService", true)) {
            // Limiting the action broadcast to this package keeps it within the app.
            val intent = Intent(getString(R.string.action_status_update)).apply { setPackage(packageName) }
            sendBroadcast(intent)
        }
    }

    private fun showAlertNotification() {
        // Builds the views with placeholder text before the first tick fills them. If anything
        // throws, notificationViews or notificationBuilder may stay null, and the per-tick updates
        // then do nothing.
        try {
            val intent = Intent(this, SplashActivity::class.java)
            // Tapping opens SplashActivity with its parent stack; request code 0 with an immutable
            // PendingIntent.
            val pendingIntent = TaskStackBuilder.create(this).run {
                addNextIntentWithParentStack(intent)
                getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
            }
            alertNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(channelId, getString(R.string.channelName), importance)
                alertNotificationManager?.createNotificationChannel(channel)
            }
            notificationViews = RemoteViews(packageName, R.layout.notification_layout).apply {
                setImageViewResource(R.id.icon, R.drawable.hotspot_icon)
            }
            notificationViews?.setTextViewText(R.id.titleText, getString(R.string.notificationTitle))
            notificationViews?.setTextViewText(R.id.subtitleText, getString(R.string.widgetSubtitle))
            notificationViews?.setTextViewText(R.id.timerText, getString(R.string.notAvailable))
            notificationViews?.setTextViewText(R.id.dataUsageText, getString(R.string.notAvailable))
            notificationViews?.setTextViewText(R.id.batteryText, getString(R.string.notAvailable))
            // The same views serve as both the collapsed and expanded content, and setOngoing
            // keeps the user from swiping the notification away.
            notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.notification)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationViews)
                .setCustomBigContentView(notificationViews)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setAutoCancel(false)
                .setShowWhen(true)
                .setOnlyAlertOnce(true)
            alertNotificationManager?.notify(alertNotificationId, notificationBuilder?.build())
        } catch (_: Exception) { }
    }

    private fun startForegroundNotification() {
        // Called from onCreate and again on every onStartCommand; exceptions are swallowed, so a
        // failure leaves the service without a foreground notification.
        try {
            val id = packageName
            val openIntent = AppActions.buildLaunchIntent(this)
            val title = getString(R.string.foregroundTitle)
            val bodyText = getString(R.string.foregroundText)
            foregroundNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // FLAG_UPDATE_CURRENT refreshes the extras of any existing request-code-0
            // PendingIntent for this intent.
            val pendingIntent = PendingIntent.getActivity(applicationContext, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val color = ContextCompat.getColor(this, R.color.notificationAccent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(id, getString(R.string.alertChannelName), importance)
                channel.description = getString(R.string.alertChannelName)
                channel.enableLights(true)
                channel.lightColor = Color.BLUE
                channel.enableVibration(true)
                channel.setShowBadge(false)
                foregroundNotificationManager?.createNotificationChannel(channel)
            }
            val builder = NotificationCompat.Builder(this, id).apply {
                setSmallIcon(R.drawable.notification)
                setContentTitle(title).setContentText(bodyText)
                setStyle(NotificationCompat.BigTextStyle().bigText(bodyText))
                setSound(sound)
                setDefaults(NotificationCompat.DEFAULT_ALL)
                setColor(color)
                setContentIntent(pendingIntent)
                setOngoing(true)
            }
            // From Android 14 on, startForeground is given the special-use service type; older
            // releases use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(foregroundNotificationId, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            } else {
                startForeground(foregroundNotificationId, builder.build())
            }
        } catch (_: Exception) { }
    }

    // Before Android O the hotspot is toggled through the hidden setWifiApEnabled method
    private fun setWifiApState(enabled: Boolean): Boolean {
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        // Finds the method by name and invokes the first match with a null configuration. Enabling
        // turns Wi-Fi off first; disabling turns Wi-Fi back on afterwards. Returns true when the
        // invoke succeeds and false when the method is missing or throws.
        for (method in wifiManager.javaClass.declaredMethods) {
            if (method.name == "setWifiApEnabled") {
                try {
                    if (enabled) {
                        wifiManager.isWifiEnabled = false
                        method.invoke(wifiManager, null, true)
                    } else {
                        method.invoke(wifiManager, null, false)
                        wifiManager.isWifiEnabled = true
                    }
                    return true
                } catch (_: Exception) {
                    return false
                }
            }
        }
        return false
    }

    // Bytes sent and received since the last call, on Wi-Fi or on mobile data
    private fun computeTrafficDelta(): Long {
        // Negative deltas, from counters resetting or falling below the baseline, count as 0. For
        // example, a baseline of 1000 and a current Wi-Fi tx of 1500 add 500.
        val appContext = applicationContext
        if (AppActions.isWifiConnected(appContext)) {
            val totalTx = TrafficStats.getTotalTxBytes()
            val totalRx = TrafficStats.getTotalRxBytes()
            val mobileTx = TrafficStats.getMobileTxBytes()
            val mobileRx = TrafficStats.getMobileRxBytes()
            val wifiTx = totalTx - mobileTx
            val wifiRx = totalRx - mobileRx
            var txDelta = wifiTx - txBytesBaseline
            var rxDelta = wifiRx - rxBytesBaseline
            if (txDelta < 0) txDelta = 0
            if (rxDelta < 0) rxDelta = 0
            txBytesBaseline = wifiTx
            rxBytesBaseline = wifiRx
            // A session that began on mobile data (1) and now sees Wi-Fi becomes 2; the mobile
            // branch below does the same for a Wi-Fi start (0).
            if (trafficMode == 1) {
                trafficMode = 2
            }
            return txDelta + rxDelta
        } else {
            val mobileTx = TrafficStats.getMobileTxBytes()
            val mobileRx = TrafficStats.getMobileRxBytes()
            var txDelta = mobileTx - txBytesBaseline
            var rxDelta = mobileRx - rxBytesBaseline
            if (txDelta < 0) txDelta = 0
            if (rxDelta < 0) rxDelta = 0
            txBytesBaseline = mobileTx
            rxBytesBaseline = mobileRx
            if (trafficMode == 0) {
                trafficMode = 2
            }
            return txDelta + rxDelta
        }
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // The foreground notification is posted first so the service enters the foreground
            // straight away; the hotspot starts 200 ms later on the main looper.
            startForegroundNotification()
            Handler(Looper.getMainLooper()).postDelayed({
                startHotspot()
            }, 200)
            val appContext = applicationContext
            // The starting network sets trafficMode and the first baselines, so the first delta
            // only covers traffic after creation.
            if (AppActions.isWifiConnected(appContext)) {
                trafficMode = 0
                val totalTx = TrafficStats.getTotalTxBytes()
                val totalRx = TrafficStats.getTotalRxBytes()
                val mobileTx = TrafficStats.getMobileTxBytes()
                val mobileRx = TrafficStats.getMobileRxBytes()
                txBytesBaseline = totalTx - mobileTx
                rxBytesBaseline = totalRx - mobileRx
            } else {
                trafficMode = 1
                txBytesBaseline = TrafficStats.getMobileTxBytes()
                rxBytesBaseline = TrafficStats.getMobileRxBytes()
            }
            // The views must exist before periodicTask.run, which runs the first tick at once and
            // sets elapsedSeconds to 1.
            showAlertNotification()
            periodicTask.run()
            try {
                val filter = IntentFilter(getString(R.string.limitAction))
                ContextCompat.registerReceiver(this, limitReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
                // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level as soon
                // as it is registered.
                registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
            } catch (_: Exception) { }

            // The long countdown mainly serves as a one-second ticker. Shutdown comes from
            // onFinish being called directly or from the screen check below.
            timer = object : CountDownTimer(90000000L, 1000L) {
                override fun onFinish() {
                    // After onDestroy sets timer to null, calls to onFinish do nothing.
                    if (timer != null) {
                        cancel()
                        foregroundNotificationManager?.cancel(foregroundNotificationId)
                        alertNotificationManager?.cancel(alertNotificationId)
                        stopSelf()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Each tick schedules a check six seconds later; if the screen is off by then,
                    // the service shuts down.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!AppActions.isScreenOn(this@NotificationService.applicationContext)) {
                            onFinish()
                        }
                    }, 6000)
                }
            }
            timer?.start()
        } catch (_: Exception) { }
    }

    override fun onDestroy() {
        // Clearing the flag first makes any tick still queued return early without updating the
        // notification.
        AppPref.instance.setValue("APP_HOTSPOT_SERVICE_START_STOP", false)
        updateUsageHistory()
        foregroundNotificationManager?.cancel(foregroundNotificationId)
        alertNotificationManager?.cancel(alertNotificationId)
        handler.removeCallbacks(periodicTask)
        try {
            unregisterReceiver(batteryReceiver)
            unregisterReceiver(limitReceiver)
            unregisterReceiver(connectivityReceiver)
        } catch (_: Exception) { }
        // Cancelling and nulling the timer makes later onFinish calls, including pending screen
        // checks, do nothing.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Posts the foreground notification again on each start request; START_STICKY asks the
        // system to recreate the service if it is killed.
        startForegroundNotification()
        return START_STICKY
    }

    /**
     * No binding is offered; clients only start and stop the service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
