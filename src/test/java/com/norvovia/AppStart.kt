/*
 * Resolves the launcher activity through the package manager and builds it with Robolectric's
 * create-to-resume setup. It polls until the screen holds more than five texts before reading
 * them. The screenshot is the decor view drawn into a bitmap of the view's own size.
 */
package com.norvovia

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command, not a test: `mvn -B test -Dtest=AppStart`. Launches the manifest's launcher
 * activity, prints the texts on its screen and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    /**
     * Native graphics mode makes drawing produce real pixels; the qualifiers give a 360 x 640 dp
     * screen at xhdpi, density 2, which is 720 x 1280 px.
     */
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Falls back to a MAIN/LAUNCHER intent for this package when there is no launch intent;
        // first() throws if no activity matches.
        val name = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(android.app.Activity::class.java), launch).setup().get()
        val root = activity.window.decorView
        waitFor("the first screen") { texts(root).size > 5 }
        println("Screen of $name:")
        texts(root).filter { it.isNotBlank() }.forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Resolved against the process's working directory.
        val out = File("target/start-screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }
}
