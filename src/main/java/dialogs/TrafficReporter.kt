package dialogs

import android.app.Activity
import com.common.module.storage.AppPref

/**
 * Keeps the mobile receive-byte count taken when the hotspot was turned on, and answers the
 * app-open ad and exit-screen questions that go with it.
 */
object TrafficReporter {
    private const val RX_BASELINE_KEY = "HOTSPOT_RX_BASELINE"

    fun recordRxBytes(bytes: Long) {
        AppPref.getInstance().setValue(RX_BASELINE_KEY, bytes)
    }

    /** The last recorded receive-byte count, 0 before any. */
    fun get(): Long = AppPref.getInstance().getValue(RX_BASELINE_KEY, 0L)

    /** True while the app-open ad is suppressed, that is once the ads were removed. */
    fun isAllowed(): Boolean = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)

    /** The result code ExitActivity returns when the user chooses to stay. */
    fun okResult(): Int = Activity.RESULT_OK
}
