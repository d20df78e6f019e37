/*
 * Manages three hotspot limit services (timer, data usage, battery) and a notification alert that
 * may only be on while at least one of them is. Each on/off state and chosen limit lives in
 * AppPref shared preferences. initListener restores the switches before attaching listeners, and
 * each later change writes its key, then notifyServiceChanged broadcasts the app's limit action
 * and refreshes the widget. Enabling a service with no saved limit opens showHotspotLimitDialog,
 * whose Apply or Cancel returns through onClick, guided by pendingType. From Android 13 the alert
 * also needs POST_NOTIFICATIONS, requested on a user touch, followed up in
 * onRequestPermissionsResult and rechecked in onResume.
 */
package com.privitra.mobilehotspot.activities

import android.Manifest.permission.POST_NOTIFICATIONS
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import callbacks.CompletionListener
import com.privitra.mobilehotspot.databinding.ActivityMyHotspotBinding
import com.privitra.mobilehotspot.widget.MyDeviceWidget
import com.common.module.storage.AppPref
import dialogs.ActivityHelper
import dialogs.PermissionHelper
import dialogs.showHotspotLimitDialog
import com.privitra.mobilehotspot.R

/**
 * Acts as its own CompletionListener and as the click listener for the toolbar back button, the
 * three limit texts and the btnApply and btnCancel ids handled in onClick.
 */
