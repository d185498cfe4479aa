/*
 * Runs the child and pregnancy features through the UI and through their data rules. The UI tests
 * launch MainActivity, open a section and a row, then tap, tick and read what is shown.
 * nameFiltersAndSorts and the symptom test call the fragment and the repository directly. newUser
 * resets the database and waits until its seeding has finished, and io runs every database read
 * from the test on one background thread.
 */
package cz.drasania.zdravivmobilu.fragments

import android.graphics.drawable.BitmapDrawable
import android.view.*
import android.webkit.WebView
import android.widget.*
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import cz.drasania.zdravivmobilu.*
import cz.drasania.zdravivmobilu.fragments.child.*
import cz.drasania.zdravivmobilu.fragments.child.ChildNamesSortAndFilterDialogFragment.ChildSortType
import cz.drasania.zdravivmobilu.fragments.child.ChildNamesSortAndFilterDialogFragment.ChildSortType.*
import cz.drasania.zdravivmobilu.network.collectUntil
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.repository.ChildRepository
import cz.drasania.zdravivmobilu.widgets.BasicButtonWidget
import cz.drasania.zdravivmobilu.widgets.ChildNameWidget
import cz.jalmevel.et_gallery.PhotoPagerFragment
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executors

/** Jobs 37-42, each from the dashboard, and the name and symptom rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class ChildAndPregnancyJobsTest {

    private lateinit var main: MainActivity
    /**
     * Database reads from the test run on this single thread, and get waits for each result.
     */
    private val io = Executors.newSingleThreadExecutor()

    @Before
    fun newUser() {
        Db.dbInstance = null
        ConfigUtils.isFirstLaunch = false
        // the seeding runs on open; the guide symptoms come last
        val end = System.currentTimeMillis() + 10_000
        // Polls the guide symptom count every 20 ms for up to 10 seconds; a count above 0 means
        // the seeding is done.
        while (io.submit<Int> { Db.getDatabase(appContext)!!.guideSymptomsDao().count() }.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    private fun open(section: Int, row: Int) {
        main = launchMain()
        tap(appContext.getString(section))
        tap(appContext.getString(row))
    }

    private fun tap(text: String) = main.window.decorView.tapText(text)
    private fun shown() = main.window.decorView.shownTexts()
    /**
     * The view and all its descendants, depth first, whether visible or not.
     */
    private fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.run { (0 until childCount).flatMap { getChildAt(it).views() } } ?: emptyList())
    /**
     * Every view of type T in the window, e.g. the WebViews of all the ViewPager's pages.
     */
    private inline fun <reified T : View> all(): List<T> = main.window.decorView.views().filterIsInstance<T>()

    /** A check box toggles itself, so tapText finds no listener to tap. */
    private fun View.tick(text: String) {
        // Lays the tree out first so findViewsWithText sees it; single() then requires exactly one
        // match.
        shownTexts()
        (ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single() as CompoundButton).performClick(); idle()
    }

    @Test
    fun childNamesFilterSortFavouriteRandomAndAlphabet() {
        open(R.string.section_child, R.string.child_names)
        val names = main.currentScreen() as ChildNamesFragment
        // Unfiltered, the list starts in alphabetical order.
        assertEquals(listOf("Adam", "Anna", "Eliška"), names.fiteredNames.take(3).map { it.name })
        // the last names are below the screen; a touch at the foot of the A–Z index brings them up
        assertTrue(!shown().contains("Vojtěch"))
        val list = names.recyclerView!!
        // The touch lands 5 px inside the bottom-right corner, at (width − 5, height − 5), where
        // the index ends.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.width - 5f, list.height - 5f, 0)); idle()
        assertTrue(shown().contains("Vojtěch"))

        // the toolbar's filter icon opens the dialog: girls only, by popularity
        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        // The toolbar's first menu item is the filter icon; performIdentifierAction runs it as a
        // tap would.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0); idle()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        dialog.tick("Dívčí jména")
        dialog.tapText("Oblíbenost")
        // Girls only, sorted by popularity ascending, gives these six names in this order, and the
        // sort choice is stored in ConfigUtils.
        assertEquals(listOf("Sofie", "Natálie", "Karolína", "Tereza", "Anna", "Eliška"), names.fiteredNames.map { it.name })
        assertEquals(POPULARITY_ASC, ConfigUtils.childNameSortType)

        // tapping a row marks it favourite, in the database; with the favourite filter only it is left
        tap("Anna")
        // The filter dialog's view kept above is ticked again, this time for favourites.
        dialog.tick("Moje oblíbené")
        assertEquals(listOf("Anna"), names.fiteredNames.map { it.name })
        // Reads the stored flag with SQL on io, so the favourite must be in the database and not
        // only in memory.
        assertTrue(io.submit<Boolean> { Db.getDatabase(appContext)!!.openHelper.readableDatabase
            .query("SELECT isFavorite FROM ChildName WHERE name = ?", arrayOf("Anna")).use { it.moveToFirst(); it.getInt(0) == 1 } }.get())

        tap("Náhodné jméno")
        // With one name left, the random pick must be Anna, marked by showAsRandom.
        assertEquals(listOf("Anna"), names.model.filterIsInstance<ChildNameWidget>().filter { it.showAsRandom }.map { it.childName?.name })
    }

    @Test
    fun symptomCheckerFromAgeAndSymptomsToTheConditionsPage() {
        open(R.string.section_child, R.string.child_diseases)
        // the help comes by itself the first time only
        assertTrue(ShadowDialog.getLatestDialog().isShowing && ConfigUtils.childDiseaseHelWasShowed)
        ShadowDialog.getLatestDialog().dismiss()
        // With the first spinner entry three symptoms are listed before the continue button;
        // selecting entry 1 changes the list.
        assertEquals(listOf("Horečka", "Kašel", "Rýma", "Pokračovat"), shown().takeLast(4))
        main.findViewById<Spinner>(R.id.nameSpinner).setSelection(1); idle()
        assertEquals(listOf("Bolest ucha", "Horečka", "Kašel", "Průjem", "Pokračovat"), shown().takeLast(5))

        main.window.decorView.tick("Horečka")
        main.window.decorView.tick("Bolest ucha")
        // After two ticks, the last texts are the heading and the two ticked symptoms in
        // alphabetical order; no other symptom shares a condition with both.
        assertEquals(listOf("Syptomy", "Bolest ucha", "Horečka", "Pokračovat"), shown().takeLast(4))
        tap("Pokračovat")
        // Only one condition has both symptoms, so only one button is offered.
        assertEquals(listOf("Zánět středního ucha"), (main.currentScreen() as ChildDiseases2Fragment).model.filterIsInstance<BasicButtonWidget>().map { it.title })
        tap("Zánět středního ucha")
        assertTrue(main.currentScreen() is ChildDiseaseDetailFragment)
        tap("www.cosditetem.cz")
        // Tapping the link text starts a view intent for the guide page.
        assertEquals("https://health-insurer.example/pruvodce/zanet-ucha", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun whatToArrangeBeforeAndAfterBirthInTwoTabs() {
        open(R.string.section_for_pregnant, R.string.obtain)
        assertTrue(main.currentScreen() is TabFragment && shown().containsAll(listOf("Před porodem", "Po porodu")))
        // Selecting tab 1 moves the ViewPager to page 1. all walks the whole window, so both
        // pages' WebViews are counted.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select(); idle()
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val pages = all<WebView>().map { shadowOf(it).lastLoadedUrl }
        assertEquals(listOf("file:///android_asset/html/ap_vyridte_si_1.html", "file:///android_asset/html/ap_vyridte_si_2.html"), pages)
        // Opening each asset fails if the file does not exist; close releases it.
        pages.forEach { main.assets.open(it.removePrefix("file:///android_asset/")).close() }
    }

    @Test
    fun myBellyWeekByWeekPhotos() {
        open(R.string.section_for_pregnant, R.string.my_belly)
        assertTrue(main.currentScreen() is PhotoPagerFragment && shown().contains("4. týden"))
        // swiping on to the last week shows its photo
        main.findViewById<ViewPager>(R.id.photoViewPager).currentItem = 22; idle(100)
        // Every ImageView must hold a BitmapDrawable, so each photo shown has been decoded.
        assertTrue(shown().contains("37. týden") && all<ImageView>().all { it.drawable is BitmapDrawable })
    }

    /** Ticks [item] in [group] on the checklist [row], leaves and comes back: the tick is kept. */
    private fun ticksAreKept(row: Int, group: String, item: String, saved: () -> List<CheckListGroup>?) {
        open(R.string.section_for_pregnant, row)
        tap(group)
        main.window.decorView.tick(item)
        // saved reads the stored groups from ConfigUtils, where exactly the one ticked item must
        // be checked before leaving.
        assertEquals(listOf(item), saved()!!.flatMap { it.items!! }.filter { it.checked }.map { it.text })
        main.onBackPressed(); idle()
        tap(appContext.getString(row))
        tap(group)
        // After reopening, the only checked box on screen must be that item, restored from
        // storage.
        assertEquals(listOf(item), all<CompoundButton>().filter { it.isChecked }.map { it.text.toString() })
    }

    @Test
    fun hospitalBagTicksAreKept() = ticksAreKept(R.string.bag_to_the_hospital, "Maminka – Doklady", "Občanský průkaz") { ConfigUtils.getBagToTheHospitalList() }

    @Test
    fun shoppingListTicksAreKept() = ticksAreKept(R.string.shopping_list, "Oblečení", "2 ks Bavlněná čepička") { ConfigUtils.getShoppingList() }

    @Test
    fun nameFiltersAndSorts() {
        // The fragment is built directly and given four names, so filtering and sorting run
        // without the database or a screen.
        val f = ChildNamesFragment()
        f.names = listOf(ChildName(1, "1.9.", "Eliška", false, false, 655, 3, true), ChildName(2, "24.12.", "Adam", true, true, 412, 1),
            ChildName(3, "24.6.", "Jan", true, true, 690, 5, true), ChildName(4, "26.7.", "Anna", true, false, 598, 2))
        // Sets the three filters and the sort in ConfigUtils, then reruns filterData and sortData
        // on f.
        fun shown(boys: Boolean, girls: Boolean, favourite: Boolean, sort: ChildSortType = NAME_ASC): List<String> {
            ConfigUtils.boyFilter = boys; ConfigUtils.girlFilter = girls; ConfigUtils.favoriteFilter = favourite
            ConfigUtils.childNameSortType = sort
            f.filterData(); f.sortData()
            return f.fiteredNames.map { it.name }
        }
        val all = listOf("Adam", "Anna", "Eliška", "Jan")
        // No box ticked and both boxes ticked both show all four names.
        assertEquals(all, shown(false, false, false))
        assertEquals(all, shown(true, true, false))
        // The favourite filter alone keeps Eliška and Jan; with boys also on, only Jan is left.
        assertEquals(listOf("Eliška", "Jan"), shown(false, false, true))
        assertEquals(listOf("Adam", "Jan"), shown(true, false, false))
        assertEquals(listOf("Jan"), shown(true, false, true))
        // Each ascending order and its descending pair must give mirror-image lists. Popularity
        // happens to order these four like their names, while the name-day order is Jan, Anna,
        // Eliška, Adam.
        for ((asc, dsc, order) in listOf(Triple(NAME_ASC, NAME_DSC, all), Triple(POPULARITY_ASC, POPULARITY_DSC, all),
                Triple(NAME_DAY_ASC, NAME_DAY_DSC, listOf("Jan", "Anna", "Eliška", "Adam")))) {
            assertEquals(order, shown(false, false, false, asc))
            assertEquals(order.reversed(), shown(false, false, false, dsc))
        }
    }

    @Test
    fun symptomsNarrowToThoseSharingAConditionAndConditionsNeedEveryChosenSymptom() {
        fun symptoms(age: Int, vararg idents: Int) = ChildRepository.symptomsFromDb(age, idents.toList()).collectUntil { it.isNotEmpty() }.last().map { it.name }
        fun conditions(age: Int, vararg idents: Int) =
            ChildRepository.conditionsFromDb(age, idents.toList()).collectUntil { it.isNotEmpty() }.last().map { it.name }
        // At age 1, four symptoms share a condition with symptom 1; adding symptom 4 narrows them
        // to two.
        assertEquals(listOf("Horečka", "Kašel", "Rýma", "Vyrážka"), symptoms(1, 1))
        assertEquals(listOf("Horečka", "Vyrážka"), symptoms(1, 1, 4))
        assertEquals(listOf("Nachlazení", "Plané neštovice", "Střevní viróza", "Zánět středního ucha"), conditions(1, 1))
        assertEquals(listOf("Nachlazení"), conditions(1, 1, 2, 3))
        assertEquals(listOf("Střevní viróza"), conditions(2, 1, 6))
        // Symptoms 2 and 4 have no condition in common, so the list is empty.
        assertEquals(emptyList<String>(), conditions(1, 2, 4))
    }
}
