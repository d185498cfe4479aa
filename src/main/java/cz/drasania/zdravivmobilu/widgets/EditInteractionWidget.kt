package cz.drasania.zdravivmobilu.widgets

import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_edit_interaction.view.*

class EditInteractionWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(), TextWatcher {

    override val viewLayoutId: Int = R.layout.widget_edit_interaction

    var text : String? = null

    var delegate: IEditTextWidgetDelegate? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder) {
            // The watcher is attached before setText, so setting the bound text already reports it
            // to the delegate through afterTextChanged.
            // A reused view drops the watcher of the widget bound to it before.
            (itemView.editText.tag as? TextWatcher)?.let { itemView.editText.removeTextChangedListener(it) }
            itemView.editText.tag = this@EditInteractionWidget
            itemView.editText.addTextChangedListener(this@EditInteractionWidget)
            itemView.editText.setText(text)

            itemView.setBackgroundColor(ContextCompat.getColor(itemView.appContext, R.color.blueBackground))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Null text is passed on as null; with no delegate set, edits are simply dropped.
        delegate?.textChaged(s?.toString())
    }
}
