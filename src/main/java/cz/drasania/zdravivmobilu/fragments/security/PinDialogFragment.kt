/*
 * A modal, non-cancelable dialog that unlocks the app in one of three ways: a PIN whose sha1 must
 * equal ConfigUtils.pin, the device's own lock-screen credential, or a fingerprint. onCreateDialog
 * inflates rootView and defers all wiring to prepare(), which runs once the dialog is shown.
 * prepare() attaches the text watcher and button handlers, then sets up the fingerprint key and
 * cipher, and finally refreshes the OK button. Every successful path calls
 * securityDelegate.success() and then dismisses the dialog. Fingerprint listening starts in
 * prepareFingrePrint, restarts in onResume, and stops in onPause and onDismiss.
 */
package cz.drasania.zdravivmobilu.fragments.security

import android.app.Activity
import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import cz.drasania.zdravivmobilu.BiometricUtils
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.sha1

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Date

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

import kotlinx.android.synthetic.main.fragment_pin.view.*

class PinDialogFragment : DialogFragment(), TextWatcher, FingerprintUiHelper.Callback {

    // Both keyStore and keyGenerator are assigned in setupKeyStoreAndKeyGenerator, so that method
    // must run before createKey or initCipher, or the lateinit access throws.
    private lateinit var keyStore: KeyStore
    private lateinit var keyGenerator: KeyGenerator
    // Assigned only at the end of prepareFingrePrint. onResume reads it only through
    // fingerprintUiHelper, which that same method sets just before.
    private lateinit var cryptoObject: FingerprintManager.CryptoObject
    private var fingerprintUiHelper: FingerprintUiHelper? = null

    private lateinit var sharedPreferences: SharedPreferences

    private val ANDROID_KEY_STORE = "AndroidKeyStore"

    // Read once in onCreateDialog, so it must be set before the dialog is created.
    var title = "Ověření pinu"

    // Notified on every successful unlock. When it is null, success only dismisses the dialog.
    var securityDelegate: ISecurity? = null

    // Lengths 1 to 3 show the error, while 0 and 4 or more clear it. For example, "12" shows the
    // error and an emptied field clears it. Both branches refresh, so the OK button is
    // re-evaluated on every edit.
    override fun afterTextChanged(s: Editable?) {
        val length = rootView.pinTextInputEditText.text!!.length
        if(length < 4 && length > 0){
            rootView.pinTextInputLayout.error = "4-8 číslic"
            refresh()
            return
        }
    rootView.pinTextInputLayout.error = ""
    refresh()

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }



    companion object {
        fun newInstance() = PinDialogFragment()
    }

    // Assigned in onCreateDialog. Every other method that touches views depends on that having
    // happened first.
    lateinit var rootView: View

