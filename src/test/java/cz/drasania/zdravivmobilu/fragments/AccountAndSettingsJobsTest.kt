/*
 * Walks the account and settings screens through the UI. Each test launches MainActivity, taps
 * texts, types into fields and reads dialogs and toasts, then checks the current fragment and the
 * values in ConfigUtils. crossroad and loggedIn set up the start: one accepts the licence, the
 * other writes the login, password and a SHA-1 PIN hash straight into ConfigUtils. The map screens
 * get a GoogleMap built by mapReady from dynamic proxies, and the fingerprint screen gets an
 * "AndroidKeyStore" provider from DeviceKeyStore, so both run on the JVM.
 */
package cz.drasania.zdravivmobilu.fragments

import android.Manifest
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.gms.dynamic.*
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.*
import com.google.android.gms.maps.internal.*
import com.google.android.gms.maps.model.*
import cz.drasania.zdravivmobilu.*
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.child.ChildFragment
import cz.drasania.zdravivmobilu.fragments.forPregnant.ForPregnantFragment
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.*
import cz.drasania.zdravivmobilu.fragments.messages.MessagesFragment
import cz.drasania.zdravivmobilu.fragments.public_.*
import cz.drasania.zdravivmobilu.fragments.security.PinDialogFragment
import cz.drasania.zdravivmobilu.fragments.settings.*
import cz.drasania.zdravivmobilu.fragments.wizzard.*
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.database.Db
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.sha1
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import java.io.*
import java.lang.reflect.Proxy
import java.security.*
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.time.Duration
import java.util.*
import javax.crypto.KeyGeneratorSpi
import javax.crypto.spec.SecretKeySpec

/** Jobs 3-13: licence, crossroad, login, new password, sign-in choice, PIN and fingerprint, dashboard, settings. */
@RunWith(RobolectricTestRunner::class)
class AccountAndSettingsJobsTest {

    @Before
    fun fresh() {
        // Reading StandIn.server initialises it; clearing Db.dbInstance keeps one test's database
        // object out of the next.
        StandIn.server
        Db.dbInstance = null
    }

