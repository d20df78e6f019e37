/*
 * Launches the activity the manifest offers the launcher and steps the main looper until that
 * activity starts another one, granting any runtime permission it asks for meanwhile. It then
 * builds the next activity and saves its picture and visible texts. The loop and
 * answerPermissionRequest share answered, so each request is granted once. If nothing starts in
 * time, the first screen is saved as splash before the assertion fails.
 */
package com.privitra.mobilehotspot

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: starts the app as the launcher does, lets the splash move on, and saves the next screen to
 * target/screens/main.png and main.txt. Surefire's default includes skip it; run it alone with
 *   mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dqualifiers=w411dp-h891dp-xhdpi
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Applied before anything is built, so resources resolve for the given screen; an unset or
        // blank property keeps the default.
        System.getProperty("qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
        val app = RuntimeEnvironment.getApplication()
        val looper = shadowOf(Looper.getMainLooper())
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val component = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        launch.setClassName(component.packageName, component.name)
        // The splash kills the process when stopped before it moves on: its controller is only set up here.
        val splash = Robolectric.buildActivity(activityClass(component.name), launch).setup()
        var next: Intent? = null
        var waited = Duration.ZERO
        // waited counts looper time, giving at most 80 rounds of 250 ms; the short real sleep lets
        // background threads catch up between rounds.
        while (next == null && waited < Duration.ofSeconds(20)) {
            looper.idleFor(Duration.ofMillis(250))
            waited += Duration.ofMillis(250)
            answerPermissionRequest(splash.get())
            next = shadowOf(app).nextStartedActivity
            if (next == null) Thread.sleep(25)
        }
        if (next == null) save(splash.get(), "splash")
        assertNotNull("${component.name} did not move on within $waited", next)
        println("StartApp: ${component.name} moved on after $waited to ${next!!.component?.className}")
        val screen = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
        // Only a splash that is already finishing is stopped and destroyed, as the note above
        // requires.
        if (splash.get().isFinishing) splash.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(1))
        save(screen, "main")
    }

    /**
     * The request last granted; lastRequestedPermission keeps returning the same object until a
     * new request, so the identity check skips repeats.
     */
    private var answered: Any? = null

    /** A new runtime permission request is answered as a person tapping Allow. */
    private fun answerPermissionRequest(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request === answered) return
        answered = request
        val permissions = request.requestedPermissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        println("StartApp: granted ${permissions.joinToString()}")
        // One PERMISSION_GRANTED per requested permission, in the same order.
        activity.onRequestPermissionsResult(
            request.requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screens/$name.png").also { it.parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = visibleTexts(root, mutableListOf())
        File("target/screens/$name.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        println("StartApp: ${activity.javaClass.name} ${bitmap.width}x${bitmap.height} -> ${png.absolutePath}")
        texts.forEach { println("  $it") }
    }

    private fun visibleTexts(view: View, out: MutableList<String>): List<String> {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return out
        // Lines look like TextView#title: Hello, or TextView: Hello when the view has no id.
        if (view is TextView && view.text.isNotEmpty()) out += "${view.javaClass.simpleName}${idName(view)}: ${view.text}"
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }

    private fun idName(view: View) =
        if (view.id == View.NO_ID) "" else runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    private fun activityClass(name: String) = Class.forName(name).asSubclass(Activity::class.java)
}
