/*
 * Builds the fixed menu screen of the insured-customer section. The screen has no network load:
 * loadData simply builds the list of rows. Each row has an icon, a title, a subtitle and a click
 * handler that asks navigationController to open the matching screen. initAdditional adds a one-dp
 * separator between rows in the recycler view. The rows appear in the order they are added to the
 * model.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class InsuredCustomerFragment : BaseWidgetFragment() {

    /**
     * A null screen name is passed to the base fragment's handling.
     */
    override var screenName: String? = null

    /**
     * Turns off the toolbar's up arrow for this screen.
     */
    override var setDisplayHomeAsUpEnabled: Boolean = false

    override fun initAdditional() {
        super.initAdditional()
        // context!! throws if the fragment is not attached, so this must run while attached. The
        // separator is 1 dp thick and uses separator_color.
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                context!!,
                context!!.getETColor(R.color.separator_color),
                getDp(1f),
                true
            )
        )
    }

    override fun loadData() {
        // The base load runs first, and then the static rows are built.
        super.loadData()
        showData()
    }

    fun showData() {
        // A new model is made on each call, so reloading replaces the rows instead of appending to
        // them.
        val model = MyDynamicWidgetListModel()

        model.add(
            W.basicButton(
                R.drawable.pojistenec_osobni_ucet,
                getString(R.string.personal_account),
                View.OnClickListener {
                    // If navigationController is null, the tap does nothing. The same holds for
                    // every row below.
                    navigationController?.navigateToAccountFragment()
                },
                getString(R.string.personal_account_subtitle)
            ))

        model.add(
            W.basicButton(
                R.drawable.pojistenec_porovnani_vydaju,
                getString(R.string.cost_comparison),
                View.OnClickListener {
                    // Opens the cost comparison screen.
                    navigationController?.navigateToCostCompariosnFragment()
                },
                getString(R.string.cost_comparison_subtitle)
            )
        )

        model.add(
            W.basicButton(
                R.drawable.pojistenec_seznam_lekaru,
                getString(R.string.doctor_list),
                View.OnClickListener {
                    // Opens the doctor list screen.
                    navigationController?.navigateToDoctorListFragment()
                },
                getString(R.string.doctor_list_subtitle)
            )
        )

        model.add(
            W.basicButton(
                R.drawable.pojistenec_seznam_leku,
                getString(R.string.drugs),
                View.OnClickListener {
                    // Opens the drug screen.
                    navigationController?.navigateToDrugFragment()
                },
                getString(R.string.drugs_subtitle)
            )
        )

        model.add(
            W.basicButton(
                R.drawable.pojistenec_lekarska_zprava,
                getString(R.string.medical_reports),
                View.OnClickListener {
                    // Opens the medical report screen.
                    navigationController?.navigateToMedicalReportFragment()
                },
                getString(R.string.medical_report_subtitle)
            )
        )

        model.add(
            W.basicButton(
                R.drawable.pojistenec_karticka_pojistence,
                getString(R.string.insurance_card),
                View.OnClickListener {
                    // Opens InsuranceCardFragment's screen, the EHIC display.
                    navigationController?.navigateToInsurenceCard()
                },
                getString(R.string.insurence_card_subtitle)
            )
        )

        model.add(
            W.basicButton(
                R.drawable.pojistenec_osvc,
                getString(R.string.OSVC_information),
                View.OnClickListener {
                    // Opens the OSVC information screen.
                    navigationController?.navigateToOsvcFragment()
                },
                getString(R.string.OSVC_information_subtitle)
            )
        )

        model.add(
            W.basicButton(
                R.drawable.pojistenec_poplatky,
                getString(R.string.charges),
                View.OnClickListener {
                    // Opens the charges screen.
                    navigationController?.navigateToChargeFragment()
                },
                getString(R.string.charges_subtitle)
            )
        )

        model.add(
            W.basicButton(
                R.drawable.pojistenec_preventivni_program,
                getString(R.string.payment_of_preventive_programs),
                View.OnClickListener {
                    // Opens the preventive program payments screen.
                    navigationController?.navigateToPreventiveProgramFragment()
                },
                getString(R.string.payment_of_preventive_programs_subtitle)
            )
        )

        // If the adapter does not exist yet, the built model is dropped and nothing is shown.
        adapter?.updateData(model)
    }

    companion object {
        /**
         * Takes no arguments; the screen needs no input to build its rows.
         */
        fun newInstance() = InsuredCustomerFragment().apply {

        }
    }

}
