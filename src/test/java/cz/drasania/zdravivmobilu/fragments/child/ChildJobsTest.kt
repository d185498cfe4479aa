package cz.drasania.zdravivmobilu.fragments.child

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.currentScreen
import cz.drasania.zdravivmobilu.idle
import cz.drasania.zdravivmobilu.launchMain
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.shownTexts
import cz.drasania.zdravivmobilu.tapText
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.widgets.ChildNameWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ChildJobsTest {

    private lateinit var main: MainActivity

    @Before
    fun newUser() {
        Db.dbInstance = null
        ConfigUtils.isFirstLaunch = false
        val db = Db.getDatabase(appContext)!!
        val io = Executors.newSingleThreadExecutor()
        val end = System.currentTimeMillis() + 10_000
        while (io.submit<Int> { db.guideSymptomsDao().count() }.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        main = launchMain()
        main.window.decorView.tapText(appContext.getString(cz.drasania.zdravivmobilu.R.string.section_child))
    }

    /** Taps the check box labelled [text] (a check box toggles itself, so tapText finds no listener). */
    private fun View.tick(text: String) {
        shownTexts()
        val found = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        (found.single() as CompoundButton).performClick(); idle()
    }

    private fun shown() = main.window.decorView.shownTexts()

    @Test
    fun childNamesFilterSortFavouriteRandomAndAlphabet() {
        main.window.decorView.tapText(appContext.getString(R.string.child_names))
        val names = main.currentScreen() as ChildNamesFragment
        assertEquals(listOf("Adam", "Anna", "Eliška"), names.fiteredNames.take(3).map { it.name })
        // the last names are below the screen; a touch at the foot of the A–Z index brings them up
        assertFalse(shown().contains("Vojtěch"))
        val list = names.recyclerView!!
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.width - 5f, list.height - 5f, 0)); idle()
        assertTrue(shown().contains("Vojtěch"))

        // the toolbar's filter icon opens the dialog: girls only, by popularity
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0); idle()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        dialog.tick("Dívčí jména")
        dialog.tapText("Oblíbenost")
        assertEquals(listOf("Sofie", "Natálie", "Karolína", "Tereza", "Anna", "Eliška"), names.fiteredNames.map { it.name })
        assertFalse(shown().contains("Adam"))

        // tapping a row marks it favourite (saved in the database); with the favourite filter only it is left
        main.window.decorView.tapText("Anna")
        dialog.tick("Moje oblíbené")
        assertEquals(listOf("Anna"), names.fiteredNames.map { it.name })
        assertTrue(Executors.newSingleThreadExecutor().submit<Boolean> { Db.getDatabase(appContext)!!.openHelper.readableDatabase
            .query("SELECT isFavorite FROM ChildName WHERE name = ?", arrayOf("Anna")).use { it.moveToFirst(); it.getInt(0) == 1 } }.get())
        assertEquals(ChildNamesSortAndFilterDialogFragment.ChildSortType.POPULARITY_ASC, ConfigUtils.childNameSortType)

        main.window.decorView.tapText("Náhodné jméno")
        assertEquals(listOf("Anna"), names.model.filterIsInstance<ChildNameWidget>().filter { it.showAsRandom }.map { it.childName?.name })
    }
}
