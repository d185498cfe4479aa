/*
 * Shows one stored message, chosen by the id in the fragment arguments, as a list of widgets in
 * the base fragment's adapter. setObservers loads the message once from MessagesRepository. If it
 * is found, showData renders it, then it is marked read and written back to the database on a
 * background thread. If it is not found, the screen closes with a toast. The menu adds a delete
 * action that asks for confirmation, deletes in the background and leaves the screen, while
 * preventive-program messages also get a full-width bottom button that opens the preventive
 * program.
 */
package cz.drasania.zdravivmobilu.fragments.messages

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.MESSAGE_TYPE_PREVENTIVE_PROGRAM
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.drasania.zdravivmobilu.observeOnce
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast

class MessageDetailFragment : BaseWidgetFragment() {
    override var title: String? = appContext.getString(R.string.messages).toUpperCase()
    override var screenName: String? = "Detail zprávy"

    companion object {
        const val MESSAGE_ID = "MESSAGE_ID"

        /**
         * Stores the id under MESSAGE_ID so that setObservers and handleMenuItems can both read it
         * back from the arguments.
         */
        fun newInstance(messageId: String): MessageDetailFragment {
            val f = MessageDetailFragment()
            val b = Bundle()
            b.putString(MESSAGE_ID, messageId)
            f.arguments = b

            return f
        }
    }

    /**
     * Created lazily by addFab, and because it stays non-null afterwards, repeated showData calls
     * never add a second button.
     */
    var fab: AppCompatButton? = null

    override fun setObservers() {
        super.setObservers()
        // A missing argument falls back to an empty id instead of null.
        val messageId = arguments?.getString(MESSAGE_ID) ?: ""
        MessagesRepository
            .loadMessage(messageId)
            .observeOnce(this, Observer {
                if (it != null) {
                    showData(it)
                    // The read flag is set on the loaded object only after it has been rendered,
                    // and the async update then persists that change.
                    it.isReaded = true
                    doAsync {
                        Db.getDatabase(appContext)?.let { db ->
                            db.messagesDao()?.update(it)
                        }
                    }
                    return@Observer
                }
                // Reached only when the repository delivers null for this id.
                getMainActivity()?.onBackPressed()
                appContext.toast(getString(R.string.no_message)).show()
            })
    }

    fun showData(message: Message) {
        val list = MyDynamicWidgetListModel()

        // The html field is compared with the string "1", so any other value, including null,
        // takes the plain-text branch.
        if (message.html == "1") {
            val widget = W.webviewWidget(message.obsah ?: "").apply {
                paddingBottomPx = 0
                paddingLeftPx = 0
                paddingRightPx = 0
                paddingTopPx = 0
            }
            list.add(widget)
        } else {
            // A null heading is skipped, leaving only the body text widget.
            message.nadpis?.let {
                list.add(
                    W
                        .textWidget(it)
                        .apply { textSizePx = getDp(18f); typeface = Typeface.BOLD; paddingBottomPx = 0 }
                )
            }
            list.add(
                W.textWidget(message.obsah ?: "")
            )
        }

        // Preventive-program messages get a button leading to the preventive program
        if (message.typ == MESSAGE_TYPE_PREVENTIVE_PROGRAM) {
            addFab(context!!, message)
            list.add(W.floatingButtonSpaceWidget())
        }
        adapter?.updateData(list)
    }

    override fun handleMenuItems(menu: Menu) {
        val recordId = arguments?.getString(MESSAGE_ID) ?: ""
        etmenu.createMenuItem(menu, getString(R.string.delete), R.drawable.ic_kos, {
            context?.let { c ->
                c.showYesNoDialog("Smazání zprávy", "Opravdu chcete smazat zobrazenou zprávu?", {
                    // Deletion runs in the background, while the toast and back navigation happen
                    // at once without waiting for it to finish.
                    doAsync {
                        MessagesRepository.deleteMessage(recordId)
                    }
                    appContext?.toast(getString(R.string.message_was_deleted))
                    activity?.onBackPressed()
                })
            }
        })
    }

    fun addFab(context: Context, message: Message) {
        if (fab == null) {
            // Inflated without a parent, so addView supplies the layout params; if they are not
            // CoordinatorLayout params, the safe cast yields null and the gravity, margins and
            // width stay unset.
            val layoutButton = LayoutInflater.from(context).inflate(R.layout.layout_add_button, null)
            fab = layoutButton as AppCompatButton
            containerCoordinatorLayout?.addView(fab)
            val lp = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            lp?.gravity = Gravity.BOTTOM
            lp?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            lp?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            lp?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT

            fab?.text = "Přejít na preventivní program"
            // Assigning the edited params back requests a new layout with the margins and full
            // width applied.
            fab?.layoutParams = lp
            fab?.setOnClickListener {
                // The listener captures the upresneni of the message passed when the button was
                // first created.
                navigationController?.navigateToPreventiveProgramFragment(message.upresneni)
            }
            fab?.visibility = View.VISIBLE
        }
    }
}
