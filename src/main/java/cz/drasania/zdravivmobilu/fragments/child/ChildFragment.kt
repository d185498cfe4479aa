/*
 * Shows a fixed menu of five buttons about a child, each with an icon, title and subtitle. Three
 * buttons open a web view for a StaticDataType, using the button title as the heading, and two
 * navigate to the child names and child diseases screens. loadData builds the list through
 * showData after the base class has loaded. initAdditional divides the rows with a half-dp
 * separator.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class ChildFragment : BaseWidgetFragment() {

    /**
     * No screen name is reported for this screen, and the up arrow in the action bar stays off.
     */
    override var screenName: String? = null

    override var setDisplayHomeAsUpEnabled = false

    override fun initAdditional() {
        super.initAdditional()
        // context!! throws if the fragment is not attached when the base class calls this.
        recyclerView?.addItemDecoration(SeparatorDecoration(context!!, context!!.getETColor(R.color.separator_color), getDp(0.5f), true))
    }

    override fun loadData() {
        super.loadData()
        // Nothing is fetched, because the button list is static and is rebuilt from resources each
        // time data loads.
        showData()
    }


    fun showData() {
        val dataRes = MyDynamicWidgetListModel();

        dataRes.add(
            W.basicButton(R.drawable.dite_vyvoj, getString(R.string.baby_evolution), View.OnClickListener { navigationController?.navigateToCPZPWebView(StaticDataType.BABY_EVOLUTION, getString(R.string.baby_evolution)) }, getString(R.string.baby_evolution_subtitle))
        )
        dataRes.add(
            W.basicButton(R.drawable.dite_velikost, getString(R.string.baby_size), View.OnClickListener { navigationController?.navigateToCPZPWebView(StaticDataType.BABY_SIZE, getString(R.string.baby_size)) }, getString(R.string.baby_size_subtitle))
        )
        dataRes.add(
            W.basicButton(R.drawable.dite_jmeno, getString(R.string.child_names), View.OnClickListener { navigationController?.navigateToChildNamesFragment() }, getString(R.string.child_name_subtitle))
        )
        dataRes.add(
            W.basicButton(R.drawable.dite_nemoci, getString(R.string.child_diseases), View.OnClickListener { navigationController?.navigateToChildDiseasesFragment() }, getString(R.string.child_diseases_subtitle))
        )
        dataRes.add(
            W.basicButton(R.drawable.dite_vyvoj_po_porodu, getString(R.string.evolution_after_childbirth), View.OnClickListener { navigationController?.navigateToCPZPWebView(StaticDataType.EVOLUTION_AFTER_BIRTH, getString(R.string.evolution_after_childbirth)) }, getString(R.string.evolution_after_birth_subtitle))
        )


        // If the adapter is still null, the built rows are not shown.
        adapter?.updateData(dataRes)
    }

    companion object {
        fun newInstance(): ChildFragment {
            return ChildFragment()
        }
    }
}
