package dialogs

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the last ad config fetched from the ad-config server, as the server's JSON.
 */
object AdDataStorage {

    private const val PREFS_NAME = "ad_data"
    private const val KEY_AD_DATA_JSON = "AD_DATA_JSON"

    fun getAdDataJson(context: Context): String? = prefs(context).getString(KEY_AD_DATA_JSON, null)

    fun saveAdDataJson(context: Context, json: String) {
        prefs(context).edit().putString(KEY_AD_DATA_JSON, json).apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
