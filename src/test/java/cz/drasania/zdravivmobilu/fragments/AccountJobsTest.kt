package cz.drasania.zdravivmobilu.fragments

import android.Manifest
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.view.View
import android.widget.EditText
import cz.drasania.zdravivmobilu.*
import cz.drasania.zdravivmobilu.fragments.insuredCustomer.AccountFragment
import cz.drasania.zdravivmobilu.fragments.security.*
import cz.drasania.zdravivmobilu.fragments.wizzard.*
import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.database.Db
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.sha1
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import java.io.*
import java.security.*
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.time.Duration
import java.util.*
import javax.crypto.KeyGeneratorSpi
import javax.crypto.spec.SecretKeySpec

/** Jobs 3-9: licence, crossroad, login, new password, sign-in choice, PIN and fingerprint unlock, setting the PIN. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    @Before
    fun fresh() {
        StandIn.server
        Db.dbInstance = null
    }

    private lateinit var main: MainActivity
    private val root get() = main.window.decorView
    private val dialog get() = ShadowDialog.getLatestDialog().window!!.decorView
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text).also { idle(50) }
    private fun View.shown(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()

    private fun crossroad(choice: String) {
        main = launchMain()
        root.tapText("SOUHLASÍM S PODMÍNKAMI")
        assertTrue(main.currentScreen() is CrossroadFragment)
        root.tapText(choice)
    }

    private fun loggedIn(pin: String?) {
        ConfigUtils.isFirstLaunch = false
        ConfigUtils.loginName = "novak"
        ConfigUtils.password = "heslo123"
        ConfigUtils.pin = pin?.sha1()
        main = launchMain()
    }

    @Test
    fun job3and4_licenceThenCrossroadToTheDashboard() {
        for (choice in listOf("Jsem pojištěnec a nemám aktivovaný účet", "Nejsem pojištěnec")) {
            ConfigUtils.isFirstLaunch = true
            crossroad(choice)
            dialog.tapText("OK")
            assertTrue(main.currentScreen() is DashboardFragment)
            assertEquals(0, main.supportFragmentManager.backStackEntryCount)
            assertFalse(ConfigUtils.isFirstLaunch)
        }
    }

    @Test
    fun job5_logIn() {
        crossroad("Jsem pojištěnec a mám aktivovaný účet")
        dialog.tapText("Znám heslo")
        root.type(R.id.nameTextInputEditText, "novak")
        assertFalse(root.shown("PŘIHLÁSIT").isEnabled)
        root.type(R.id.passwordTextInputEditText, "spatne")
        root.tapText("PŘIHLÁSIT"); idle(100)
        assertTrue(dialog.shownTexts().contains("Neplatné přihlašovací jméno nebo heslo."))
        dialog.tapText("OK")
        root.type(R.id.passwordTextInputEditText, "heslo123")
        root.tapText("PŘIHLÁSIT"); idle(100)
        assertTrue(main.currentScreen() is DashboardFragment)
        assertEquals("novak", ConfigUtils.loginName)
        assertEquals("heslo123".md5(), ConfigUtils.passsword)
        assertTrue(main.supportFragmentManager.findFragmentByTag("dialog_set_pin") is SetPinDialogFragment)
    }

    @Test
    fun job5and7_loggedInUserConfirmsNewCredentialsOrGoesBackToDemo() {
        loggedIn("1234")
        root.tapText(main.getString(R.string.settings))
        root.tapText(main.getString(R.string.set_login))
        dialog.tapText("Znám heslo")
        root.type(R.id.passwordTextInputEditText, "heslo123")
        root.tapText("PŘIHLÁSIT")
        assertTrue(dialog.shownTexts().contains("Změna údajů"))
        dialog.tapText("OK"); idle(100)
        assertTrue(main.currentScreen() is DashboardFragment)
        dialog.type(R.id.pin1TextInputEditText, "1234")
        dialog.type(R.id.pin2TextInputEditText, "1234")
        dialog.tapText("OK")

        root.tapText(main.getString(R.string.settings))
        root.tapText(main.getString(R.string.set_login))
        dialog.tapText("Nastavit Demo účet.")
        dialog.tapText("OK")
        assertNull(ConfigUtils.passsword ?: ConfigUtils.loginName ?: ConfigUtils.pin)
    }

    @Test
    fun job6_newPassword() {
        crossroad("Jsem pojištěnec a mám aktivovaný účet")
        dialog.tapText("Neznám heslo")
        root.type(R.id.nameTextInputEditText, "dvorakova")
        root.type(R.id.cellphoneTextInputEditText, "737555000")
        root.tapText("Vygenerovat heslo"); idle(100)
        assertTrue(dialog.shownTexts().contains("Uživatel s tímto přihlašovacím jménem a telefonním číslem neexistuje."))
        dialog.tapText("OK")
        root.type(R.id.cellphoneTextInputEditText, "737555111")
        root.tapText("Vygenerovat heslo"); idle(100)
        assertTrue(dialog.shownTexts().any { it.startsWith("Nové heslo jsme poslali SMS") })
        dialog.tapText("OK")
        root.type(R.id.passwordTextInputEditText, StandIn.server.lastGeneratedPassword("dvorakova"))
        root.tapText("PŘIHLÁSIT"); idle(100)
        assertEquals("dvorakova", ConfigUtils.loginName)
        assertTrue(main.currentScreen() is DashboardFragment)
    }

    private fun pinDialog(): View {
        root.tapText(main.getString(R.string.personal_account))
        return (main.supportFragmentManager.findFragmentByTag("dialog_pin") as PinDialogFragment).dialog!!.window!!.decorView
    }

    @Test
    fun job8_pinOrFingerprintOpensTheInsuredScreensForThirtyMinutes() {
        loggedIn("1234")
        root.tapText(main.getString(R.string.section_insured_customer))
        var pin = pinDialog()
        pin.type(R.id.pinTextInputEditText, "4321")
        assertFalse(pin.findViewById<View>(R.id.okButton).isEnabled)
        pin.type(R.id.pinTextInputEditText, "1234")
        pin.findViewById<View>(R.id.okButton).performClick(); idle()
        assertFalse(pin.isShown)
        val account = main.currentScreen() as AccountFragment
        ConfigUtils.lastAuthorization = Date(System.currentTimeMillis() - 29 * 60_000)
        assertTrue(account.isAuthorized())
        ConfigUtils.lastAuthorization = Date(System.currentTimeMillis() - 30 * 60_000)
        assertFalse(account.isAuthorized())

        shadowOf(getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        val sensor = Shadow.extract<ShadowFingerprintManager>(getApplication().getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        Security.addProvider(DeviceKeyStore)
        main.onBackPressed(); idle()
        pin = pinDialog()
        assertTrue(pin.findViewById<View>(R.id.fingerprintLayout).isShown)
        sensor.authenticationSucceeds()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(pin.isShown)
        assertTrue((main.currentScreen() as AccountFragment).isAuthorized())
        Security.removeProvider(DeviceKeyStore.name)
    }

    @Test
    fun job9_setPin() {
        loggedIn(null)
        main.navigationController.navigateToSetPinDialogFragment(); idle()
        dialog.type(R.id.pin1TextInputEditText, "2468")
        dialog.type(R.id.pin2TextInputEditText, "2469")
        assertFalse(dialog.findViewById<View>(R.id.okButton).isEnabled)
        dialog.type(R.id.pin2TextInputEditText, "2468")
        dialog.tapText("OK")
        assertEquals("2468".sha1(), ConfigUtils.pin)
    }

    /** The device's key store, for the fingerprint's cipher key: keys kept in memory by alias. */
    object DeviceKeyStore : Provider("AndroidKeyStore", 1.0, "") {
        val stored = HashMap<String, Key>()
        init {
            putService(object : Service(this, "KeyStore", name, "", null, null) { override fun newInstance(p: Any?) = Store() })
            putService(object : Service(this, "KeyGenerator", "AES", "", null, null) { override fun newInstance(p: Any?) = Generator() })
        }
        class Generator : KeyGeneratorSpi() {
            var alias = ""
            override fun engineInit(random: SecureRandom?) {}
            override fun engineInit(keysize: Int, random: SecureRandom?) {}
            override fun engineInit(spec: AlgorithmParameterSpec?, random: SecureRandom?) { alias = (spec as KeyGenParameterSpec).keystoreAlias }
            override fun engineGenerateKey() = SecretKeySpec(ByteArray(16), "AES").also { stored[alias] = it }
        }
        class Store : KeyStoreSpi() {
            override fun engineLoad(stream: InputStream?, password: CharArray?) {}
            override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]
            override fun engineContainsAlias(alias: String) = alias in stored
            override fun engineIsKeyEntry(alias: String) = alias in stored
            override fun engineAliases(): Enumeration<String> = Collections.enumeration(stored.keys)
            override fun engineSize() = stored.size
            override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) { stored[alias] = key }
            override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<Certificate>?) = throw KeyStoreException()
            override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw KeyStoreException()
            override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
            override fun engineGetCertificate(alias: String?): Certificate? = null
            override fun engineGetCertificateAlias(cert: Certificate?): String? = null
            override fun engineIsCertificateEntry(alias: String?) = false
            override fun engineGetCreationDate(alias: String?) = Date()
            override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        }
    }
}
