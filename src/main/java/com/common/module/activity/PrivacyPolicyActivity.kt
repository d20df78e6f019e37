/*
 * Builds the screen from its view binding, then loads the address from the launching intent into
 * the web view. A back press steps through web history before the screen is left.
 */
package com.common.module.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.common.module.databinding.CommanActivityWebviewAllBinding
import com.privitra.mobilehotspot.R

/**
 * Shows the privacy policy page whose address comes in the intent extra "url".
 */
class PrivacyPolicyActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any other use; onBackPressed reads it.
     */
    private lateinit var binding: CommanActivityWebviewAllBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvToolbarTitle.text = getString(R.string.module_privacy_policy)
        binding.ivSettings.visibility = View.VISIBLE
        // ivSettings is made visible and serves as a close control.
        binding.ivSettings.setOnClickListener { finish() }

        val url = intent.getStringExtra("url")
        if (url == null) {
            // The return keeps loadUrl from running after finish and lets url be used as non-null
            // below.
            finish()
            return
        }
        // Links stay inside this screen instead of opening a browser.
        binding.wvAll.webViewClient = WebViewClient()
        binding.wvAll.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.wvAll.canGoBack()) {
            binding.wvAll.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
