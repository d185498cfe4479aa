/*
 * Builds an AlertDialog from an overridable layout and title, plus a cancel button that only
 * closes it; onCreateDialog inflates rootView before calling the prepare hook, so subclasses can
 * fill their views there.
 */
package cz.drasania.zdravivmobilu.fragments.security

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cz.drasania.zdravivmobilu.R

open class BaseDialogFragment : DialogFragment() {

    lateinit var rootView: View

    open var title: String = "Titulek".toUpperCase()

    open fun getLayoutId(): Int = R.layout.fragment_dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        val inflater = activity!!.layoutInflater
        // rootView is lateinit, so reading it before this assignment throws.
        rootView = inflater.inflate(getLayoutId(), null)

        val dialog = builder.setTitle(title)
                .setView(rootView)

                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .create()
        prepare()
        return dialog
    }

    open fun prepare() {}

    open fun loadData() {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onPause() {
        // Closes the dialog, if one exists, each time the fragment pauses.
        dialog?.let {
            it.dismiss()
        }
        super.onPause()
    }
}
