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
import android.widget.Spinner
import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.fragments.child.ChildNamesSortAndFilterDialogFragment.ChildSortType
import cz.drasania.zdravivmobilu.network.collectUntil
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.repository.ChildRepository
import cz.drasania.zdravivmobilu.widgets.BasicButtonWidget
import org.robolectric.Shadows.shadowOf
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
    }

    private fun seeded() {
        val db = Db.getDatabase(appContext)!!
        val io = Executors.newSingleThreadExecutor()
        val end = System.currentTimeMillis() + 10_000
        while (io.submit<Int> { db.guideSymptomsDao().count() }.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    private fun openChild() {
        seeded()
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
        openChild()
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

    @Test
    fun symptomCheckerFromAgeAndSymptomsToTheConditionsPage() {
        openChild()
        main.window.decorView.tapText(appContext.getString(R.string.child_diseases))
        // the help comes by itself the first time only
        assertTrue(ShadowDialog.getLatestDialog().isShowing && ConfigUtils.childDiseaseHelWasShowed)
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(listOf("Horečka", "Kašel", "Rýma", "Pokračovat"), shown().takeLast(4))
        main.findViewById<Spinner>(R.id.nameSpinner).setSelection(1); idle()
        assertEquals(listOf("Bolest ucha", "Horečka", "Kašel", "Průjem"), shown().dropLast(1).takeLast(4))

        main.window.decorView.tick("Horečka")
        main.window.decorView.tick("Bolest ucha")
        assertEquals(listOf("Syptomy", "Bolest ucha", "Horečka", "Pokračovat"), shown().takeLast(4))
        main.window.decorView.tapText("Pokračovat")
        assertEquals(listOf("Zánět středního ucha"), (main.currentScreen() as ChildDiseases2Fragment).model
            .filterIsInstance<BasicButtonWidget>().map { it.title })
        main.window.decorView.tapText("Zánět středního ucha")
        assertTrue(main.currentScreen() is ChildDiseaseDetailFragment)
        main.window.decorView.tapText("www.cosditetem.cz")
        assertEquals("https://health-insurer.example/pruvodce/zanet-ucha", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun nameFiltersAndSorts() {
        val f = ChildNamesFragment()
        f.names = listOf(ChildName(1, "1.9.", "Eliška", false, false, 655, 3, true), ChildName(2, "24.12.", "Adam", true, true, 412, 1),
            ChildName(3, "24.6.", "Jan", true, true, 690, 5, true), ChildName(4, "26.7.", "Anna", true, false, 598, 2))
        fun shown(boys: Boolean, girls: Boolean, favourite: Boolean, sort: ChildSortType = ChildSortType.NAME_ASC): List<String> {
            ConfigUtils.boyFilter = boys; ConfigUtils.girlFilter = girls; ConfigUtils.favoriteFilter = favourite
            ConfigUtils.childNameSortType = sort
            f.filterData(); f.sortData()
            return f.fiteredNames.map { it.name }
        }
        assertEquals(listOf("Adam", "Anna", "Eliška", "Jan"), shown(false, false, false))
        assertEquals(listOf("Adam", "Anna", "Eliška", "Jan"), shown(true, true, false))
        assertEquals(listOf("Eliška", "Jan"), shown(false, false, true))
        assertEquals(listOf("Adam", "Jan"), shown(true, false, false))
        assertEquals(listOf("Jan"), shown(true, false, true))
        assertEquals(listOf("Eliška", "Jan"), shown(true, true, true))
        assertEquals(listOf("Anna", "Eliška"), shown(false, true, false))
        assertEquals(listOf("Jan", "Eliška", "Anna", "Adam"), shown(false, false, false, ChildSortType.NAME_DSC))
        assertEquals(listOf("Adam", "Anna", "Eliška", "Jan"), shown(false, false, false, ChildSortType.POPULARITY_ASC))
        assertEquals(listOf("Jan", "Eliška", "Anna", "Adam"), shown(false, false, false, ChildSortType.POPULARITY_DSC))
        assertEquals(listOf("Jan", "Anna", "Eliška", "Adam"), shown(false, false, false, ChildSortType.NAME_DAY_ASC))
        assertEquals(listOf("Adam", "Eliška", "Anna", "Jan"), shown(false, false, false, ChildSortType.NAME_DAY_DSC))
    }

    @Test
    fun symptomsNarrowToThoseSharingAConditionAndConditionsNeedEveryChosenSymptom() {
        seeded()
        fun <T> LiveData<List<T>>.names(name: (T) -> String) = collectUntil { it.isNotEmpty() }.last().map(name)
        fun symptoms(age: Int, vararg idents: Int) = ChildRepository.symptomsFromDb(age, idents.toList()).names { it.name }
        fun conditions(age: Int, vararg idents: Int) = ChildRepository.conditionsFromDb(age, idents.toList()).names { it.name }
        assertEquals(listOf("Horečka", "Kašel", "Rýma"), ChildRepository.symptomsFromDb(1).names { it.name })
        assertEquals(listOf("Horečka", "Kašel", "Rýma", "Vyrážka"), symptoms(1, 1))
        assertEquals(listOf("Horečka", "Vyrážka"), symptoms(1, 1, 4))
        assertEquals(listOf("Horečka", "Kašel", "Rýma"), symptoms(1, 2))
        assertEquals(listOf("Nachlazení", "Plané neštovice", "Střevní viróza", "Zánět středního ucha"), conditions(1, 1))
        assertEquals(listOf("Nachlazení"), conditions(1, 1, 2, 3))
        assertEquals(listOf("Střevní viróza"), conditions(2, 1, 6))
        assertEquals(emptyList<String>(), conditions(1, 2, 4))
        assertEquals(emptyList<String>(), conditions(1, 5))
    }
}
