/*
 * Binds three text fields (prefix, number, bank code) to values kept in ConfigUtils and can fill
 * them from the clipboard. bind loads each field from ConfigUtils. It then attaches a TextWatcher
 * that writes every later edit back and calls delegate.changed(), plus the shared pasteListener.
 * When that listener fires, pasteNuber parses the primary clip and its parts are written into the
 * fields through the viewHolder saved by bind, so bind has to run before any paste. Those setText
 * calls pass through the same watchers, so pasted values also reach ConfigUtils and the delegate.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.GoEditText
import cz.drasania.zdravivmobilu.GoEditTextListener
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class BankNumberWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    private val _viewLayoutId = R.layout.widget_bank_number
    override val viewLayoutId: Int
        get() = _viewLayoutId

    var selectedItem: String? = null
    /**
     * Set by bind and read by pasteListener to find the three fields.
     */
    var viewHolder: DynamicViewHolder? = null

    var delegate: IBankNumberWidgetDelegate? = null

    /**
     * Holds the parsed clipboard parts; any part the clip did not contain stays null.
     */
    class BankNumber{
        var prefix: String? = null
        var number: String? = null
        var code: String? = null
    }

    val pasteListener = object: GoEditTextListener {
        override fun onUpdate() {
            val pastedBank = pasteNuber()
            val itemView = viewHolder?.itemView
            DisplayUtils.hideSoftKeyboard(itemView?.context!! as Activity)

            // A null result (empty clip or no separator) leaves the fields untouched; otherwise a
            // null part clears its field, e.g. a clip without a prefix empties the prefix field.
            pastedBank?.let {
                itemView?.findViewById<GoEditText>(R.id.prefixNumberEditText)?.setText(it.prefix ?: "")
                itemView?.findViewById<GoEditText>(R.id.numberEditText)?.setText(it.number ?: "")
                itemView?.findViewById<GoEditText>(R.id.bankCodeExitText)?.setText(it.code ?: "")
            }
        }
    }

    override fun bind(holder: DynamicViewHolder) {
        viewHolder = holder

        holder.itemView.apply {
            setBackgroundColor(context.getETColor(R.color.blueBackground))

            // Each field is filled before its watcher is attached, so the watcher added here does
            // not write the loaded value back or call delegate.changed() during bind.
            findViewById<GoEditText>(R.id.prefixNumberEditText).setText(ConfigUtils.prefixBankNumber)
            findViewById<GoEditText>(R.id.prefixNumberEditText)?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Every edit, including the setText calls in pasteListener, is stored in
                    // ConfigUtils and reported to the delegate.
                    ConfigUtils.prefixBankNumber = s.toString()
                    delegate?.changed()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            findViewById<GoEditText>(R.id.prefixNumberEditText).addListener(pasteListener)

            findViewById<GoEditText>(R.id.numberEditText).setText(ConfigUtils.bankNumber)
            findViewById<GoEditText>(R.id.numberEditText)?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    ConfigUtils.bankNumber = s.toString()
                    delegate?.changed()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            findViewById<GoEditText>(R.id.numberEditText).addListener(pasteListener)

            findViewById<GoEditText>(R.id.bankCodeExitText).setText(ConfigUtils.bankCode)
            findViewById<GoEditText>(R.id.bankCodeExitText)?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    ConfigUtils.bankCode = s.toString()
                    delegate?.changed()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            findViewById<GoEditText>(R.id.bankCodeExitText).addListener(pasteListener)
        }
    }

    /**
     * Reads the first item of the primary clip and returns null when there is no clip, when its
     * text is empty, or when it has neither '-' nor '/'.
     */
    fun pasteNuber(): BankNumber?{
        val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val item = clipboard.getPrimaryClip()?.getItemAt(0)

        if (item?.text.isNullOrEmpty()){
            return null
        }

        // Expected form: prefix-number/bankCode, either part optional
        var notNullItem = item?.text.toString()
        // Spaces are dropped and en dashes become hyphens, so both dash forms split the same way.
        notNullItem = notNullItem.replace(" ", "")
        notNullItem = notNullItem.replace("–", "-")
        val expectPrefixAndNumber = notNullItem.contains("-")
        val numberAndBankCode = notNullItem.contains("/")

        if (!expectPrefixAndNumber && !numberAndBankCode){
            return null
        }

        val bank = BankNumber()

        // Treating '/' like '-' yields one list of parts: "19-123456789/0800" becomes [19,
        // 123456789, 0800], giving prefix 19, number 123456789 and code 0800.
        val split = notNullItem.replace("/", "-").split("-")

        if (expectPrefixAndNumber) {
            bank.prefix = split[0]
            bank.number = split[1]
        }

        if (numberAndBankCode) {
            if (expectPrefixAndNumber){
                bank.code = split[2]
            } else {
                // Without '-' the first part is not stored: "123456789/0800" gives code 0800 while
                // prefix and number stay null.
                bank.code = split[1]
            }

        }

        return bank
    }
}
