package com.common.module.utils

import android.content.Context

/** Width of the screen in pixels, set at application start; dialogs size themselves from it. */
var SCREEN_WIDTH: Int = 0

/** Reads the screen width from this context's display metrics into SCREEN_WIDTH. */
fun Context.setBaseWindowDimensions() {
    SCREEN_WIDTH = resources.displayMetrics.widthPixels
}
