package dialogs

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.text.format.Formatter
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.common.module.storage.AppPref
import com.privitra.mobilehotspot.R
import com.privitra.mobilehotspot.activities.SplashActivity
import com.privitra.mobilehotspot.service.NotificationService

/**
 * Small actions the screens, the service, the widget and the workers share.
 */
object AppActions {
    private const val DAY_MILLIS = 86_400_000L

    /**
     * Posts a notification on a channel that ApplicationSetup created, opening intent when tapped.
     * On Android 13+ nothing is posted without the POST_NOTIFICATIONS permission.
     */
    fun showNotification(ctx: Context, channelId: String, id: Int, title: String, body: String, intent: Intent) {
        val pendingIntent = PendingIntent.getActivity(
            ctx, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(ctx, channelId)
            .setSmallIcon(R.drawable.notification)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        NotificationManagerCompat.from(ctx).notify(id, notification)
    }

    /** The intent that starts the app from the top, as the launcher does. */
    fun buildLaunchIntent(ctx: Context): Intent =
        Intent(ctx, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    /** True while the ads have not been removed by a purchase. */
    fun needsPurchase(ctx: Context): Boolean = !AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)

    /** Opens the app's store page, in the store app if there is one, else in a browser. */
    fun rateApp(ctx: Context) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.packageName))
        try {
            startFrom(ctx, market)
        } catch (e: ActivityNotFoundException) {
            startFrom(ctx, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.packageName)))
        }
    }

    /** Lets the user pick an app to share text with. */
    fun shareApp(ctx: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startFrom(ctx, Intent.createChooser(send, null))
    }

    /** True when the active network can reach the internet. */
    fun isConnected(ctx: Context): Boolean =
        activeCapabilities(ctx)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** True when the active network runs over Wi-Fi. */
    fun isWifiConnected(ctx: Context): Boolean =
        activeCapabilities(ctx)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    fun isScreenOn(ctx: Context): Boolean =
        (ctx.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive

    /** True while this app's NotificationService runs. */
    @Suppress("DEPRECATION")
    fun isServiceRunning(ctx: Context): Boolean {
        val manager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any {
            it.service.packageName == ctx.packageName && it.service.className == NotificationService::class.java.name
        }
    }

    /** Whole days from start to end, both in epoch milliseconds. */
    fun daysBetween(ctx: Context, start: Long, end: Long): Long = (end - start) / DAY_MILLIS

    /** A byte count as the system shows sizes, e.g. "1.07 GB" for 1073741824. */
    fun formatDataUsage(ctx: Context, bytes: Long): String = Formatter.formatFileSize(ctx, bytes)

    /** A data limit in the binary units of the data_limit labels, e.g. "100 MB" for 104857600, "1 GB" for 1073741824. */
    fun formatLimit(ctx: Context, bytes: Long): String = if (bytes >= 1L shl 30) "${bytes shr 30} GB" else "${bytes shr 20} MB"

    private fun activeCapabilities(ctx: Context): NetworkCapabilities? {
        val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    private fun startFrom(ctx: Context, intent: Intent) {
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
