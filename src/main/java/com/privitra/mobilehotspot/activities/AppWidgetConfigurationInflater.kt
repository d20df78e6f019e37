/*
 * Supplies the activity's layout binding as a function object: the one shared instance inflates
 * the root-only binding from the LayoutInflater that BaseActivity passes in.
 */
package com.privitra.mobilehotspot.activities

import android.view.LayoutInflater
import app.ui.binding.RootOnlyBinding as ActivityAppWidgetConfigurationBinding

internal class AppWidgetConfigurationInflater : (LayoutInflater) -> ActivityAppWidgetConfigurationBinding {

    companion object {
        val instance = AppWidgetConfigurationInflater()
    }

    override fun invoke(inflater: LayoutInflater) = ActivityAppWidgetConfigurationBinding.inflate(inflater)
}
