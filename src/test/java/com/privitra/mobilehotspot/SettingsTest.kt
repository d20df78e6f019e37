/*
 * Robolectric tests that tap through the settings, licence and main screens and check which
 * activity, dialog, toast, preference or row visibility follows. Each tap is followed by idle() so
 * work posted to the main looper, such as dialogs and BillingStandIn's answers, has run before
 * anything is checked. next() takes the oldest started intent off the shadow application's queue,
 * so each started activity is seen once.
 */
package com.privitra.mobilehotspot

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.webkit.WebView
import billing.BillingStandIn
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.module.activities.ExitActivity
import com.privitra.mobilehotspot.activities.LicenseDetailActivity
import com.privitra.mobilehotspot.activities.MainActivity
import com.privitra.mobilehotspot.activities.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(AppStartRunner::class)
class SettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = AppPref.getInstance()
    private val product get() = app.getString(R.string.module_ad_free_product_id)

    /**
     * Passing null removes the entry, so queries answer UNPAID again; BillingStandIn's map is
     * static, so a stored PAID would otherwise outlive the test that set it.
     */
    @After fun resetBilling() = BillingStandIn.setStateForTest(product, null)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Each named key is stored as true and nothing here clears one, so flags pile up within a
     * test.
     */
    private fun set(vararg keys: String) = keys.forEach { pref.setValue(it, true) }
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get().also { idle() }
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun tap(v: View?) { v!!.performClick(); idle() }
    /**
     * Gives the intent the tap started, or null when the tap only opened a dialog; the intent is
     * consumed by this call.
     */
    private fun SettingActivity.tap(id: Int): Intent? { tap(findViewById<View>(id)); return next() }
    private fun tapInDialog(id: Int) = tap(dialog().findViewById(id))
    /**
     * Remove-ads row first, purchase row second, so [GONE, VISIBLE] means only the purchase row
     * shows.
     */
    private fun rows(s: SettingActivity) = listOf(s.binding.removeAdsLayout, s.binding.purchaseLayout).map { it.visibility }
    private fun storePage() = assertEquals("market://details?id=${app.packageName}", next()!!.dataString)

    /**
     * Gives the active network the INTERNET capability, so rows that showed a dialog before this
     * call now start their screens.
     */
    private fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun settingsRowsOpenWhatTheyName() {
        set("IS_FROM_PLAY_STORE")
        val s = open()
        assertNull(s.tap(R.id.rate)); tapInDialog(R.id.module_dialog_positive); storePage()
        val share = s.tap(R.id.share)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(s.getString(R.string.shareMessage), share.getStringExtra(Intent.EXTRA_TEXT))
        // Until online() is called, these rows start nothing and show a dialog whose R.id.button
        // is tapped to close it.
        for (row in listOf(R.id.privacy, R.id.adVisibility, R.id.buyAdFree)) {
            assertNull(s.tap(row)); tapInDialog(R.id.button)
        }
        online()
        val privacy = s.tap(R.id.privacy)!!
        // Building the policy screen from the started intent checks that its WebView loads the URL
        // passed in the "url" extra.
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, privacy).setup().get()
        assertEquals(privacy.getStringExtra("url"), shadowOf(policy.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
        assertEquals(LicenseDetailActivity::class.java.name, s.tap(R.id.license)!!.component!!.className)
        assertNull(s.tap(R.id.info)); tapInDialog(R.id.rateNow); storePage()
        s.tap(R.id.backButton)
        assertTrue(s.isFinishing)
    }

    @Test
    fun licenceScreenShowsTheBundledHtml() {
        val screen = Robolectric.buildActivity(LicenseDetailActivity::class.java).setup().get()
        val url = shadowOf(screen.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl
        assertEquals("file:///android_asset/license/licenses.html", url)
        assertTrue(app.assets.open(url.removePrefix("file:///android_asset/")).reader().readText().contains("<html"))
        tap(screen.findViewById(R.id.ivSettings))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun mainBackAsksToExit() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.loadingState = true
        main.onBackPressed()
        // Back is expected to start ExitActivity for a result; that intent is reused to build the
        // exit screen twice, once per answer.
        val asked = shadowOf(main).nextStartedActivityForResult
        val stay = Robolectric.buildActivity(ExitActivity::class.java, asked.intent).setup().get()
        tap(stay.findViewById(R.id.module_exit_no))
        assertTrue(stay.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(stay).resultCode)
        // The No button's RESULT_OK is delivered by hand, and the test expects it to clear
        // loadingState.
        shadowOf(main).receiveResult(asked.intent, shadowOf(stay).resultCode, null)
        assertFalse(main.loadingState)
        val leave = Robolectric.buildActivity(ExitActivity::class.java, asked.intent).setup().get()
        tap(leave.findViewById(R.id.module_exit_yes))
        assertTrue(leave.isFinishing)
    }

    @Test
    fun buyAdFreeStaysUnpaidUntilTheBillingServiceSaysPaid() {
        set("IS_FROM_PLAY_STORE")
        val s = open()
        online()
        // The tap's idle() runs the posted UNPAID answer, so the flag, toast and row can be
        // checked straight away.
        s.tap(R.id.buyAdFree); tapInDialog(R.id.module_dialog_positive)
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false))
        assertEquals(app.getString(R.string.module_purchase_not_completed), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, s.binding.purchaseLayout.visibility)
        BillingStandIn.setStateForTest(product, BillingStandIn.PurchaseState.PAID)
        s.tap(R.id.buyAdFree); tapInDialog(R.id.module_dialog_positive)
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false))
        assertEquals(View.GONE, s.binding.purchaseLayout.visibility)
    }

    @Test
    fun purchaseRowsFollowInstallSourceAdFreeAndPending() {
        assertEquals(listOf(View.GONE, View.GONE), rows(open()))
        set("IS_FROM_PLAY_STORE", "EEA_USER")
        // create() alone stops before start, resume and any looper run, so both rows still show;
        // after idle() the test expects the remove-ads row to be hidden.
        val created = Robolectric.buildActivity(SettingActivity::class.java).create().get()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), rows(created))
        idle()
        assertEquals(listOf(View.GONE, View.VISIBLE), rows(created))
        set("IS_PURCHASE_PENDING")
        open()
        assertTrue(dialog().findViewById<View>(R.id.ivReset) != null)
        set("REMOVE_ADS_KEY")
        assertEquals(listOf(View.GONE, View.GONE), rows(open()))
    }
}