    // Calls show() itself and returns the dialog. prepare() is deferred to the show listener so
    // that it runs against a dialog that is already displayed.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity!!.layoutInflater
        rootView = inflater.inflate(layoutId, null)
        val dialog: AlertDialog =
            AlertDialog.Builder(getActivity()!!).setTitle(title).setView(rootView).setCancelable(false).create()
        // Returning true consumes only KEYCODE_BACK, so Back cannot close the dialog while every
        // other key passes through.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return keyCode == KeyEvent.KEYCODE_BACK
            }
        })
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface) {

                prepare()




            }
        })


        dialog.show()
        return dialog
    }

    val layoutId: Int get() { return R.layout.fragment_pin }

    fun prepare(){

        setCancelable(false)



        // prepare() can run on every show, so the watcher is removed first to keep exactly one
        // copy attached.
        rootView.pinTextInputEditText.removeTextChangedListener(this)
        rootView.pinTextInputEditText.addTextChangedListener(this)
        // Hashes the typed text and compares it with the stored hash. On a match it notifies the
        // delegate, records the authorization time, and dismisses. renderButton keeps the button
        // disabled unless the same comparison holds.
        rootView.okButton.setOnClickListener {

            if(ConfigUtils.pin == rootView.pinTextInputEditText.text.toString().sha1())
            {
                securityDelegate?.success()
                ConfigUtils.lastAuthorization = Date()
                dialog?.dismiss()
            }



           }
        // Dismisses the dialog and then forwards a back press to the host. The cast throws if the
        // host is not a MainActivity.
        rootView.cancelButton.setOnClickListener {
            dialog?.dismiss()



            val activity = activity as MainActivity
            activity.onBackPressed()
        }

        prepareFingrePrint()

        // The system-credential button is made visible only when the device has a secure lock
        // screen. Its result returns through onActivityResult with request code 102.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            val km = context?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (km.isKeyguardSecure) {
                rootView.systemAuthButton.visibility = View.VISIBLE
                rootView.systemAuthButton.setOnClickListener {
                    val authIntent = km.createConfirmDeviceCredentialIntent("Autorizace aplikace", "")
                    startActivityForResult(authIntent, 102)
                }
            }

        }

        refresh()

    }

    // Only request 102 with RESULT_OK unlocks; a cancelled confirmation leaves the dialog open.
    // Unlike the OK button, this path does not update ConfigUtils.lastAuthorization.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if( requestCode == 102 && resultCode == Activity.RESULT_OK) {
            securityDelegate?.success()
            dialog?.dismiss()
        }
    }

    // Returns early, leaving fingerprintLayout not made visible, when there is no context or
    // BiometricUtils.isAllOk fails. Otherwise it generates "default_key", initializes a cipher
    // with it, wraps the cipher in a CryptoObject, and starts listening.
    fun prepareFingrePrint() {


        if (context == null) return
        if (!BiometricUtils.isAllOk(context!!)) return

        rootView.fingerprintLayout.visibility = View.VISIBLE


        // Set up the crypto object for later. The object will be authenticated by use
        // of the fingerprint.
        val manager = activity!!.getSystemService(FingerprintManager::class.java)
        val iconView: ImageView = rootView.findViewById(R.id.fingerprint_icon)
        val statusView: TextView = rootView.findViewById(R.id.fingerprint_status)
        fingerprintUiHelper = FingerprintUiHelper(
            manager,
            iconView,
            statusView, this
        )


        // Order matters here: createKey needs keyGenerator and keyStore, and initCipher needs the
        // key that createKey has just stored under the alias.
        setupKeyStoreAndKeyGenerator()
        createKey("default_key", true)
        // Only the first cipher of the pair is used.
        val ciphers = setupCiphers()
        val defaultCipher = ciphers.first
        initCipher(defaultCipher, "default_key")
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        cryptoObject = FingerprintManager.CryptoObject(defaultCipher)
        fingerprintUiHelper?.startListening(cryptoObject)


    }

    fun refresh(){

        renderButton()

    }

    // The button is enabled only when the text is longer than 3 characters and its sha1 equals
    // ConfigUtils.pin. A 3-digit entry is always disabled; a 4-digit wrong PIN is disabled too.
    // The alpha gives visual feedback, 1 when enabled and 0.25 when disabled.
    fun renderButton(){
        rootView.okButton.isEnabled = rootView.pinTextInputEditText != null && rootView.pinTextInputEditText.text!!.length > 3 && ConfigUtils.pin == rootView.pinTextInputEditText.text.toString().sha1()
        if(rootView.okButton.isEnabled){
            rootView.okButton.alpha = 1f
        } else {
            rootView.okButton.alpha = 0.25f
        }
    }



    // Casts context to Activity in order to hide the keyboard. Fingerprint listening is stopped
    // only on API 23 and above.
    override fun onDismiss(dialog: DialogInterface) {
        DisplayUtils.hideSoftKeyboard(context as Activity)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            fingerprintUiHelper?.stopListening()
        }
        super.onDismiss(dialog)
    }

    // Paired with onPause, so the sensor listens only while the fragment is resumed.
    override fun onResume() {
        super.onResume()
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            fingerprintUiHelper?.startListening(cryptoObject)
        }
    }
    override fun onPause() {
        DisplayUtils.hideSoftKeyboard(context as Activity)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            fingerprintUiHelper?.stopListening()
        }
        super.onPause()
    }

    // Creates two independent AES/CBC/PKCS7 cipher instances. Missing-algorithm and
    // missing-padding errors are wrapped in RuntimeException, and any other exception is rethrown
    // unchanged.
    private fun setupCiphers(): Pair<Cipher, Cipher>
    {
        return try {
            var cipherString = "AES/CBC/PKCS7Padding"
            val defaultCipher: Cipher = Cipher.getInstance(cipherString)
            val cipherNotInvalidated: Cipher = Cipher.getInstance(cipherString)
            Pair<Cipher, Cipher>(defaultCipher, cipherNotInvalidated)
        } catch (e: Exception) {
            if (e is NoSuchAlgorithmException || e is NoSuchPaddingException) {
                throw RuntimeException("Failed to get an instance of Cipher", e)
            } else {
                throw e
            }
        }

    }

    // Both lookups target the AndroidKeyStore provider. Provider and algorithm failures become
    // RuntimeException, so callers see unchecked errors only.
    private fun setupKeyStoreAndKeyGenerator() {
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        } catch (e: KeyStoreException) {
            throw java.lang.RuntimeException("Failed to get an instance of KeyStore", e)
        }

        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        } catch (e: Exception) {
            if (e is NoSuchAlgorithmException || e is NoSuchProviderException) {
                throw RuntimeException("Failed to get an instance of KeyGenerator", e)
            } else {
                throw e
            }
        }
    }

    // Loads the keystore and fetches the key by alias, then initializes the cipher for encryption.
    // It returns false only when the key has been permanently invalidated, for example after new
    // biometric enrollment when the key was created with that flag. The listed keystore errors are
    // wrapped and anything else is rethrown.
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initCipher(cipher: Cipher, keyName: String): Boolean {
        try {
            keyStore.load(null)
            val key = keyStore.getKey(keyName, null) as SecretKey
            cipher.init(Cipher.ENCRYPT_MODE, key)
            return true
        } catch (e: Exception) {
            when (e) {
                is KeyPermanentlyInvalidatedException -> return false
                is KeyStoreException, is CertificateException, is UnrecoverableKeyException, is IOException, is NoSuchAlgorithmException, is InvalidKeyException -> throw RuntimeException(
                    "Failed to init Cipher",
                    e
                )
                else -> throw e
            }
        }
    }

    // Generates an AES key for encrypt and decrypt with CBC and PKCS7 under the given alias,
    // replacing any existing entry with that alias. Because user authentication is required, the
    // cipher can only be used once the fingerprint authenticates its CryptoObject.
    @RequiresApi(Build.VERSION_CODES.M)
    fun createKey(keyName: String, invalidatedByBiometricEnrollment: Boolean) {
        try {
            keyStore.load(null)
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            var keyProperties = KeyProperties.PURPOSE_ENCRYPT or
                    KeyProperties.PURPOSE_DECRYPT
            val builder = KeyGenParameterSpec.Builder(
                keyName,keyProperties).setBlockModes(
                KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(
                KeyProperties.ENCRYPTION_PADDING_PKCS7)

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // This is a workaround to avoid crashes on devices whose API level is < 24
                // because KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
                // visible on API level +24.
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
            }
            keyGenerator.init(builder.build())
            keyGenerator.generateKey()
        } catch (e: Exception) {
            if (e is NoSuchAlgorithmException ||
                e is InvalidAlgorithmParameterException
                || e is CertificateException
                || e is IOException) {
                throw RuntimeException(e)
            } else {
                throw e
            }
        }
    }

    // This is the fingerprint success path and has the same effect as the device-credential path:
    // notify the delegate, then dismiss.
    override fun onAuthenticated() {
        securityDelegate?.success()
        dialog?.dismiss()

    }

    override fun onError() {

    }




}
