/*
 * Lists the conditions that match a child's age and a set of chosen symptoms. loadData reads the
 * age and symptoms from the arguments, turns the symptoms into their ident numbers and asks
 * ChildRepository for matching conditions, handling only the first result. That result rebuilds
 * the shared model field and showData pushes it to the adapter; tapping a row opens the
 * condition's detail screen.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.repository.ChildRepository
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class ChildDiseases2Fragment : BaseWidgetFragment() {

	companion object {
		const val SYMPTOMS = "SYMPTOMS"
		const val AGE = "AGE"

		fun newInstance(age: Int, list : List<GuideSymptom>): ChildDiseases2Fragment {
			val f = ChildDiseases2Fragment()
			val b = Bundle()
			// The list is copied into an ArrayList because putParcelableArrayList accepts only
			// that type.
			val a = ArrayList<GuideSymptom>()
			a.addAll(list)
			b.putParcelableArrayList(SYMPTOMS, a)
			b.putInt(AGE, age)
			f.arguments = b
			return f
		}
	}

	var symptoms: ArrayList<GuideSymptom>? = null

	override var screenName: String? = "Nemoci dítěte výsledky"

	override var title: String? = appContext.getString(R.string.child_diseases).toUpperCase()

	val model = MyDynamicWidgetListModel()

	override fun loadData() {
		super.loadData()
		symptoms = arguments?.getParcelableArrayList(SYMPTOMS)
		// getInt gives 0 for a missing key, so -1 appears only when there are no arguments at all.
		val age = arguments?.getInt(AGE) ?: -1
		val idents = ArrayList<Int>().apply {
			symptoms?.forEach {
				add(it.ident)
			}
		}
		ChildRepository.conditionsFromDb(age, idents).observeOnce(this, Observer {
			addConditionsToModel(it)
			showData()
		})
	}

	fun addConditionsToModel(list: List<GuideCondition>) {
		// Clearing first makes a repeated load replace the rows instead of appending; 3 conditions
		// always give 6 widgets, a button and a separator each.
		model.clear()
		for (con in list) {
			model.add(
				W.basicButton(null, con.name, View.OnClickListener {
					navigationController?.navigateToChildDiseaseDetailFragment(con)
				}, con.description).apply {
					paddingLeftPx = 16.dp
				}
			)
			model.add(W.separatorWidget())
		}
	}

	fun showData() {
		adapter?.updateData(model)
	}
}
