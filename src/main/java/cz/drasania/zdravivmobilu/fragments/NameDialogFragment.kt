/*
 * Builds an alert dialog around a single name field, prefilled from the Name passed in through
 * newInstance. Saving trims the text. When something is left, it writes a Name with the original
 * id through NameRepository on a background thread.
 */
package cz.drasania.zdravivmobilu.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.repository.NameRepository
import org.jetbrains.anko.doAsync

/**
 * Dialog to add a family member's name or rename one. A name without an id is inserted as a new
 * row; a name with an id replaces its row.
 */
class NameDialogFragment : DialogFragment() {

    lateinit var rootView: View

    var name: Name? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read again on every creation, so a recreated dialog still edits the same Name.
        name = arguments?.getParcelable(NAME)
        // No parent is given; the AlertDialog supplies the container.
        rootView = activity!!.layoutInflater.inflate(R.layout.fragment_name_dialog, null)
        val editText = rootView.findViewById<TextInputEditText>(R.id.nameTextInputEditText)
        // After recreation the field restores its own text, so the user's edits are not
        // overwritten with the stored name.
        if (savedInstanceState == null) {
            editText?.setText(name?.name ?: "")
        }

        // Adding and editing share the dialog; only the title tells them apart.
        val title = if (name?.id == null) R.string.add_name else R.string.edit_name
        return AlertDialog.Builder(activity!!)
                .setTitle(getString(title))
                .setView(rootView)
                .setPositiveButton(getString(R.string.save)) { _, _ ->
                    val text = "${editText?.text ?: ""}".trim()
                    // An empty name is not stored.
                    if (text.isNotEmpty()) {
                        val toSave = Name(name?.id, text)
                        // The database write runs off the main thread, and the dialog closes
                        // without waiting for it.
                        doAsync {
                            NameRepository.putNameToDb(toSave)
                        }
                    }
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .create()
    }

    companion object {
        private const val NAME = "name"

        fun newInstance(name: Name): NameDialogFragment {
            return NameDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(NAME, name)
                }
            }
        }
    }
}
