/*
 * Drives MainActivity under Robolectric through the public section's screens against
 * StandIn.server: the map searches, vaccination records and their reminders, important numbers,
 * drug and food interactions, and guide pages. Each test starts from the @Before reset, reaches
 * its screen by tapping menu texts, and then polls with waitFor, because loads and database writes
 * finish on other threads. Rows are written through inDb, off the test thread, and read back
 * through the DAOs' LiveData with now(). No map can be drawn here, so fake() builds proxies for
 * the map delegates, and cameraMovesAfterAFix records the camera moves they receive.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.*
import cz.drasania.zdravivmobilu.fragments.CPZPWebView
import cz.drasania.zdravivmobilu.livedata.LocationLiveData
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.collectUntil
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.*
import cz.drasania.zdravivmobilu.widgets.MapWidget
import cz.drasania.zdravivmobilu.widgets.MyClusterItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PublicJobsTest {

    @Before
    fun newUser() {
        // Reading the lazy property starts the server on its first use in this JVM; later tests
        // reuse the same one.
        StandIn.server
        // Dropped so this test does not share the database instance an earlier test opened.
        Db.dbInstance = null
        ConfigUtils.isFirstLaunch = false
    }

    /**
     * A getter, so each use asks Db.getDatabase again and gets the instance made after the reset;
     * the !! fails the test if no database is returned.
     */
    private val db get() = Db.getDatabase(appContext)!!
    /**
     * Runs work on a new single-thread executor and blocks on get() until it is done, so the row
     * exists before the next step; a failure inside comes back wrapped in an ExecutionException.
     */
    private fun inDb(work: () -> Unit) = Executors.newSingleThreadExecutor().submit(work).get()

    /**
     * Polls done for up to 10 s, calling idle() between checks, then asserts it once more, so a
     * timeout fails here rather than at a later, less telling assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) idle()
        assertTrue(done())
    }

    /**
     * collectUntil hands over the list of values seen so far, so this waits for the first emission
     * and returns the latest; if nothing arrives within 10 s, last() throws
     * NoSuchElementException.
     */
    private fun <T> LiveData<T>.now() = collectUntil { it.isNotEmpty() }.last()
    private val MainActivity.screen: View get() = window.decorView
    private fun openPublic(row: String) = launchMain().also { it.screen.tapText("Veřejné"); it.screen.tapText(row) }
    /**
     * Each recorded activity start is taken once, so two taps that both start something need two
     * calls.
     */
    private fun nextIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Gives an empty string when no dialog has been shown or it has no message view, so waitFor
     * can poll on it before the dialog appears.
     */
    private fun dialogText() = dialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
    /**
     * button1 is an AlertDialog's positive button; this throws if no dialog has been shown yet.
     */
    private fun answerYes() = dialog().findViewById<View>(android.R.id.button1).performClick()

    /** The stand-in's places become map items; a marker's info row opens the detail, whose number dials. */
    private fun <T : MyClusterItem> mapJob(main: MainActivity, items: () -> List<T>?, widget: MapWidget, pick: (T) -> Boolean, info: String, phone: String) {
        // The list stays null until the places have loaded.
        waitFor { items() != null }
        // first throws if no item matches pick, which fails the test at this step.
        widget.markerClicked(items()!!.first(pick)) // what a marker tap calls; the map itself can't draw here
        idle()
        // The info row is found by its text, so info must equal the title shown for the chosen
        // item exactly; the detail it opens must show phone, and tapping it must start a tel:
        // intent.
        main.screen.tapText(info)
        main.screen.tapText(phone)
        assertEquals("tel:$phone", nextIntent().data.toString())
    }

    @Test
    fun pharmaciesOnDutyMarkedAndADetailCallsNavigatesAndBrowses() {
        val main = openPublic("Najdi lékárnu")
        val map = main.currentScreen() as PharmacyMapFragment
        // the user's first fix centres the map, unless a default location is saved
        val user = LatLng(49.1951, 16.6068)
        // With no default location saved, the fix must be the last move, at
        // MapWidget.DEFAULT_LOCATION_ZOOM; any earlier moves are not checked.
        assertEquals(user to MapWidget.DEFAULT_LOCATION_ZOOM, cameraMovesAfterAFix(main, map.mapWidget, user).last())
        ConfigUtils.setDefaultLocation(LatLng(50.0, 14.0))
        // Each call makes a new map and a new move list; once a default is saved, the only move is
        // to the saved point, and the same fix no longer moves the camera.
        assertEquals(listOf(LatLng(50.0, 14.0) to MapWidget.DEFAULT_LOCATION_ZOOM), cameraMovesAfterAFix(main, map.mapWidget, user))
        // The pick takes the first item for which isDifferent holds.
        mapJob(main, { map.pharmacyList }, map.mapWidget, { it.isDifferent() }, "Lékárna U Anděla (pohotovost)", "257320918")
        // Exactly two items pass isDifferent, and both carry pohotovost "1" in their first entry.
        assertEquals(listOf("1", "1"), map.pharmacyList!!.filter { it.isDifferent() }.map { it.arrayList[0].pohotovost })
        val detail = main.screen.shownTexts()
        // The slice runs from the title to the text right after "Pondělí", so this fixes the order
        // of title, address, number, web, first day and its hours; a missing text makes indexOf
        // return -1 and breaks the slice.
        assertEquals(listOf("Lékárna U Anděla (pohotovost)", "15000, Praha 5, Nádražní 104", "257320918", "www.lekarna-uandela.cz", "Pondělí", "nonstop"),
                detail.subList(detail.indexOf("Lékárna U Anděla (pohotovost)"), detail.indexOf("Pondělí") + 2))
        main.screen.tapText("www.lekarna-uandela.cz")
        assertEquals("http://www.lekarna-uandela.cz", nextIntent().data.toString())
        main.screen.tapText("15000, Praha 5, Nádražní 104")
        // Only the geo: prefix with the coordinates is checked; whatever follows them is left
        // free.
        assertTrue(nextIntent().data.toString().startsWith("geo:50.0709,14.4036"))
    }

    /** Stands in for Play services' map side: a made object (a camera update, a marker icon) wraps its arguments, a marker is another stand-in. */
    private fun <T> fake(type: Class<T>, call: (String, Array<Any?>) -> Unit = { _, _ -> }): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        call(method.name, args ?: emptyArray())
        // The answer depends only on the return type: an IObjectWrapper result wraps the call's
        // arguments as a list, so a camera update made through the factory proxy carries [target,
        // zoom] for moveCamera to unwrap. CameraPosition gets a fixed one at (0, 0) with zoom 0,
        // primitives get false or 0, interfaces get a new proxy, and any other type gets null.
        // call runs first, so a listener sees every call.
        when (method.returnType) { IObjectWrapper::class.java -> ObjectWrapper.wrap(args?.toList()); CameraPosition::class.java -> CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f); java.lang.Boolean.TYPE -> false; java.lang.Float.TYPE -> 0f; java.lang.Integer.TYPE -> 0; else -> if (method.returnType.isInterface) fake(method.returnType) else null }
    })

    /** The map becomes ready with the location permission granted; then the provider reports [at]. */
    private fun cameraMovesAfterAFix(main: MainActivity, widget: MapWidget, at: LatLng): List<Pair<LatLng, Float>> {
        // Granted first, so the permission is in place when the map becomes ready and when the fix
        // arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The two factories are handed proxies before any camera update or marker icon is made.
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate::class.java))
        BitmapDescriptorFactory.zza(fake(com.google.android.gms.internal.maps.zze::class.java))
        // A new list for each call, so the caller sees only the moves caused by this ready map and
        // this fix.
        val moves = mutableListOf<Pair<LatLng, Float>>()
        // Only moveCamera is recorded: its first argument unwraps to the list the factory proxy
        // wrapped, read as a LatLng and a Float; a camera update made from other arguments would
        // make the indexing or casts throw.
        widget.onMapReady(GoogleMap(fake(IGoogleMapDelegate::class.java) { name, args ->
            if (name == "moveCamera") (ObjectWrapper.unwrap(args[0] as IObjectWrapper) as List<*>).let { moves += it[0] as LatLng to it[1] as Float }
        }))
        // The activity's LocationLiveData keeps its callback in the private field
        // locationCallback, read here by reflection so a fix can be delivered without a provider;
        // renaming that field breaks this line.
        val callback = LocationLiveData::class.java.getDeclaredField("locationCallback").apply { isAccessible = true }.get(main.locationLiveData) as LocationCallback
        // One Location at [at] is delivered as if the provider had reported it.
        callback.onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = at.latitude; longitude = at.longitude })))
        idle()
        return moves
    }

    @Test
    fun doctorsBySpecialty() {
        val main = openPublic("Najdi lékaře")
        val map = main.currentScreen() as DoctorsMapFragment
        // The load without a specialty must yield three doctors.
        waitFor { map.doctorList?.size == 3 }
        // changed is called directly with "14"; the list that follows must hold two doctors.
        map.changed("14")
        waitFor { map.doctorList?.size == 2 }
        mapJob(main, { map.doctorList }, map.mapWidget, { it.arrayList[0].jmeno == "MUDr. Pavel Zoubek" }, "MUDr. Pavel Zoubek", "241433218")
        // All shown texts are joined with spaces, so the five working days with their hours must
        // appear one after another, in this order.
        assertTrue(main.screen.shownTexts().joinToString(" ").contains("Pondělí 8:00-14:00 Úterý 8:00-14:00 Středa 8:00-14:00 Čtvrtek 8:00-14:00 Pátek 8:00-14:00"))
    }

    @Test
    fun insurerBranches() {
        val main = openPublic("Najdi pobočku")
        val map = main.currentScreen() as CPZPMapFragment
        // The item is chosen by the city in its first entry, and that same city text is the info
        // row to tap.
        mapJob(main, { map.cpzpList }, map.mapWidget, { it.arrayList[0].mesto == "Praha 2" }, "Praha 2", "599090222")
        // The facilities heading must be followed directly by its three facilities, in this order.
        assertTrue(main.screen.shownTexts().joinToString(" ").contains("Na pobočce najdete Dětský koutek Bezbariérový přístup Platba kartou"))
    }

    @Test
    fun emergencyServices() {
        val main = openPublic("Pohotovost")
        val map = main.currentScreen() as EmergencyMapFragment
        // Only the path from marker to dial is checked for this screen; the pick matches the name
        // in the first entry.
        mapJob(main, { map.emergencyList }, map.mapWidget, { it.arrayList[0].nazev == "Zubní pohotovost Brno" }, "Zubní pohotovost Brno", "545538421")
    }

    @Test
    fun vaccinationsPerPersonInfoAddEditDelete() {
        // A name is stored before the screen opens, so it is already there when the add form reads
        // the names.
        inDb { db.nameDao().insert(Name(null, "Jan")) }
        val main = openPublic("Očkování")
        // The tab's info page is the only CPZPWebView among its child fragments; single() fails if
        // there is none or more than one.
        val info = (main.currentScreen() as VaccinatinTabFragment).childFragmentManager.fragments.filterIsInstance<CPZPWebView>().single()
        assertEquals("file:///android_asset/html/ap_ockovani.html", shadowOf(info.webview).lastLoadedUrl)
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = 1 // the user swipes to the list
        main.screen.tapText("Přidat očkování")
        waitFor { main.findViewById<Spinner>(R.id.nameSpinner) != null }
        main.findViewById<Spinner>(R.id.nameSpinner).setSelection(2)
        main.findViewById<EditText>(R.id.validityTextInputEditText).setText("10")
        main.screen.tapText("Uložit")
        // The saved record must appear in the list as "Tetanus" before it can be tapped for
        // editing.
        waitFor { "Tetanus" in main.screen.shownTexts() }
        main.screen.tapText("Tetanus")
        // Tapping the row opens the form filled with the stored validity, 10, which is then
        // changed to 5.
        waitFor { main.findViewById<EditText>(R.id.validityTextInputEditText)?.text.toString() == "10" }
        main.findViewById<EditText>(R.id.validityTextInputEditText).setText("5")
        main.screen.tapText("Uložit")
        fun stored() = db.vaccinatiomDao().loadAllLiveData().now()
        // Editing must change the one row rather than add a second: the whole table is exactly one
        // record, with validity 5.
        waitFor { stored().map { it.name to it.validityYears } == listOf("Tetanus" to 5) }
        // Saving returns to the tab before the row is tapped again for deletion.
        waitFor { main.currentScreen() is VaccinatinTabFragment }
        main.screen.tapText("Tetanus")
        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        // The delete item is found by its title among the toolbar menu's items and run as if
        // chosen; first throws if no item has that title.
        menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Smazat" }.itemId, 0)
        answerYes()
        // The row is removed only after the positive answer to the confirmation.
        waitFor { stored().isEmpty() }

        // a person picked stays picked when the names are read again
        val list = (main.currentScreen() as VaccinatinTabFragment).childFragmentManager.fragments.filterIsInstance<VaccinationFragment>().single()
        // The name is added while the list fragment is open, so it must arrive through the names
        // it is already reading.
        inDb { db.nameDao().insert(Name(null, "Eva")) }
        waitFor { list.names.values.any { it.name == "Eva" } }
        // changed is given the key of the entry whose name matches, selecting that person.
        list.changed(list.names.entries.first { it.value.name == "Eva" }.key)
        inDb { db.nameDao().insert(Name(null, "Petr")) }
        waitFor { list.names.values.any { it.name == "Petr" } }
        // After a third name arrives and the names are read again, the selection still holds the
        // person chosen before.
        assertEquals("Eva", list.selectedName?.name)

        // an image of the info page that fails to load leaves the page open; the page ending its
        // load after the user has left is let be
        val client = shadowOf(info.webview).webViewClient
        // isForMainFrame is false, so the error concerns a single resource of the page, not the
        // page; the error itself is passed as null.
        client.onReceivedError(info.webview, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("file:///android_asset/html/obrazek.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, null)
        idle()
        // The info tab must still be the current screen after the error.
        assertTrue(main.currentScreen() is VaccinatinTabFragment)
        // The back press leaves the tab first, and only then does the page report that it
        // finished; the test passes if that late callback throws nothing.
        main.onBackPressed(); idle()
        client.onPageFinished(info.webview, "file:///android_asset/html/ap_ockovani.html")
    }

    @Test
    fun remindersOnlyForVaccinationsExpiringWithin60DaysAndTheTapOpensTheTab() {
        // Dates a record today plus expiresInDays minus years years, so with a validity of years
        // it expires expiresInDays from today: with the default 4, given("x", 60) is dated four
        // years before 60 days from now.
        fun given(name: String, expiresInDays: Int, years: Int = 4, shown: Boolean = false) = Vaccination(null, 1, name, years, null, "demo",
                Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, expiresInDays); add(Calendar.YEAR, -years) }.time, shown)
        inDb {
            db.nameDao().insert(Name(1, "Jan"))
            // Expected: Tetanus at 60 days and Chřipka at 0 are reminded; Vzteklina at 62 is too
            // far off, Pertuse expired two days ago, Paratyfus has zero years of validity, and
            // Břišní tyfus is already marked as shown.
            db.vaccinatiomDao().insert(given("Tetanus", 60), given("Chřipka", 0), given("Vzteklina", 62), given("Pertuse", -2),
                    given("Paratyfus", 30, years = 0), given("Břišní tyfus", 30, shown = true))
        }
        launchMain() // the dashboard starts the worker
        val notifications = shadowOf(appContext.getSystemService(NotificationManager::class.java))
        // Only notifications titled "Očkování …" count, so other notifications posted after the
        // launch are ignored.
        fun reminders() = notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() to it }.filter { it.first.startsWith("Očkování") }
        // Three rows end up marked shown: the two reminded ones plus the one stored as shown,
        // which must not be notified again.
        waitFor { reminders().size == 2 && db.vaccinatiomDao().loadAllLiveData().now().count { it.notificationShowed } == 3 }
        assertEquals(setOf("Očkování Tetanus", "Očkování Chřipka"), reminders().map { it.first }.toSet())
        // The reminder's content intent is replayed into a new MainActivity, which must open the
        // vaccination tab on its second page.
        val main = launchMain(shadowOf(reminders()[0].second.contentIntent).savedIntent)
        assertTrue(main.currentScreen() is VaccinatinTabFragment)
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun importantNumbersDial() {
        val main = openPublic("Důležitá čísla")
        // The screen's all-digit texts, in display order, must be exactly these five numbers.
        assertEquals(listOf("112", "150", "155", "158", "156"), main.screen.shownTexts().filter { it.all(Char::isDigit) })
        main.screen.tapText("156")
        assertEquals("tel:156", nextIntent().data.toString())
    }

    /**
     * Types text into the search field and searches; when pick is given, a choice dialog is
     * expected and pick is tapped in the dialog's own window, which lies outside the activity's
     * view tree.
     */
    private fun MainActivity.addDrug(text: String, pick: String = "") {
        findViewById<EditText>(R.id.editText).setText(text)
        screen.tapText("Hledat")
        if (pick.isNotEmpty()) {
            waitFor { dialog()?.isShowing == true }
            dialog()!!.window!!.decorView.tapText(pick)
        }
    }

    @Test
    fun drugInteractionsSevereOnlyThenFromTheCache() {
        val main = openPublic("Lékové interakce")
        main.addDrug("warfarin")
        main.addDrug("anopyrin")
        main.addDrug("400", pick = "Ibalgin 400")
        // All three chosen drugs must be listed before the search starts.
        waitFor { main.screen.shownTexts().containsAll(listOf("Warfarin Orion 5 mg", "Anopyrin 100 mg", "Ibalgin 400")) }
        main.screen.tapText("VYHLEDAT LÉKOVÉ INTERAKCE")
        waitFor { main.currentScreen() is DrugInteractionDetailFragment }
        // The cache is written while the detail loads, so the ids are polled, and sorting makes
        // the order of writing irrelevant.
        waitFor { db.interactionsDao().loadAll().now().map { it.id }.sorted() == listOf(1, 2) } // pair 4 is assessed 3
        main.screen.tapText("Ibalgin 400")
        assertTrue(main.screen.shownTexts().any { it.startsWith("Výrazně zvýšené riziko krvácení") })
        // A row with id 1 and the text "z mezipaměti" is written; the repeat search must show that
        // text, which only the cache holds.
        inDb { db.interactionsDao().insert(DrugInteractionsSimple(1, 1, 2, "Warfarin Orion 5 mg", "Anopyrin 100 mg", "z mezipaměti")) }
        main.onBackPressed()
        main.screen.tapText("VYHLEDAT LÉKOVÉ INTERAKCE")
        waitFor { main.currentScreen() is DrugInteractionDetailFragment }
        main.screen.tapText("Anopyrin 100 mg")
        assertTrue("z mezipaměti" in main.screen.shownTexts())
    }

    /** Taps the icon [icon] in the drug row named [name]. */
    private fun MainActivity.tapIcon(name: String, icon: Int) {
        screen.shownTexts()
        // Depth-first search for the first TextView whose text equals name.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == name) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (find(screen)!!.parent as View).findViewById<View>(icon).performClick()
        idle()
    }

    @Test
    fun noSevereInteractionIsCachedAsTheSentinelAndAChangedListClearsIt() {
        // Two drugs are stored before the screen opens, so the list is restored from the database
        // rather than searched for.
        inDb { db.drugsForInteractionsDao().insert(DrugForInteractionSimple(1, "Warfarin Orion 5 mg", null), DrugForInteractionSimple(4, "Paralen 500", null)) }
        val main = openPublic("Lékové interakce")
        waitFor { "Paralen 500" in main.screen.shownTexts() } // the stored list is back
        main.screen.tapText("VYHLEDAT LÉKOVÉ INTERAKCE")
        // No pair is assessed 4 or more, so a dialog must say that no severe interaction is known.
        waitFor { dialogText().startsWith("Pro uvedené léky není známá žádná závažná interakce") } // pair 5 is assessed 2
        fun cached() = db.interactionsDao().loadAll().now().map { it.id }
        // The empty result is cached as a single row with id -1.
        waitFor { cached() == listOf(-1) }
        main.tapIcon("Paralen 500", R.id.imgDelete)
        answerYes()
        // Deleting a drug, once confirmed, removes its row and also clears the cached result,
        // which was worked out for the longer list.
        waitFor { cached().isEmpty() && db.drugsForInteractionsDao().loadAll().now().map { it.id } == listOf(1) }
    }

    @Test
    fun onlyAssessmentsOfFourAndAboveAreRelevant() {
        // "5" and "4" pass, "3" falls below 4, and the empty and non-numeric assessments count as
        // not relevant rather than throwing.
        assertEquals(listOf(true, true, false, false, false), listOf("5", "4", "3", "", "x").map(DrugInteractionFragment()::isRelevant))
    }

    @Test
    fun foodInteractionsOfOneDrugThenFromTheRow() {
        // Drug 5 has no food text stored and drug 1 has one, so the first tap must fetch the text
        // and the second must show the stored text unchanged.
        inDb { db.drugsForInteractionsDao().insert(DrugForInteractionSimple(5, "Simvastatin Zentiva 20 mg", null), DrugForInteractionSimple(1, "Warfarin Orion 5 mg", "z mezipaměti")) }
        val main = openPublic("Lékové interakce")
        waitFor { "Warfarin Orion 5 mg" in main.screen.shownTexts() }
        main.tapIcon("Simvastatin Zentiva 20 mg", R.id.imgFood)
        waitFor { dialogText().startsWith("Vyšší hladina simvastatinu") }
        // The fetched text is also written back to drug 5's row.
        waitFor { db.drugsForInteractionsDao().loadAll().now().first { it.id == 5 }.foodInteractions!!.startsWith("Vyšší hladina") }
        main.tapIcon("Warfarin Orion 5 mg", R.id.imgFood)
        // The stored text is checked at once, without waitFor.
        assertEquals("z mezipaměti", dialogText())
    }

    @Test
    fun guidePagesFromTheDownloadedFileElseTheBundledAsset() {
        // Every page type except NONE must have a bundled html/<str>.html asset; open throws for a
        // missing one.
        StaticDataType.values().filter { it != StaticDataType.NONE }.forEach { appContext.assets.open("html/${it.str}.html").close() }
        val main = launchMain().apply { screen.tapText("Dítě") }
        main.screen.tapText("Vývoj miminka")
        // Before any download, the page comes from the bundled asset.
        assertEquals("file:///android_asset/html/ap_tehotenstvi_tyden.html", shadowOf((main.currentScreen() as CPZPWebView).webview).lastLoadedUrl)
        // Starting SplashActivity must write the page into filesDir; the file is polled until it
        // has content.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val downloaded = File(appContext.filesDir, "ap_velikost_miminka.html")
        waitFor { downloaded.length() > 0 }
        main.onBackPressed()
        main.screen.tapText("Velikost miminka")
        // Once the file exists, opening the page loads the file instead of the asset.
        assertEquals("file:///$downloaded", shadowOf((main.currentScreen() as CPZPWebView).webview).lastLoadedUrl)
    }
}
