/*
 * Provides the main screen's view binding: given a LayoutInflater, it returns the inflated
 * CardListBinding.
 */
package com.privitra.mobilehotspot.activities

import android.view.LayoutInflater
import app.ui.binding.CardListBinding as ActivityMainBinding

internal object ActivityMainInflater : (LayoutInflater) -> ActivityMainBinding {
    override fun invoke(p1: LayoutInflater): ActivityMainBinding {
        return ActivityMainBinding.inflate(p1)
    }
}
