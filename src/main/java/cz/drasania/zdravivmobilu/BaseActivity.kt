package cz.drasania.zdravivmobilu

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.jalmevel.et_kutils.BaseApp
import org.jetbrains.anko.alert

/**
 * Universal base activity which support navigation and have always a toolbar at the top.
 */
abstract class BaseActivity : AppCompatActivity(){

    val navigationController = NavigationController(R.id.container, supportFragmentManager, this)

    open fun getTitleRes(): Int {
        return R.string.app_name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.menu)
        supportActionBar?.setTitle(getString(getTitleRes()))
        // prepare runs after the toolbar becomes the action bar, so subclasses can use
        // supportActionBar. refresh follows on every creation, including recreation from saved
        // state.
        prepare(savedInstanceState)
        refresh()
    }

    abstract fun prepare(savedInstanceState: Bundle?)

    abstract fun refresh()

    var actualFragment: BaseFragment? = null

    fun secActualFragment(af: BaseFragment) {
        actualFragment = af
    }

    fun setTitle(title: String) {
        // The title is parsed as HTML, so markup is rendered and literal '<' or '&' must be
        // escaped.
        supportActionBar?.title = Html.fromHtml(title)
    }

    fun setTitleOnTouchListener(listener: View.OnTouchListener) {
        // This has an effect only when the action bar has a custom view. Otherwise the call does
        // nothing.
        supportActionBar?.customView?.setOnTouchListener(listener)
    }

}

/**
 * The application context.
 */
val Any.appContext: Context get() = BaseApp.instance.applicationContext

/**
 * Show modal html dialog with OK button.
 *
 * @receiver context which will show the dialog
 * @param title
 * @param html
 */
fun Context.showOkHtmlDialog(title: String, html: String) {
    alert {
        this.title = title
        message = Html.fromHtml(html)
        // The dialog can't be cancelled, so back presses and outside touches are ignored and only
        // the button closes it.
        isCancelable = false
        positiveButton("OK") {  }
    }.show()
}

/**
 * Present modal dialog with a html content and two action buttons.
 *
 * @receiver context which will show the dialog
 * @param title
 * @param html is a text which will be present as a message of a dialog, this text will be parsed with Html.fromHtml, so it can contain simple html
 */
fun Context.showOkCancelHtmlDialog(title: String, html: String, okAction: ((dialog: DialogInterface) -> Unit)? = null, cancelAction: ((dialog: DialogInterface) -> Unit)? = null) {
    // As with the OK-only dialog, the message is parsed with Html.fromHtml and back or outside
    // touches don't dismiss it.
    alert {
        this.title = title
        message = Html.fromHtml(html)
        isCancelable = false
        // A missing action falls back to an empty lambda, so that button just dismisses the
        // dialog.
        positiveButton("OK", okAction ?: {  })
        negativeButton("Zrušit", cancelAction ?:{})
    }.show()
}
