/*
 * Shows a help screen whose message text cycles through four steps on a repeating timer until the
 * screen is destroyed. One main-thread Handler carries every step, so onDestroy can cancel the
 * whole cycle with a single call.
 */
package com.privitra.mobilehotspot.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import callbacks.CompletionListener
import com.privitra.mobilehotspot.R
import com.privitra.mobilehotspot.databinding.ActivityWidgetInfoBinding

class WidgetInfoActivity : BaseActivity<ActivityWidgetInfoBinding>(
ActivityWidgetInfoBinding::inflate), CompletionListener, View.OnClickListener {


    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so that each pass posts the same object again and the loop keeps going.
     */
    private val animationRunnable = Runnable {
        startAnimation()
    }

    override fun getCompletionListener(): CompletionListener {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        val toolbar: Toolbar = binding.toolbarInclude.tbCustomeMain
        setWindowFullScreen(toolbar)
        setStatusBarLight(false)
        displayCutOut()
    }

    override fun onComplete() {
    }

    private fun init() {
        val titleTextView = binding.toolbarInclude.titleText
        titleTextView.setText(getString(R.string.widget_info_title))
        setupCloseButton()
        startAnimation()
    }

    private fun setupCloseButton() {
        val closeButton = binding.toolbarInclude.backButton
        closeButton.setOnClickListener(this)
    }

    /**
     * Each call posts three text changes and the next call at fixed offsets from now. One pass
     * covers 0, 2.8, 5.2 and 8.3 s, and the next pass starts at 11 s, so step 4 stays up for 2.7
     * s.
     */
    private fun startAnimation() {
        val messageText = binding.messageText
        
        // Text 1: shown immediately
        messageText.text = resources.getString(R.string.widget_info_step_1)
        
        // Text 2: shown at 2.8s
        handler.postDelayed({
            messageText.text = resources.getString(R.string.widget_info_step_2)
        }, 2800L)
        
        // Text 3: shown at 5.2s
        handler.postDelayed({
            messageText.text = resources.getString(R.string.widget_info_step_3)
        }, 5200L)

        // Text 4: shown at 8.3s
        handler.postDelayed({
            messageText.text = resources.getString(R.string.widget_info_step_4)
        }, 8300L)

        // Repeat animation after 11s
        handler.postDelayed(animationRunnable, 11000L)
    }

    override fun onClick(v: View?) {
        // Only the toolbar back button is handled, and it takes the same path as system back.
        if (v?.id == R.id.backButton) {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // Stops the 11 s cycle, which would otherwise keep reposting itself after the screen closes.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Runs the default back handling, which closes the screen unless a registered callback
        // takes the event.
        onBackPressedDispatcher.onBackPressed()
    }
}
