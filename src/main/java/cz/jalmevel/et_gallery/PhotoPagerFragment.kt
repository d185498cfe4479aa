/*
 * A full-screen gallery fragment. newInstance packs a list of photos and a selected id into the
 * fragment's arguments, and onCreateView reads them back and gives a ViewPager an adapter with one
 * page per photo. The adapter inflates each page when it is needed, sets its title, passes the
 * image source to GlideUtils and removes the page once the pager discards it. After the adapter is
 * set, the pager moves to the photo whose id matches the selected id.
 */
package cz.jalmevel.et_gallery

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.R
import kotlinx.android.parcel.Parcelize

/**
 * A full-screen gallery: swipes through [Photo]s, opening at the one with the selected id.
 */
class PhotoPagerFragment : Fragment() {

    /**
     * Parcelable, so the whole list can travel in the fragment's argument Bundle.
     */
    @Parcelize
    class Photo(
        var id: Long = 0,
        var url: String? = null,
        var path: String? = null,
        var title: String? = null
    ) : Parcelable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.et_photo_pager, container, false)
        val photos = arguments?.getParcelableArrayList<Photo>(ARG_PHOTOS) ?: arrayListOf()
        // If the argument is missing, the id reads as 0.
        val selectedId = arguments?.getLong(ARG_SELECTED_ID) ?: 0
        val pager = view.findViewById<ViewPager>(R.id.photoViewPager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = photos.size

            // instantiateItem returns the page view itself, so each view serves as its own key
            // object.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = inflater.inflate(R.layout.et_photo_page, container, false)
                val photo = photos[position]
                page.findViewById<TextView>(R.id.photoTitleTextView).text = photo.title
                // The url is used when present, otherwise the local path; if both are null,
                // GlideUtils clears the image.
                GlideUtils.load(photo.url ?: photo.path, page.findViewById<ImageView>(R.id.photoImageView))
                // The page must be added here, because destroyItem removes this same view from the
                // container.
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        // indexOfFirst gives -1 when no id matches, and the clamp turns that into the first page.
        // For example, ids 5, 9 and 12 with selectedId 9 open page 1.
        pager.currentItem = photos.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
        return view
    }

    companion object {
        private const val ARG_PHOTOS = "photos"
        private const val ARG_SELECTED_ID = "selectedId"

        fun newInstance(photos: ArrayList<Photo>, selectedId: Long): PhotoPagerFragment =
            PhotoPagerFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_PHOTOS, photos)
                    putLong(ARG_SELECTED_ID, selectedId)
                }
            }
    }
}
