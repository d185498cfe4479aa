package cz.drasania.zdravivmobilu.fragments

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.repository.NameRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class NameFragment : BaseWidgetFragment() {
    override var screenName: String? = "Správa jmen"
    override var title: String? = "Správa jmen".toUpperCase()

    /**
     * Observes the names stored in the database and shows them whenever they change.
     */
    override fun setObservers() {
        super.setObservers()
        NameRepository.namesFromDb().observe(this, Observer {
            showData(it)
        })
    }

    /**
     * The list is rebuilt from scratch on every change. Each name gets a row followed by a
     * separator, and the bottom space is always added, so an empty list still yields that one
     * widget.
     */
    fun showData(names: List<Name>) {
        val model: MyDynamicWidgetListModel = MyDynamicWidgetListModel()
        names.forEach { name ->
            model.add(W.nameWidget(name, View.OnClickListener {
                navigationController?.navigateToNameDialogFragment(name)
            }))
            model.add(W.separatorWidget())
        }
        // This is a space on the bottom due to floating button
        model.add(W.floatingButtonSpaceWidget())
        adapter?.updateData(model)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        context?.let { addFab(it) }
    }

    var fab: AppCompatButton? = null

        /**
         * prepare can run more than once, and the null check keeps a second button from being
         * added to the container.
         */
        fun addFab(context: Context) {
            // Check that it has not been created yet
            if (fab == null) {
                // Create and inflate button
                fab = LayoutInflater.from(context).inflate(R.layout.layout_add_button, null) as AppCompatButton
                // Add button to your container
                containerCoordinatorLayout?.addView(fab)

                // Inflated with no parent, the button gets its layout params from addView. If the
                // container is null these stay null and every step below is skipped.
                val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
                // We want FAB to be on the bottom
                params?.gravity = Gravity.BOTTOM
                // You can manually customize your layout params
                // 16dp on the bottom, right and left side
                params?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                params?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
                params?.leftMargin = DisplayUtils.dpToPx(16f).toInt()

                // Full width minus the 16dp side margins.
                params?.width = LinearLayout.LayoutParams.MATCH_PARENT

                fab?.text = "Přidat jméno"

                // Apply layout params
                fab?.layoutParams = params

                this.fab?.setOnClickListener {
                    // Opens the same dialog as editing, but with a default-constructed Name.
                    navigationController?.navigateToNameDialogFragment(Name())
                }

                // Set button to visible
                fab?.visibility = View.VISIBLE
            }
        }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment NameFragment.
         */
        fun newInstance(): NameFragment {
            val fragment = NameFragment()
            return fragment
        }
    }
}
