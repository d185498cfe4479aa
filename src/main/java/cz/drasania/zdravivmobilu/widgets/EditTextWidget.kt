package cz.drasania.zdravivmobilu.widgets

import android.text.Editable
import android.text.TextWatcher

import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_edittext.view.*

class EditTextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(), TextWatcher {

    override val viewLayoutId: Int = R.layout.widget_edittext

    var text : String? = null
    var hint : String? = null

    var delegate: IEditTextWidgetDelegate? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder) {
            itemView.textInputLayout.hint = hint
            // The watcher goes on before setText, so the initial text is reported to the delegate
            // like a user edit.
            // A reused view drops the watcher of the widget bound to it before.
            (itemView.textInputEditText.tag as? TextWatcher)?.let { itemView.textInputEditText.removeTextChangedListener(it) }
            itemView.textInputEditText.tag = this@EditTextWidget
            itemView.textInputEditText.addTextChangedListener(this@EditTextWidget)
            itemView.textInputEditText.setText(text)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Each completed edit is sent as a String; a null Editable gives null, and with no
        // delegate nothing happens.
        delegate?.textChaged(s?.toString())
    }
}
