/*
 * Displays a fixed, offline list of five important phone numbers, each an importantNumberWidget
 * with an upper-cased label. Nothing is fetched: loadData only runs the base logic and then
 * rebuilds the list.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class ImportatntNumbersFragment: BaseWidgetFragment() {

    /**
     * The title is read from resources and upper-cased when the fragment is constructed.
     */
    override var title: String? = appContext.getString(R.string.important_numbers).toUpperCase()
    override var screenName: String? = "Důležitá čísla"

    companion object {

        fun newInstance(): ImportatntNumbersFragment{
            val f = ImportatntNumbersFragment()

            return f
        }
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    fun showData(){
        // A fresh model is built on each call, so repeated loads replace the rows instead of
        // appending to them.
        MyDynamicWidgetListModel().let {
            // The first row gets 32 dp of top padding and the last row 32 dp of bottom padding,
            // which spaces the list from the screen edges.
            it.add(W.importantNumberWidget("112", "Tísňová linka".toUpperCase()).also { it.paddingTopPx = getDp(32) })
            it.add(W.importantNumberWidget("150", "Hasiči".toUpperCase()))
            it.add(W.importantNumberWidget("155", "Záchranná linka".toUpperCase()))
            it.add(W.importantNumberWidget("158", "Policie čr".toUpperCase()))
            it.add(W.importantNumberWidget("156", "Městská policie".toUpperCase()).also { it.paddingBottomPx = getDp(32) })

            adapter?.updateData(it)
        }
    }
}
