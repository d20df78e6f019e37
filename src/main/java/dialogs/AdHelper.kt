package dialogs

import com.common.module.storage.AppPref

object AdHelper {

    /**
     * Ads show only while they are not bought away and the app came from the Play Store.
     */
    fun shouldShowAds(): Boolean {
        val pref = AppPref.getInstance()
        return !pref.getValue("REMOVE_ADS_KEY", false) && pref.getValue("IS_FROM_PLAY_STORE", false)
    }
}
