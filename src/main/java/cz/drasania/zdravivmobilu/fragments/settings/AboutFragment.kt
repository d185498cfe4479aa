/*
 * Builds the about screen as a fixed widget list. loadData runs the base loading and then
 * showData, which assembles a logo, description text, web and phone buttons and a version row, and
 * passes them to the adapter. initAdditional draws one-dp separators between rows.
 */
package cz.drasania.zdravivmobilu.fragments.settings

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/**
 * Simple fragment with information about the application.
 */
class AboutFragment : BaseWidgetFragment() {

    override var screenName: String? = "O aplikaci"

    override var title: String? = appContext.getString(R.string.about).toUpperCase()

    override fun loadData() {
        super.loadData()
        showData()
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.let {
            // context!! throws if the fragment is not attached when this runs.
            it.addItemDecoration(SeparatorDecoration(context!!, context!!.getETColor(R.color.separator_color), getDp(1f), true))

        }
    }

    fun showData() {
        val data = MyDynamicWidgetListModel()
        // Padding of 36 dp above and below and a 70 dp height, converted to pixels by getDp.
        data.add(W.imageWidget(R.drawable.cpzp).apply {
            paddingTopPx = getDp(36)
            paddingBottomPx = getDp(36)
            heightPx = getDp(70)
        })

        data.add(W.textWidget(getString(R.string.about_text)))

        data.add(W.basicButton(
            R.drawable.o_aplikaci_web,
            getString(R.string.cpzp_web),
            View.OnClickListener {
                IntentUtils.startSafe(it.context, IntentUtils.browseURL("https://${getString(R.string.cpzp_web)}"))
            }))
        data.add(W.basicButton(
            R.drawable.o_aplikaci_telefon,
            getString(R.string.phone_number),
            View.OnClickListener {
                IntentUtils.startSafe(it.context, IntentUtils.callPhoneNumber(getString(R.string.phone_number)))
            }))

        data.add(W.versionWidget().apply { weight = 1 })

        // With no adapter set, the list is dropped and nothing is shown.
        adapter?.updateData(data)
    }

    companion object {
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }
}
