/*
 * Shows two tabs, each a CPZPWebView, in a ViewPager linked to a TabLayout. newInstance puts the
 * two content types, the two tab titles and the screen title into the arguments, and onCreate
 * reads them back. prepare then builds the pager adapter from those values and attaches it. While
 * the screen is visible the action bar elevation is zero, and onPause sets it back to 4dp.
 */
package cz.drasania.zdravivmobilu.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.jalmevel.et_kutils.getDp
import kotlinx.android.synthetic.main.fragment_tab.*

class TabFragment : BaseFragment() {

    override var screenName: String? = "Vyřiďte si"
    override var setDisplayHomeAsUpEnabled = false
    override var title: String? = appContext.getString(R.string.app_name)


    // Assigned in onCreate, falling back to StaticDataType.NONE when the argument is missing, so
    // it is set before prepare reads it.
    lateinit var staticDataType1: StaticDataType

    lateinit var staticDataType2: StaticDataType

    // Kept on the fragment, so later prepare calls reuse the same adapter and the same two child
    // fragments instead of creating new ones.
    var viewPagerAdapter: FragmentPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab, container, false)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        staticDataType1 = arguments?.getParcelable(STATIC_DATA_TYPE_1) ?: StaticDataType.NONE
        staticDataType2 = arguments?.getParcelable(STATIC_DATA_TYPE_2) ?: StaticDataType.NONE
        // Replaces the app-name default with the title passed to newInstance, or an empty string
        // when no title was given.
        title = arguments?.getString(TITLE) ?: ""
    }

    override fun onResume() {
        super.onResume()
        // Zero elevation lasts only while the fragment is resumed, because onPause puts the 4dp
        // value back before another screen shows the action bar.
        supportActionBar?.elevation = 0f
    }

    override fun onPause() {
        super.onPause()
        supportActionBar?.elevation = getDp(4f)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        if (viewPagerAdapter == null) {
            // Uses childFragmentManager, so the pages belong to this fragment's own fragment
            // manager.
            viewPagerAdapter =
                FragmentPagerAdapter(childFragmentManager,
                    arrayListOf(
                        CPZPWebView.newInstance(
                            staticDataType1,
                            arguments?.getString(TAB_TITLE_1) ?: "", true),
                        CPZPWebView.newInstance(
                            staticDataType2,
                            arguments?.getString(TAB_TITLE_2) ?: "", true)
                    )
                )
        }
        // Runs on every prepare call, even when the adapter already exists, so it is attached to
        // the current viewPager and tabLayout.
        viewPager.adapter = viewPagerAdapter
        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager)

        viewPager.offscreenPageLimit = 0
    }

    // Serves a fixed list; each tab label is the title of the fragment at that position.
    class FragmentPagerAdapter(fragmentManager: FragmentManager, val fragments: ArrayList<BaseFragment>) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragments[position].title
        }
    }

    companion object {

        /**
         * The keys newInstance uses to write the arguments and onCreate uses to read them; both
         * must use the same keys.
         */
        const val STATIC_DATA_TYPE_1 = "STATIC_DATA_TYPE_1"
        const val STATIC_DATA_TYPE_2 = "STATIC_DATA_TYPE_2"
        const val TAB_TITLE_1 = "TAB_TITLE_1"
        const val TAB_TITLE_2 = "TAB_TITLE_2"
        const val TITLE = "TITLE"

        /**
         * Use this factory method to create a new instance of
         * this fragment and pass parameters.
         *
         * @param staticDataType1 Content type of the first tab.
         * @param staticDataType2 Content type of the second tab.
         * @return A new instance of fragment TabFragment.
         */
        fun newInstance(
            staticDataType1: StaticDataType,
            staticDataType2: StaticDataType,
            tabTitle1: String,
            tabTitle2: String,
            title: String): TabFragment {
            val fragment = TabFragment()
            val b = Bundle()
            b.putParcelable(STATIC_DATA_TYPE_1, staticDataType1)
            b.putParcelable(STATIC_DATA_TYPE_2, staticDataType2)
            b.putString(TAB_TITLE_1, tabTitle1)
            b.putString(TAB_TITLE_2, tabTitle2)
            b.putString(TITLE, title)
            // Passing the values as arguments means the framework restores them when it recreates
            // the fragment, and onCreate reads them again.
            fragment.arguments = b
            return fragment
        }
    }
}
