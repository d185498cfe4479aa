/*
 * Builds the menu screen for pregnant users: a fixed list of seven icon buttons with titles and
 * subtitles, drawn in a RecyclerView with separator lines. initAdditional adds the separator
 * decoration and loadData fills the adapter through showData. Three buttons open a web view picked
 * by a StaticDataType value and titled with the button's own string. The other four buttons go to
 * their own screens through navigationController. Nothing is loaded from storage or the network,
 * so the model is the same each time it is built.
 */
package cz.drasania.zdravivmobilu.fragments.forPregnant

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class ForPregnantFragment : BaseWidgetFragment() {

    override var screenName: String? = null
    /**
     * False here, unlike the list screens.
     */
    override var setDisplayHomeAsUpEnabled: Boolean = false


    override fun initAdditional() {
        super.initAdditional()
        // context!! throws if the fragment is not attached when this runs; the separator is drawn
        // 1dp thick in R.color.separator_color.
        recyclerView?.addItemDecoration(SeparatorDecoration(context!!, context!!.getETColor(R.color.separator_color), 1f.dp, true))
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    /**
     * The order of the add calls sets the order of the buttons on screen.
     */
    fun showData() {
        val model = MyDynamicWidgetListModel()
        // The StaticDataType chooses the content of the web view, and the same string serves as
        // the button title and the web view title.
        model.add(W.basicButton(R.drawable.tehotne_kalkulacka, getString(R.string.pregnancy_calculator), View.OnClickListener { navigationController?.navigateToCPZPWebView(StaticDataType.PREGNANCY_CALCULATOR, getString(R.string.pregnancy_calculator)) }, getString(R.string.pregnancy_calculator_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_vysetreni, getString(R.string.pregnancy_examinations), View.OnClickListener { navigationController?.navigateToCPZPWebView(StaticDataType.PREGNANCY_EXAMINATIONS, getString(R.string.pregnancy_examinations)) }, getString(R.string.pregnancy_examinations_subtitle)))
        // If navigationController is null, the click does nothing and no error is raised.
        model.add(W.basicButton(R.drawable.tehotne_moje_brisko, getString(R.string.my_belly), View.OnClickListener { navigationController?.navigateToMyBellyFragment() }, getString(R.string.my_belly_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_aktivity, getString(R.string.pregnancy_activities), View.OnClickListener { navigationController?.navigateToCPZPWebView(StaticDataType.PREGNANCY_ACTIVITIES, getString(R.string.pregnancy_activities)) }, getString(R.string.pregnancy_activities_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_taska, getString(R.string.bag_to_the_hospital), View.OnClickListener { navigationController?.navigateToTheBagForTheHospitalListFragment() }, getString(R.string.bag_to_the_hospital_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_seznam, getString(R.string.shopping_list), View.OnClickListener { navigationController?.navigateToShoppingListFragment() }, getString(R.string.shopping_list_subtitle)))
        model.add(W.basicButton(R.drawable.tehotne_vyridte_si, getString(R.string.obtain), View.OnClickListener { navigationController?.navigateToObtainFragments() }, getString(R.string.obtain_subtitle)))

        // If adapter is still null, the built model is dropped and nothing is shown.
        adapter?.updateData(model)
    }

    companion object {
        fun newInstance(): ForPregnantFragment {
            val fragment = ForPregnantFragment()
            return fragment
        }
    }
}
