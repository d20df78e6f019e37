/*
 * Handles the launcher's widget setup step without showing any choices. It reads the widget id
 * from the launching intent. When at most one MyDeviceWidget is placed, it saves the id in AppPref
 * and returns success; otherwise it shows a limit message and the result stays cancelled. The
 * activity then closes.
 */
package com.privitra.mobilehotspot.activities

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.privitra.mobilehotspot.R
import app.ui.binding.RootOnlyBinding as ActivityAppWidgetConfigurationBinding
import com.privitra.mobilehotspot.widget.MyDeviceWidget
import com.common.module.storage.AppPref

class AppWidgetConfigurationActivity : BaseActivity<ActivityAppWidgetConfigurationBinding>(AppWidgetConfigurationInflater.instance) {

    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun getCompletionListener() = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelled is set first, so the launcher drops the new widget unless the success branch
        // below replaces this result.
        setResult(RESULT_CANCELED)

        if (intent.extras != null) {
            appWidgetId = intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                ?: AppWidgetManager.INVALID_APPWIDGET_ID
        }

        val appWidgetManager = AppWidgetManager.getInstance(this)
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(this, MyDeviceWidget::class.java))
        // A count of 0 or 1 passes; with two ids placed, the else branch runs instead.
        if (widgetIds.size <= 1) {
            val resultValue = Intent()
            val appPref = AppPref.instance
            // Stores the configured widget id, the one the widget reads back.
            appPref.setValue("appWidgetId", appWidgetId)
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, resultValue)
        } else {
            val message = getString(R.string.widgetLimitMessage)
            showMessage(message, true)
        }
        // The activity closes in both branches once the result has been chosen.
        finish()
    }

}
