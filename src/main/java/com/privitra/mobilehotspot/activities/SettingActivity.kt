/*
 * Builds the app's settings screen and routes each tap on it to an action: rate, share, license,
 * privacy policy, ad visibility or buying an ad-free version. On creation, init reads stored flags
 * to decide which purchase and remove-ads rows stay visible, loads a banner and registers this
 * activity as the click listener. The privacy policy, ad visibility and ad-free actions first
 * check connectivity and show an info dialog when offline. The activity also acts as its own
 * CompletionListener, so onComplete rechecks banner readiness, purchase state and pending
 * purchases and updates the same layouts.
 */
package com.privitra.mobilehotspot.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import callbacks.CompletionListener
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import app.ui.binding.ActivitySettingsBinding
import dialogs.ActivityHelper
import dialogs.AppActions
import dialogs.showInfoDialog
import dialogs.showLoadingDialog
import dialogs.showRateDialog
import com.privitra.mobilehotspot.R

class SettingActivity : BaseActivity<ActivitySettingsBinding>(ActivitySettingsBinding::inflate),
    CompletionListener,
    View.OnClickListener {


    /**
     * Returning this makes onComplete below the callback that is handed out through this listener.
     */
    override fun getCompletionListener(): CompletionListener {
        return this
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, and neither that nor an unlisted id matches a branch, so
        // the tap is ignored.
        when (v?.id) {
            R.id.backButton -> onBackPressed()
            R.id.info -> showRateDialog()
            R.id.license -> openLicenseDetail()
            R.id.rate -> showRateAppDialog(this) { onRateAppSelected(this, it) }
            R.id.share -> {
                val shareText = getString(R.string.shareMessage)
                AppActions.shareApp(this, shareText)
            }

            R.id.privacy -> onPrivacyPolicyClicked()
            R.id.adVisibility -> updateAdVisibility()
            R.id.buyAdFree -> showBuyAdFreeDialog()
        }
    }


    private fun onRateAppSelected(activity: SettingActivity, view: View) {
        AppActions.rateApp(activity)
    }


    private fun updateAdVisibility() {
        if (AppActions.isConnected(this)) {
            // A missing key reads as false, so a fresh install is treated as not ad-free and
            // showAds runs.
            val adsRemoved: Boolean = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            if (!adsRemoved) {
                showAds()
            }else{
                binding.removeAdsLayout.visibility = View.GONE
            }
        } else {
            showInfoDialog()
        }
    }

    private fun showBuyAdFreeDialog() {
        if (AppActions.isConnected(this)) {
            showDialogBuyAdFree(this) { onBuyAdFreeClicked(this, it) }
        } else {
            showInfoDialog()
        }
    }

    private fun onBuyAdFreeClicked(activity: SettingActivity, view: View) {
        activity.launchPurchase()
    }


    private fun onPrivacyPolicyClicked() {
        if (AppActions.isConnected(this)) {
            openPrivacyPolicy()
        } else {
            showInfoDialog()
        }
    }

    private fun init() {
        binding.toolbarInclude.titleText.text = getString(R.string.title)

        // Purchase options are hidden once ads are removed or when the app was not installed from the store
        val adsRemoved: Boolean = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        // Both branches hide the same two rows: once when ads were removed, or when
        // IS_FROM_PLAY_STORE is false or absent. For example, with neither key stored, adsRemoved
        // is false and the store check fails, so both rows are hidden.
        if (adsRemoved) {
            binding.removeAdsLayout.visibility = View.GONE
            binding.purchaseLayout.visibility = View.GONE
        } else if (!AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE",false)){
            binding.removeAdsLayout.visibility = View.GONE
            binding.purchaseLayout.visibility = View.GONE
        }

        // This check runs regardless of the checks above, so removeAdsLayout stays visible only
        // when ads are not removed, the install flag is true and EEA_USER is true.
        val isEEAUser = AppPref.instance.sharedPreferences.getBoolean("EEA_USER", false)
        if (!isEEAUser) {
            binding.removeAdsLayout.visibility = View.GONE
        }

        ActivityHelper.loadBanner(this, binding.adBannerInclude.bannerContainer)
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.toolbarInclude.backButton.setOnClickListener(this)
        binding.rateAppLayout.setOnClickListener(this)
        binding.privacyPolicyLayout.setOnClickListener(this)
        binding.licenseLayout.setOnClickListener(this)
        binding.removeAdsLayout.setOnClickListener(this)
        binding.adLayout.setOnClickListener(this)
        binding.buyAdFreeLayout.setOnClickListener(this)
        binding.purchaseLayout.setOnClickListener(this)
    }

    private fun openLicenseDetail() {
        openActivity(Intent(this, LicenseDetailActivity::class.java))
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        intent.putExtra("url", "http://consent.example:8081/consent/policy/DemoStudio")
        startActivity(intent)
    }


    override fun onComplete() {

        // Visibility is only ever set to GONE here, never back to visible, so rows hidden in init
        // stay hidden whatever this check finds.
        if (ActivityHelper.isAdReady()) {
            ActivityHelper.loadBanner(this,binding.adBannerInclude.bannerContainer)
        }else{
            binding.adBannerInclude.bannerContainer.visibility = View.GONE
            binding.removeAdsLayout.visibility = View.GONE
        }

        val adsRemoved: Boolean = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (adsRemoved) {
            binding.purchaseLayout.visibility = View.GONE
        }

        // The loading dialog is shown again on every onComplete call for as long as the stored
        // pending flag stays true.
        val pending = AppPref.instance.sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)
        if (pending) {
            showLoadingDialog()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs only after super.onCreate returns and before the full-screen and status bar
        // setup.
        init()
        val toolbar = binding.toolbarInclude.tbCustomeMain
        setWindowFullScreen(toolbar)
        setStatusBarLight(false)
        displayCutOut()
    }


}
