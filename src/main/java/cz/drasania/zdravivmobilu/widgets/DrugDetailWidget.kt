/*
 * Edit form for a single drug. It fills the name, count and note fields from drug and keeps the
 * save button enabled only while the name is non-empty. On save it copies the fields back into
 * drug and logs an added or edited analytics event. It then stores the drug through
 * InsuredCustomerRepository on a background thread and goes back on the UI thread.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.textfield.TextInputEditText
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class DrugDetailWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var drug: Lek? = null
    /**
     * Taken from the latest bind so buttonEnable can reach it. Until bind runs it is null and
     * buttonEnable does nothing.
     */
    var button: AppCompatButton? = null
    /**
     * Picks the analytics event on save: drugAdded when true, drugEdited otherwise.
     */
    var isNewlyAdded = false

    override val viewLayoutId: Int get() {
        return R.layout.widget_drug_detail
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView
        button = view.findViewById(R.id.saveButton)

        // The watcher is attached before the setText calls below. Loading a stored name therefore
        // already fires it: a non-empty name enables the button and an empty one disables it.
        view.findViewById<TextInputEditText>(R.id.nameTextInputEditText).addTextChangedListener(object : TextWatcher {

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(editable: Editable?) {
                        buttonEnable(!(editable == null || editable.isEmpty()))
                    }
                })

        drug?.let {
            view.findViewById<TextInputEditText>(R.id.nameTextInputEditText).setText(it.nazev ?: "")
            // Names of drugs that came from the server are read-only here.
            view.findViewById<TextInputEditText>(R.id.nameTextInputEditText).isEnabled = !it.isFromServer
            view.findViewById<TextInputEditText>(R.id.countTextInputEditText).setText(it.count ?: "")
            view.findViewById<TextInputEditText>(R.id.noteTextInputEditText).setText(it.note ?: "")
        }

        view.findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener {
            // The button is disabled at once, so further taps do nothing while the background save
            // runs.
            buttonEnable(false)
            if (isNewlyAdded) {
                view.analytics.drugAdded()
            } else {
                view.analytics.drugEdited()
            }
            // The edits are written into the same drug object that is then passed to addDrug. A
            // field that cannot be found yields null.
            drug?.note = view.findViewById<TextInputEditText>(R.id.noteTextInputEditText)?.text?.toString()
            drug?.count = view.findViewById<TextInputEditText>(R.id.countTextInputEditText)?.text?.toString()
            drug?.nazev = view.findViewById<TextInputEditText>(R.id.nameTextInputEditText)?.text?.toString()
            drug?.let {
                view.doAsync {
                    InsuredCustomerRepository.addDrug(it)
                    // Back navigation happens only after addDrug returns. If the context is not an
                    // Activity, the form stays open.
                    uiThread {
                        ((view.context as? Activity))?.onBackPressed()
                    }
                }
            }
        }
    }

    fun buttonEnable(enable: Boolean) {
        button?.let {
            it.isEnabled = enable
            // The disabled state is also shown by dimming the button to a quarter opacity.
            if (enable) it.alpha = 1f else it.alpha = 0.25f
        }

    }
}
