/*
 * Gives DemoActivity its binding: the shared instance inflates the text-and-image binding from the
 * LayoutInflater passed in.
 */
package com.privitra.mobilehotspot.activities

import android.view.LayoutInflater
import app.ui.binding.TextImageItemBinding as ActivityDemoBinding

internal class DemoInflater : (LayoutInflater) -> ActivityDemoBinding {

    companion object {
        val instance = DemoInflater()
    }

    override fun invoke(inflater: LayoutInflater) = ActivityDemoBinding.inflate(inflater)
}
