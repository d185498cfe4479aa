/*
 * Drives the app start end to end. It reads StandIn.server first, builds the launcher activity
 * from the package's launch intent, and idles until that activity starts another. It then hands
 * the started intent to launchMain. Nothing is asserted: the results are the printed texts and the
 * PNG written at full quality.
 */
package cz.drasania.zdravivmobilu

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import cz.drasania.zdravivmobilu.network.StandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, with Robolectric as the host: starts the stand-in back-end, launches the manifest's
 * launcher activity as Android would, follows it to the first screen, saves that screen as a PNG
 * (system property start.png, default target/start.png) and prints the texts it shows.
 * Not a test (surefire skips it by name); the README says how to run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        println("Stand-in back-end at ${StandIn.server.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class name comes from the launch intent, so whatever activity the manifest marks as
        // launcher is started, with that same intent.
        val splash = Robolectric.buildActivity(Class.forName(launcher.component!!.className).asSubclass(android.app.Activity::class.java), launcher).setup().get()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 20_000
        // Polls for up to 20 seconds. If no activity has been started by then, next stays null and
        // the !! below ends the run.
        while (next == null && System.currentTimeMillis() < end) {
            idle()
            next = shadowOf(splash).nextStartedActivity
        }
        val main = launchMain(next!!)
        val screen = main.window.decorView
        // shownTexts runs before the drawing because it measures and lays out the view at 1080 by
        // 1920, which then sets the bitmap's size.
        val texts = screen.shownTexts()
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start.png")).absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen: ${main.currentScreen()?.javaClass?.simpleName}, saved to $png")
        texts.forEach { println("  $it") }
    }
}
