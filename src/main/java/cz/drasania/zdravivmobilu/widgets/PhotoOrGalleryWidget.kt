/*
 * Renders one document entry as a card with a title, an optional subtitle and up to five photo
 * slots, and turns taps on those slots into delegate calls keyed by the document id and slot
 * index. bind stores the view holder, fills the texts, wires every button and then calls refresh.
 * setImage swaps the list of photo paths and calls refresh again. refresh rebuilds slot visibility
 * and loads images from imagePaths, but does nothing until bind has stored a holder, so paths set
 * earlier are only drawn at bind. onSavedInstance writes the same path list into a Bundle for
 * saved state.
 */
package cz.drasania.zdravivmobilu.widgets

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.load.engine.DiskCacheStrategy

import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.Dokument
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_photo_or_gallery.view.*

class PhotoOrGalleryWidget(val parentFragment: Fragment): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    // Source of the title (nadpis), the subtitle (popis) and the id passed to the delegate; the
    // texts are read once in bind, while the click listeners read this field again at each tap.
    var dokument: Dokument? = null
    // Receives take-photo and delete requests; when it is null, taps do nothing.
    var delegate: IPhotoGallerWidgetDelegate? = null
    // Photo paths in slot order, with index i drawn in photoLayout i; null means no list has been
    // given yet, which hides addNextButton, while an empty list keeps the button visible but
    // disabled.
    var imagePaths: ArrayList<String>? = null
    // Kept from the last bind so that refresh, which setImage can call at any time, can reach the
    // views; it is null before the first bind.
    var holder: MyDynamicWidget.DynamicViewHolder? = null


    // Layout holding photoLayout0 to photoLayout4, addNextButton and the title and subtitle views
    // that bind and refresh use.
    override val viewLayoutId: Int
        get() = R.layout.widget_photo_or_gallery

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        this.holder = holder
        val context = appContext
        holder.itemView.setBackgroundColor(context.getETColor(R.color.lightBlueBackground))
        // A missing document or a null nadpis sets an empty title, so no text from an earlier bind
        // is kept.
        holder.itemView.findViewById<TextView>(R.id.titleTextView).text = this.dokument?.nadpis
            ?: ""

        // Each slot's take-photo and delete listeners send their fixed slot index, 0 to 4, to the
        // delegate, and only when both dokument and its id are non-null at tap time.
        holder.itemView.photoLayout0.takePhotoImageView.setOnClickListener {
            val number = 0
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.selectedPhoto(id, number)
                }
            }
        }

        holder.itemView.photoLayout0.deletePhotoImageView.setOnClickListener {
            val number = 0
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.deletedPhoto(id, number)
                }
            }
        }

        holder.itemView.photoLayout1.takePhotoImageView.setOnClickListener {
            val number = 1
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.selectedPhoto(id, number)
                }
            }
        }

        holder.itemView.photoLayout1.deletePhotoImageView.setOnClickListener {
            val number = 1
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.deletedPhoto(id, number)
                }
            }
        }

        holder.itemView.photoLayout2.takePhotoImageView.setOnClickListener {
            val number = 2
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.selectedPhoto(id, number)
                }
            }
        }

        holder.itemView.photoLayout2.deletePhotoImageView.setOnClickListener {
            val number = 2
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.deletedPhoto(id, number)
                }
            }
        }

        holder.itemView.photoLayout3.takePhotoImageView.setOnClickListener {
            val number = 3
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.selectedPhoto(id, number)
                }
            }
        }

        holder.itemView.photoLayout3.deletePhotoImageView.setOnClickListener {
            val number = 3
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.deletedPhoto(id, number)
                }
            }
        }

        holder.itemView.photoLayout4.takePhotoImageView.setOnClickListener {
            val number = 4
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.selectedPhoto(id, number)
                }
            }
        }

        holder.itemView.photoLayout4.deletePhotoImageView.setOnClickListener {
            val number = 4
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    delegate?.deletedPhoto(id, number)
                }
            }
        }

        // Asks for a photo in the next free slot: the index is the current count, so with two
        // paths it requests slot 2. Nothing is sent while imagePaths is null, even though number
        // falls back to 0.
        holder.itemView.addNextButton.setOnClickListener {
            val number = (imagePaths?.size ?: 0)
            this.dokument?.let { doc ->
                doc.id?.let { id ->
                    imagePaths?.let {
                        delegate?.selectedPhoto(id, number)
                    }
                }
            }
        }

        // Only slot 0's photo opens the detail screen, and only when a first path exists and the
        // item view's context is a MainActivity with a non-null navigationController.
        holder.itemView.photoLayout0.photoImageView.setOnClickListener {
            imagePaths?.getOrNull(0)?.also {
                ((holder.itemView.context) as? MainActivity)?.navigationController?.navigateToPhotoDetailfragment(
                    it
                )
            }
        }

        // refresh runs after the holder is stored, so paths given to setImage before bind are
        // drawn now.
        refresh()

        // Any non-null popis, even an empty one, shows the subtitle; a null popis hides it with
        // GONE, so it takes no space.
        this.dokument?.popis?.let {
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).text = it
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).visibility =
                View.VISIBLE
        } ?: run {
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        }

    }

    // Stores the caller's list itself rather than a copy, so later changes to that same ArrayList
    // show up at the next refresh.
    fun setImage(paths: ArrayList<String>) {
        this.imagePaths = paths
        refresh()
    }

    fun refresh() {
        // Has no effect before bind, because the holder is still null then.
        this.holder?.let { holder ->
            holder.itemView?.let { itemView ->
                itemView.addNextButton.isEnabled =
                    imagePaths != null && imagePaths?.size != 0
                // The button is hidden while imagePaths is null and once it holds all five paths.
                imagePaths?.let {
                    itemView.addNextButton.visibility = if (it.size == 5) View.GONE else View.VISIBLE
                } ?: run {
                    itemView.addNextButton.visibility = View.GONE
                }
                // All slots but the first are hidden before the loop, so a list that has shrunk
                // leaves no extra slots showing; slot 0 stays visible even with no photos.
                itemView.photoLayout0.visibility = View.VISIBLE
                itemView.photoLayout1.visibility = View.GONE
                itemView.photoLayout2.visibility = View.GONE
                itemView.photoLayout3.visibility = View.GONE
                itemView.photoLayout4.visibility = View.GONE

                // With no photos there is nothing to delete in slot 0, so its delete icon is
                // hidden and its image view is loaded again with no path.
                if (this.imagePaths.isNullOrEmpty()) {
                    itemView.photoLayout0.deletePhotoImageView.visibility = View.GONE
                    GlideUtils.load(
                        "",
                        itemView.photoLayout0.photoImageView,
                        context = appContext,
                        diskCacheStrategy = DiskCacheStrategy.NONE
                    )
                } else {
                    itemView.photoLayout0.deletePhotoImageView.visibility = View.VISIBLE
                }

                imagePaths?.let { imagePaths ->
                    imagePaths.forEachIndexed { index, imagePath ->
                        // Show as many photo slots as there are images so far
                        when {
                            // Each pass overwrites the visibility set by the pass before, so the
                            // last index decides the result: three paths end at index 2 and leave
                            // slots 0 to 2 visible. Any index of 4 or more shows all five slots.
                            index >= 4 -> {
                                itemView.photoLayout0.visibility = View.VISIBLE
                                itemView.photoLayout1.visibility = View.VISIBLE
                                itemView.photoLayout2.visibility = View.VISIBLE
                                itemView.photoLayout3.visibility = View.VISIBLE
                                itemView.photoLayout4.visibility = View.VISIBLE
                            }
                            index >= 3 -> {
                                itemView.photoLayout0.visibility = View.VISIBLE
                                itemView.photoLayout1.visibility = View.VISIBLE
                                itemView.photoLayout2.visibility = View.VISIBLE
                                itemView.photoLayout3.visibility = View.VISIBLE
                                itemView.photoLayout4.visibility = View.GONE
                            }
                            index >= 2 -> {
                                itemView.photoLayout0.visibility = View.VISIBLE
                                itemView.photoLayout1.visibility = View.VISIBLE
                                itemView.photoLayout2.visibility = View.VISIBLE
                                itemView.photoLayout3.visibility = View.GONE
                                itemView.photoLayout4.visibility = View.GONE
                            }
                            index >= 1 -> {
                                itemView.photoLayout0.visibility = View.VISIBLE
                                itemView.photoLayout1.visibility = View.VISIBLE
                                itemView.photoLayout2.visibility = View.GONE
                                itemView.photoLayout3.visibility = View.GONE
                                itemView.photoLayout4.visibility = View.GONE
                            }
                            index >= 0 -> {
                                itemView.photoLayout0.visibility = View.VISIBLE
                                itemView.photoLayout1.visibility = View.GONE
                                itemView.photoLayout2.visibility = View.GONE
                                itemView.photoLayout3.visibility = View.GONE
                                itemView.photoLayout4.visibility = View.GONE
                            }
                        }

                        // Index 4 maps to photoLayout4; any higher index falls to the else branch
                        // and is drawn into photoLayout0, over the first photo.
                        val imageLayout = when (index) {
                            0 -> {
                                itemView.photoLayout0
                            }
                            1 -> {
                                itemView.photoLayout1
                            }
                            2 -> {
                                itemView.photoLayout2
                            }
                            3 -> {
                                itemView.photoLayout3
                            }
                            4 -> {
                                itemView.photoLayout4
                            }
                            else -> {
                                itemView.photoLayout0
                            }
                        }

                        // Disk caching is turned off, so Glide keeps no disk copy of these images.
                        GlideUtils.load(
                            imagePath,
                            imageLayout.photoImageView,
                            context = appContext,
                            diskCacheStrategy = DiskCacheStrategy.NONE
                        )
                    }
                }
            }
        }
    }

    fun onSavedInstance(outState: Bundle) {
        // The key joins docImg with the document id; a null dokument or id puts the text null into
        // the key, and restoring must build the same key. Nothing is written while imagePaths is
        // null.
        imagePaths?.let { outState.putSerializable("docImg${dokument?.id}", it) }
    }
}