    private lateinit var main: MainActivity
    private val root get() = main.window.decorView
    /**
     * A getter, so each use returns the dialog Robolectric saw last; after a tap opens a new
     * dialog, it points at that one.
     */
    private val dialog get() = ShadowDialog.getLatestDialog().window!!.decorView
    /**
     * Each entry waits 50 idle rounds so that text watchers and button-enable checks have run
     * before the next assertion.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text).also { idle(50) }
    /**
     * findViewsWithText matches case-insensitively on contained text, and single() fails unless
     * exactly one view matches.
     */
    private fun View.shown(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()

    /**
     * Assumes a first launch: accepting the licence must lead to CrossroadFragment before choice
     * is tapped.
     */
    private fun crossroad(choice: String) {
        main = launchMain()
        root.tapText("SOUHLASÍM S PODMÍNKAMI")
        assertTrue(main.currentScreen() is CrossroadFragment)
        root.tapText(choice)
    }

    /**
     * Skips the licence and login screens by writing the account into ConfigUtils. The PIN goes in
     * as its SHA-1 hash, the same form that job5 checks after setting one.
     */
    private fun loggedIn(pin: String) {
        ConfigUtils.isFirstLaunch = false
        ConfigUtils.loginName = "novak"
        ConfigUtils.password = "heslo123"
        ConfigUtils.pin = pin.sha1()
        main = launchMain()
    }

    @Test
    fun job3and4_licenceThenCrossroadToTheDashboard() {
        // Both choices that do not sign in end with an OK dialog and the dashboard as the only
        // screen, with an empty back stack and isFirstLaunch cleared.
        for (choice in listOf("Jsem pojištěnec a nemám aktivovaný účet", "Nejsem pojištěnec")) {
            // Set again on each pass, because the first pass clears it.
            ConfigUtils.isFirstLaunch = true
            crossroad(choice)
            dialog.tapText("OK")
            assertTrue(main.currentScreen() is DashboardFragment)
            assertEquals(0, main.supportFragmentManager.backStackEntryCount)
            assertFalse(ConfigUtils.isFirstLaunch)
        }
    }

    @Test
    fun job5and9_logInThenSetThePin() {
        crossroad("Jsem pojištěnec a mám aktivovaný účet")
        dialog.tapText("Znám heslo")
        root.type(R.id.nameTextInputEditText, "novak")
        // With a name but no password, the sign-in button stays disabled.
        assertFalse(root.shown("PŘIHLÁSIT").isEnabled)
        root.type(R.id.passwordTextInputEditText, "spatne")
        // The extra 100 rounds give the sign-in request time to be answered before the error
        // dialog is read.
        root.tapText("PŘIHLÁSIT"); idle(100)
        assertTrue(dialog.shownTexts().contains("Neplatné přihlašovací jméno nebo heslo."))
        dialog.tapText("OK")
        root.type(R.id.passwordTextInputEditText, "heslo123")
        root.tapText("PŘIHLÁSIT"); idle(100)
        assertTrue(main.currentScreen() is DashboardFragment)
        assertEquals("novak", ConfigUtils.loginName)
        // The password is stored as its MD5 hash, not as typed.
        assertEquals("heslo123".md5(), ConfigUtils.passsword)

        // After sign-in the PIN dialog follows. Two different entries keep OK disabled until they
        // match, and the stored PIN becomes the SHA-1 of the entry.
        dialog.type(R.id.pin1TextInputEditText, "2468")
        dialog.type(R.id.pin2TextInputEditText, "2469")
        assertFalse(dialog.findViewById<View>(R.id.okButton).isEnabled)
        dialog.type(R.id.pin2TextInputEditText, "2468")
        dialog.tapText("OK")
        assertEquals("2468".sha1(), ConfigUtils.pin)

        // Changing the login with another password brings a confirmation dialog. Cancelling it
        // must leave the stored hash unchanged.
        open(R.string.settings)
        open(R.string.set_login)
        dialog.tapText("Znám heslo")
        root.type(R.id.passwordTextInputEditText, "jine")
        root.tapText("PŘIHLÁSIT")
        assertTrue(dialog.shownTexts().contains("Změna údajů"))
        dialog.tapText("Zrušit")
        assertEquals("heslo123".md5(), ConfigUtils.passsword)
    }

    @Test
    fun job7_backToTheDemoAccount() {
        loggedIn("1234")
        open(R.string.settings)
        open(R.string.set_login)
        dialog.tapText("Nastavit Demo účet.")
        dialog.tapText("OK")
        // The elvis chain gives null only when the password, login name and PIN have all been
        // cleared by choosing the demo account.
        assertNull(ConfigUtils.passsword ?: ConfigUtils.loginName ?: ConfigUtils.pin)
    }

    @Test
    fun job6_newPassword() {
        crossroad("Jsem pojištěnec a mám aktivovaný účet")
        dialog.tapText("Neznám heslo")
        root.type(R.id.nameTextInputEditText, "dvorakova")
        // a cleared number, and one of ten digits, can't be sent
        root.type(R.id.cellphoneTextInputEditText, "737555000")
        root.type(R.id.cellphoneTextInputEditText, "")
        assertFalse(root.shown("Vygenerovat heslo").isEnabled)
        root.type(R.id.cellphoneTextInputEditText, "7375550000")
        assertFalse(root.shown("Vygenerovat heslo").isEnabled)
        root.type(R.id.cellphoneTextInputEditText, "737555000")
        root.tapText("Vygenerovat heslo"); idle(100)
        assertTrue(dialog.shownTexts().contains("Uživatel s tímto přihlašovacím jménem a telefonním číslem neexistuje."))
        dialog.tapText("OK")
        root.type(R.id.cellphoneTextInputEditText, "737555111")
        root.tapText("Vygenerovat heslo"); idle(100)
        assertTrue(dialog.shownTexts().any { it.startsWith("Nové heslo jsme poslali SMS") })
        dialog.tapText("OK")
        // After the SMS message the app returns to LoginFragment with the name already stored.
        assertTrue(main.currentScreen() is LoginFragment)
        assertEquals("dvorakova", ConfigUtils.loginName)
    }

    /**
     * Opening the personal account row shows PinDialogFragment under the tag dialog_pin. This
     * returns the window of that fragment's own dialog.
     */
    private fun pinDialog(): View {
        open(R.string.personal_account)
        return (main.supportFragmentManager.findFragmentByTag("dialog_pin") as PinDialogFragment).dialog!!.window!!.decorView
    }

    @Test
    fun job8_pinOrFingerprintOpensTheInsuredScreensForThirtyMinutes() {
        loggedIn("1234")
        open(R.string.section_insured_customer)
        var pin = pinDialog()
        pin.type(R.id.pinTextInputEditText, "4321")
        // A wrong PIN keeps OK disabled, so the check happens as the user types.
        assertFalse(pin.findViewById<View>(R.id.okButton).isEnabled)
        pin.type(R.id.pinTextInputEditText, "1234")
        pin.findViewById<View>(R.id.okButton).performClick(); idle()
        assertFalse(pin.isShown)
        val account = main.currentScreen() as AccountFragment
        // isAuthorized counts from lastAuthorization: 29 minutes ago still passes and 30 minutes
        // ago fails, so the window ends at 30 minutes.
        ConfigUtils.lastAuthorization = Date(System.currentTimeMillis() - 29 * 60_000)
        assertTrue(account.isAuthorized())
        ConfigUtils.lastAuthorization = Date(System.currentTimeMillis() - 30 * 60_000)
        assertFalse(account.isAuthorized())

        // The fingerprint path needs the permission, detected hardware, one enrolled print, and a
        // KeyStore provider named AndroidKeyStore for its cipher key.
        shadowOf(main.application).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        val sensor = Shadow.extract<ShadowFingerprintManager>(main.application.getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        Security.addProvider(DeviceKeyStore)
        // Going back and opening the account again shows the dialog anew, now with the fingerprint
        // layout shown.
        main.onBackPressed(); idle()
        pin = pinDialog()
        assertTrue(pin.findViewById<View>(R.id.fingerprintLayout).isShown)
        sensor.authenticationSucceeds()
        // Two seconds of looper time let the callbacks posted after the successful fingerprint
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(pin.isShown)
        assertTrue((main.currentScreen() as AccountFragment).isAuthorized())
        // Removing the provider by its name returns later tests in this JVM to the normal
        // providers.
        Security.removeProvider(DeviceKeyStore.name)
    }

    /**
     * Rows are tapped by their string resource, so the tests follow the app's own wording.
     */
    private fun open(row: Int) = root.tapText(main.getString(row))
    private fun shows(text: Int) = root.shownTexts().contains(main.getString(text))
    /**
     * back idles so that the popped fragment is gone before the next check.
     */
    private fun back() = main.onBackPressed().also { idle() }

    private fun dashboard() {
        ConfigUtils.isFirstLaunch = false
        main = launchMain()
    }

    @Test
    fun job10_dashboardOpensEverySection() {
        dashboard()
        // Each section row must open its fragment class. back then returns to the dashboard, so
        // the next row can be reached.
        mapOf(R.string.section_public to PublicFragment::class, R.string.section_child to ChildFragment::class,
                R.string.section_for_pregnant to ForPregnantFragment::class, R.string.section_insured_customer to InsuredCustomerFragment::class,
                R.string.messages to MessagesFragment::class, R.string.settings to SettingsFragment::class).forEach { (row, screen) ->
            open(row)
            assertTrue(screen.isInstance(main.currentScreen()))
            back()
        }
        open(R.string.section_public)
        assertTrue(shows(R.string.find_pharmacy))
    }

    @Test
    fun job11_helpAndLicenceText() {
        dashboard()
        open(R.string.settings)
        open(R.string.help)
        assertTrue(shows(R.string.help_text))
        back()
        open(R.string.licence_conditions)
        assertTrue(shows(R.string.licence_conditions_text))
    }

    @Test
    fun job12_aboutWebCallVersion() {
        dashboard()
        open(R.string.settings)
        open(R.string.about)
        // About shows the version text. The web row and the phone row each start an activity,
        // whose data string is checked.
        assertTrue(root.shownTexts().any { it.contains("3.0.7") })
        open(R.string.cpzp_web)
        assertEquals("https://www.example.cz", shadowOf(main).nextStartedActivity.dataString)
        open(R.string.phone_number)
        assertEquals("tel:+420800000000", shadowOf(main).nextStartedActivity.dataString)
    }

    /** Google's map service is absent here: a map that records the camera and hands on a tap stands in. */
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>?) -> Any?) = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
        answer(m.name, args) ?: if (m.returnType == java.lang.Float.TYPE) 0f else if (m.returnType == java.lang.Boolean.TYPE) false else null })

    /**
     * Installs proxies for the camera-update and bitmap-descriptor factories, then calls
     * onMapReady with a GoogleMap built on a proxy delegate. That delegate records moveCamera and,
     * when tap is given, calls the map-click listener with it at once. It returns the last
     * position moved to, or null when the screen never moves the camera. fake answers 0f or false
     * for primitive return types and null for any other unhandled call.
     */
    private fun mapReady(target: OnMapReadyCallback, tap: LatLng? = null): LatLng? {
        var camera: LatLng? = null
        // The factory proxy wraps its first argument, so the LatLng passed to a camera update
        // comes back out in moveCamera.
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate::class.java) { _, args -> ObjectWrapper.wrap(args!![0]) })
        BitmapDescriptorFactory.zza(fake(zze::class.java) { _, _ -> ObjectWrapper.wrap(0) })
        target.onMapReady(GoogleMap(fake(IGoogleMapDelegate::class.java) { name, args ->
            when (name) {
                "moveCamera" -> camera = ObjectWrapper.unwrap(args!![0] as IObjectWrapper) as LatLng
                "setOnMapClickListener" -> tap?.let { (args!![0] as zzaj).onMapClick(it) }
                "addMarker" -> return@fake fake(zzt::class.java) { _, _ -> null }
                "getCameraPosition" -> return@fake CameraPosition(camera ?: LatLng(0.0, 0.0), 6f, 0f, 0f)
            }
            // Every other call, and every handled one with no value of its own, answers null, so
            // fake falls back to its primitive defaults.
            null
        }))
        return camera
    }

    @Test
    fun job13_defaultLocationIsStoredAndUsed() {
        dashboard()
        open(R.string.settings)
        open(R.string.default_location)
        // The tap at 50.08, 14.42 must save the location and show the saved toast.
        mapReady(main.currentScreen() as DefaultLocationFragment, tap = LatLng(50.08, 14.42))
        assertEquals(main.getString(R.string.default_location_saved), ShadowToast.getTextOfLatestToast())
        back()
        open(R.string.default_location)
        // Reopening must move the camera to the stored point: longitude 14.42 within 0.001.
        assertEquals(14.42, mapReady(main.currentScreen() as DefaultLocationFragment)!!.longitude, 0.001)
        back(); back()
        open(R.string.section_public)
        open(R.string.find_pharmacy)
        // The pharmacy map starts from the same stored point; its callback is the fragment's
        // mapWidget.
        assertEquals(14.42, mapReady((main.currentScreen() as PharmacyMapFragment).mapWidget)!!.longitude, 0.001)
    }

    /** The device's key store, for the fingerprint's cipher key. */
    object DeviceKeyStore : Provider("AndroidKeyStore", 1.0, "") {
        /**
         * Generator and Store both hand out this same key object.
         */
        val key = SecretKeySpec(ByteArray(16), "AES")
        init {
            // Both services are registered under the provider's own name, so once the provider is
            // added, KeyStore "AndroidKeyStore" and the AES KeyGenerator resolve here.
            putService(object : Service(this, "KeyStore", name, "", null, null) { override fun newInstance(p: Any?) = Store() })
            putService(object : Service(this, "KeyGenerator", "AES", "", null, null) { override fun newInstance(p: Any?) = Generator() })
        }
        /**
         * The init calls are ignored, and every generation returns key.
         */
        class Generator : KeyGeneratorSpi() {
            override fun engineInit(r: SecureRandom?) {}
            override fun engineInit(n: Int, r: SecureRandom?) {}
            override fun engineInit(spec: AlgorithmParameterSpec?, r: SecureRandom?) {}
            override fun engineGenerateKey() = key
        }
        /**
         * Loading does nothing, and engineGetKey returns key for any alias and password.
         */
        class Store : KeyStoreSpi() {
            override fun engineLoad(s: InputStream?, p: CharArray?) {}
            override fun engineGetKey(a: String, p: CharArray?): Key = key
            override fun engineContainsAlias(a: String): Boolean = TODO()
            override fun engineIsKeyEntry(a: String): Boolean = TODO()
            override fun engineAliases(): Enumeration<String> = TODO()
            override fun engineSize(): Int = TODO()
            override fun engineDeleteEntry(a: String): Unit = TODO()
            override fun engineSetKeyEntry(a: String, k: Key, p: CharArray?, c: Array<Certificate>?): Unit = TODO()
            override fun engineSetKeyEntry(a: String?, k: ByteArray?, c: Array<Certificate>?): Unit = TODO()
            override fun engineSetCertificateEntry(a: String?, c: Certificate?): Unit = TODO()
            override fun engineGetCertificateChain(a: String?): Array<Certificate> = TODO()
            override fun engineGetCertificate(a: String?): Certificate = TODO()
            override fun engineGetCertificateAlias(c: Certificate?): String = TODO()
            override fun engineIsCertificateEntry(a: String?): Boolean = TODO()
            override fun engineGetCreationDate(a: String?): Date = TODO()
            override fun engineStore(s: OutputStream?, p: CharArray?): Unit = TODO()
        }
    }
}
