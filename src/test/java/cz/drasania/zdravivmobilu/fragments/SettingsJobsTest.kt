package cz.drasania.zdravivmobilu.fragments

import android.content.Intent
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.zzaj
import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.*
import cz.drasania.zdravivmobilu.fragments.child.ChildFragment
import cz.drasania.zdravivmobilu.fragments.forPregnant.ForPregnantFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.InsuredCustomerFragment
import cz.drasania.zdravivmobilu.fragments.messages.MessagesFragment
import cz.drasania.zdravivmobilu.fragments.public_.PublicFragment
import cz.drasania.zdravivmobilu.fragments.settings.*
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.database.Db
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** Jobs 10-13: dashboard and section menus, help and licence, about, default map location. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    private lateinit var main: MainActivity
    private val root get() = main.window.decorView

    @Before
    fun dashboard() {
        StandIn.server
        Db.dbInstance = null
        ConfigUtils.isFirstLaunch = false
        main = launchMain()
    }

    private fun open(section: Int) = root.tapText(main.getString(section))
    private fun back() = main.onBackPressed().also { idle() }

    @Test
    fun job10_dashboardOpensEverySection() {
        mapOf(R.string.section_public to PublicFragment::class, R.string.section_child to ChildFragment::class,
                R.string.section_for_pregnant to ForPregnantFragment::class, R.string.section_insured_customer to InsuredCustomerFragment::class,
                R.string.messages to MessagesFragment::class, R.string.settings to SettingsFragment::class).forEach { (section, screen) ->
            open(section)
            assertTrue(screen.isInstance(main.currentScreen()))
            back()
            assertTrue(main.currentScreen() is DashboardFragment)
        }
        open(R.string.section_public)
        assertTrue(root.shownTexts().containsAll(listOf(main.getString(R.string.travel_insurance), main.getString(R.string.find_pharmacy))))
    }

    @Test
    fun job11_helpAndLicenceText() {
        open(R.string.settings)
        open(R.string.help)
        assertTrue(root.shownTexts().contains(main.getString(R.string.help_text)))
        back()
        open(R.string.licence_conditions)
        assertTrue(root.shownTexts().contains(main.getString(R.string.licence_conditions_text)))
    }

    @Test
    fun job12_aboutWebCallVersion() {
        open(R.string.settings)
        open(R.string.about)
        assertTrue(root.shownTexts().any { it.contains("3.0.7") })
        open(R.string.cpzp_web)
        val web = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://www.example.cz", web.dataString)
        open(R.string.phone_number)
        assertEquals("tel:+420800000000", shadowOf(main).nextStartedActivity.dataString)
    }

    /** Google's map service is absent here; a map whose delegate records the camera and hands on taps stands in. */
    private class FakeMap {
        var camera: LatLng? = null
        var tap: zzaj? = null
        val map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { name, args ->
            when (name) {
                "moveCamera" -> camera = ObjectWrapper.unwrap(args!![0] as com.google.android.gms.dynamic.IObjectWrapper) as LatLng
                "setOnMapClickListener" -> tap = args!![0] as zzaj?
                "addMarker" -> return@proxy proxy(zzt::class.java) { _, _ -> null }
            }
            null
        })

        init {
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { _, args -> ObjectWrapper.wrap(args!![0]) })
        }

        companion object {
            fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>?) -> Any?): T = type.cast(
                    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args) })
        }
    }

    @Test
    fun job13_defaultLocationIsStoredAndUsed() {
        open(R.string.settings)
        open(R.string.default_location)
        val first = FakeMap()
        (main.currentScreen() as DefaultLocationFragment).onMapReady(first.map)
        val prague = LatLng(50.08, 14.42)
        first.tap!!.onMapClick(prague)
        assertEquals(main.getString(R.string.default_location_saved), ShadowToast.getTextOfLatestToast())
        assertEquals(50.08, ConfigUtils.getDefaultLocation()!!.latitude, 0.001)

        back()
        open(R.string.default_location)
        val again = FakeMap()
        (main.currentScreen() as DefaultLocationFragment).onMapReady(again.map)
        assertEquals(14.42, again.camera!!.longitude, 0.001)
    }
}
