/*
 * Shows a shortcuts screen with on/off labels for hotspot, Wi-Fi, mobile data and airplane mode,
 * and turns taps on those rows into either direct state changes or launches of system settings
 * screens. States are read from WifiManager, ConnectivityManager (partly through hidden methods
 * called by reflection) and Settings.Global. refreshToggleStates paints three labels and
 * refreshHotspotButton paints the hotspot one. A Wi-Fi broadcast receiver, registered in onResume
 * and unregistered in onPause, repaints the labels when Wi-Fi settles on enabled or disabled.
 * Turning the hotspot label on or off depends on the WRITE_SETTINGS permission, and on Android 13
 * and later it also starts or stops a lazily created HotspotTimer.
 */
package com.privitra.mobilehotspot.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.TrafficStats
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.privitra.mobilehotspot.databinding.ActivityShortCutsBinding
import callbacks.AbstractActionHandler
import callbacks.CompletionListener
import dialogs.ActivityHelper
import dialogs.TrafficReporter
import dialogs.showPermissionDialog
import com.privitra.mobilehotspot.R
import hotspot.HotspotTimer
import java.lang.reflect.Method

class ShortCutsActivity : BaseActivity<ActivityShortCutsBinding>(
    ActivityShortCutsBinding::inflate
), CompletionListener, View.OnClickListener {

    /**
     * Returns the activity itself, whose onComplete does nothing.
     */
    override fun getCompletionListener(): CompletionListener {
        return this
    }

    /**
     * Set from reflection in refreshHotspotButton and flipped by toggleHotspot before the
     * permission check, so it can read true while the label shows off when WRITE_SETTINGS is
     * missing.
     */
    private var hotspotEnabled = false
    /**
     * Created on the first setTimerRunning call and reused after that.
     */
    private var timer: HotspotTimer? = null

    private val wifiStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                    // Enabling, disabling and unknown states are ignored, so the labels only
                    // repaint once Wi-Fi has settled.
                    if (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_DISABLED) refreshToggleStates()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        setWindowFullScreen(binding.toolbarLayout.tbCustomeMain)
        setStatusBarLight(false)
        displayCutOut()
    }

    private fun init() {
        ActivityHelper.refresh(this)
        ActivityHelper.loadBanner(this, binding.layoutTopBar.bannerContainer)
        showHeaderText()
        refreshToggleStates()
        setClickListeners()
        refreshHotspotButton(this)
    }

    private fun setClickListeners() {
        with(binding) {
            toolbarLayout.ivBack.setOnClickListener(this@ShortCutsActivity)
            clHotspot.setOnClickListener(this@ShortCutsActivity)
            clWifi.setOnClickListener(this@ShortCutsActivity)
            clMobileData.setOnClickListener(this@ShortCutsActivity)
            clFlightMode.setOnClickListener(this@ShortCutsActivity)
        }
    }

    private fun showHeaderText() {
        val friendlyText = getString(R.string.shortcuts_title)
        binding.toolbarLayout.tvTitle.text = friendlyText
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregisterReceiver in onPause, so the receiver is only active while the
        // screen is resumed; changes made elsewhere meanwhile are picked up by the two refresh
        // calls below.
        registerReceiver(wifiStateReceiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
        refreshToggleStates()
        refreshHotspotButton(this)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(wifiStateReceiver)
        currentToast()?.cancel()
    }

    /**
     * Reads the hotspot state through the hidden isWifiApEnabled method. Any failure (missing
     * method, failed cast, denied access) falls back to off through handleHotspotOff, which shows
     * the permission dialog instead if WRITE_SETTINGS is not granted.
     */
    private fun refreshHotspotButton(context: Context) {
        try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
            method.isAccessible = true
            val isEnabled = method.invoke(wifiManager) as Boolean

            if (isEnabled) {
                hotspotEnabled = true
                binding.tvHotspot.background= null

                binding.tvHotspot.text = getString(R.string.toggle_state_on)
                binding.tvHotspot.background = ContextCompat.getDrawable(this, R.drawable.toggle_state_on)
            }else{
                hotspotEnabled = false
                binding.tvHotspot.background= null
                binding.tvHotspot.text = getString(R.string.toggle_state_off)
                binding.tvHotspot.background = ContextCompat.getDrawable(this, R.drawable.toggle_state_off)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hotspotEnabled = false
            handleHotspotOff()
        }
    }

    /**
     * Shared by the airplane, mobile data and Wi-Fi settings launches. It only clears the
     * requesting flag, because onResume repaints the labels on return.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // This callback will be triggered when the user returns from the settings
        BaseActivity.setRequesting(false)
    }

    /**
     * After the user returns from the write-settings screen, the hotspot label follows whether the
     * permission is now granted.
     */
    private val writeSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        // This callback will be triggered when the user returns from the settings
        BaseActivity.setRequesting(false)
        val canWriteSettings = Settings.System.canWrite(applicationContext)
        if (!canWriteSettings) {
            setOffState()
        } else {
            setOnState()
        }
    }

    private fun openAirplaneSettings() {
        val intent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
        settingsLauncher.launch(intent)
    }

    /**
     * Example: with hotspotEnabled false, a tap sets it true and calls handleHotspotOn. Without
     * permission the label is set off but the flag stays true, so the next tap goes to
     * handleHotspotOff.
     */
    private fun toggleHotspot() {
        if (!hotspotEnabled) {
            hotspotEnabled = true
            handleHotspotOn()
        } else {
            hotspotEnabled = false
            handleHotspotOff()
        }
    }

    private fun handleHotspotOn() {
        val canWriteSettings = Settings.System.canWrite(this)
        if (!canWriteSettings) {
            setOffState()
            showPermissionDialog(this, this, false)
        } else {
            startHotspotTracking()
        }
    }

    private fun startHotspotTracking() {
        setOnState()
        // Stores the current mobile received-byte count through TrafficReporter when the hotspot
        // label is switched on.
        TrafficReporter.recordRxBytes(TrafficStats.getMobileRxBytes())
    }

    /**
     * Without permission only the dialog is shown; the label is left unchanged.
     */
    private fun handleHotspotOff() {
        val canWriteSettings = Settings.System.canWrite(applicationContext)
        if (!canWriteSettings) {
            showPermissionDialog(this, this, false)
        } else {
            setOffState()
        }
    }

    private fun toggleMobileData() {
        // In airplane mode the roaming settings still open when both manufacturer and model differ
        // from "samsung"; otherwise a message is shown instead.
        if (isAirplaneModeOn()) {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            if (manufacturer != "samsung" && model != "samsung") {
                val intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
                settingsLauncher.launch(intent)
            } else {
                val message = getString(R.string.airplane_mode_mobile_data_message)
                showMessage(message, true)
            }
        } else {
            val intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
            settingsLauncher.launch(intent)
        }
    }

    private fun isWifiEnabled() = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled

    private fun toggleWifi() {
        // Below Android 10 Wi-Fi is switched directly and the label is set from the previous value
        // rather than read back. From Android 10 on, the Wi-Fi settings screen is opened instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wasEnabled = wifiManager.isWifiEnabled
            wifiManager.isWifiEnabled = !wasEnabled

            binding.tvWifi.text = getString(if (!wasEnabled) R.string.toggle_state_on else R.string.toggle_state_off)
            binding.tvWifi.background = ContextCompat.getDrawable(this, if (!wasEnabled) R.drawable.toggle_state_on else R.drawable.toggle_state_off)
        } else {
            val settingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
            settingsLauncher.launch(settingsIntent)
        }
    }

    /**
     * Uses the hidden getMobileDataEnabled method; any exception makes it report false.
     */
    private fun isMobileDataEnabled(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return try {
            val method: Method = connectivityManager.javaClass.getDeclaredMethod("getMobileDataEnabled")
            method.isAccessible = true
            method.invoke(connectivityManager) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    private fun isAirplaneModeOn(): Boolean {
        // The default of 0 means a missing setting counts as off.
        return Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
    }

    /**
     * Mobile data is painted twice: while airplane mode is on its label is forced to off, even if
     * getMobileDataEnabled reported true.
     */
    private fun refreshToggleStates() {
        setToggleState(binding.tvWifi, isWifiEnabled())
        setToggleState(binding.tvMobileData, isMobileDataEnabled())
        setToggleState(binding.tvFlightMode, isAirplaneModeOn())
        if(isAirplaneModeOn()){
            setToggleState(binding.tvMobileData, false)
        }
    }

    /**
     * Launches the write-settings screen for this package only when the permission is not yet
     * granted. The URI is a string resource prefix followed by packageName.
     */
    private fun requestWriteSettings() {
        val canWriteSettings = Settings.System.canWrite(applicationContext)
        if (!canWriteSettings) {
            val settingsIntent = Intent(
                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse(getString(R.string.text_prefix_package) + packageName)
            )
            writeSettingsLauncher.launch(settingsIntent)
        }
    }

    /**
     * Null views and unmatched ids fall through and do nothing. btnAllowPermission and
     * btnHotspotOff are handled here but not registered in setClickListeners.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        when {
            viewId == R.id.ivBack -> onBackPressed()
            viewId == R.id.clHotspot -> toggleHotspot()
            viewId == R.id.btnAllowPermission -> requestWriteSettings()
            viewId == R.id.btnHotspotOff -> setOffState()
            viewId == R.id.clWifi -> toggleWifi()
            viewId == R.id.clMobileData -> toggleMobileData()
            viewId == R.id.clFlightMode -> openAirplaneSettings()
        }
    }

    /**
     * Unlike setOnState, this also repaints the Wi-Fi, mobile data and airplane labels.
     */
    private fun setOffState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) setTimerRunning(false)
        refreshToggleStates()
        binding.tvHotspot.background = null
        binding.tvHotspot.text = getString(R.string.toggle_state_off)
        binding.tvHotspot.background = ContextCompat.getDrawable(this, R.drawable.toggle_state_off)
    }

    private fun setOnState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) setTimerRunning(true)
        binding.tvHotspot.background= null
        binding.tvHotspot.text = getString(R.string.toggle_state_on)
        binding.tvHotspot.background = ContextCompat.getDrawable(this, R.drawable.toggle_state_on)
    }

    override fun onComplete() {

    }

    private fun setToggleState(view: TextView, isEnabled: Boolean) {
        view.text = getString(if (isEnabled) R.string.toggle_state_on else R.string.toggle_state_off)
        view.background = ContextCompat.getDrawable(this, if (isEnabled) R.drawable.toggle_state_on else R.drawable.toggle_state_off)
    }

    /**
     * Called only on API 33 and later. Starting passes a listener with empty callbacks, and
     * stopping a timer that was never started still creates it first.
     */
    private fun setTimerRunning(running: Boolean) {
        if (timer == null) {
            timer = HotspotTimer(this)
        }
        if (running) {
            val listener = object : AbstractActionHandler() {
                override fun onStart() {}
                override fun onStop() {}
            }
            timer?.start(listener)
        } else {
            timer?.stop()
        }
    }

    /**
     * Runs the dispatcher's back handling first, then ActivityHelper.onBack.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        ActivityHelper.onBack(this)
    }
}
