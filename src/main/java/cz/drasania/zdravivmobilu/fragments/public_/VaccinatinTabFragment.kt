/*
 * Hosts two swipeable tabs under a tab strip: a web view for the VACCIANATION static data type,
 * and a vaccination fragment that can be opened on a given id. newInstance stores the optional id
 * in the arguments bundle. prepare reads it back, builds the pager adapter once and switches to
 * the second tab when an id is present. onResume removes the action bar shadow so it sits flush
 * with the tabs, and onPause restores a 4 dp elevation.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.CPZPWebView
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.jalmevel.et_kutils.dp

class VaccinatinTabFragment : BaseFragment() {

    /**
     * The adapter is kept across prepare calls so the two child fragments are created only once
     * per instance.
     */
    var viewPagerAdapter : FragmentPagerAdapter? = null

    override var title: String? = "Očkování".toUpperCase()
    override var screenName: String? = "Očkování - taby"
    override var setDisplayHomeAsUpEnabled = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab, container, false)
    }

    override fun onResume() {
        super.onResume()

        supportActionBar?.setElevation(0f)
    }

    override fun onPause() {
        super.onPause()

        supportActionBar?.setElevation(4f.dp)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // Stays null unless the key was put into the arguments, which newInstance does only for a
        // non-null id.
        var vaccinationId :Int? = null

        // check if we get any id for specific vaccination
        if (arguments != null && arguments!!.containsKey(NAME_ID)) {
            vaccinationId = arguments?.getInt(NAME_ID)
        }

        // On later prepare calls the existing adapter and its child fragments are reused as they
        // are.
        if (viewPagerAdapter == null) {
            val fragments = arrayListOf<BaseFragment>(
                    CPZPWebView.newInstance(StaticDataType.VACCIANATION, "Informace", true),
                    VaccinationFragment.newInstance(vaccinationId)
            )
            viewPagerAdapter = FragmentPagerAdapter(childFragmentManager, fragments)
        }
        // The adapter is set before setupWithViewPager so the tabs take their labels from
        // getPageTitle.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))

        //if we have an id we open Vaccination Fragment
        if (vaccinationId != null){
            // Index 1 is the VaccinationFragment in the list built above.
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        }

        // Keeps one page on each side alive, so with two pages both stay loaded.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 1
    }

    /**
     * getItem returns the stored instances from the fixed list, so the page order and count match
     * that list.
     */
    class FragmentPagerAdapter(fragmentManager: FragmentManager, val fragments: ArrayList<BaseFragment>) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Tab labels come from each child's title property.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return fragments[position].title
        }
    }

    companion object {
        const val NAME_ID = "NAME_ID"
        fun newInstance(nameId : Int? = null): VaccinatinTabFragment {
            val fragmet = VaccinatinTabFragment()

            val bundle = Bundle()
            // Without an id the bundle is still attached but empty, so prepare finds no NAME_ID
            // and stays on the first tab.
            if (nameId != null){
                bundle.putInt(NAME_ID, nameId )
            }
            fragmet.arguments = bundle

            return fragmet
        }
    }
}
