/*
 * Shows a promotion screen built from stored ad data. init parses the saved JSON with Gson, fills
 * the icon and texts from its changeStatus part, then sets up click handling. Tapping the value
 * text opens the store URL, and tapping the action text opens MainActivity with the demo flags.
 */
package com.privitra.mobilehotspot.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.privitra.mobilehotspot.R
import app.ui.binding.TextImageItemBinding as ActivityDemoBinding
import com.common.module.model.AdDataResponse
import com.google.gson.Gson
import dialogs.AdDataStorage

class DemoActivity : BaseActivity<ActivityDemoBinding>(DemoInflater.instance), View.OnClickListener {

    private lateinit var adDataResponse: AdDataResponse

    private fun init() {
        //getting new app details
        val adDataJson = AdDataStorage.getAdDataJson(this)
        adDataResponse = Gson().fromJson(adDataJson, AdDataResponse::class.java)

        val changeStatus = adDataResponse.changeStatus
        try {
            // Load failures are caught and printed, so a bad logo still leaves the texts and
            // clicks set up.
            Glide.with(this).load(changeStatus?.appLogo).into(binding.icon)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        binding.titleText.text = changeStatus?.description

        val buttonText = changeStatus?.buttonText
        // For example, "Free##Install" gives subtitle "Free" and value "Install". Text with no
        // separator or with three parts goes whole into the value; "A##" drops its empty tail to
        // one part and also goes whole.
        val split = buttonText?.split("##".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        if (split != null && split.size == 2) {
            binding.subtitleText.text = split[0]
            binding.valueText.text = split[1]
        } else {
            binding.valueText.text = buttonText
        }

        setClickListeners()
    }

    private fun openPlayStore(url: String?) {
        // With a null URL, the tap does nothing.
        if (url != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("comeFromDemo", true)
        intent.putExtra("isWidgetServiceClick", false)
        startActivity(intent)
        finish()
    }

    private fun setClickListeners() {
        binding.valueText.setOnClickListener(this)
        binding.actionText.setOnClickListener(this)
    }

    override fun getCompletionListener() = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onBackPressed() {
        // Back closes every activity in this task instead of returning to an earlier screen.
        finishAffinity()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.valueText -> {
                openPlayStore(adDataResponse.changeStatus?.playStoreUrl)
            }
            R.id.actionText -> {
                openMainActivity()
            }
        }
    }
}
