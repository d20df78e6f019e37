/*
 * Checks the first launch. The launcher activity asks for notification and nearby Wi-Fi
 * permissions within three seconds; once they are granted, it starts MainActivity and finishes,
 * and the main screen shows an unchecked hotspot switch. WorkManager is set up fresh for each test
 * and torn down after it, so work the app enqueues does not carry over between tests.
 */
package com.privitra.mobilehotspot

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.privitra.mobilehotspot.activities.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppStartRunner::class)
class StartupTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * SynchronousExecutor runs each task it is given at once on the caller's thread, instead of on
     * a background pool.
     */
    @Before fun work() = WorkManagerTestInitHelper.initializeTestWorkManager(
        app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    @After fun resetWork() {
        WorkManagerTestInitHelper.closeWorkDatabase()
        // Clears the WorkManager instance the helper installed, so the next test's setup installs
        // its own.
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun launcherStartsSplashThatAsksPermissionThenShowsMainScreen() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splashClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(splashClass, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val request = shadowOf(splash).lastRequestedPermission
        // assertArrayEquals compares in order, so the request must list notifications first.
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.NEARBY_WIFI_DEVICES),
            request.requestedPermissions)
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(main.binding.statsInclude.switchHotspot.isShown)
        assertFalse(main.binding.statsInclude.switchHotspot.isChecked)
    }
}
