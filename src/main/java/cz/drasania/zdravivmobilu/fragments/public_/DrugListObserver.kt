/*
 * Rebuilds the interaction screen's widget list each time the stored drug list changes. onChanged
 * saves the new list in the fragment, then appends widgets to fragment.model in a fixed order: the
 * search field, the search button, a heading, a spacer and one widget per drug. It then hands the
 * model to the adapter. The search field's delegate keeps fragment.sText current, and the button
 * reads that text when clicked. A search with one match selects that drug directly, several
 * matches open a picker dialog, and none shows an error.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.android.example.github.api.ApiSuccessResponse
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.widgets.EditInteractionWidget
import cz.drasania.zdravivmobilu.widgets.IEditTextWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.showOkCancelDialog

/**
 * Observer of the stored drug list; builds the search form and the list of drug widgets.
 */
class DrugListObserver(private val fragment: DrugInteractionFragment) : Observer<List<DrugForInteractionSimple>> {

    override fun onChanged(drugs: List<DrugForInteractionSimple>) {
        // Stored as a separate mutable copy; the duplicate check on a single search result reads
        // it.
        this.fragment.drugs = drugs.toMutableList()

        fragment.editTextWidget = EditInteractionWidget().apply {
            paddingRightPx = 0
            paddingLeftPx = 0
            paddingTopPx = 0
            paddingBottomPx = 0
            delegate = object : IEditTextWidgetDelegate {
                override fun textChaged(text: String?) {
                    // A null text leaves sText unchanged, so the button still sees the previous
                    // value.
                    text?.let { fragment.sText = it }
                }
            }
        }
        fragment.model.add(fragment.editTextWidget!!)

        fragment.model.add(W.doneRedSearchButtonBlueBg(View.OnClickListener {
            // Empty text never sends a request; a toast asks the user to type something instead.
            if (fragment.sText.isEmpty()) {
                Toast.makeText(fragment.appContext, "Zadejte text do vyhledávacího pole", Toast.LENGTH_SHORT).show()
            } else {
                fragment.showLoading()

                // Asks for at most REQUEST_LIMIT matches; hideLoading at the end runs after every
                // response, whether it succeeded or failed.
                IClientRest.instanceInteractions.drugsForInteractions(
                        fragment.sText, REQUEST_LIMIT
                ).observe(fragment, Observer { ret ->
                    when (ret) {
                        is ApiSuccessResponse -> {
                            val siplified = ret.body.map {
                                DrugForInteractionSimple.from(it)
                            }

                            if (siplified.isEmpty()) {
                                fragment.handleError("Zadanému textu neodpovídá žádný lék")
                            } else if (siplified.size == 1) {
                                // A single match that is already listed is not added again. For
                                // example, with listed ids 3 and 7, a search that finds only id 7
                                // shows the duplicate dialog.
                                if (fragment.drugs.any { it.id == siplified[0].id }) {
                                    fragment.activity?.let {
                                        it.showOkCancelDialog(
                                                "Duplicitní lék",
                                                "Lék již v seznamu existuje."
                                        )
                                    }
                                } else {
                                    fragment.drugSelected(siplified[0])
                                }
                            } else {
                                // The picker gets the matches, the ids already listed and the
                                // fragment as the third argument.
                                fragment.navigationController?.navigateToDrugsForInteractionDialogFragment(
                                        ArrayList(siplified),
                                        ArrayList(fragment.drugs.map { it.id }),
                                        fragment
                                )
                            }
                        }
                        else -> {
                            fragment.handleError(ret)
                        }
                    }
                    fragment.hideLoading()
                })
            }
        }))

        fragment.model.add(W.textWidget(
                "<b>Seznam léků</b>"
        ).apply {
            bgColorRes = R.color.lightBlueBackground
            textColorRes = R.color.colorPrimary
            textSizePx = getDp(18f)
        })

        fragment.calculateFabVisibility()
        fragment.model.add(W.floatingButtonSpaceWidget())

        for (drug in drugs) {
            fragment.addDrugForInteractionWidget(drug)
        }

        // The adapter is updated only after every widget has been appended, so one update covers
        // the whole rebuild.
        fragment.adapter?.updateData(fragment.model)

        fragment.dataLoaded = true
    }

}
