/*
 * Drives the app end to end under Robolectric through each insured-customer section. Each test
 * launches MainActivity, taps its way from the dashboard to a section, and then waits until the
 * expected texts, database rows, started intents or WebView loads appear. The `@Before` step
 * stores a login with an authorization time of now. It also drops the cached database instance and
 * clears FileProvider's static root cache, so no test sees the previous one's state. Every view
 * helper reads the `main` field that `open` assigns, so `open` (or `launchMain`) must run before
 * any tap, menu or screen helper. Blocking DAO calls go through `inDb`, which keeps them off the
 * test's own thread.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.Manifest.permission.*
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import cz.drasania.zdravivmobilu.*
import cz.drasania.zdravivmobilu.fragments.NameFragment
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.collectUntil
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.*
import cz.drasania.zdravivmobilu.widgets.ExpenseWidget
import cz.drasania.zdravivmobilu.widgets.PhotoOrGalleryWidget
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class InsuredJobsTest {

    private lateinit var main: MainActivity
    private val db get() = Db.getDatabase(appContext)!!

    @Before
    fun loggedInBehindPin() {
        // Evaluated only for the side effect of initializing StandIn before the activity's first
        // request; the value is discarded.
        StandIn.server
        Db.dbInstance = null
        ConfigUtils.isFirstLaunch = false
        ConfigUtils.loginName = "novak"
        ConfigUtils.password = "heslo123"
        // With a stored login and an authorization time of now, tests start as a signed-in user;
        // tests needing another account or none overwrite loginName and password before calling
        // open.
        ConfigUtils.lastAuthorization = Date()
        // FileProvider keeps the first roots it reads in a static cache; each test has its own data directory.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    }

    /**
     * Each call submits to a new single-thread executor and blocks on get(), so the work runs on
     * another thread and any exception it throws resurfaces here wrapped in ExecutionException.
     */
    private fun <T> inDb(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()

    /**
     * Runs the main looper through idle() until done() holds or 10 000 ms of wall time pass, then
     * asserts once more; the failure message lists the texts on screen, showing where navigation
     * stopped.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) idle()
        assertTrue("$what; shown: ${texts()}", done())
    }

    /**
     * The newest dialog is used only while it is still showing; otherwise the activity window is
     * used, so texts() and edit() look at whatever is on top.
     */
    private fun root() = (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: main.window).decorView
    private fun texts() = root().shownTexts()
    /**
     * Always searches the activity window, never a dialog; dialogs are handled by dialogButton,
     * dialogItem or tapText on the dialog's own decor view.
     */
    private fun tap(text: String) = main.window.decorView.tapText(text)
    /**
     * Passes when any shown text merely contains the given one, so a longer line holding it also
     * counts.
     */
    private fun shows(text: String) = waitFor("\"$text\" shown") { texts().any { text in it } }

    /** Dashboard → Pojištěnec → the section's row. */
    private fun open(section: Int, root: Int = R.string.section_insured_customer) {
        // Each call replaces main with a fresh activity, which all helpers below then use.
        main = launchMain()
        tap(main.getString(root))
        tap(main.getString(section))
    }

    /**
     * Waits until the activity's current screen has the reified type, then returns it cast so the
     * test can reach the fragment's fields.
     */
    private inline fun <reified T> screen(): T { waitFor("${T::class.simpleName} shown") { main.currentScreen() is T }; return main.currentScreen() as T }
    /**
     * Invalidates and idles so the options menu matches the current screen, then finds the item by
     * its title string rather than by position; first() throws NoSuchElementException when no item
     * has that title.
     */
    private fun menu(title: Int) = main.invalidateOptionsMenu().also { idle() }.let { shadowOf(main).clickMenuItem(shadowOf(main).optionsMenu.let { m -> (0 until m.size()).map { m.getItem(it) }.first { it.title == main.getString(title) }.itemId }) }.also { idle() }
    private fun dialogButton(which: Int) { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick(); idle() }
    /**
     * Clicks list position i of the newest AlertDialog, such as the photo source selector used by
     * photo().
     */
    private fun dialogItem(i: Int) { (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, i, 0); idle() }
    /**
     * Depth-first list of this view and all its descendants, the view itself first.
     */
    private fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())
    private fun edit(id: Int, text: String) { root().findViewById<EditText>(id).setText(text); idle() }
    /**
     * Spinners come back in view-tree order, so the indexes 0 and 1 used by the tests depend on
     * the layout order.
     */
    private fun spinners() = main.window.decorView.also { it.shownTexts() }.views().filterIsInstance<Spinner>()
    /**
     * Keeps texts shaped like d.m.yyyy and parses them with the app's requestFormat; a text the
     * format can't read gives null, and !! then throws.
     */
    private fun dates() = texts().filter { it.matches(Regex("\\d+\\.\\d+\\.\\d{4}")) }.map { FormatterUtils.requestFormat.parse(it)!! }

    /**
     * Writes a blank 8×8 RGB JPEG under the given name in the cache directory, replacing any file
     * already there, and returns that file.
     */
    private fun jpeg(name: String) = File(appContext.cacheDir, name).also {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }

    /** Answers the gallery or the camera (selector item 0 or 1) as the picked app would. */
    private fun photo(item: Int) {
        // Permissions are granted before the selector item is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE)
        dialogItem(item)
        // The gallery answer carries the picked file's Uri as data. The camera answer carries no
        // data; instead a JPEG is written into the cache directory under the last path segment of
        // the request's EXTRA_OUTPUT Uri.
        val asked = shadowOf(main).nextStartedActivityForResult.intent
        val data = if (item == 0) Intent().setData(Uri.fromFile(jpeg("picked.jpg"))) else {
            jpeg(asked.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!); null
        }
        // Delivers RESULT_OK to the activity as the picked app would.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, data)
        idle()
    }

    @Test
    fun job14PersonalAccountOver24MonthsSortable() {
        open(R.string.personal_account)
        val account = screen<AccountFragment>()
        waitFor("procedures listed") { account.sortedListOfWidgets.isNotEmpty() }
        shows("Čerpaná péče:")
        // The bound is two years and one day back, so a procedure dated exactly 24 months ago
        // still passes the strict after() check.
        val from = Calendar.getInstance().apply { add(Calendar.YEAR, -2); add(Calendar.DAY_OF_MONTH, -1) }.time
        val dates = account.sortedListOfWidgets.map { it.date!! }
        assertTrue(dates.all { it.after(from) })
        // The default order is newest first.
        assertEquals(dates.sortedDescending(), dates)
        menu(R.string.sort)
        // Taps inside the sort dialog's own window, since tap() only searches the activity window.
        ShadowDialog.getLatestDialog().window!!.decorView.tapText(main.getString(R.string.cost))
        val costs = account.sortedListOfWidgets.map { it.cost!! }
        // Choosing cost stores COST_ASC in ConfigUtils, where it outlasts the dialog.
        assertEquals(AcountSortDialogFragment.AccountSortType.COST_ASC, ConfigUtils.accountSortType)
        assertEquals(costs.sorted(), costs)
        // a reply without the total: sorting again lists each procedure once
        account.odpovedForClient!!.sumare = null
        account.addResponseToModel(); account.showData()
        account.sortChanged()
        // Compared with the model's ExpenseWidget count: a re-sort that added rows twice would
        // make sortedListOfWidgets longer.
        assertEquals(account.sortedListOfWidgets.size, account.model.count { it is ExpenseWidget })
    }

    @Test
    fun job15FeesPerPersonAndYearSortable() {
        open(R.string.charges)
        shows("Celkem započteno:")
        // The fees of the first year shown are in ascending date order.
        assertEquals(dates().sorted(), dates())
        val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1
        // The second spinner picks the year, and item 1 is expected to be the previous year; the
        // wait checks this through Date.year, which counts from 1900.
        spinners()[1].setSelection(1)
        waitFor("fees of $lastYear") { dates().isNotEmpty() && dates().all { it.year + 1900 == lastYear } }
        // a year without the totals: sorting again lists each fee once
        val charges = screen<ChargeFragment>()
        // Counted before the totals are dropped, so sortChanged must leave the number of fee rows
        // unchanged.
        val fees = charges.model.count { it is ExpenseWidget }
        charges.getOdpovedForCharges()!!.sumare = null
        charges.addResponseToModel(); charges.showData()
        charges.sortChanged()
        assertEquals(fees, charges.model.count { it is ExpenseWidget })
    }

    @Test
    fun job16CostComparisonPage() {
        open(R.string.cost_comparison)
        screen<CostComparisonFragment>()
        // Passes once any WebView on screen has been handed HTML through loadDataWithBaseURL that
        // contains the insured person's name.
        waitFor("page loaded") { main.window.decorView.views().filterIsInstance<WebView>().any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("Jan Novák") == true } }
    }

    @Test
    fun job17DoctorsAndDetail() {
        open(R.string.doctor_list)
        shows("MUDr. Jana Malá")
        tap("241 402 111") // the number in the list dials
        // The dial intent carries a tel: URI holding the number without its spaces.
        assertEquals("tel:241402111", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
        tap("MUDr. Jana Malá")
        screen<DoctorDetailFragment>()
        tap("241402111")
        assertEquals("tel:241402111", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
    }

    @Test
    fun job18DrugsMergedWithOwnEntries() {
        // An own drug entry is inserted before the screen first loads, so the list has to merge it
        // with the server's drugs.
        inDb { db.drugsDao().insert(Lek("0012774", "Ibalgin z domácí lékárny", null, "7801154321", "2", null, false)) }
        open(R.string.drugs)
        shows("PRESTARIUM NEO 5MG TBL FLM 30")
        shows("Ibalgin z domácí lékárny")
        assertFalse(texts().contains("IBALGIN 400 TBL FLM 30X400MG"))
    }

    @Test
    fun job19AddEditDeleteOwnDrug() {
        open(R.string.drugs)
        shows("Přidat")
        tap("Přidat")
        screen<DrugDetailFragment>()
        edit(R.id.nameTextInputEditText, "Paralen")
        tap(main.getString(R.string.save))
        shows("Paralen")
        tap("Paralen")
        edit(R.id.countTextInputEditText, "3")
        tap(main.getString(R.string.save))
        screen<DrugsFragment>()
        // Reads the stored entry through LiveData, waiting with collectUntil for a non-empty list
        // and using its last emission; count is stored as text.
        assertEquals("3", db.drugsDao().loadAllLiveData().collectUntil { it.isNotEmpty() }.last().single { it.nazev == "Paralen" }.count)
        tap("Paralen")
        menu(R.string.delete)
        // Confirms the delete dialog.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        screen<DrugsFragment>()
        waitFor("deleted") { "Paralen" !in texts() }
    }

    @Test
    fun job20MedicalReportWithPhotoSharedAndDeleted() {
        // In the fresh database the two names get ids 1 and 2 in insertion order.
        inDb { db.nameDao().insert(Name(null, "Jan"), Name(null, "Eva")) }
        open(R.string.medical_reports)
        shows("Jan")
        // Item 1 is the second name, whose id is 2; the report query below relies on that id.
        spinners()[0].setSelection(1); idle()
        tap("Nahrát lékařskou zprávu")
        val detail = screen<MedicalReportDetailFragment>()
        edit(R.id.nameTextInputEditText, "Ortopedie")
        main.findViewById<View>(R.id.takePhotoImageView).performClick(); idle()
        // The gallery answer comes first and must leave a bitmap on the detail screen; the camera
        // answer then follows.
        photo(0)
        assertNotNull(detail.bitmap)
        main.findViewById<View>(R.id.takePhotoImageView).performClick(); idle()
        photo(1)
        tap(main.getString(R.string.save))
        shows("Ortopedie")
        // The saved report must carry image bytes in the database, not just a path.
        assertNotNull(inDb { db.medicalReportDao() }.loadAllForNameLiveData(2).collectUntil { it.isNotEmpty() }.last().single().imageBlob)
        tap("Ortopedie")
        screen<MedicalReportDetailFragment>()
        menu(R.string.share)
        // Sharing goes through a chooser, so the real share intent sits in the chooser's
        // EXTRA_INTENT.
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The stream is handed out as a content Uri, which is what needs the FileProvider roots
        // reset in the `@Before` step.
        assertEquals("content", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        menu(R.string.delete)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        screen<MedicalReportFragment>()
        waitFor("deleted") { "Ortopedie" !in texts() }
    }

    @Test
    fun job21NamesDeletingOneDeletesItsReportsAndVaccinations() {
        open(R.string.medical_reports)
        screen<MedicalReportFragment>()
        // An ACTION_UP at (1, 1) on the name spinner is expected to open the names screen instead
        // of a drop-down.
        spinners()[0].dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0)); idle()
        screen<NameFragment>()
        tap("Přidat jméno")
        edit(R.id.nameTextInputEditText, "Eliška")
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        shows("Eliška")
        // The name just added is the only one, so single() gives its id.
        val id = db.nameDao().loadAllLiveData().collectUntil { it.isNotEmpty() }.last().single().id!!
        inDb {
            db.medicalReportDao().insert(MedicalReport(null, id, "Zpráva", null, null, "novak"))
            db.vaccinatiomDao().insert(Vaccination(null, id, "Tetanus", 10, null, "novak", Date()))
        }
        main.findViewById<View>(R.id.deleteButton).performClick(); idle()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor("name gone") { "Eliška" !in texts() }
        // One query adds the row counts of both tables; 0 means deleting the name removed its
        // report and its vaccination too.
        assertEquals(0, inDb { db.query("SELECT (SELECT COUNT(*) FROM medicalReport) + (SELECT COUNT(*) FROM vaccination)", null).use { it.moveToFirst(); it.getInt(0) } })
    }

    @Test
    fun job22InsuranceCardKeptWhenTheServerIsDown() {
        open(R.string.insurance_card)
        shows("Jan Novák (7801154321)")
        // The server is shared by all tests, so the finally block brings it back up even when an
        // assertion fails.
        StandIn.server.setDown(true)
        try {
            // Leaving and reopening the card makes it load again while the server is down; the
            // same line must then come from what was kept.
            main.onBackPressed(); idle()
            tap(main.getString(R.string.insurance_card))
            screen<InsuranceCardFragment>()
            shows("Jan Novák (7801154321)")
        } finally {
            StandIn.server.setDown(false)
        }
    }

    @Test
    fun job23SelfEmployedBalanceAndPayments() {
        ConfigUtils.loginName = "dvorakova"
        // Uses the password the server last generated for this login when there is one, else the
        // fixed one.
        ConfigUtils.password = StandIn.server.lastGeneratedPassword("dvorakova") ?: "tajne456"
        open(R.string.OSVC_information)
        shows("Dluh na pojistném:")
        shows("Přehled plateb")
    }

    @Test
    fun job24PreventiveProgrammeRequestsInDemoAccount() {
        // With no login stored, the section is expected to show demo data.
        ConfigUtils.loginName = null
        ConfigUtils.password = null
        open(R.string.payment_of_preventive_programs)
        shows("Karel")
        shows("Příspěvek na dentální hygienu")
    }

    @Test
    fun job25SendOnlyWithBankNumberAndEveryDocument() {
        open(R.string.payment_of_preventive_programs)
        shows("Přidat požadavek")
        tap("Přidat požadavek")
        screen<PreventiveProgramRequestFragment>()
        shows("Odeslat")
        // Looks up the button again on each call, so it reflects the views currently bound.
        fun send() = main.window.decorView.also { it.shownTexts() }.views().first { (it as? TextView)?.text?.toString() == "Odeslat" }
        assertFalse(send().isEnabled)
        edit(R.id.numberEditText, "19")
        edit(R.id.bankCodeExitText, "0800")
        assertFalse(send().isEnabled)
        // Pass 0 fills the first document from the gallery and pass 1 fills the last one from the
        // camera, since the index also picks the selector item.
        for (doc in 0..1) {
            // Scrolls the list to its end so the last document's photo layout is laid out before
            // it is searched for.
            if (doc == 1) main.window.decorView.views().filterIsInstance<RecyclerView>().first().run { scrollToPosition(adapter!!.itemCount - 1) }
            main.window.decorView.also { it.shownTexts() }.views().filter { it.id == R.id.photoLayout0 }.let { if (doc == 0) it.first() else it.last() }.findViewById<View>(R.id.takePhotoImageView).performClick(); idle()
            photo(doc)
        }
        // Kept before sending, because the screen changes to PreventiveProgramFragment afterwards.
        val first = screen<PreventiveProgramRequestFragment>().model.filterIsInstance<PhotoOrGalleryWidget>().first()
        assertTrue(send().isEnabled)
        // Emptying the account number must disable sending again, even with every document filled.
        edit(R.id.numberEditText, "")
        assertFalse(send().isEnabled)
        edit(R.id.numberEditText, "19")
        send().performClick()
        waitFor("sent") { ShadowToast.getTextOfLatestToast() == "Váš požadavek byl úspěšně odeslán na server." }
        screen<PreventiveProgramFragment>()
        // five photos fill a document: no sixth can be asked for
        first.setImage(ArrayList(List(5) { first.imagePaths!![0] }))
        // With five image paths, the widget hides its button for adding another photo.
        assertEquals(View.GONE, first.holder!!.itemView.findViewById<View>(R.id.addNextButton).visibility)
    }

    @Test
    fun job26TravelInsurancePage() {
        open(R.string.travel_insurance, R.string.section_public)
        screen<cz.drasania.zdravivmobilu.fragments.CPZPWebView>()
        // Passes once a WebView was asked for a URL ending in the travel insurance page path.
        waitFor("page asked") { main.window.decorView.views().filterIsInstance<WebView>().any { shadowOf(it).lastLoadedUrl?.endsWith("/pojisteni.php") == true } }
    }
}
