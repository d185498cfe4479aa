/*
 * Presents a dialog offering three buttons: log in with a known password, register, or reset
 * stored credentials for a demo account. The wizard flag passes through the fragment arguments set
 * in newInstance, is read back in onCreate, and is forwarded to the login or registration
 * navigation. When data loads, showData builds a widget list model and hands it to the adapter
 * from createAdapter, whose mapper context registers the button and text widget types. Whether the
 * third button does anything depends on ConfigUtils.passsword at build time.
 */
package cz.drasania.zdravivmobilu.fragments.wizzard

import android.os.Bundle
import android.view.View

import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseDynamicWidgetDialogFragment
import cz.drasania.zdravivmobilu.widgets.W
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.network.database.Db
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import org.jetbrains.anko.doAsync

class RegistrationOrGeneratorChooserDialogFragment() : BaseDynamicWidgetDialogFragment() {

    /**
     * Stays false until onCreate copies it from the arguments.
     */
    var isFromWizzard = false

    override var title: String = appContext.getString(R.string.choose_one)

    companion object {

        // Storing the flag in a Bundle rather than setting the field directly means Android can
        // restore it when it recreates the fragment with its arguments.
        fun newInstance(isFromWizzard: Boolean): RegistrationOrGeneratorChooserDialogFragment {
            val f = RegistrationOrGeneratorChooserDialogFragment()
            val b = Bundle()
            b.putBoolean("isFromWizzard", isFromWizzard)
            f.arguments = b
            return f
        }
    }

    override fun initAdditional() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments, or a missing key, both yield false.
        isFromWizzard = arguments?.getBoolean("isFromWizzard") ?: false
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        val mapperContext = MyMapperContext().apply {
            register(ButtonWidget::class.java.name)
            register(TextWidget::class.java.name)
        }
        // Throws if the fragment is not attached to an activity when the adapter is created.
        return MyDynamicWidgetRecyclerAdapter(activity!!, mapperContext);
    }

    override fun loadData() {
        super.loadData()

        // Rebuilds the whole button list on every load.
        showData();
    }

    fun showData() {
        val myDynamicWidgetListModel = MyDynamicWidgetListModel()

        // ---

        myDynamicWidgetListModel.add(
            W.doneBlueButton(
                getString(R.string.i_know_password),
                View.OnClickListener {
                    // Navigates first, then closes this chooser so it does not stay above the next
                    // screen.
                    navigationController?.navigateToLoginFragment(isFromWizzard)
                    dialog?.dismiss()
                },
                R.color.blueLevelOne
            ).apply {
                // Top and side padding are cleared on the first button, and bottom padding on the
                // second, so the two buttons sit next to each other.
                paddingTopPx = 0
                paddingLeftPx = 0
                paddingRightPx = 0
            }
        )

        // ---

        myDynamicWidgetListModel.add(
            W.doneBlueButton(
                getString(R.string.i_dont_know_password),
                View.OnClickListener {
                    navigationController?.navigateToRegistrationFragment(isFromWizzard)
                    dialog?.dismiss()
                },
                R.color.blueLevelOne
            )
                .apply {
                    paddingBottomPx = 0
                    paddingLeftPx = 0
                    paddingRightPx = 0
                }
        )

        // ---
        
        if (ConfigUtils.passsword != null)  {
            // Active variant, shown when ConfigUtils.passsword is non-null: the tap asks for
            // confirmation before changing anything.
            myDynamicWidgetListModel.add(
                    W.doneBlueButton(
                            "Nastavit Demo účet.",
                            View.OnClickListener {
                                context?.showOkCancelDialog("Změna údajů",
                                        "Opravdu chcete změnit přihlašovací údaje? Vaše data budou smazána.",
                                        {
                                            // The action is logged as a settings logout before the
                                            // stored credentials and PIN are cleared.
                                            analytics.settingsLogout()

                                            ConfigUtils.password = null
                                            ConfigUtils.loginName = null
                                            ConfigUtils.pin = null

                                            // The table is cleared on a background thread, and the
                                            // dialog is closed without waiting for the deletion to
                                            // finish.
                                            doAsync {
                                                Db.dbInstance?.ehicDao()?.deleteAll()
                                            }

                                            dialog?.dismiss()
                                        })
                            },
                            R.color.blueLevelOne
                    ).apply {
                        paddingBottomPx = getDp(3)
                        paddingLeftPx = 0
                        paddingRightPx = 0
                    }
            );
        } else {
            // Grey variant with a listener that does nothing, so the button is visible but tapping
            // it has no effect.
            myDynamicWidgetListModel.add(
                    W.doneBlueButton(
                            "Nastavit Demo účet.",
                            View.OnClickListener {
                                // Prázdné, Není potřeba
                            },
                            R.color.gray
                    ).apply {
                        paddingBottomPx = getDp(3)
                        paddingLeftPx = 0
                        paddingRightPx = 0
                    }
            );
        }

        // If the adapter does not exist yet, the built list is dropped and nothing is shown.
        adapter?.updateData(myDynamicWidgetListModel)
    }
}
