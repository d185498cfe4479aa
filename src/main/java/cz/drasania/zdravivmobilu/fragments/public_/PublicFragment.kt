/*
 * Shows a fixed menu of eight tappable rows, each with an icon, a title and a subtitle, that open
 * other screens or a web page. No data is fetched. Each time loadData runs, showData builds every
 * row again from resources and passes the whole list to the adapter in one call. initAdditional
 * only adds the visual separators between rows.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.view.View

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class PublicFragment : BaseWidgetFragment() {

    override var screenName: String? = null
    override var setDisplayHomeAsUpEnabled = false

    override fun initAdditional() {
        super.initAdditional()

        // Draws a 1 dp line in the separator colour between rows. context!! throws if the fragment
        // is not attached when this runs.
        recyclerView?.addItemDecoration(SeparatorDecoration(context!!, context!!.getETColor(R.color.separator_color), 1f.dp, true))
    }


    override fun loadData() {
        super.loadData()
        // Super runs first, then the static rows are built as a new list, so every call produces
        // the same eight rows.
        showData()
    }

    fun showData() {
        // Rows are shown in the order they are added below.
        val data = MyDynamicWidgetListModel()

        data.add(W.basicButton(
                R.drawable.verejne_pojisteni,
                getString(R.string.travel_insurance),
                View.OnClickListener {
                    // Passes a fixed address plus the row's own title string, so the opened page
                    // is labelled like the row that was tapped.
                    navigationController?.navigateToCPZPWebView(
                            "https://health-insurer.example/maplikace/pojisteni.php",
                            getString(R.string.travel_insurance)
                    )
                },
                getString(R.string.insurence_subtitle)
        ))

        data.add(W.basicButton(
                R.drawable.verejne_lekarna,
                getString(R.string.find_pharmacy),
                View.OnClickListener {
                    // Because of the safe call, a tap does nothing while navigationController is
                    // null. The same holds for every row.
                    navigationController?.navigateToPharmacyMapFragment()
                },
                getString(R.string.find_pharmacy_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.verejne_lekar,
                getString(R.string.find_doctor),
                View.OnClickListener {
                    navigationController?.navigateToDoctorsMapFragment()
                },
                getString(R.string.find_doctor_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.verejne_pobocka_cpzp,
                getString(R.string.find_cpzp),
                View.OnClickListener {
                    navigationController?.navigateToCpzpMapFragment()
                },
                getString(R.string.find_cpzp_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.verejne_pohotovost,
                getString(R.string.medical_emergency),
                View.OnClickListener {
                    navigationController?.navigateToEmergencyMapFragment()
                },
                getString(R.string.medical_emergency_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.verejne_ockovani,
                getString(R.string.vaccination),
                View.OnClickListener {
                    navigationController?.navigateToVacciantionTabFragment()
                },
                getString(R.string.vaccination_subtitle)
        ))
        data.add(W.basicButton(
                R.drawable.verejne_cisla,
                getString(R.string.important_numbers),
                View.OnClickListener {
                    navigationController?.navigateToImportantNumbersFragment()
                },
                getString(R.string.important_nuber_subtitle)

        ))
        data.add(W.basicButton(
                R.drawable.verejne_lekove_interakce,
                getString(R.string.drug_interactions),
                View.OnClickListener {
                    navigationController?.navigateToDrugInteractionFragment()
                },
                getString(R.string.drug_interactions_subtitle)
        ))

        // If no adapter exists yet, the safe call does nothing and the list built above is
        // discarded.
        adapter?.updateData(data)
    }

    companion object {
        /**
         * Takes no arguments and sets no bundle, so the screen always shows the same content.
         */
        fun newInstance(): PublicFragment {
            val fragment = PublicFragment()

            return fragment
        }
    }

}
