package dialogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.privitra.mobilehotspot.R
import com.privitra.mobilehotspot.activities.BaseActivity

/**
 * Ads on the screens (banner, exit interstitial) and the device checks the screens make.
 */
object ActivityHelper {

    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    private var bannerLoaded = false

    fun isFromPlayStore(context: Context): Boolean {
        val packageManager = context.packageManager
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
        return installer == PLAY_STORE_PACKAGE
    }

    /**
     * Opens the system's details screen of this app; the result comes back under requestCode.
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        // A trip to a system screen must not bring an app-open ad on the way back.
        (activity as? BaseActivity<*>)?.loadingState = true
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)
        )
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, requestCode)
    }

    fun isAdsAvailable(): Boolean = AdHelper.shouldShowAds()

    /**
     * True once a banner has loaded and is still shown.
     */
    fun isAdReady(): Boolean = bannerLoaded

    /**
     * Loads a banner into the container when ads are allowed; otherwise, or when the banner
     * fails to load, the container is hidden.
     */
    fun loadBanner(activity: Activity, container: ViewGroup) {
        if (!AdHelper.shouldShowAds()) {
            hideBannerAd(activity, container)
            return
        }
        val adView = AdView(activity)
        adView.setAdUnitId(activity.getString(R.string.module_banner_ad_unit_id))
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                bannerLoaded = true
                container.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                hideBannerAd(activity, container)
            }
        })
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    fun hideBannerAd(activity: Activity, container: ViewGroup) {
        if (activity.isDestroyed) return
        bannerLoaded = false
        container.removeAllViews()
        container.visibility = View.GONE
    }

    /**
     * Re-reads the ad flag: once ads are not allowed, the screen gives up its exit interstitial.
     */
    fun refresh(activity: Activity) {
        val screen = activity as? BaseActivity<*> ?: return
        screen.interAdAllowed = screen.interAdAllowed && AdHelper.shouldShowAds()
    }

    /**
     * Leaving a screen is an interstitial opportunity: used once, if the screen still allows it.
     */
    fun onBack(activity: Activity) {
        val screen = activity as? BaseActivity<*> ?: return
        if (!screen.interAdAllowed || !AdHelper.shouldShowAds()) return
        screen.interAdAllowed = false
        InterstitialAd.load(
            activity,
            activity.getString(R.string.module_interstitial_ad_unit_id),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.show(activity)
                }
            })
    }
}
