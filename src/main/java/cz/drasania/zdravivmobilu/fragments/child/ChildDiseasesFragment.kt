/*
 * Lets the user pick a child's age group, tick symptoms and go on to a next screen with the
 * group's vek and the ticked symptoms. loadData reads the groups once, puts the age picker and a
 * header into the model, then loadSymptoms queries the symptoms for the selected group and
 * rebuilds every row after those two. When symptoms are ticked, their idents go into the query so
 * only symptoms compatible with them come back. Ticking a symptom or changing the age updates
 * checkedMap or selectedGroup and reloads the list, and the bottom button is enabled only while
 * something is ticked.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.GuideGroup
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.repository.ChildRepository
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.ISymptomWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.util.TreeMap

class ChildDiseasesFragment : BaseWidgetFragment(), INamePickerWidgetDelegate, ISymptomWidgetDelegate {
    companion object {
        fun newInstance(): ChildDiseasesFragment {
            return ChildDiseasesFragment()
        }
    }

    override var screenName: String? = "Nemoci dítěte"

    override var title: String? = appContext.getString(R.string.child_diseases).toUpperCase()

    val model: MyDynamicWidgetListModel = MyDynamicWidgetListModel()
    var groups: List<GuideGroup>? = null
    var selectedGroup: GuideGroup? = null
    /**
     * Keyed by symptom id, so ticking the same symptom twice keeps one entry, and values come out
     * in ascending id order for both the ident filter and the navigation call.
     */
    val checkedMap: TreeMap<Int, GuideSymptom> = TreeMap()

    var fab: AppCompatButton? = null

    /**
     * Does nothing until addFab has created the button; a disabled button is dimmed to a quarter
     * opacity.
     */
    fun refreshButton() {
        fab?.isEnabled = checkedMap.size > 0
        if (fab?.isEnabled == true) {
            fab?.alpha = 1f
        } else {
            fab?.alpha = 0.25f
        }
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // addFab returns early when fab already exists, so repeated prepare calls never add a
        // second button.
        context?.let { addFab(it) }
        // The help dialog opens automatically only until the flag is stored through ConfigUtils;
        // afterwards it is reachable from the menu.
        if (!ConfigUtils.childDiseaseHelWasShowed) {
            showHelpDialog()
            ConfigUtils.setChildDiseaseHelWasShowed()
        }
    }

    override fun loadData() {
        super.loadData()

        ChildRepository.groupsFromDb().observeOnce(this, Observer { groups ->
            this.groups = groups
            // A group chosen earlier survives a reload; with an empty group list selectedGroup
            // stays null, and loadSymptoms then queries nothing and never calls showData.
            if (selectedGroup == null) {
                selectedGroup = groups?.firstOrNull()
            }
            addGroupsToModel()
            loadSymptoms()
        })
    }

    fun loadSymptoms() {
        // Without ticked symptoms the whole symptom list of the age group is loaded, otherwise
        // only those the repository matches with the ticked idents.
        if (checkedMap.size > 0) {
            selectedGroup?.let { group ->
                ChildRepository.symptomsFromDb(group.vek, checkedMap.values.map { it.ident }).observeOnce(this, Observer { symptoms ->
                    addSymptomsToModel(symptoms)
                    showData()
                })
            }
        } else {
            selectedGroup?.let { group ->
                ChildRepository.symptomsFromDb(group.vek).observeOnce(this, Observer { symptoms ->
                    addSymptomsToModel(symptoms)
                    showData()
                })
            }
        }
    }

    fun addGroupsToModel() {
        model.clear()

        val tm = TreeMap<String, Spanned>()
        // Keys are id strings, so the TreeMap orders them as text, for example "10" before "2".
        groups?.forEach { tm[it.id.toString()] = Html.fromHtml("<b>${it.name}</b> ${it.description}") }
        val widget = W.namePickerWidget("Věk dítěte", tm)
        // A null selectedGroup gives the string "null" here, which matches no key.
        widget.selectedItem = selectedGroup?.id.toString()
        widget.delegate = this
        model.add(widget)

        val textWidget = W.textWidget("<b>Syptomy</b>")
        textWidget.bgColorRes = R.color.lightBlueBackground
        textWidget.textColorRes = R.color.colorPrimary
        textWidget.textSizePx = 18f.dp
        model.add(textWidget)
    }

    fun addSymptomsToModel(list: List<GuideSymptom>) {
        // Keep the age picker and the header, replace everything after them
        for (i in 2 until model.size()) {
            model.remove(2)
        }

        // Checked symptoms are listed first
        list.forEach {
            if (checkedMap.containsKey(it.id)) {
                val symptomWidget = W.symptomWidget(it)
                symptomWidget.checked = true
                symptomWidget.delegate = this
                model.add(symptomWidget)
                model.add(W.separatorWidget())
            }
        }
        list.forEach {
            if (!checkedMap.containsKey(it.id)) {
                val symptomWidget = W.symptomWidget(it)
                symptomWidget.delegate = this
                model.add(symptomWidget)
                model.add(W.separatorWidget())
            }
        }

        // Trailing spacer so the last symptom is not hidden under the floating button.
        model.add(W.floatingButtonSpaceWidget())
        recyclerView?.smoothScrollToPosition(0)
    }

    fun showData() {
        adapter?.updateData(model)
        refreshButton()
    }

    override fun checkedChange(isChecked: Boolean, symptom: GuideSymptom) {
        if (isChecked) {
            checkedMap[symptom.id] = symptom
        } else {
            checkedMap.remove(symptom.id)
        }
        // Reloading after every tick narrows or widens the list to symptoms compatible with the
        // current selection.
        loadSymptoms()
    }

    override fun changed(key: String) {
        // Key is the group id string from the picker; an unknown key leaves selectedGroup null.
        selectedGroup = groups?.firstOrNull { it.id.toString() == key }
        // Ticks are cleared because symptoms are queried per age group.
        checkedMap.clear()
        loadSymptoms()
        // Redraws the current model at once and disables the button, before the new symptoms
        // arrive.
        showData()
    }

    fun addFab(context: Context) {
        if (fab == null) {
            // Inflated without a parent, then added to the coordinator layout; the layout params
            // exist only after that addView, so without the container the cast yields null and no
            // margins are set.
            fab = LayoutInflater.from(context).inflate(R.layout.layout_add_button, null) as AppCompatButton
            fab?.apply {
                text = "Pokračovat"
                containerCoordinatorLayout?.addView(this)
                val cp = layoutParams as? CoordinatorLayout.LayoutParams
                cp?.gravity = Gravity.BOTTOM
                cp?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                cp?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
                cp?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
                cp?.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams = cp
                setOnClickListener {
                    selectedGroup?.let {
                        // Passes the ticked symptoms in ascending id order; nothing happens
                        // without a selected group.
                        navigationController?.navigateToChildDiseases2Fragment(it.vek, checkedMap.values.toList())
                    }
                }
                visibility = View.VISIBLE
            }
        }
    }

    override fun handleMenuItems(menu: Menu) {
        etmenu.createMenuItem(menu, "Nápověda", R.drawable.ic_napoveda_otaznik, {
            showHelpDialog()
        })
    }

    fun showHelpDialog() {
        context?.let { context ->
            context.showOkDialog("Nápověda", "Vyberte věk dítěte a ze seznamu možných příznaků (symptomů) zvolte příznaky nemoci vašeho dítěte. Po volbě libovolného příznaku se seznam vždy aktualizuje. Tato funkce zobrazuje jen příznaky,\n" +
                    "které se mohou vyskytovat v kombinaci s již zvolenými příznaky. Po určení příznaků stiskněte tlačítko \"Pokračovat\".\n" +
                    "\n" +
                    "Funkce zobrazí nemoci odpovídající příznakům a jejich zkrácený popis. Detailní informace jsou po prokliku dostupné zdarma na webu cosditetem.cz, který na této funkci spolupracuje.")
        }
    }
}
