/*
 * Gives the Robolectric tests their shared steps. idle lets queued main-thread work and short
 * background work run, and launchMain starts MainActivity with WorkManager ready. currentScreen
 * reads the fragment in the container, and shownTexts and tapText find text in a laid-out view
 * tree. Tests use them in this order: launch, read, tap, then read again.
 */
package cz.drasania.zdravivmobilu

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Lets the main thread and the app's background work run for a while. */
fun idle(rounds: Int = 20) = repeat(rounds) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

/**
 * Starts MainActivity as the launcher's next screen does. WorkManager is started first, as the
 * manifest's WorkManagerInitializer does on a device (Robolectric doesn't run that provider).
 */
fun launchMain(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)): MainActivity {
    // Clearing the delegate drops a WorkManager set up by an earlier test, so initialize can run
    // again without failing as already initialised.
    WorkManagerImpl.setDelegate(null)
    WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
    // setup takes the activity through create, start and resume, and idle then lets the first
    // screen's work finish.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
}

fun MainActivity.currentScreen() = supportFragmentManager.findFragmentById(R.id.container)

/** Lays the view out on a phone-sized screen and returns the texts it shows, in order. */
fun View.shownTexts(): List<String> {
    // Exact specs force a 1080 by 1920 layout, so every view has a size before the walk, even in a
    // window never drawn.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    val texts = mutableListOf<String>()
    fun walk(view: View) {
        // A view that is not VISIBLE is skipped with all its children. Children are walked in
        // index order, so a vertical list yields its texts top down.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(this)
    return texts
}

/** Taps the first shown view whose text is [text] (or the clickable row that holds it); fails if none. */
fun View.tapText(text: String) {
    // Called only to lay the tree out before the search; its result is discarded.
    shownTexts()
    fun find(view: View): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
    var target: View? = find(this) ?: throw AssertionError("\"$text\" is not shown among ${shownTexts()}")
    // Climbs through the parents until one has a click listener, e.g. the row that holds a label,
    // and that view receives performClick.
    while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
    (target ?: throw AssertionError("\"$text\" can't be tapped")).performClick()
    idle()
}
