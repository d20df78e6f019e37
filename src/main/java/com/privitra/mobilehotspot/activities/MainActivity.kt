/*
 * Runs the main screen. A switch starts or stops a foreground notification service, and the choice
 * is saved in the "APP_HOTSPOT_SERVICE_START_STOP" preference; every redraw path reads that flag
 * back. Starting and stopping need the system write-settings permission. Without it, the screen
 * opens the system settings page and completes the pending action in the result callback. After
 * each change it sends a package-only status broadcast, which its own receiver turns back into
 * view state, and it asks home-screen widgets to refresh. The screen also routes card clicks,
 * sizes the banner, hides remove-ads when needed, schedules notification work and watches
 * networks.
 */
package com.privitra.mobilehotspot.activities

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.TrafficStats
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import callbacks.CompletionListener
import com.privitra.mobilehotspot.R
import app.ui.binding.CardListBinding as ActivityMainBinding
import com.privitra.mobilehotspot.datalayers.serverad.OnAdLoaded
import com.privitra.mobilehotspot.notification.workmanager.NotificationWorkStart
import com.privitra.mobilehotspot.service.NotificationService
import com.privitra.mobilehotspot.widget.MyDeviceWidget
import com.common.module.storage.AppPref
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.AppDatabase
import com.module.activities.ExitActivity
import com.module.utils.showDialogBuyAdFree
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.Userdatausagemodel as UsageRecord
import dialogs.ActivityHelper
import dialogs.AppActions
import dialogs.NotificationSchedule
import dialogs.TrafficReporter
import dialogs.showInfoDialog
import dialogs.showLoadingDialog
import dialogs.showPermissionDialog
import hotspot.HotspotTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainInflater), CompletionListener, OnAdLoaded, View.OnClickListener {
    /**
     * Registered in registerStatusReceiver and unregistered in onDestroy; each status broadcast
     * makes it redraw the switch from the stored preference.
     */
    private val statusReceiver = HotspotStatusReceiver()
    private val networkMonitor = NetworkMonitor()
    /**
     * Created lazily on the first toggleHotspotTimer call and reused after that; it is only
     * reached on API 33 and above, because both callers check TIRAMISU.
     */
    private var hotspotHelper: HotspotTimer? = null

    /**
     * Read from the "isWidgetServiceClick" extra in init; when true, the screen begins a start
     * attempt as soon as it is set up.
     */
    private var isFromWidgetService = false
    /**
     * Both launchers are registered in property initializers, during construction, which
     * registerForActivityResult requires before the activity reaches the started state.
     */
    private val writeSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleWriteSettingsResult(result)
    }
    private val exitLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleExitResult(result)
    }


    /**
     * Loading is cleared only when ExitActivity returns RESULT_OK.
     */
    private fun handleExitResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK)
            loadingState = false
    }

    private fun handleWriteSettingsResult(result: ActivityResult) {
        // Cleared before the branch, so every outcome of the settings page drops the loading
        // state.
        loadingState = false
        // A set service flag means the request came from turning the running hotspot off. For a
        // start, isUserToggling is set before showOnState so the resulting isChecked change passes
        // the listener's guard and runs the start path. If the switch is already checked, no
        // change event fires and only the views update. Refused, the views show the stored state.
        if (Settings.System.canWrite(this.applicationContext)) {
            if (AppPref.getInstance().getValue("APP_HOTSPOT_SERVICE_START_STOP", false)) {
                // The stored flag is still true, so the earlier stop was refused for lack of
                // permission; stopHotspot re-checks canWrite, which now passes, and it finishes
                // the stop.
                stopHotspot()
            } else {
                // Permission granted, start hotspot
                isUserToggling = true
                showOnState()
            }
        } else {
            // Permission refused: the views fall back to whatever the stored flag says.
            restoreToggleState()
        }
    }


    /**
     * Only the battery optimization check runs here; write-settings is requested later, when the
     * switch needs it.
     */
    private fun checkPermissionsOnStart() {
        requestBatteryPermission()
    }

    /**
     * The listener removes itself on its first layout pass, so each call measures once. onResume
     * and onComplete both call this, and each call adds a fresh one-shot listener. Example:
     * content 1600 px, toolbar 150, header 900, spacing 50 leaves 500 px. A banner_min_height of
     * 250 would load the banner; one of 600 would hide it.
     */
    private fun setupAdLayoutListener() {
        binding.headerLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.headerLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val totalHeight = binding.contentLayout.height
                val adsHeight = totalHeight - (binding.bottomInclude.tbMain.height + binding.headerLayout.height + this@MainActivity.resources.getDimensionPixelSize(R.dimen.banner_spacing))
                val isShow = adsHeight > resources.getDimensionPixelSize(R.dimen.banner_min_height)
                if (isShow) {
                    ActivityHelper.loadBanner(this@MainActivity, binding.detailInclude.bannerContainer)
                } else {
                    ActivityHelper.hideBannerAd(this@MainActivity, binding.detailInclude.bannerContainer)
                }
            }
        })
    }

    private var isComeFromDemo: Boolean = false


    /**
     * Each enable passes a new HotspotStateListener, whose callbacks do nothing.
     */
    private fun toggleHotspotTimer(enable: Boolean) {
        if (hotspotHelper == null) {
            hotspotHelper = HotspotTimer(this)
        }


        if (enable) {
            hotspotHelper?.start(HotspotStateListener())
        } else {
            hotspotHelper?.stop()
        }
    }


    private fun openSettings() {
        openActivity(Intent(this, SettingActivity::class.java))
    }

    private fun openWidgetInfo() {
        val intent = Intent(this, WidgetInfoActivity::class.java)
        startActivity(intent)
    }

    private fun setClickListeners() {
        binding.bottomInclude.toolbarIconOne.setOnClickListener(this)
        binding.bottomInclude.toolbarIconTwo.setOnClickListener(this)
        binding.bottomInclude.ivRemoveAds.setOnClickListener(this)
        binding.cardThree.setOnClickListener(this)
        binding.cardOne.setOnClickListener(this)
        binding.cardTwo.setOnClickListener(this)
        binding.cardFour.setOnClickListener(this)
    }

    /**
     * When AppActions reports a purchase is needed, a buy dialog is shown and its confirm action
     * calls launchPurchase; otherwise an info dialog is shown.
     */
    private fun handleRemoveAdsClick() {
        if (AppActions.needsPurchase(this)) {
            showDialogBuyAdFree(this) { launchPurchase() }
        } else {
            this@MainActivity.showInfoDialog()
        }
    }

    private fun showRateAppDialog() {
        com.module.utils.showRateAppDialog(this) {
            AppActions.rateApp(this)
        }
    }

    /**
     * Without permission this only opens the settings page and returns; the result handler calls
     * back in here. The preference is written before the broadcast, so the receiver reads false.
     */
    private fun stopHotspot() {
        if (!Settings.System.canWrite(this.applicationContext)) {
            requestWriteSettings()
            return
        }
        showOffState()
        AppPref.getInstance().setValue("APP_HOTSPOT_SERVICE_START_STOP", false)
        sendStatusBroadcast()
        // Stops the foreground service that startHotspot started.
        stopService(Intent(this, NotificationService::class.java))
    }

    /**
     * isUserToggling was reset by the listener before this runs, so showOffState here unchecks the
     * switch without re-entering the start or stop path.
     */
    private fun startHotspotWithPermissionCheck() {
        if (!Settings.System.canWrite(this)) {
            showOffState()
            showPermissionDialog(this, this, false)
        } else {
            startHotspot()
        }
    }


    private fun openDataUsageStatistic() {
        val intent = Intent(this, HotspotDataUsageStatistic::class.java)
        startActivity(intent)
    }

    private fun openMyHotspot() {
        val intent = Intent(this, MyHotspotActivity::class.java)
        intent.putExtra("fromWidget", false)   // <- tells Activity it's NOT widget
        startActivity(intent)
    }

    private fun openShortCuts() {
        val intent = Intent(this, ShortCutsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Sets only the views from the stored flag; the service and the preference are left unchanged.
     */
    private fun restoreToggleState() {
        val isServiceStarted = AppPref.getInstance().getValue("APP_HOTSPOT_SERVICE_START_STOP", false)
        if (isServiceStarted) {
            showOnState()
        } else {
            showOffState()
        }
    }

    /**
     * Set true by a touch on the switch or by a granted permission result. The check-change
     * listener clears it on the next change. Without the flag, isChecked writes from showOnState
     * and showOffState pass through the listener with no effect.
     */
    private var isUserToggling = false

    private fun requestBatteryPermission() {
        checkBatteryOptimization(this)
    }


    /**
     * setPackage limits delivery to this app, and the receiver ignores the intent's contents and
     * reads the preference. Widgets are refreshed on every call.
     */
    private fun sendStatusBroadcast() {
        val intent = Intent(getString(R.string.action_status_update))
        intent.setPackage(packageName)
        this.sendBroadcast(intent)
        updateWidgets()
    }

    // Method to start hotspot when user toggles ON
    private fun startHotspot() {
        showOnState()
        // Saved before the delayed broadcast, so the receiver and the widgets read true.
        AppPref.getInstance().setValue("APP_HOTSPOT_SERVICE_START_STOP", true)
        val serviceIntent = Intent(this, NotificationService::class.java)
        ContextCompat.startForegroundService(this, serviceIntent)
        // The status broadcast goes out 500 ms after the service start request, not right away.
        Handler(Looper.getMainLooper()).postDelayed({
            sendStatusBroadcast()
        }, 500)
        // Hands the cellular received-byte counter at start time to TrafficReporter; on devices
        // without support, TrafficStats returns UNSUPPORTED (-1), which is passed on unchanged.
        val mobileRxBytes = TrafficStats.getMobileRxBytes()
        TrafficReporter.recordRxBytes(mobileRxBytes)

        // The database insert runs on the IO dispatcher in a new scope that is not tied to this
        // activity. The two records differ only in the last argument: 0 when AppActions reports a
        // connection, 1 otherwise. A null database or DAO skips the insert through the safe calls.
        CoroutineScope(Dispatchers.IO).launch {
            if (AppActions.isConnected(this@MainActivity)) {
                AppDatabase.getInstance(this@MainActivity)?.getUserDao()?.insert(UsageRecord(0, 0L, System.currentTimeMillis(), 0L, 0))
            } else {
                AppDatabase.getInstance(this@MainActivity)?.getUserDao()?.insert(UsageRecord(0, 0L, System.currentTimeMillis(), 0L, 1))
            }
        }
    }


    /**
     * Does nothing when permission is already granted. The settings URI is the resource prefix
     * followed by this package's name.
     */
    private fun requestWriteSettings() {
        if (!Settings.System.canWrite(this.applicationContext)) {
            // If WRITE_SETTINGS permission is not granted, request it
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(getString(R.string.text_prefix_package) + this.packageName))
            writeSettingsLauncher.launch(intent)
        }
    }

    /**
     * Called from init and again from onComplete, so a pending purchase shows the loading dialog
     * at both points.
     */
    private fun checkPurchasePending() {
        val isPurchasePending = AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false)
        if (isPurchasePending) {
            showLoadingDialog()
        }
    }

    /**
     * Inner, so it can call this screen's view methods.
     */
    private inner class HotspotStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Check the current status of the hotspot and update UI accordingly
            val isServiceStarted = AppPref.getInstance().getValue("APP_HOTSPOT_SERVICE_START_STOP", false)
            if (isServiceStarted) {
                showOnState()
            } else {
                showOffState()
            }
        }
    }

    /**
     * The state is restored before the listeners are attached, so this first isChecked write
     * triggers no start or stop.
     */
    private fun setupHotspotToggle() {
        // Restore previous toggle state
        restoreToggleState()
        // Detect user touch on the toggle
        binding.statsInclude.switchHotspot.setOnTouchListener { v, event ->
            // Mark that this is a user-initiated interaction
            isUserToggling = true
            // Returning false leaves the touch unconsumed, so the switch still toggles normally.
            false // Allow normal touch handling
        }
        binding.statsInclude.switchHotspot.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only respond to user touches, not programmatic changes
            if (isUserToggling) {
                isUserToggling = false
                // Set false for the length of a user-driven change; a start that has permission
                // sets it back to true when the 4-second delay ends.
                AppPref.getInstance().setValue("isCallFromService", false)

                if (isChecked) {
                    // User toggled ON - start hotspot
                    // Disable toggle while the hotspot starts
                    binding.statsInclude.switchHotspot.isEnabled = false
                    startHotspotWithPermissionCheck()
                    // Checked after the start attempt. With permission, the switch stays disabled
                    // for 4000 ms. Without it, the switch is already showing off with the
                    // permission dialog, so it is re-enabled at once.
                    if (Settings.System.canWrite(this)) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Re-enable toggle after delay
                            binding.statsInclude.switchHotspot.isEnabled = true
                            AppPref.getInstance().setValue("isCallFromService", true)
                        }, 4000)
                    } else {
                        binding.statsInclude.switchHotspot.isEnabled = true
                    }
                } else {
                    // User toggled OFF - stop hotspot directly
                    stopHotspot()
                }
            }
        }
    }

    /**
     * Changes only views and the API 33+ timer; the preference and the service are left alone.
     * Writing isChecked fires the listener, which acts only when isUserToggling is true.
     */
    private fun showOffState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            toggleHotspotTimer(false)
        }
        binding.statsInclude.switchHotspot.isChecked = false
        binding.statsInclude.layoutHotspotOn.visibility = View.GONE
        binding.statsInclude.layoutHotspotOff.visibility = View.VISIBLE
        binding.labelFive.text = getString(R.string.text_enable_hotspot)
    }

    /**
     * When isUserToggling is true and the switch is unchecked, this isChecked write drives the
     * listener's start path, which is how a granted permission result starts the hotspot.
     */
    private fun showOnState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            toggleHotspotTimer(true)
        }
        binding.statsInclude.switchHotspot.isChecked = true
        binding.statsInclude.layoutHotspotOn.visibility = View.VISIBLE
        binding.statsInclude.layoutHotspotOff.visibility = View.GONE
        binding.labelFive.text = getString(R.string.text_disable_hotspot)
    }

    /**
     * The toggle and the receiver are set up before the widget-triggered start, so that start's
     * view changes and broadcast are handled. Each creation of the screen also registers the
     * network callback and enqueues notification work.
     */
    private fun init() {
        // Only the extra's presence counts, whatever its value.
        isComeFromDemo = intent.hasExtra("comeFromDemo")
        isFromWidgetService = intent.getBooleanExtra("isWidgetServiceClick", false)
        setClickListeners()
        setUpToolbar()
        scheduleNotificationWork()
        checkPermissionsOnStart()
        checkPurchasePending()
        networkMonitor.register(this)
        // Setup hotspot toggle functionality
        setupHotspotToggle()
        registerStatusReceiver()
        if (isFromWidgetService) {
            loadingState = false
            startHotspotWithPermissionCheck()
        }
    }

    /**
     * Registration failures are swallowed, so a failed register leaves the screen without
     * broadcast-driven redraws; onDestroy likewise ignores unregister failures.
     */
    private fun registerStatusReceiver() {
        try {
            val filter = IntentFilter(getString(R.string.action_status_update))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                   registerReceiver(statusReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(statusReceiver, filter)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns this screen as its own CompletionListener, so onComplete below is the code that runs
     * for it.
     */
    override fun getCompletionListener(): CompletionListener {
        return this
    }

    /**
     * An explicit update broadcast to MyDeviceWidget carrying every placed widget id; with no
     * widgets placed, the id array is empty.
     */
    private fun updateWidgets() {
        val intent = Intent(this, MyDeviceWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val ids = AppWidgetManager.getInstance(application)
                .getAppWidgetIds(ComponentName(application, MyDeviceWidget::class.java))
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            setPackage(packageName)
        }
        sendBroadcast(intent)
    }

    /**
     * The status argument is ignored. Unless the screen was opened from the demo, a true
     * "isStatusChanged" preference opens DemoActivity and finishes this screen.
     */
    override fun adLoad(status: Boolean) {
        if (!isComeFromDemo) {
            val isStatusChanged = AppPref.getInstance().getValue("isStatusChanged", false)
            if (isStatusChanged) {
                startActivity(Intent(this@MainActivity, DemoActivity::class.java))
                finish()
            }
        }
    }


    /**
     * Each call enqueues a new, non-unique one-time request, so every creation of the screen adds
     * another. Example: if delayMinutes returns 30, the work runs no earlier than 30 minutes
     * later.
     */
    private fun scheduleNotificationWork() {
        val interval = NotificationSchedule.delayMinutes()
        val notificationWork = OneTimeWorkRequest.Builder(NotificationWorkStart::class.java).setInitialDelay(interval, TimeUnit.MINUTES).build()
        WorkManager.getInstance(this).enqueue(notificationWork)
    }

    /**
     * All three icons start visible; onResume and onComplete may hide remove-ads afterwards.
     */
    private fun setUpToolbar() {
        binding.bottomInclude.ivRemoveAds.visibility = View.VISIBLE
        binding.bottomInclude.toolbarIconTwo.visibility = View.VISIBLE
        binding.bottomInclude.toolbarIconOne.visibility = View.VISIBLE
    }

    /**
     * super is not called, so back never closes this screen directly; ExitActivity opens, and its
     * result goes to handleExitResult.
     */
    override fun onBackPressed() {
        val intent = Intent(this, ExitActivity::class.java)
        exitLauncher.launch(intent)
    }


    /**
     * A null view matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cardOne -> {
                openShortCuts()
            }

            R.id.cardTwo -> {
                openWidgetInfo()
            }

            R.id.cardThree -> {
                openDataUsageStatistic()
            }

            R.id.cardFour -> {
                openMyHotspot()
            }

            R.id.ivRateApp -> {
                showRateAppDialog()
            }

            R.id.ivSetting -> {
                openSettings()
            }

            R.id.btnAllowPermission -> {
                requestWriteSettings()
            }

            // Resets only the views, as showOffState does; the stored flag and the service are
            // left unchanged.
            R.id.btnHotspotOff -> {
                showOffState()
            }

            R.id.ivRemoveAds -> {
                handleRemoveAdsClick()
            }

        }
    }

    /**
     * Repeats onResume's banner and ad-free handling without the store check, then re-checks for a
     * pending purchase.
     */
    override fun onComplete() {
        if (ActivityHelper.isAdsAvailable()) {
            setupAdLayoutListener()
        } else {
            binding.detailInclude.bannerContainer.visibility = View.GONE
        }
        val adFree = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        if (adFree) {
            binding.bottomInclude.ivRemoveAds.visibility = View.GONE
        }
        checkPurchasePending()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs after super.onCreate, then the window and status bar are styled.
        init()
        setWindowFullScreen(binding.bottomInclude.tbMain)
        setStatusBarLight(false)
        displayCutOut()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(statusReceiver)
        } catch (e: Exception) {
        }
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkMonitor)
    }

    /**
     * Remove-ads is hidden when the ad-free flag is set, or when "IS_FROM_PLAY_STORE" is false;
     * either one alone is enough. super.onResume runs last.
     */
    override fun onResume() {
        if (ActivityHelper.isAdsAvailable()) {
            setupAdLayoutListener()
        } else {
            binding.detailInclude.bannerContainer.visibility = View.GONE
        }
        val adFree = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)
        if (adFree) {
            binding.bottomInclude.ivRemoveAds.visibility = View.GONE
        }
        val isFromPlayStore = AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)
        if (!isFromPlayStore) {
            binding.bottomInclude.ivRemoveAds.visibility = View.GONE
        }
        super.onResume()
    }


    class NetworkMonitor : ConnectivityManager.NetworkCallback() {
        /**
         * Transport types added to one request are matched as alternatives, so either cellular or
         * Wi-Fi satisfies it. The screen registers its callback in init and removes it on destroy.
         */
        private val networkRequest: NetworkRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()

        /**
         * init calls this once per screen creation; onDestroy removes the callback.
         */
        fun register(context: Context) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerNetworkCallback(networkRequest, this)
        }

        override fun onAvailable(network: Network) {
        }
    }
}
