/*
 * Edit field that calls every registered GoEditTextListener's onUpdate after a paste from the
 * context menu. Other menu actions and typed text raise nothing.
 */
package cz.drasania.zdravivmobilu

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that tells its listeners when text is pasted into it, so a pasted value can be spread
 * over several fields.
 */
class GoEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val listeners = arrayListOf<GoEditTextListener>()

    /**
     * A listener added again (e.g. on every bind of a recycled row) is kept only once.
     */
    fun addListener(listener: GoEditTextListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // The superclass applies the paste first, so listeners read the field with the pasted text
        // already in it.
        val consumed = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste) {
            listeners.forEach { it.onUpdate() }
        }
        return consumed
    }
}
