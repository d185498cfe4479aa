/*
 * Shows a dialog that lists the drugs passed in its arguments and lets the user pick one.
 * newInstance bundles the drug list and the ids already chosen, and loadData calls showData, which
 * turns each drug into a text row. Tapping a drug that is not already chosen passes it to the
 * delegate and closes the dialog.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.view.View

import cz.drasania.zdravivmobilu.fragments.BaseDynamicWidgetDialogFragment
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.widgets.TextWidgetCpzp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class DrugsForInteractionDialogFragment : BaseDynamicWidgetDialogFragment() {

  override var title: String = "Vyberte lék ze seznamu"

  /**
   * The delegate is set by newInstance as a plain field. It is not written into the arguments
   * bundle.
   */
  var delegate: IDrugsForInteractionDelegate? = null

  companion object {
    /**
     * Stores the drugs and the selected ids under the same keys that showData reads back.
     */
    fun newInstance(drugs: ArrayList<DrugForInteractionSimple>, selected: ArrayList<Int>, delegate: IDrugsForInteractionDelegate) : DrugsForInteractionDialogFragment {
      val fragment = DrugsForInteractionDialogFragment()
      fragment.delegate = delegate
      val args = Bundle()
      args.putParcelableArrayList("ARG_DRUGS", drugs)
      args.putIntegerArrayList("ARG_SELECTED_IDS", selected)
      fragment.arguments = args
      return fragment
    }
  }

  override fun initAdditional() {
    // nothing
  }

  override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
    val mapperContext = MyMapperContext()
    // Only TextWidget's class name is registered with the mapper context.
    mapperContext.register(TextWidget::class.java.name)
    return MyDynamicWidgetRecyclerAdapter(activity!!, mapperContext)
  }

  override fun loadData() {
    super.loadData()
    // Rows are built only from the arguments, so no loading step follows the base call.
    showData()
  }

  fun showData() {
    val items = MyDynamicWidgetListModel()
    val drugs = arguments?.getParcelableArrayList<DrugForInteractionSimple>("ARG_DRUGS")
    val selected = arguments?.getIntegerArrayList("ARG_SELECTED_IDS")

    // For example, if selected holds 7, the drug with id 7 is still listed, but its listener is
    // null, so tapping it does nothing.
    drugs?.forEach { drug ->
      val onClickListener = if (selected?.contains(drug.id) == true) null else View.OnClickListener {
        delegate?.drugSelected(drug)
        dismiss()
      }

      val widget = TextWidgetCpzp()
      widget.text = drug.name
      widget.onClickListener = onClickListener
      items.add(widget)
    }

    // Only a list whose size equals REQUEST_LIMIT gets an extra hint row. A null list or one of
    // any other length gets none.
    if (drugs?.size == REQUEST_LIMIT) {
      val widget = TextWidgetCpzp()
      widget.text = "Pokud jste zde nenašli požadovaný lék, tak upřesněte text pro vyhledávání. Toto volání je optimalizováno a proto vrací pouze 30 nejpřesnějších výsledků."
      widget.paddingLeftPx = 0
      widget.paddingRightPx = 0
      // The hint row has no listener, so it can never be picked as a drug.
      widget.onClickListener = null
      items.add(widget)
    }

    // If the adapter is null, the built rows are dropped.
    adapter?.updateData(items)
  }
}
