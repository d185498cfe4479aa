/*
 * Shows pharmacies on a single map widget inside a non-scrolling list. loadData first puts the map
 * on screen, then requests the pharmacy list from PublicRepository. On success it groups
 * pharmacies that share a gps string into cluster items and adds them to the map as markers. An
 * empty result or an error replaces the map with a tappable no-data widget and shows a dialog. The
 * fragment forwards its lifecycle callbacks to the map widget, and a permission grant reported
 * through EasyPermissions calls enampleMyLocation on it.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.PharmacyClusterItem
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.PharmacyMapWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import pub.devrel.easypermissions.EasyPermissions

class PharmacyMapFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {

    companion object {
        fun newInstance(): PharmacyMapFragment {
            val fragment = PharmacyMapFragment()
            return fragment
        }
    }


    /**
     * This stays null until a successful, non-empty load has been grouped. After an error or an
     * empty result it is still null, so the retry widget's call to loadData fetches again.
     */
    var pharmacyList: List<PharmacyClusterItem>? = null

    override var title: String? = appContext.getString(R.string.find_pharmacy).toUpperCase()

    override var screenName: String? = "Najdi lékárnu - mapa"

    /**
     * showData and showNoData share this model and clear it first, so the adapter gets either the
     * map or the no-data widget, never both.
     */
    val model = MyDynamicWidgetListModel()

    /**
     * This is created with the fragment rather than in loadData, because the lifecycle overrides
     * below call into it whether or not any data has loaded.
     */
    val mapWidget = PharmacyMapWidget(this).apply {
        paddingLeftPx = 0
        paddingRightPx = 0
        paddingTopPx = 0
        paddingBottomPx = 0
        weight = 1
    }

    override fun initAdditional() {
        super.initAdditional()
        // With vertical scrolling disabled, the list stays fixed and its single map item cannot be
        // scrolled away.
        layoutManager = (object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
    }


    override fun loadData() {
        if (pharmacyList != null) return
        super.loadData()

        // The map goes on screen before the request finishes; at this point setList receives
        // pharmacyList, which is still null.
        showData()

        PublicRepository.findPharmacy().observeOnceWhenFinished(this, Observer { pharmacyListRes ->
            when {
                // Any status other than LOADING hides the indicator after a 1000 ms delay, posted
                // through a Handler on the current thread's looper.
                pharmacyListRes.status == Status.LOADING -> showLoading()
                else -> Handler().postDelayed({ hideLoading() }, 1000)
            }

            if (pharmacyListRes.status == Status.SUCCESS) {
                // A successful but null or empty list is handled like an error: the no-data widget
                // replaces the map and an unknown-error dialog appears.
                if (pharmacyListRes.data == null || pharmacyListRes.data!!.isEmpty()) {
                    showNoData()
                    context?.let {
                        it.showOkDialog(getString(R.string.error), appContext.getString(R.string.unknown_error))
                    }
                } else {
                    pharmacyListRes.data?.let { plist ->
                        // Pharmacies sharing one GPS position end up in a single cluster item
                        val hm = hashMapOf<String, PharmacyClusterItem>()
                        plist.forEach { pharmacy ->
                            if (pharmacy != null && pharmacy.gps != null) {
                                // Example: pharmacies with gps "A", "A", "B" give two cluster
                                // items, the first holding two pharmacies. Each item's position
                                // and isDifferent flag come from the pharmacy that created it. A
                                // pharmacy with a null position is dropped if it would have
                                // started a new group.
                                if (hm.keys.contains(pharmacy.gps)) {
                                    hm[pharmacy.gps]?.arrayList?.add(pharmacy)
                                } else {
                                    pharmacy.position?.let { latLng ->
                                        hm.put(pharmacy.gps!!, PharmacyClusterItem(arrayListOf(pharmacy), latLng, pharmacy.isDifferent()))
                                    }
                                }
                            }
                        }
                        // HashMap values have no defined order, so the marker order does not
                        // follow the order of the server list.
                        pharmacyList = hm.values.toList()

                        pharmacyList?.let {
                            mapWidget.addMarkers(it)
                        }
                    }
                }
            } else if (pharmacyListRes.status == Status.ERROR_CONNECTION) {
                // A connection error shows the no-internet dialog, and any other error shows the
                // generic one. Both first swap in the no-data widget.
                showNoData()
                context?.let {
                    it.showNoInternetDialog()
                }
            } else if (pharmacyListRes.status == Status.ERROR) {
                showNoData()
                context?.let {
                    it.showUnknowErrorDialog()

                }
            }
        })

    }

    fun showNoData() {
        model.clear()
        model.apply {
            add(W.noDataWidget().apply {
                onClickListener = View.OnClickListener {
                    loadData()
                }
            })
        }
        adapter?.updateData(model)
    }

    fun showData() {
        model.clear()
        model.apply {
            add(mapWidget.apply { this.setList(pharmacyList) })
        }
        adapter?.updateData(model)
    }

    /**
     * onPause, onSaveInstanceState, onLowMemory and onDestroy call the widget before the
     * superclass, while onCreate and onResume call it after the superclass.
     */
    override fun onPause() {
        mapWidget.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapWidget.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapWidget.onCreate()
    }

    override fun onResume() {
        super.onResume()
        mapWidget.onResume()
    }

    override fun onLowMemory() {
        mapWidget.onLowMemory()
        super.onLowMemory()
    }

    override fun onDestroy() {
        mapWidget.onDestroy()
        super.onDestroy()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then dispatches the result to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The request code and permission list are ignored; any grant enables the map's location
        // feature.
        mapWidget.enampleMyLocation()
    }

    /**
     * A denial leaves the map as it is.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }
}
