/*
 * Runs the splash, main and demo screens under Robolectric against a MockWebServer that serves an
 * ad config, and checks what each path stores and which screen comes next. Each test builds the
 * next activity from the intent the previous screen started; next() finds that intent by polling
 * the main looper and checks its target class. State is shared through AppPref's isStatusChanged
 * flag and AdDataStorage's JSON. Only tests that call goOnline have a reachable server and an
 * internet-capable network.
 */
package com.privitra.mobilehotspot

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.PowerManager
import android.view.View
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.common.module.storage.AppPref
import com.privitra.mobilehotspot.activities.DemoActivity
import com.privitra.mobilehotspot.activities.MainActivity
import com.privitra.mobilehotspot.activities.SplashActivity
import dialogs.AdDataStorage
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AppStartRunner::class)
class AdFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * A getter, so each use calls AppPref.getInstance() again instead of keeping one instance from
     * construction.
     */
    private val pref get() = AppPref.getInstance()

    /**
     * SynchronousExecutor runs enqueued work on the calling thread, so work that the screens start
     * has finished before the next assertion.
     */
    @Before fun work() = WorkManagerTestInitHelper.initializeTestWorkManager(
        app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    /**
     * Closing the work database and clearing the delegate lets the next test's
     * initializeTestWorkManager start from an empty WorkManager.
     */
    @After fun stop() {
        server.shutdown()
        WorkManagerTestInitHelper.closeWorkDatabase()
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun onlineSplashWithServedChangeGoesToMainThenDemoThenBackToMain() {
        // Three copies are queued so that a repeated fetch during the flow also gets the config;
        // only the first request's path is checked.
        repeat(3) { server.enqueue(MockResponse().setBody(config("Get##Free"))) }
        goOnline()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
        val main = next(MainActivity::class.java)
        assertEquals("Version 1.1.0", splash.binding.versionText.text.toString())
        // The 5-second limit makes the test fail on a missing request instead of blocking on
        // takeRequest.
        assertEquals("/app/getAds?appKey=mobilehotspot-demo", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        assertTrue(pref.getValue("isStatusChanged", false))
        // With the change flag set, this MainActivity starts DemoActivity, which the next line
        // builds.
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        val demo = Robolectric.buildActivity(DemoActivity::class.java, next(DemoActivity::class.java)).setup().get()
        // Clicking actionText goes back to MainActivity with comeFromDemo set, and that main
        // screen keeps its banner container GONE.
        demo.binding.actionText.performClick()
        val back = next(MainActivity::class.java)
        assertTrue(back.getBooleanExtra("comeFromDemo", false))
        val again = Robolectric.buildActivity(MainActivity::class.java, back).setup().get()
        waitFor { again.binding.detailInclude.bannerContainer.takeIf { it.visibility == View.GONE } }
        // No screen is started after the returning main screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun offlineSplashWithStoredChangeShowsDemoThatOpensTheStore() {
        // Offline case: the config is stored directly, and no server URL or network is set up.
        store(config("Get##Free"))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.NEARBY_WIFI_DEVICES)
        Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup()
        val demo = Robolectric.buildActivity(DemoActivity::class.java, next(DemoActivity::class.java)).setup().get()
        // description becomes the title, and "Get##Free" splits into subtitle "Get" and value
        // "Free".
        assertEquals("Newer app", demo.binding.titleText.text.toString())
        assertEquals("Get", demo.binding.subtitleText.text.toString())
        assertEquals("Free", demo.binding.valueText.text.toString())
        // Clicking the value opens playStoreUrl with ACTION_VIEW.
        demo.binding.valueText.performClick()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=other", store.dataString)
    }

    @Test
    fun failedFetchStillMovesOnWithNothingStored() {
        goOnline()
        server.enqueue(MockResponse().setResponseCode(404))
        Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup()
        next(MainActivity::class.java)
        assertEquals(1, server.requestCount)
        // After shutdown the second splash's fetch fails to connect instead of getting a 404;
        // neither failure stores JSON or sets the flag.
        server.shutdown()
        Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup()
        next(MainActivity::class.java)
        assertNull(AdDataStorage.getAdDataJson(app))
        assertFalse(pref.getValue("isStatusChanged", false))
    }

    @Test
    fun buttonTextWithOtherPieceCountsShowsWholeTextAsValue() {
        // "A##B##C" has three pieces and "Get##" has an empty second piece; in both cases the
        // subtitle is empty and the whole text is the value.
        for (text in listOf("A##B##C", "Get##")) {
            store(config(text))
            // Built without an intent, so the screen works only from the stored config.
            val demo = Robolectric.buildActivity(DemoActivity::class.java).setup().get()
            assertEquals("", demo.binding.subtitleText.text.toString())
            assertEquals(text, demo.binding.valueText.text.toString())
        }
    }

    /**
     * Only buttonText varies; appLogo is empty and the description and store URL are fixed.
     */
    private fun config(button: String) = """{"changeStatus":{"appLogo":"","description":"Newer app",""" +
        """"buttonText":"$button","playStoreUrl":"market://details?id=other"}}"""

    private fun store(json: String) {
        AdDataStorage.saveAdDataJson(app, json)
        // Sets the same flag that a served change sets in the online test.
        pref.setValue("isStatusChanged", true)
    }

    private fun goOnline() {
        // Writes the server's URL into the app's ad_server_base_url metadata, where the splash
        // screen reads its base URL.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            .putString("ad_server_base_url", server.url("/").toString())
        // The active network is given NET_CAPABILITY_INTERNET so the app sees itself as online.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.NEARBY_WIFI_DEVICES)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    /**
     * Runs up to 400 rounds; each round advances the main looper by 100 ms and sleeps 25 ms of
     * real time for background threads. That allows 40 s of looper time before it throws.
     */
    private fun <T> waitFor(get: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            get()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Returns the started intent after checking that it targets the given screen class.
     */
    private fun next(screen: Class<*>) =
        waitFor { shadowOf(app).nextStartedActivity }.also { assertEquals(screen.name, it.component?.className) }
}
