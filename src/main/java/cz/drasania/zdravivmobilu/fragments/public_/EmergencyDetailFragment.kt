/*
 * Shows the detail of one Emergency passed as a parcelable argument. newInstance stores it under
 * EMERGENCY, loadData reads it into the field, and showData renders it as one widget built by
 * W.emergencyDetailWidget.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle

import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class EmergencyDetailFragment : BaseWidgetFragment() {

  override var title: String? = "Pohotovost".toUpperCase()
  override var screenName: String? = "Detail Lekařská pohotovost"
  var emergency: Emergency? = null

  companion object {
    const val EMERGENCY: String = "EMERGENCY"

    fun newInstance(emergency: Emergency): EmergencyDetailFragment {
      val f = EmergencyDetailFragment()
      val b = Bundle()
      b.putParcelable(EMERGENCY, emergency)
      f.arguments = b
      return f
    }
  }

  override fun loadData() {
    super.loadData()
    // If the arguments or the key are missing, emergency stays null, and showData pushes an empty
    // list.
    this.emergency = arguments?.getParcelable(EMERGENCY)
    showData()
  }

  fun showData() {
    val items = MyDynamicWidgetListModel()
    emergency?.let { items.add(W.emergencyDetailWidget(it)) }
    adapter?.updateData(items)
  }

}
