/*
 * Screen helpers: dp conversion and hiding the soft keyboard.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object DisplayUtils {

    /**
     * Same result as Float.dp, since both go through getDp.
     */
    fun dpToPx(dp: Float): Float = getDp(dp)

    fun hideSoftKeyboard(activity: Activity) {
        // Uses the decor view when nothing has focus, and does nothing when there is no window.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
