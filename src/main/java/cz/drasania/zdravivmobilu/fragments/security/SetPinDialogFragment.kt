/*
 * Lets the user set a PIN by typing it twice in a dialog that cannot be cancelled. The fragment
 * watches both fields and checks them after every edit, showing errors on their layouts. It
 * enables the OK button only when both fields have at least four characters and match.
 * onCreateDialog inflates the layout into rootView, which every other method reads, and it runs
 * prepare() from the show listener so that listeners attach to views that exist. OK stores the
 * sha1 of the first field through ConfigUtils and reports success to securityDelegate, and every
 * onPause reports failed.
 */
package cz.drasania.zdravivmobilu.fragments.security

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.sha1
import cz.jalmevel.et_kutils.showMissingImplementationDialog

class SetPinDialogFragment : BaseDialogFragment(), TextWatcher {


    /**
     * Gets success() when OK stores the PIN and failed() on every onPause; while it is null,
     * nothing is told.
     */
    var securityDelegate : ISecurity? = null

    // <editor-fold desc="BIND">

    override var title: String = "Nastavení pinu"

    override fun getLayoutId(): Int = R.layout.fragment_set_pin

    // </editor-fold>

    // <editor-fold desc="ini">

    companion object {
        fun newInstance(): SetPinDialogFragment {
            return SetPinDialogFragment()
        }
    }

