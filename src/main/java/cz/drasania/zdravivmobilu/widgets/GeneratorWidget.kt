/*
 * Shows a form row with a name field and a phone field, keeps the typed values in its own
 * properties and reports them to an IGeneratorWidget delegate. Each edit to either field stores
 * the new text, with the phone number parsed to an Int. It then calls checkIfOk, which sends the
 * name, the number and a validity flag to the delegate.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputEditText

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class GeneratorWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * Nullable. With no delegate set, the watchers still update name and cellphoneNumber, but
     * checkIfOk reports nothing.
     */
    var delegate : IGeneratorWidget? = null
    var name: String? = null
    var cellphoneNumber: Int? = null

    override val viewLayoutId: Int
        get() = R.layout.widget_generator

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView

        view.setBackgroundColor(view.appContext.getETColor(R.color.blueBackground))

        view.findViewById<TextInputEditText>(R.id.nameTextInputEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                name = s.toString()
                checkIfOk()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        view.findViewById<TextInputEditText>(R.id.cellphoneTextInputEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // Empty text, or more digits than an Int holds, leaves no number.
                cellphoneNumber = text.toIntOrNull()

                // This is called even when parsing produced null, so the delegate also learns when
                // the number has become invalid.
                checkIfOk()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // This line runs after both watchers are attached, so setText triggers afterTextChanged.
        // That copies the saved name into name and calls checkIfOk at bind time; placed above the
        // watchers, it would reach the delegate only after the user types.
        view.findViewById<TextInputEditText>(R.id.nameTextInputEditText).setText(ConfigUtils.loginName ?: "")
    }

    // Data is valid when a name is given and the phone number has 9 digits
    fun checkIfOk() {
        // The number is measured as its decimal string. A typed 123456789 passes with 9
        // characters, while 012345678 parses to 12345678, which has only 8 characters and fails. A
        // null number fails as well.
        delegate?.dataChanged(name, cellphoneNumber, !name.isNullOrEmpty() && cellphoneNumber?.toString()?.length == 9)
    }
}
