/*
 * Shows a single condition passed in through the fragment arguments as a short list of text
 * widgets. newInstance stores the GuideCondition under DISEASE. After the base class runs,
 * loadData calls showData, which reads the condition back, builds a fresh model (name,
 * description, a label and a link row) and hands it to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class ChildDiseaseDetailFragment : BaseWidgetFragment() {

	companion object {
		/**
		 * Key shared by newInstance and showData; the condition is found only if both use it.
		 */
		const val DISEASE = "DISEASE"

		fun newInstance(condition: GuideCondition): ChildDiseaseDetailFragment {
			val f = ChildDiseaseDetailFragment()
			val b = Bundle()
			b.putParcelable(DISEASE, condition)
			f.arguments = b
			return f
		}
	}

	override var screenName: String? = "Nemoci dítěte detail"
	override var title: String? = "Detail nemoci".toUpperCase()

	val model = MyDynamicWidgetListModel()

	override fun loadData() {
		super.loadData()
		showData()
	}

	fun showData() {
		// With no arguments or no condition under DISEASE, nothing is built and the list stays as
		// it was.
		arguments?.getParcelable<GuideCondition>(DISEASE)?.let { con ->
			val model = MyDynamicWidgetListModel()

			model.add(W.textWidget(con.name).apply {
				typeface = Typeface.BOLD
				textSizePx = 24f.dp
			})
			// Only the "&hellip;" entity is turned into three dots; any other entity is shown as
			// it is.
			model.add(W.textWidget(con.description.replace("&hellip;", "...")).apply {
				paddingTopPx = 0.dp
				textColorRes = R.color.gray
			})
			model.add(W.textWidget("Detailnější popis nemoci:").apply {
				typeface = Typeface.BOLD
				paddingBottomPx = 0
				textColorRes = R.color.gray
			})
			model.add(
				W.textWidget("www.cosditetem.cz").apply {
					paddingTopPx = 0
					textColorRes = R.color.colorPrimary
					typeface = Typeface.BOLD
					onClickListener = object : View.OnClickListener {
						override fun onClick(v: View?) {
							// Opens the condition's own url, not the fixed text shown on this row.
							startActivity(IntentUtils.browseURL(con.url))
						}

					}
				}
			)

			// If there is no adapter yet, the built model is dropped.
			adapter?.updateData(model)
		}
	}
}
