package dialogs

import android.content.Context
import com.common.module.storage.AppPref

/**
 * Keeps the last ad config fetched from the ad-config server, as the server's JSON.
 */
object AdDataStorage {

    private const val KEY_AD_DATA_JSON = "AD_DATA_JSON"

    fun getAdDataJson(context: Context): String? =
        AppPref.getInstance().sharedPreferences.getString(KEY_AD_DATA_JSON, null)

    fun saveAdDataJson(context: Context, json: String) {
        AppPref.getInstance().sharedPreferences.edit().putString(KEY_AD_DATA_JSON, json).apply()
    }
}
