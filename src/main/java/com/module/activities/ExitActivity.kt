package com.module.activities

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.privitra.mobilehotspot.R

/**
 * Asks whether to leave the app. Yes closes every screen of the app; No returns to the caller
 * with RESULT_OK.
 */
class ExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_activity_exit)
        ActivityCompat.requireViewById<Button>(this, R.id.module_exit_yes).setOnClickListener { finishAffinity() }
        ActivityCompat.requireViewById<Button>(this, R.id.module_exit_no).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }
}
