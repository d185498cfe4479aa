/*
 * Shows an editable form for one medical report, with name and note fields filled from
 * medicalReport, an optional photo and a save button. The caller sets medicalReport, the two click
 * listeners and optionally bitmapPhoto before bind, and setBitmap can later swap the photo in the
 * view that bind captured. On save, the form values and a JPEG of the photo are written back into
 * that same MedicalReport object. It is then passed to InsuredCustomerRepository.addMedicalReport
 * on a background thread, and afterwards the hosting activity's back press runs on the UI thread.
 */
package cz.drasania.zdravivmobilu.widgets

import android.app.Activity
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textfield.TextInputEditText
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.ByteArrayOutputStream

class MedicalReportDetailWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    @LayoutRes
    private val layoutId = R.layout.widget_medical_report_detail

    override val viewLayoutId: Int
        get() = layoutId
    var bitmapPhoto: Bitmap? = null
    var imageView: AppCompatImageView? = null
    var medicalReport: MedicalReport? = null
    var photoClickListener: View.OnClickListener? = null
    var takePhotoClickListener: View.OnClickListener? = null
    /**
     * Also stores the bound save button and photo view in button and imageView, so that
     * buttonEnable and setBitmap reach them; before bind both fields are null and those calls only
     * change state.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView
        val context = itemView.context
        itemView.setBackgroundColor(context.getETColor(R.color.blueBackground))
        // Kept before the watcher is added because the watcher's afterTextChanged toggles it; the
        // setText call below also fires the watcher, so a report with a null or empty name starts
        // with the button disabled at alpha 0.25.
        button = itemView.findViewById<AppCompatButton>(R.id.saveButton)
        itemView.findViewById<TextInputEditText>(R.id.nameTextInputEditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                buttonEnable(!s.isNullOrEmpty())
            }
        })
        val nameEditText =
            itemView.findViewById<TextInputEditText>(R.id.nameTextInputEditText)
        nameEditText.setText(medicalReport?.name)
        val noteEditText =
            itemView.findViewById<TextInputEditText>(R.id.noteTextInputEditText)
        noteEditText.setText(medicalReport?.note)
        imageView = itemView.findViewById<AppCompatImageView>(R.id.medicalReportImageView)
        // Only a set bitmap replaces the image; otherwise the view keeps what the layout shows.
        if (bitmapPhoto != null) {
            imageView?.setImageBitmap(bitmapPhoto)
        }
        // A null listener leaves the view with no click handler.
        itemView.findViewById<AppCompatImageView>(R.id.takePhotoImageView).setOnClickListener(
            takePhotoClickListener
        )
        itemView.findViewById<AppCompatImageView>(R.id.medicalReportImageView).setOnClickListener(
            photoClickListener
        )
        itemView.findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener {
            // Disabled first so further taps are ignored while the save runs.
            buttonEnable(false)
            // A report without an id is counted as added, one with an id as edited.
            if (medicalReport?.id == null) {
                itemView.analytics.medicalReportAdded()
            } else {
                itemView.analytics.medicalReportEdited()
            }
            // Values go into the shared medicalReport object itself; when it is null, these writes
            // and the save below do nothing.
            medicalReport?.name = itemView.findViewById<TextInputEditText>(R.id.nameTextInputEditText).text.toString()
            medicalReport?.note = itemView.findViewById<TextInputEditText>(R.id.noteTextInputEditText).text.toString()
            // Compressed at quality 100 on the UI thread; without a bitmap the report's existing
            // imageBlob is left as it is.
            if (bitmapPhoto != null) {
                val stream = ByteArrayOutputStream()
                bitmapPhoto!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val byteArray = stream.toByteArray()
                medicalReport?.imageBlob = byteArray
            }
            // The repository call runs off the main thread, and the screen is closed only after it
            // returns and only when the context is an Activity.
            itemView.doAsync {
                medicalReport?.let {
                    InsuredCustomerRepository.addMedicalReport(
                        it
                    )
                    uiThread {
                        val activity = context as? Activity
                        activity?.onBackPressed()
                    }
                }
            }
        }
    }

    var button: AppCompatButton? = null
    /**
     * Updates the field so later binds and saves use the new photo, and refreshes the view if bind
     * has already run.
     */
    fun setBitmap(bitmap: Bitmap) {
        bitmapPhoto = bitmap
        imageView?.setImageBitmap(bitmap)
    }

    /**
     * Alpha 0.25 dims the disabled button; 1.0 restores it.
     */
    fun buttonEnable(enable: Boolean) {
        button?.isEnabled = enable
        button?.alpha = if (enable) 1.0f else 0.25f
    }
}
