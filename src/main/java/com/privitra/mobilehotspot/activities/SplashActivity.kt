/*
 * Shows a splash screen that waits for an interstitial ad to load or a countdown to run out, then
 * checks runtime permissions and opens the next screen. init starts the ad load and a
 * CountDownTimer together. The timer's onFinish, the ad's load callbacks and the permission result
 * can each call checkPermissionsAndProceed and then showAdAndFinish, and the permissionRequested
 * and navigated flags keep each of those steps to one run. All exit paths share exitAllowed: until
 * it is set, pressing back or reaching onStop ends the whole process.
 */
package com.privitra.mobilehotspot.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Process
import callbacks.CompletionListener
import com.privitra.mobilehotspot.R
import com.privitra.mobilehotspot.databinding.ActivitySplashBinding
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import dialogs.ActivityHelper
import dialogs.AdHelper
import dialogs.AppActions
import dialogs.PermissionHelper
import kotlin.system.exitProcess

class SplashActivity : BaseActivity<ActivitySplashBinding>(
ActivitySplashBinding::inflate), CompletionListener {

    /**
     * Set only by a successful load, so it stays null when loading fails or ads are off, and the
     * later show call then does nothing.
     */
    private var interstitialAd: InterstitialAd? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Guards showAdAndFinish so that the timer, the ad callbacks and the permission dialog can all
     * reach it but only the first one navigates.
     */
    private var navigated = false
    private var delayMillis = 0
    /**
     * Set once the next screen or the app settings screen is started, so that onStop and
     * onBackPressed no longer kill the process.
     */
    private var exitAllowed = false
    /**
     * Set when the permission request is launched, after which timer or ad events cannot start a
     * second request and the flow continues only from onRequestPermissionsResult.
     */
    private var permissionRequested = false

    override fun getCompletionListener(): CompletionListener {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarLight(false)
        displayCutOut()
        // With REMOVE_ADS_KEY set, checkPurchasePending always runs; otherwise it runs only when a
        // purchase is recorded as pending.
        if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) {
            checkPurchasePending()
        } else {
            if (AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false)) {
                checkPurchasePending()
            }
        }
        AppPref.getInstance().setValue("IS_FROM_PLAY_STORE", ActivityHelper.isFromPlayStore(this))
        // When offline, the splash starts at once, and configureAdTimeout will then choose the
        // short 3 s delay.
        if (!AppActions.isConnected(this)) {
            init()
            return
        }
        // When online with ads neither shown nor removed, init is not called here and is left to
        // onComplete.
        if (AdHelper.shouldShowAds() || AppPref.getInstance()
                .getValue("REMOVE_ADS_KEY", false)
        ) {
            init()
        }
    }

    override fun onComplete() {
        init()
    }

    @SuppressLint("SetTextI18n")
    private fun setVersionText() {
        binding.versionText.text = getString(R.string.version_label) + "1.1.0"
    }

    /**
     * configureAdTimeout has to run before the timer is built, because CountDownTimer reads
     * delayMillis only at construction. The 1000 ms tick does nothing, so only onFinish matters.
     */
    private fun init() {
        setLoadingState(false)
        setVersionText()
        loadInterstitialAd()
        configureAdTimeout()
        countDownTimer = object : CountDownTimer(delayMillis.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                checkPermissionsAndProceed()
            }
        }.start()

    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Example: with ads not removed, a connection and a Play Store install, the delay is 15000 ms;
     * if any one of those three fails, it is 3000 ms.
     */
    private fun configureAdTimeout() {
        delayMillis = if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) {
            3000
        } else {
            15000
        }
        if (!AppActions.isConnected(this)) {
            delayMillis = 3000
        }
        if (!AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000
        }
    }

    private fun loadInterstitialAd() {
        if (AdHelper.shouldShowAds()) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        this@SplashActivity.interstitialAd = interstitialAd
                        // Stopping the timer here keeps its onFinish from running the permission
                        // check a second time.
                        cancelTimer()
                        checkPermissionsAndProceed()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        interstitialAd = null
                        // The rest of the countdown is dropped and replaced by a fixed 3 s wait.
                        cancelTimer()
                        // Invoke checkPermissionsAndProceed after 3 seconds
                        Handler(Looper.getMainLooper()).postDelayed({
                            cancelTimer()
                            checkPermissionsAndProceed()
                        }, 3000)
                    }
                })
        }
    }

    private fun checkPermissionsAndProceed() {
        if (permissionRequested) return
        val permissions = getPermissions()
        if (permissions.isEmpty()) {
            showAdAndFinish()
            return
        }
        if (PermissionHelper.hasPermissions(this, permissions)) {
            showAdAndFinish()
        } else {
            permissionRequested = true
            PermissionHelper.resetPermissionRequest()
            requestAppPermissions()
        }
    }

    private fun showAdAndFinish() {
        if (navigated) return
        navigated = true
        var startedDemo = false
        // When offline with isStatusChanged set, DemoActivity opens in place of MainActivity; in
        // every other case MainActivity opens.
        if (!AppActions.isConnected(this)) {
            val isStatusChanged = AppPref.getInstance().getValue("isStatusChanged", false)
            if (isStatusChanged) {
                startActivity(Intent(this@SplashActivity, DemoActivity::class.java))
                finish()
                startedDemo = true
            }
        }
        if (!startedDemo) {
            val mainActivityIntent = Intent(this, MainActivity::class.java)
            mainActivityIntent.putExtra("isWidgetServiceClick", false)
            openActivity(mainActivityIntent)
        }
        // The ad shows over the new screen only for Play Store installs, and only if it has
        // loaded.
        if (AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)) {
            interstitialAd?.show(this)
        }
        // Set before finish so that the onStop which follows does not kill the process.
        exitAllowed = true
        finish()
    }

    private fun showPermissionDialog(requestCode: Int, title: String, message: String) {
        PermissionHelper.resetPermissionRequest()
        PermissionHelper.showPermissionDialog(this, title, message, {
            // No rationale after a denial is treated as a permanent denial, so the user is sent to
            // app settings, and exitAllowed stops leaving for that screen from ending the process.
            // Otherwise the request is made again.
            if (!PermissionHelper.shouldShowRationale(this, getPermissions())) {
                ActivityHelper.openAppSettings(this, requestCode)
                exitAllowed = true
            } else PermissionHelper.requestPermissions(this, getPermissions(), requestCode)
        }, {
            // Declining the dialog moves on without the permissions.
            showAdAndFinish()
        })
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == getPermissionRequestCode()) {
            val grantedPermissions = ArrayList<String>()
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i])
                }
            }
            // Example: three results with one denied gives 2 against 3, so the dialog shows. An
            // empty result passes the size check but opens nothing.
            if (grantedPermissions.size == grantResults.size) {
                if (grantResults.isNotEmpty()) {
                    showAdAndFinish()
                }
                return
            }

            val title = getString(R.string.permission_required)

            showPermissionDialog(
                requestCode = requestCode,
                title = title,
                message = ""
            )
        }
    }

    /**
     * Moves the task to the back and finishes, then ends the process with both killProcess and
     * exitProcess.
     */
    private fun exitApp() {
        moveTaskToBack(true)
        finish()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    override fun onBackPressed() {
        if (!exitAllowed) {
            exitApp()
        }
        super.onBackPressed()
    }

    /**
     * Any stop before exitAllowed is set, such as going home during the countdown, ends the
     * process.
     */
    override fun onStop() {
        if (!exitAllowed) {
            exitApp()
        }
        super.onStop()
    }
}
