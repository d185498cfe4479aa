/*
 * Shows a login form with name and password fields and reports every edit to an ILoginWidget
 * delegate. bind fills name from ConfigUtils.loginName and then attaches one watcher per field.
 * Each watcher stores its field's text and calls checkIfOk, which sends both values and whether
 * both are non-empty.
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

class LoginWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var delegate: ILoginWidget? = null
    /**
     * These start as empty strings rather than null, so checkIfOk only needs isNotEmpty. password
     * keeps its last value across binds, because bind never resets it.
     */
    var name: String = ""
    var password: String = ""

    override val viewLayoutId: Int
        get() = R.layout.widget_login

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder.itemView) {
            name = ConfigUtils.loginName ?: ""

            // The saved name goes into the field before the watchers below are attached, so they
            // do not see this setText. name already holds the value, but the delegate hears about
            // it only when a field is edited.
            findViewById<TextInputEditText>(R.id.nameTextInputEditText).setText(name)

            setBackgroundColor(appContext.getETColor(R.color.blueBackground))

            findViewById<TextInputEditText>(R.id.nameTextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    name = s.toString()
                    checkIfOk()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            findViewById<TextInputEditText>(R.id.passwordTextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    password = s.toString()
                    checkIfOk()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }


    }

    fun checkIfOk() {
        // Example: a name "a" with an empty password reports false; as soon as a password
        // character is typed, it reports true.
        delegate?.dataChanged(name, password, name.isNotEmpty() && password.isNotEmpty())
    }
}
