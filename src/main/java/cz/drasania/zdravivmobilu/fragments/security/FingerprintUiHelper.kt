/*
 * Drives one FingerprintManager authentication session and mirrors its events on an icon and a
 * status text. startListening opens a session guarded by a CancellationSignal, and stopListening
 * cancels it. Errors and help messages show in the accent colour and fall back to the hint after a
 * delay. Success shows a confirmation and calls the callback a little later.
 */
package cz.drasania.zdravivmobilu.fragments.security

import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import cz.drasania.zdravivmobilu.R

/**
 * Listens for a fingerprint while the PIN dialog is shown and reports the result through the icon,
 * the status text and the callback.
 */
@RequiresApi(Build.VERSION_CODES.M)
class FingerprintUiHelper(
    private val fingerprintManager: FingerprintManager,
    private val icon: ImageView,
    private val errorTextView: TextView,
    private val callback: Callback
) : FingerprintManager.AuthenticationCallback() {

    /**
     * Non-null while a session is open. startListening ignores calls until stopListening clears
     * it, even after an error or a success has ended the session.
     */
    private var cancellationSignal: CancellationSignal? = null
    /**
     * Set just before a cancel of our own, so the error that the cancel raises is ignored.
     */
    private var selfCancelled = false

    /**
     * Puts back the hint text, the gray colour and the default icon after an error was shown.
     */
    private val resetErrorTextRunnable = Runnable {
        errorTextView.setTextColor(ContextCompat.getColor(errorTextView.context, R.color.gray))
        errorTextView.text = errorTextView.resources.getString(R.string.fingerprint_hint)
        icon.setImageResource(R.drawable.ic_fp)
    }

    private fun isFingerprintAuthAvailable(): Boolean =
        fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()

    /**
     * Does nothing while a listening session is already running or no fingerprint is enrolled.
     */
    fun startListening(cryptoObject: FingerprintManager.CryptoObject) {
        if (!isFingerprintAuthAvailable() || cancellationSignal != null) return
        cancellationSignal = CancellationSignal()
        selfCancelled = false
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null)
        icon.setImageResource(R.drawable.ic_fp)
    }

    fun stopListening() {
        cancellationSignal?.let {
            // The flag is set first because the error report caused by the cancel must already see
            // it.
            selfCancelled = true
            it.cancel()
        }
        cancellationSignal = null
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        // A cancel we asked for is reported as an error too; it is not shown.
        if (!selfCancelled) {
            showError(errString)
            // The delay leaves the error text readable before the callback reacts; onError fires
            // 1.6 s after the error.
            icon.postDelayed({ callback.onError() }, ERROR_TIMEOUT_MILLIS)
        }
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) =
        showError(helpString)

    override fun onAuthenticationFailed() =
        showError(icon.resources.getString(R.string.fingerprint_not_recognized))

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        // A pending reset would otherwise replace the success text with the hint.
        errorTextView.removeCallbacks(resetErrorTextRunnable)
        icon.setImageResource(R.drawable.ic_fingerprint_success)
        errorTextView.setTextColor(ContextCompat.getColor(errorTextView.context, R.color.fingerprintSuccess))
        errorTextView.text = errorTextView.resources.getString(R.string.fingerprint_success)
        // The success state stays visible for 1.3 s before onAuthenticated is called.
        icon.postDelayed({ callback.onAuthenticated() }, SUCCESS_DELAY_MILLIS)
    }

    private fun showError(error: CharSequence) {
        icon.setImageResource(R.drawable.ic_fingerprint_error)
        errorTextView.text = error
        errorTextView.setTextColor(ContextCompat.getColor(errorTextView.context, R.color.colorAccent))
        // Restarting the timer keeps the message up until 1.6 s after the last of several repeated
        // errors.
        errorTextView.removeCallbacks(resetErrorTextRunnable)
        errorTextView.postDelayed(resetErrorTextRunnable, ERROR_TIMEOUT_MILLIS)
    }

    interface Callback {
        fun onAuthenticated()
        fun onError()
    }

    companion object {
        const val ERROR_TIMEOUT_MILLIS: Long = 1600
        const val SUCCESS_DELAY_MILLIS: Long = 1300
    }
}
