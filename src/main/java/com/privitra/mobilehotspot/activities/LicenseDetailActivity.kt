/*
 * Shows a bundled HTML license page from assets/license in the layout's WebView, under a toolbar
 * whose icon goes back. onCreate calls init, which sets up the toolbar, the WebView margins and
 * the status bar colour before loadUrl picks the asset.
 */
package com.privitra.mobilehotspot.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.privitra.mobilehotspot.R
import callbacks.CompletionListener
import com.common.module.databinding.CommanActivityWebviewAllBinding

class LicenseDetailActivity : BaseActivity<CommanActivityWebviewAllBinding>(
    CommanActivityWebviewAllBinding::inflate
) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        setWindowFullScreen(getBinding().tbMain)
        setStatusBarLight(false)
        displayCutOut()
    }

    private fun init() {
        setUpToolbar()
        val params= getBinding().wvAll.layoutParams as ViewGroup.MarginLayoutParams
        // The margins are raw pixels, not dp.
        params.setMargins(20,0,20,0)
        getBinding().wvAll.layoutParams=params
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)
        loadUrl()

    }

    private fun loadUrl() {
        val webView:WebView = getBinding().wvAll
        webView.clearCache(true)
        webView.settings.builtInZoomControls = true
        // setInitialScale takes a percentage, and overview mode with a wide viewport fits the page
        // to the screen.
        webView.setInitialScale(2)
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        try {
            // Each asset name containing ".html" is loaded in listing order. Every loadUrl
            // replaces the last one, so the last match is the one shown.
            val files = assets.list("license")
            if (files != null) {
                for (file in files) {
                    if (!TextUtils.isEmpty(file) && file.contains(".html")) {
                        getBinding().wvAll.loadUrl("file:///android_asset/license/" + file)
                    }
                }
            }
        } catch (e: Exception) {
            // A failed asset listing is only logged, and the WebView stays blank.
            e.printStackTrace()
        }

    }

    private fun setUpToolbar() {
        getBinding().tvToolbarTitle.text = getString(R.string.licenseTitle)
        getBinding().ivSettings.visibility = View.VISIBLE
        // The settings icon acts as the back button on this screen.
        getBinding().ivSettings.setOnClickListener { onBackPressed() }
    }

    override fun getCompletionListener(): CompletionListener? {
        return null
    }
}
