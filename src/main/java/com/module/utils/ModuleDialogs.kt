/*
 * Builds a small action dialog from one shared layout. Title, message and positive button text
 * come from string resources. The two public functions only choose those strings and pass the
 * callback on. Both buttons close the dialog, and only the positive one runs the callback.
 */
package com.module.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.app.DialogCompat
import com.privitra.mobilehotspot.R

/**
 * Offers the ad-free purchase; Buy calls onBuy.
 */
fun showDialogBuyAdFree(activity: Activity, onBuy: (View) -> Unit) {
    showActionDialog(
        activity, R.string.module_buy_ad_free_title, R.string.module_buy_ad_free_message,
        R.string.module_buy, onBuy
    )
}

/**
 * Asks for a rating; Rate calls onRate.
 */
fun showRateAppDialog(activity: Activity, onRate: (View) -> Unit) {
    showActionDialog(
        activity, R.string.module_rate_title, R.string.module_rate_message,
        R.string.module_rate, onRate
    )
}

private fun showActionDialog(
    activity: Activity,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positive: Int,
    onPositive: (View) -> Unit
) {
    // On a finishing activity no dialog is built, so onPositive never runs.
    if (activity.isFinishing) return
    val dialog = Dialog(activity)
    dialog.setContentView(R.layout.module_dialog_action)
    (DialogCompat.requireViewById(dialog, R.id.module_dialog_title) as TextView).setText(title)
    (DialogCompat.requireViewById(dialog, R.id.module_dialog_message) as TextView).setText(message)
    val positiveButton = DialogCompat.requireViewById(dialog, R.id.module_dialog_positive) as Button
    positiveButton.setText(positive)
    positiveButton.setOnClickListener { view ->
        dialog.dismiss()
        // Runs after dismiss, so the callback starts with the dialog already closed; it receives
        // the pressed button as its view.
        onPositive(view)
    }
    // Cancel only dismisses. Back press and an outside touch also close the dialog by Dialog's
    // defaults, likewise without the callback.
    DialogCompat.requireViewById(dialog, R.id.module_dialog_cancel).setOnClickListener { dialog.dismiss() }
    dialog.show()
}