    /**
     * Runs from the dialog's show listener: it makes the fragment non-cancelable, registers this
     * watcher on both fields, wires the buttons and sets the first button state.
     */
    override fun prepare() {
        this.isCancelable = false

        // Removing before adding keeps one registration per field if prepare runs again on a later
        // show, so afterTextChanged does not fire twice for one edit.
        rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText).removeTextChangedListener(this)
        rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText).addTextChangedListener(this)
        rootView.findViewById<TextInputEditText>(R.id.pin2TextInputEditText).removeTextChangedListener(this)
        rootView.findViewById<TextInputEditText>(R.id.pin2TextInputEditText).addTextChangedListener(this)

        rootView.findViewById<AppCompatButton>(R.id.okButton).setOnClickListener {
            // Only the first field is read, because OK is enabled only when both texts are equal.
            ConfigUtils.setPin(("${rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText).text}").sha1())
            // Success is reported before the dismiss, and the dismiss then goes through onDismiss,
            // which hides the keyboard.
            securityDelegate?.success()
            dialog?.dismiss()
        }

        rootView.findViewById<AppCompatButton>(R.id.fingerprintButton).setOnClickListener {
            context?.showMissingImplementationDialog()
        }

        rootView.findViewById<AppCompatButton>(R.id.gestigureButton).setOnClickListener {
            context?.showMissingImplementationDialog()
        }


        // With empty fields the button starts disabled, because a length of 0 is not greater than
        // 3.
        refresh()
    }
    // </editor-fold>

    // <editor-fold desc="render">


    fun refresh() {
        renderButton()
    }

    fun renderButton() {
            // Enabled only if both fields exist, each has more than three characters and the texts
            // are equal. For example, "1234"/"1234" enables the button, while "1234"/"1235" or
            // "123"/"123" disable it. Lengths above eight are not checked here.
            rootView.findViewById<AppCompatButton>(R.id.okButton).isEnabled = if (rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText) != null && rootView.findViewById<TextInputEditText>(R.id.pin2TextInputEditText) != null) {rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText).text?.length!! > 3 && rootView.findViewById<TextInputEditText>(R.id.pin2TextInputEditText).text?.length!! > 3 && ("${rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText).text}" == "${rootView.findViewById<TextInputEditText>(R.id.pin2TextInputEditText).text}")} else {false}
            // Alpha follows the enabled state, so a disabled button is drawn at a quarter opacity.
            if (rootView.findViewById<AppCompatButton>(R.id.okButton).isEnabled) {
                rootView.findViewById<AppCompatButton>(R.id.okButton).alpha = 1f
            } else {
                rootView.findViewById<AppCompatButton>(R.id.okButton).alpha = 0.25f
            }
    }

    // </editor-fold>

    // <editor-fold desc="inner logic">
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    /**
     * One watcher serves both fields, so s is ignored and both fields are read again after any
     * edit.
     */
    override fun afterTextChanged(s: Editable?) {
        // A mismatch is reported only once both fields reach four characters, so half-typed
        // confirmation text shows no mismatch.
        if (rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText)?.text?.length!! >= 4 && rootView.findViewById<TextInputEditText>(R.id.pin2TextInputEditText)?.text?.length!! >= 4) {
            if ("${rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText).text}" != "${rootView.findViewById<TextInputEditText>(R.id.pin2TextInputEditText).text}") {
                rootView.findViewById<TextInputLayout>(R.id.pin1TextInputLayout).error = "pin se neshoduje"
                rootView.findViewById<TextInputLayout>(R.id.pin2TextInputLayout).error = "pin se neshoduje"

            } else {
                rootView.findViewById<TextInputLayout>(R.id.pin1TextInputLayout).error = ""
                rootView.findViewById<TextInputLayout>(R.id.pin2TextInputLayout).error = ""
            }
        } else {
            // A field shorter than four characters shows the length hint only if it is non-empty,
            // and an empty field is cleared. For example, pin1 "12" with pin2 "" marks only pin1.
            if (rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText)?.text?.length!! < 4) {
                if (rootView.findViewById<TextInputEditText>(R.id.pin1TextInputEditText)?.text?.length!! > 0) {
                    rootView.findViewById<TextInputLayout>(R.id.pin1TextInputLayout).error = "4-8 číslic"
                } else {
                    rootView.findViewById<TextInputLayout>(R.id.pin1TextInputLayout).error = ""
                }
            } else {
                rootView.findViewById<TextInputLayout>(R.id.pin1TextInputLayout).error = ""
            }
            if (rootView.findViewById<TextInputEditText>(R.id.pin2TextInputEditText)?.text?.length!! < 4) {
                if (rootView.findViewById<TextInputEditText>(R.id.pin2TextInputEditText)?.text?.length!! > 0) {
                    rootView.findViewById<TextInputLayout>(R.id.pin2TextInputLayout).error = "4-8 číslic"
                } else {
                    rootView.findViewById<TextInputLayout>(R.id.pin2TextInputLayout).error = ""
                }
            } else {
                rootView.findViewById<TextInputLayout>(R.id.pin2TextInputLayout).error = ""
            }
        }

        // The OK button's state is checked again after every edit, once the errors are updated.
        refresh()
    }

    // </editor-fold>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The layout is inflated here and stored in rootView, which prepare, renderButton and
        // afterTextChanged all read.
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(getLayoutId(), null)
        rootView = view

        val builder = AlertDialog.Builder(activity!!)
            .setTitle(title)
            .setView(rootView)
            .setCancelable(false)

        val dialog = builder.create()
        // In the shown code the dialog is dismissed only from the OK button, since
        // setCancelable(false) is also set on the builder.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            // consume the back key so the dialog cannot be dismissed with it
            keyCode == KeyEvent.KEYCODE_BACK
        }

        // prepare runs each time the dialog is shown, once its views are attached.
        dialog?.setOnShowListener {
            prepare()
        }

        dialog?.show()

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The context is cast to Activity to hide the keyboard before the superclass handles the
        // dismissal.
        DisplayUtils.hideSoftKeyboard(context as Activity)
        super.onDismiss(dialog)
    }

    override fun onPause() {
        DisplayUtils.hideSoftKeyboard(context as Activity)
        super.onPause()
        // Any pause, such as leaving the app, reports failed to the delegate once the keyboard is
        // hidden.
        securityDelegate?.failed()
    }
}
