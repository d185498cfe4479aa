/*
 * Shows one stored name with an edit button and a delete button. Edit uses the widget's inherited
 * click listener. Delete asks for a yes/no confirmation, then removes the name and its related
 * records on a background thread.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Name
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_name.view.*
import org.jetbrains.anko.doAsync

class NameWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>()  {
    override val viewLayoutId: Int = R.layout.widget_name

    var name: Name? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView

        itemView.nameTextView.text = name?.name

        // Editing is left to whoever set onClickListener on this widget.
        itemView.editButton.setOnClickListener(this.onClickListener)


        itemView.deleteButton.setOnClickListener {
            name?.let { name ->
                itemView.context.showYesNoDialog("Smazat", "Opravdu chcete smazat jméno ${name.name}?", {
                    // Database work runs off the main thread; if getDatabase returns null, each ?.
                    // call skips its delete.
                    itemView.doAsync {
                        Db.getDatabase(itemView.context)?.nameDao()?.delete(name)
                        // Vaccinations and medical reports are removed by the name's id, so a name
                        // without an id only has its own row deleted.
                        name.id?.let{ nameId ->
                            Db.getDatabase(itemView.context)?.vaccinatiomDao()?.deleteAllForName(
                                nameId
                            )
                            Db.getDatabase(itemView.context)?.medicalReportDao()?.deleteAllForName(
                                nameId
                            )
                        }
                    }
                })
            }
        }
    }
}
