package hotspot

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import callbacks.AbstractActionHandler

/**
 * Turns the phone's hotspot on and off. On Android 8+ an app gets it through
 * WifiManager.startLocalOnlyHotspot; the hotspot stays up while the reservation is held.
 */
class HotspotTimer(context: Context) {
    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    private var reservation: WifiManager.LocalOnlyHotspotReservation? = null
    private var handler: AbstractActionHandler? = null

    /**
     * Asks for the hotspot; the handler hears onStart when it is up and onStop when it could not
     * start or went down. Without location permission the platform refuses and onStop follows.
     */
    fun start(handler: AbstractActionHandler) {
        this.handler = handler
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || wifiManager == null) {
            handler.onStop()
            return
        }
        if (reservation != null) {
            handler.onStart()
            return
        }
        try {
            wifiManager.startLocalOnlyHotspot(object : WifiManager.LocalOnlyHotspotCallback() {
                override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation?) {
                    this@HotspotTimer.reservation = reservation
                    handler.onStart()
                }

                override fun onStopped() {
                    reservation = null
                    handler.onStop()
                }

                override fun onFailed(reason: Int) {
                    reservation = null
                    handler.onStop()
                }
            }, Handler(Looper.getMainLooper()))
        } catch (e: SecurityException) {
            handler.onStop()
        } catch (e: IllegalStateException) {
            // Thrown while another local-only hotspot request of this app is still pending.
            handler.onStop()
        }
    }

    /**
     * Releases the reservation, which turns the hotspot off, and tells the last handler.
     */
    fun stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            reservation?.close()
        }
        reservation = null
        handler?.onStop()
    }
}
