package dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks and requests, and the dialog that explains why they are needed.
 */
object PermissionHelper {
    private var requestMade = false
    private var dialog: AlertDialog? = null

    fun hasPermissions(ctx: Context, perms: Array<String>): Boolean =
        perms.all { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }

    fun requestPermissions(activity: Activity, perms: Array<String>, code: Int) {
        requestMade = true
        ActivityCompat.requestPermissions(activity, perms, code)
    }

    /**
     * True when asking again can still bring up the system prompt: the system wants a rationale
     * for one of perms, or no request was made yet. False means only the settings screen can grant.
     */
    fun shouldShowRationale(activity: Activity, perms: Array<String>): Boolean =
        !requestMade || perms.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /**
     * Shows title and message with OK and Cancel; each button closes the dialog and hands its view
     * to its listener.
     */
    fun showPermissionDialog(
        activity: Activity,
        title: String,
        message: String,
        okListener: View.OnClickListener,
        cancelListener: View.OnClickListener,
    ) {
        val shown = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The activity is not held once its dialog is gone.
        shown.setOnDismissListener { if (dialog === shown) dialog = null }
        dialog = shown
        shown.show()
        // The buttons exist once the dialog is shown.
        forward(shown, DialogInterface.BUTTON_POSITIVE, okListener)
        forward(shown, DialogInterface.BUTTON_NEGATIVE, cancelListener)
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /** Forgets that a request was made, so the next rationale check counts as a first ask. */
    fun resetPermissionRequest() {
        requestMade = false
    }

    private fun forward(shown: AlertDialog, which: Int, listener: View.OnClickListener) {
        shown.getButton(which).setOnClickListener { view ->
            shown.dismiss()
            listener.onClick(view)
        }
    }
}
