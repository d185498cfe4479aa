package cz.drasania.zdravivmobilu.fragments.forPregnant

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ImageView
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.currentScreen
import cz.drasania.zdravivmobilu.fragments.TabFragment
import cz.drasania.zdravivmobilu.idle
import cz.drasania.zdravivmobilu.launchMain
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.jalmevel.et_gallery.PhotoPagerFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import cz.drasania.zdravivmobilu.shownTexts
import cz.drasania.zdravivmobilu.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForPregnantJobsTest {

    private lateinit var main: MainActivity

    @Before
    fun newUser() {
        Db.dbInstance = null
        ConfigUtils.isFirstLaunch = false
        main = launchMain()
        main.window.decorView.tapText(appContext.getString(R.string.section_for_pregnant))
    }

    private fun shown() = main.window.decorView.shownTexts()

    private fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())
    private inline fun <reified T : View> View.all(): List<T> = views().filterIsInstance<T>()

    @Test
    fun whatToArrangeBeforeAndAfterBirthInTwoTabs() {
        main.window.decorView.tapText(appContext.getString(R.string.obtain))
        assertTrue(main.currentScreen() is TabFragment)
        assertTrue(shown().containsAll(listOf("Před porodem", "Po porodu")))
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select(); idle()
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val pages = main.window.decorView.all<WebView>().map { shadowOf(it).lastLoadedUrl }
        assertEquals(listOf("file:///android_asset/html/ap_vyridte_si_1.html", "file:///android_asset/html/ap_vyridte_si_2.html"), pages)
        pages.forEach { main.assets.open(it.removePrefix("file:///android_asset/")).close() }
    }

    @Test
    fun myBellyWeekByWeekPhotos() {
        main.window.decorView.tapText(appContext.getString(R.string.my_belly))
        assertTrue(main.currentScreen() is PhotoPagerFragment)
        assertTrue(shown().contains("4. týden"))
        // swiping on to the last week shows its photo
        main.findViewById<ViewPager>(R.id.photoViewPager).currentItem = 22; idle(100)
        assertTrue(shown().contains("37. týden"))
        assertTrue(main.window.decorView.all<ImageView>().all { it.drawable is BitmapDrawable })
    }

    /** Ticks [item] in [group] on the checklist screen [row], leaves and comes back: the tick is kept. */
    private fun ticksAreKept(row: Int, group: String, item: String, saved: () -> List<CheckListGroup>?) {
        main.window.decorView.tapText(appContext.getString(row))
        main.window.decorView.tapText(group)
        val found = ArrayList<View>().also { main.window.decorView.findViewsWithText(it, item, View.FIND_VIEWS_WITH_TEXT) }
        (found.single() as CompoundButton).performClick(); idle()
        assertEquals(listOf(item), saved()!!.flatMap { it.items!! }.filter { it.checked }.map { it.text })
        main.onBackPressed(); idle()
        main.window.decorView.tapText(appContext.getString(row))
        main.window.decorView.tapText(group)
        assertEquals(listOf(item), main.window.decorView.all<CompoundButton>().filter { it.isChecked }.map { it.text.toString() })
    }

    @Test
    fun hospitalBagTicksAreKept() = ticksAreKept(R.string.bag_to_the_hospital, "Maminka – Doklady", "Občanský průkaz") { ConfigUtils.getBagToTheHospitalList() }

    @Test
    fun shoppingListTicksAreKept() = ticksAreKept(R.string.shopping_list, "Oblečení", "2 ks Bavlněná čepička") { ConfigUtils.getShoppingList() }
}
