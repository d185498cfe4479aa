/*
 * Shows a spinner of insured persons from cards and, below it, the image of the selected card,
 * decoded from Base64. bind builds one bold line per card, fills the spinner and calls
 * refreshView, which moves the spinner to selectedItem and shows that card's image. The spinner
 * listener then repeats this for each new choice. selectedItem is used both as a map key and,
 * through toInt, as a spinner position, so keys are expected to be "0", "1" and so on, in the
 * order of cards.values.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.graphics.BitmapFactory

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_ehic.view.*

class EhicWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_ehic

    var cards: Map<String, PojistenecEhic>? = null
    var selectedItem: String? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder) {
            itemView.setPadding(0, 0, 0, 0)

            itemView.spinnerLayout.setPadding(16.dp, 16.dp, 16.dp, 16.dp)
            itemView.ehicImageView.setPadding(16.dp, 16.dp, 16.dp, 16.dp)

            val list = mutableListOf<Spanned>()

            // With no prior choice, the card under key "0" is picked; if cards is null or lacks
            // that key, selectedItem stays null and refreshView changes nothing.
            if (selectedItem == null && cards?.get("0") != null) {
                selectedItem = "0"
            }

            cards?.let {
                for (item in it.values) {
                    val result = "<b>${item.jmeno} ${item.prijmeni}</b> (${item.rc})"
                    list.add(Html.fromHtml(result))
                }
            }


            val dataAdapter = ArrayAdapter<Spanned>(itemView.context, R.layout.simple_spinner_drop_down_item, list)
            itemView.nameSpinner.adapter = dataAdapter
            refreshView(itemView)
            itemView.nameSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {

                        // The spinner also reports the position it already shows, for example 0
                        // while selectedItem is "0"; this check skips such calls, so refreshView
                        // runs only on a real change.
                        if (selectedItem != position.toString()) {
                            selectedItem = position.toString()
                            refreshView(itemView)
                            cards?.get(position.toString())?.let {

                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
        }
    }

    fun refreshView(itemView: View) {
        selectedItem?.let{
            // toInt throws NumberFormatException if selectedItem is not a plain integer.
            itemView.nameSpinner.setSelection(it.toInt())
            val obr = cards?.get(it)?.obr ?: ""

            //decode base64 string to image
            val imageBytes: ByteArray = Base64.decode(obr, Base64.DEFAULT)
            // decodeByteArray returns null when the bytes are not an image, for example when the
            // card or its obr is missing, and the view is then given null.
            val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

            itemView.ehicImageView.setImageBitmap(decodedImage)

        }
    }
}
