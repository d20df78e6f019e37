package dialogs

import com.common.module.storage.AppPref

/**
 * Keeps the mobile receive-byte count taken when the hotspot was turned on.
 */
object TrafficReporter {
    private const val RX_BASELINE_KEY = "HOTSPOT_RX_BASELINE"

    fun recordRxBytes(bytes: Long) {
        AppPref.getInstance().setValue(RX_BASELINE_KEY, bytes)
    }

    /** The last recorded receive-byte count, 0 before any. */
    fun recordedRxBytes(): Long = AppPref.getInstance().getValue(RX_BASELINE_KEY, 0L)
}
