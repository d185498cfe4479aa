package cz.drasania.zdravivmobilu

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import cz.drasania.zdravivmobilu.fragments.BaseFragment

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
