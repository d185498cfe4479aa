/*
 * Shows the user's messages as a list of tappable rows, newest first, and deletes in the
 * background any message more than a day past its end date. setObservers obtains MessagesViewModel
 * and observes its messages LiveData. Each emission that carries data first schedules the
 * deletions, then passes the whole list to showData, which builds one button widget per message
 * and replaces the adapter's contents. initAdditional only adds a 1dp separator between rows.
 */
package cz.drasania.zdravivmobilu.fragments.messages

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.ViewModels.MessagesViewModel
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import org.jetbrains.anko.doAsync
import java.util.Date

class MessagesFragment : BaseWidgetFragment(){

    companion object {

        fun newInstance() : MessagesFragment {
            return MessagesFragment()
        }

    }

    override var setDisplayHomeAsUpEnabled: Boolean = false

    override var screenName: String? = null

    var messagesViewModel: MessagesViewModel? = null

    override fun initAdditional() {
        super.initAdditional()
        // Both context!! calls throw if the fragment is not attached when this runs.
        recyclerView?.addItemDecoration(SeparatorDecoration(context!!, context!!.getETColor(R.color.separator_color), getDp(1f), true))

    }

    override fun setObservers() {
        super.setObservers()

        messagesViewModel = ViewModelProviders.of(this).get(MessagesViewModel::class.java)

        messagesViewModel?.messages?.observe(this, Observer<Resource<List<Message>>>{
            it.data?.let {listMessages ->
                val time = Date()
                listMessages.forEach{message ->

                    //delete old messages (1 day expiry)
                    var msgTime = message?.dateTo?.time?.plus(86400000) ?: Long.MAX_VALUE
                    // msgTime is dateTo plus 86,400,000 ms (24 hours); a dateTo of Monday noon
                    // makes the message expire after Tuesday noon, while a missing dateTo gives
                    // Long.MAX_VALUE so it is never deleted.
                    if (msgTime < time.time) {
                        // The delete runs off the main thread and is not awaited, so expired
                        // messages still appear in the list shown for this emission.
                        doAsync {
                            MessagesRepository.deleteMessage(message.id)
                        }
                    }
                }
                // Every message must have a dateCreate, or the !! throws.
                showData(listMessages.sortedByDescending{(it.dateCreate!!.time)})
            }
        })

    }

    fun showData(messages: List<Message>) {
        val dynamicList = MyDynamicWidgetListModel()
        messages.forEach {message ->
            val icon = if (message.isReaded) R.drawable.zpravy_prectene else R.drawable.zpravy_neprectene
            // A null title shows as an empty label, and tapping opens the detail screen by message
            // id.
            val newButton = W.basicButton(icon, message.nadpis ?: "", View.OnClickListener {
                navigationController?.navigateToMessageDetailFragment(message.id)
            }, message.zkracene).apply {
                // The date label is set only when dateCreate exists.
                message.dateCreate?.let{ dateText = FormatterUtils.messagesFormat.format(it) }
            }
            dynamicList.add(newButton)
        }

        // Replaces the entire list rather than merging it.
        adapter?.updateData(dynamicList)

    }

}