class MyHotspotActivity : BaseActivity<ActivityMyHotspotBinding>(ActivityMyHotspotBinding::inflate),
    CompletionListener,
    View.OnClickListener {

    /**
     * Set by the alert switch's touch listener and cleared once used, so the checked listener can
     * tell a user toggle from a programmatic isChecked change (from syncNotificationState,
     * updateItemState or the delayed uncheck). Only the user path requests the permission.
     */
    private var touchedNotificationSwitch: Boolean = false
    // Item last toggled: 0 timer, 1 data usage, 2 battery, 3 notification alert
    private var pendingType = 0
    /**
     * True when the launching intent carries fromWidget. It turns off interAdAllowed and makes
     * back navigation open MainActivity instead of the default back handling.
     */
    private var fromWidget = false

    /**
     * Supplies this activity as the CompletionListener, so the onComplete below refreshes
     * ActivityHelper and reloads the banner.
     */
    override fun getCompletionListener(): CompletionListener = this

    /**
     * Holds the single POST_NOTIFICATIONS entry, used for the hasPermissions check, the runtime
     * request and the rationale check.
     */
    private var permissions: Array<String> = Array(1) { POST_NOTIFICATIONS }
    /**
     * Request code shared by the runtime request, onRequestPermissionsResult and
     * showPermissionRationale. A result with any other code is ignored.
     */
    private var permissionRequestCode = 101
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. It opens the app details settings screen, and on return
     * onPermissionResult rechecks the permission.
     */
    private val permissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPermissionResult(this, it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the switches and attaches their listeners before ActivityHelper runs and the
        // banner and window setup follow.
        initListener()
        ActivityHelper.refresh(this)
        ActivityHelper.loadBanner(this, binding.includeFrame.bannerContainer)
        setWindowFullScreen(binding.includeToolbar.tbCustomeMain)
        setStatusBarLight(false)
        displayCutOut()
    }

    private fun initListener() {
        // A missing extra defaults to false, so a normal launch keeps interAdAllowed and the
        // standard back handling.
        fromWidget = intent.getBooleanExtra("fromWidget", false)
        if (fromWidget) { interAdAllowed = false }; setToolbarTitle()
        bindClickListeners()
        val prefs = AppPref.instance.getSharedPreferences()
        // Each service block reads its flag, checks its switch to match and writes the same value
        // back, so an absent key ends up stored as false. The listeners are attached only
        // afterwards, so these isChecked changes don't run their logic.
        val timerServiceOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_TIMER", false)
        if (!timerServiceOn) {
            binding.switchTimer.isChecked = false; AppPref.instance.setValue("APP_HOTSPOT_SERVICE_TIMER", false)
            updateItemState(0, false)
        } else {
            binding.switchTimer.isChecked = true
            AppPref.instance.setValue("APP_HOTSPOT_SERVICE_TIMER", true); updateItemState(0, true)
        }
        val dataUsageOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_DATA_USAGE", false)
        if (!dataUsageOn) {
            binding.switchDataUsage.isChecked = false; AppPref.instance.setValue("APP_HOTSPOT_SERVICE_DATA_USAGE", false)
            updateItemState(1, false)
        } else {
            binding.switchDataUsage.isChecked = true
            AppPref.instance.setValue("APP_HOTSPOT_SERVICE_DATA_USAGE", true)
            updateItemState(1, true)
        }
        val batteryOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_BATTERY", false)
        if (!batteryOn) {
            binding.switchBattery.isChecked = false
            AppPref.instance.setValue("APP_HOTSPOT_SERVICE_BATTERY", false)
            updateItemState(2, false)
        } else {
            binding.switchBattery.isChecked = true
            AppPref.instance.setValue("APP_HOTSPOT_SERVICE_BATTERY", true)
            updateItemState(2, true)
        }
        // On: a saved time of 0:0:0 counts as unset and opens the limit dialog with type 0,
        // leaving the stored flag untouched until Apply, while any other saved time enables the
        // service at once. Off: the flag is stored false before updateItemState, so
        // turnOffNotificationIfIdle sees the new value.
        binding.switchTimer.setOnCheckedChangeListener { button: CompoundButton, on: Boolean ->
            pendingType = 0
            // Blocks all three service switches for 200 ms, so further taps in that window are
            // ignored while this change is handled.
            disableToggles()
            if (on) {
                val hour = prefs.getInt("TIMER_HOTSPOT_HOUR_VALUE", 0)
                val min = prefs.getInt("TIMER_HOTSPOT_MIN_VALUE", 0)
                val sec = prefs.getInt("TIMER_HOTSPOT_SEC_VALUE", 0)
                // For example hour 0, min 0, sec 5 counts as set and turns the timer on directly.
                // Only all three at zero opens the dialog.
                if ((hour == 0 && min == 0 && sec == 0)) {
                    showHotspotLimitDialog(this, this, 0)
                } else {
                    binding.switchTimer.isChecked = true
                    AppPref.instance.setValue("APP_HOTSPOT_SERVICE_TIMER", true)
                    notifyServiceChanged()
                    updateItemState(0, true)
                }
            } else {
                AppPref.instance.setValue("APP_HOTSPOT_SERVICE_TIMER", false)
                notifyServiceChanged()
                updateItemState(0, false)
                // Read after updateItemState, which may have cleared the alert flag when no
                // service is left on. The row is shown again only if the flag is still true.
                val alertOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
                if (alertOn) {
                    setNotificationVisible(true)
                }
            }
        }
        // Follows the same flow for data usage. A stored value of -1, the default when no index is
        // saved, means no limit was chosen and opens the dialog with type 1. Any stored index,
        // including 0, enables the service directly.
        binding.switchDataUsage.setOnCheckedChangeListener { button: CompoundButton, on: Boolean ->
            pendingType = 1
            disableToggles()
            if (on) {
                val savedIndex = prefs.getInt("DATA_USAGE_HOTSPOT_SHOW_VALUE", -1)
                if (savedIndex == -1) {
                    showHotspotLimitDialog(this, this, 1)
                } else {
                    binding.switchDataUsage.isChecked = true
                    AppPref.instance.setValue("APP_HOTSPOT_SERVICE_DATA_USAGE", true)
                    notifyServiceChanged()
                    updateItemState(1, true)
                }
            } else {
                AppPref.instance.setValue("APP_HOTSPOT_SERVICE_DATA_USAGE", false)
                notifyServiceChanged()
                updateItemState(1, false)
                val alertOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
                if (alertOn) {
                    setNotificationVisible(true)
                }
            }
        }
        // Follows the same flow for the battery limit, with dialog type 2 and -1 again meaning no
        // saved level index.
        binding.switchBattery.setOnCheckedChangeListener { button: CompoundButton, on: Boolean ->
            pendingType = 2
            disableToggles()
            if (on) {
                val savedIndex = prefs.getInt("BATTERY_LEVEL_HOTSPOT_SHOW_VALUE", -1)
                if (savedIndex == -1) {
                    showHotspotLimitDialog(this, this, 2)
                } else {
                    binding.switchBattery.isChecked = true
                    AppPref.instance.setValue("APP_HOTSPOT_SERVICE_BATTERY", true)
                    notifyServiceChanged()
                    updateItemState(2, true)
                }
            } else {
                AppPref.instance.setValue("APP_HOTSPOT_SERVICE_BATTERY", false)
                notifyServiceChanged()
                updateItemState(2, false)
                val alertOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
                if (alertOn) {
                    setNotificationVisible(true)
                }
            }
        }
        // Records that a real touch reached the switch. Returning false passes the event on to the
        // switch, so it still toggles.
        binding.switchNotificationAlert.setOnTouchListener { view: View?, event: MotionEvent? ->
            touchedNotificationSwitch = true
            false
        }
        // Runs for user toggles and for every programmatic isChecked change that flips the state,
        // including those from updateItemState, uncheckNotificationSwitch and
        // syncNotificationState.
        binding.switchNotificationAlert.setOnCheckedChangeListener { btnView: CompoundButton, on: Boolean ->
            pendingType = 3
            // Disable temporarily
            binding.switchNotificationAlert.isEnabled = false
            if (on) {
                // We just checked the notification switch
                val timerOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_TIMER", false)
                val dataOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_DATA_USAGE", false)
                val batteryOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_BATTERY", false)
                // The alert needs at least one of timer, data usage or battery to be on.
                // Unchecking below runs this listener again with on = false, which stores false,
                // broadcasts and hides the row before the return.
                if (!timerOn && !dataOn && !batteryOn) {
                    binding.switchNotificationAlert.isEnabled = true
                    binding.switchNotificationAlert.isChecked = false
                    val errText = resources.getString(R.string.textEnableServiceFirst)
                    showMessage(errText, true, 0, Gravity.BOTTOM)
                    return@setOnCheckedChangeListener
                }
                // From Android 13 this branch stores nothing itself. The flag and row are set by
                // requestNotificationPermission or, after a grant, by the re-run from
                // onRequestPermissionsResult. A programmatic check leaves the stored state as the
                // caller wrote it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // now post a small handler to re-enable after popup appears
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.switchNotificationAlert.isEnabled = true
                    }, 100)
                    // Only ask for the permission when the user touched the switch
                    if (touchedNotificationSwitch) {
                        // Cleared before the request, so the isChecked changes made later along
                        // the request path don't trigger another request.
                        touchedNotificationSwitch = false
                        requestNotificationPermission()
                    }
                } else {
                    // Before Android 13 no runtime permission is needed, so the alert is stored
                    // on, its row shown and the change broadcast right away.
                    binding.switchNotificationAlert.isEnabled = true
                    updateItemState(3, true)
                    notifyServiceChanged()
                }
            } else {
                // Turning off needs no permission: the flag is stored false, the change broadcast
                // and the row hidden. Setting isChecked false here changes nothing, because the
                // switch is already off when this branch runs.
                binding.switchNotificationAlert.isEnabled = true
                binding.switchNotificationAlert.isChecked = false
                AppPref.instance.setValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
                notifyServiceChanged()
                updateItemState(3, false)
            }
        }
    }

    /**
     * With the permission held, updateItemState checks the switch and stores the flag true, then
     * the change is broadcast. Without it, the switch is turned off 100 ms later, which runs the
     * listener's off branch (store false, broadcast, hide the row), and the system request starts.
     * Its answer arrives in onRequestPermissionsResult.
     */
    private fun requestNotificationPermission() {
        if (PermissionHelper.hasPermissions(this, permissions)) {
            updateItemState(3, true)
            notifyServiceChanged()
        } else {
            // Keep the switch off until the permission is granted
            Handler(Looper.getMainLooper()).postDelayed({
                uncheckNotificationSwitch(this)
            }, 100)
            PermissionHelper.requestPermissions(this, permissions, permissionRequestCode)
        }
    }

    /**
     * Called with this activity. Unchecking the alert switch runs its listener's off branch when
     * the switch was on.
     */
    private fun uncheckNotificationSwitch(activity: MyHotspotActivity) {
        with(activity) {
            binding.switchNotificationAlert.isChecked = false
        }
    }

    private fun setToolbarTitle() {
        binding.includeToolbar.tvTitle.text = getString(R.string.titleMyHotspot)
    }

    private fun bindClickListeners() {
        binding.includeToolbar.ivBack.setOnClickListener(this)
        binding.tvTimerLimit.setOnClickListener(this)
        binding.tvDataUsageLimit.setOnClickListener(this)
        binding.tvBatteryLimit.setOnClickListener(this)
    }

    /**
     * Every enable or disable path calls this after writing its preference. The limit action
     * broadcast is restricted to this package by setPackage, then updateWidget sends the widget
     * update.
     */
    private fun notifyServiceChanged() {
        val intent = Intent(getString(R.string.limitAction))
        intent.setPackage(packageName)
        sendBroadcast(intent)
        updateWidget() // Update widget UI
    }

    // Disable all three toggles
    fun disableToggles() {
        binding.switchTimer.isEnabled = false
        binding.switchDataUsage.isEnabled = false
        binding.switchBattery.isEnabled = false

        // Re-enable after 200ms
        Handler(Looper.getMainLooper()).postDelayed({
            binding.switchTimer.isEnabled = true
            binding.switchDataUsage.isEnabled = true
            binding.switchBattery.isEnabled = true
        }, 200)
    }


    private fun setNotificationVisible(visible: Boolean) {
        if (visible) {
            binding.notificationAlertLayout.visibility = View.VISIBLE
        } else {
            binding.notificationAlertLayout.visibility = View.GONE
        }
    }


    /**
     * Replaces any open permission dialog with a new one. When
     * PermissionHelper.shouldShowRationale returns false, the positive button opens the app
     * details settings screen through permissionLauncher. Otherwise it requests the permission
     * again. The negative button does nothing.
     */
    private fun showPermissionRationale(
        requestCode: Int,
        title: String,
        message: String,
        requestPermission: Array<String>,
    ) {
        PermissionHelper.dismissDialog()
        PermissionHelper.showPermissionDialog(this, title, message, View.OnClickListener { view: View? ->
            if (!PermissionHelper.shouldShowRationale(this, requestPermission)) {
                val intent = Intent()
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Builds a package URI from the packageScheme string and this app's package name.
                // The details settings action needs it to open this app's page.
                intent.setData(
                    Uri.fromParts(
                        getString(R.string.packageScheme),
                        packageName,
                        null
                    )
                )
                // Launches only for the notification request code. Any other code leaves the
                // button with no effect.
                if (requestCode == permissionRequestCode) permissionLauncher.launch(intent)
            } else {
                PermissionHelper.requestPermissions(
                    this, requestPermission,
                    requestCode
                )
            }
        }, View.OnClickListener { view: View? -> })
    }

    /**
     * Updates one row's views from the stored preferences: which is 0 for timer, 1 for data usage,
     * 2 for battery and 3 for the alert, and any other value does nothing. For 0 to 2 it never
     * writes the service flag, so callers store that first. Each of their disable branches ends
     * with turnOffNotificationIfIdle.
     */
    private fun updateItemState(which: Int, enabled: Boolean) {
        val prefs = AppPref.instance.getSharedPreferences()
        when (which) {
            0 -> {
                if (enabled) {
                    binding.tvTimerLimit.visibility = View.VISIBLE
                    binding.timerLimitLayout.visibility = View.VISIBLE
                    val hourNames = resources.getStringArray(R.array.hours)
                    val minuteNames = resources.getStringArray(R.array.minutes)
                    // The stored values index the arrays directly, so a value outside an array's
                    // range throws. Seconds are looked up in the minutes array, and a missing
                    // seconds key falls back to 15 here.
                    val hour = prefs.getInt("TIMER_HOTSPOT_HOUR_VALUE", 0)
                    val min = prefs.getInt("TIMER_HOTSPOT_MIN_VALUE", 0)
                    val sec = prefs.getInt("TIMER_HOTSPOT_SEC_VALUE", 15)
                    // For hour 1, min 30, sec 0, the text is hourNames[1], separator,
                    // minuteNames[30], separator, minuteNames[0].
                    val timerText = hourNames[hour] + getString(R.string.timeSeparator) + minuteNames[min] + getString(
                        R.string.timeSeparator
                    ) + minuteNames[sec]
                    binding.tvTimerLimit.text = timerText
                    binding.tvTimerStatus.text = timerText
                } else {
                    binding.tvTimerLimit.visibility = View.GONE
                    binding.timerLimitLayout.visibility = View.GONE
                    binding.tvTimerStatus.text = getString(R.string.textDisabled)

                    turnOffNotificationIfIdle()
                }
            }

            1 -> {
                if (enabled) {
                    binding.tvDataUsageLimit.visibility = View.VISIBLE
                    binding.dataUsageLimitLayout.visibility = View.VISIBLE
                    val resData = resources.getStringArray(R.array.data_limit)
                    // Index into data_limit, with the text shown in both the limit and status
                    // views. The default 2 applies only when the key is absent.
                    val savedDatatype = prefs.getInt("DATA_USAGE_HOTSPOT_SHOW_VALUE", 2)
                    binding.tvDataUsageLimit.text = resData[savedDatatype]
                    binding.tvDataUsageStatus.text = resData[savedDatatype]
                } else {
                    binding.tvDataUsageLimit.visibility = View.GONE
                    binding.dataUsageLimitLayout.visibility = View.GONE
                    binding.tvDataUsageStatus.text = getString(R.string.textDisabled)

                    turnOffNotificationIfIdle()
                }
            }

            2 -> {
                if (enabled) {
                    binding.tvBatteryLimit.visibility = View.VISIBLE
                    binding.batteryLimitLayout.visibility = View.VISIBLE
                    val batteryData = resources.getStringArray(R.array.battery_level)
                    // Defaults to index 29 when no level is stored. The chosen entry is both shown
                    // and parsed into a number below.
                    val savedVal = prefs.getInt("BATTERY_LEVEL_HOTSPOT_SHOW_VALUE", 29)
                    binding.tvBatteryLimit.text = batteryData[savedVal]
                    // Keeps the text before the first percent sign and parses it, so an entry such
                    // as "30%" stores 30 under BATTERY_LEVEL_HOTSPOT_OFF. An entry with no number
                    // before the sign throws NumberFormatException.
                    val batteryOff = batteryData[savedVal].split("%")[0].toInt()
                    AppPref.instance.setValue("BATTERY_LEVEL_HOTSPOT_OFF", batteryOff)
                    binding.tvBatteryStatus.text = batteryData[savedVal]
                } else {
                    binding.tvBatteryLimit.visibility = View.GONE
                    binding.batteryLimitLayout.visibility = View.GONE
                    binding.tvBatteryStatus.text = getString(R.string.textDisabled)

                    turnOffNotificationIfIdle()
                }
            }

            3 -> {
                if (enabled) {
                    // Setting isChecked fires the alert listener when the state flips. Because
                    // touchedNotificationSwitch is false by then, that run does not request the
                    // permission again.
                    binding.switchNotificationAlert.isChecked = true
                    AppPref.instance.setValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", true)
                } else {
                    binding.switchNotificationAlert.isChecked = false
                    AppPref.instance.setValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
                }
                setNotificationVisible(enabled)
            }
        }
    }

    /**
     * Runs when the user comes back from the app settings screen. interAdAllowed is turned off,
     * and on Android 13 or later the permission is checked again: if now granted, the alert turns
     * on; otherwise the system request is shown again.
     */
    private fun onPermissionResult(activity: MyHotspotActivity, result: ActivityResult) {
        interAdAllowed = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission()
        }
    }

    /**
     * Repeats the ActivityHelper refresh and banner load done in onCreate.
     */
    override fun onComplete() {
        ActivityHelper.refresh(this)
        ActivityHelper.loadBanner(this, binding.includeFrame.bannerContainer)
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the alert each time the screen returns, which picks up a permission granted or
        // revoked in system settings.
        syncNotificationState()
    }

    /**
     * Brings the alert switch and flag in line with storage and, from Android 13, with the current
     * permission. A stored false turns everything off, and a stored true stays on only while
     * POST_NOTIFICATIONS is granted. Below Android 13 the switch is checked and the flag kept
     * true. If that flips the switch and a service is on, its listener shows the row and
     * broadcasts.
     */
    private fun syncNotificationState() {
        val sharedPreferences = AppPref.instance.getSharedPreferences()
        val isNotificationChecked =
            sharedPreferences.getBoolean("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)



        if (!isNotificationChecked) {
            binding.switchNotificationAlert.isChecked = false
            AppPref.instance.setValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
            updateItemState(3, false)
            return
        }

        // Post Notifications Permission is required if Switch is ON
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasNotificationPermission = PermissionHelper.hasPermissions(this, permissions)
            if (hasNotificationPermission) {
                binding.switchNotificationAlert.isChecked = true
                AppPref.instance.setValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", true)
                updateItemState(3, true)
            } else {
                binding.switchNotificationAlert.isChecked = false
                AppPref.instance.setValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
                updateItemState(3, false)
            }
        } else {
            binding.switchNotificationAlert.isChecked = true
            AppPref.instance.setValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", true)
        }
    }

    /**
     * When opened from the widget, back opens MainActivity in a new task with isWidgetServiceClick
     * set to false, instead of the default back handling. ActivityHelper.onBack runs in both
     * cases.
     */
    override fun onBackPressed() {
        if (fromWidget) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("isWidgetServiceClick", false)
            openActivity(intent)
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
        ActivityHelper.onBack(this)
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE directly to MyDeviceWidget with the ids of all its placed
     * instances. When none are placed, the ids array is empty.
     */
    private fun updateWidget() {
        val intent = Intent(this, MyDeviceWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val ids = AppWidgetManager.getInstance(application)
            .getAppWidgetIds(ComponentName(application, MyDeviceWidget::class.java))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        intent.setPackage(packageName) // Keep the broadcast inside this app
        this.sendBroadcast(intent)
    }

    /**
     * Handles only the notification request code. Success needs every result granted and at least
     * one result. An empty array, which a cancelled request returns, counts as a refusal.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            val grantedPermissions: MutableList<String> =
                ArrayList<String>()
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i])
                }
            }
            if ((grantedPermissions.size == grantResults.size) && grantedPermissions.isNotEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Re-running the request path now finds the permission held, so it turns the
                    // alert on and broadcasts.
                    requestNotificationPermission()
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Any refusal on Android 13 or later shows the rationale dialog. The explicit
                // this@MyHotspotActivity is needed because the parameter named permissions shadows
                // the field.
                val title = getString(R.string.permissionDialogTitle)
                val message = getString(R.string.permissionDialogMessage)
                showPermissionRationale(
                    requestCode,
                    title,
                    message,
                    this@MyHotspotActivity.permissions
                )
            }
        }
    }

    /**
     * Back and the three limit texts come from bindClickListeners. Tapping a limit text records
     * pendingType and opens the dialog to change that limit, even when the service is already on.
     * btnApply and btnCancel are not bound in this class and act on whichever service pendingType
     * names.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.tvTimerLimit -> {
                pendingType = 0
                showHotspotLimitDialog(this, this, 0)
            }

            R.id.tvDataUsageLimit -> {
                pendingType = 1
                showHotspotLimitDialog(this, this, 1)
            }

            R.id.tvBatteryLimit -> {
                pendingType = 2
                showHotspotLimitDialog(this, this, 2)
            }

            // Enables the service the dialog was opened for, in the same order as the switch
            // listeners: check the switch, store the flag, broadcast, refresh the row. A
            // pendingType of 3 matches no branch, so only the visibility check below runs.
            R.id.btnApply -> {
                when (pendingType) {
                    0 -> {
                        binding.switchTimer.isChecked = true
                        AppPref.instance.setValue("APP_HOTSPOT_SERVICE_TIMER", true)
                        notifyServiceChanged()
                        updateItemState(0, true)
                    }

                    1 -> {
                        binding.switchDataUsage.isChecked = true
                        AppPref.instance.setValue("APP_HOTSPOT_SERVICE_DATA_USAGE", true)
                        notifyServiceChanged()
                        updateItemState(1, true)
                    }

                    2 -> {
                        binding.switchBattery.isChecked = true
                        AppPref.instance.setValue("APP_HOTSPOT_SERVICE_BATTERY", true)
                        notifyServiceChanged()
                        updateItemState(2, true)
                    }
                }
                // Shows the alert row again if the alert flag is still stored on after enabling.
                val isNotificationChecked =
                    AppPref.instance.getSharedPreferences()
                        .getBoolean("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
                if (isNotificationChecked) {
                    setNotificationVisible(true)
                }
            }

            // Unchecks a switch only when its service was not already stored on, so cancelling a
            // limit change for an active service leaves it running. Unchecking runs that switch's
            // off listener, which stores false and broadcasts.
            R.id.btnCancel -> {
                val prefs = AppPref.instance.getSharedPreferences()
                when (pendingType) {
                    0 -> if (!prefs.getBoolean("APP_HOTSPOT_SERVICE_TIMER", false)) {
                        binding.switchTimer.isChecked = false
                    }

                    1 -> if (!prefs.getBoolean("APP_HOTSPOT_SERVICE_DATA_USAGE", false)) {
                        binding.switchDataUsage.isChecked = false
                    }

                    2 -> if (!prefs.getBoolean("APP_HOTSPOT_SERVICE_BATTERY", false)) {
                        binding.switchBattery.isChecked = false
                    }
                }
                // When no service is stored on, the alert flag is cleared and its row hidden.
                val anyChecked =
                    prefs.getBoolean("APP_HOTSPOT_SERVICE_TIMER", false)
                            || prefs.getBoolean("APP_HOTSPOT_SERVICE_DATA_USAGE", false)
                            || prefs.getBoolean("APP_HOTSPOT_SERVICE_BATTERY", false)
                if (!anyChecked) {
                    AppPref.instance.setValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
                    setNotificationVisible(false)
                }
            }
        }
    }

    // Turn off the notification alert when timer, data usage and battery services are all off

    private fun turnOffNotificationIfIdle() {
        // Called from each disable branch of updateItemState after the caller has stored that
        // service's flag as false, and reads all three flags again.
        val prefs = AppPref.instance.getSharedPreferences()
        val timerOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_TIMER", false)
        val dataOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_DATA_USAGE", false)
        val batteryOn = prefs.getBoolean("APP_HOTSPOT_SERVICE_BATTERY", false)
        if (!timerOn && !dataOn && !batteryOn) {
            // When the switch was on, unchecking runs the alert listener's off branch, which also
            // stores false and broadcasts. The write and hide that follow cover the case where it
            // was already off.
            binding.switchNotificationAlert.isChecked = false
            AppPref.instance.setValue("APP_HOTSPOT_SERVICE_NOTIFICATION_ALERT", false)
            setNotificationVisible(false)
        }
    }


}
