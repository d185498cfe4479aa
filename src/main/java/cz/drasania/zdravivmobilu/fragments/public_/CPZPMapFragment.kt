/*
 * Shows branches from PublicRepository.findCpzp on a map, grouping branches that share a GPS value
 * into CpzpClusterItem markers for mapWidget. The list model holds one widget at a time: the map,
 * or a no-data widget whose tap calls loadData again. cpzpList is the shared state, because once
 * it is set loadData returns at once. The fragment's lifecycle calls are passed on to mapWidget,
 * and a location permission reported through EasyPermissions leads to enampleMyLocation.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.CpzpClusterItem
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.widgets.CPZPMapWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import pub.devrel.easypermissions.EasyPermissions

class CPZPMapFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {

    companion object {

        fun newInstance() : CPZPMapFragment {

            return CPZPMapFragment()

        }

    }

    override var title: String? = appContext.getString(R.string.find_cpzp).toUpperCase()
    override var screenName: String? = "Najdi pobočku ACME - mapa"

    val model = MyDynamicWidgetListModel()

    /**
     * Built together with the fragment, so one instance gets every forwarded lifecycle call and is
     * the one showData puts back into the model.
     */
    val mapWidget = CPZPMapWidget(this).apply {

        paddingBottomPx = 0
        paddingLeftPx = 0
        paddingTopPx = 0
        paddingRightPx = 0
        weight = 1

    }

    /**
     * Stays null until a successful, non-empty response has been clustered; failures leave it
     * null, so retrying still works.
     */
    var cpzpList : List<CpzpClusterItem>? = null

    override fun initAdditional() {
        super.initAdditional()

        layoutManager = (object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })

    }

    override fun loadData() {

        // After clustering has succeeded, later calls do nothing, so the request is not sent again
        // and markers are not added a second time.
        if (cpzpList != null) {

            return

        }

        super.loadData()

        // The map goes on screen before the request, with cpzpList still null on a first load.
        showData()

        PublicRepository.findCpzp().observeOnceWhenFinished(this, Observer {

            if (it.status == Status.LOADING) {

                showLoading()

            } else {

                // Any status other than LOADING hides the progress indicator 1000 ms later,
                // whether the result is success or error.
                Handler().postDelayed({

                    hideLoading()

                }, 1000)

            }

            if (it.status == Status.SUCCESS) {

                // A success with null or empty data is treated as a failure: the no-data widget
                // plus an error dialog.
                if (it.data.isNullOrEmpty()) {

                    showNoData()

                    context?.showOkDialog(getString(R.string.error), appContext.getString(R.string.unknown_error))


                } else {



                    it?.data?.let { data ->

                        // Branches sharing the same GPS position are grouped into one cluster item
                        val hm = hashMapOf<Any?, CpzpClusterItem>()

                        data?.forEach { cpzp ->

                            if (cpzp != null && cpzp?.gps != null) {

                                // Keyed by the gps value. For example, three branches where two
                                // have equal gps give two cluster items, one of them holding two
                                // branches.
                                if (hm.containsKey(cpzp.gps)) {

                                    hm.get(cpzp.gps)?.arrayList?.add(cpzp)

                                } else {

                                    // A branch with no position is skipped only when it would
                                    // start a new cluster; one whose gps is already in the map is
                                    // still added.
                                    val latLng = cpzp.position ?: return@forEach

                                    hm.put(cpzp.gps, CpzpClusterItem(arrayListOf(cpzp), latLng))

                                }

                            }

                        }

                        // Cluster order follows HashMap iteration, not the order of the response.
                        cpzpList = hm?.values?.toList()

                        cpzpList?.let { mapWidget.addMarkers(it) }

                    }

                }

            } else if (it.status == Status.ERROR_CONNECTION) {

                showNoData()

                context?.let { context ->

                    context.showNoInternetDialog()

                }

            } else if (it.status == Status.ERROR) {

                showNoData()

                context?.let { context ->

                    context.showUnknowErrorDialog()

                }

            }

        })

    }

    fun showNoData() {

        model.clear()

        // Tapping this widget calls loadData, which runs the request again because cpzpList is
        // still null.
        model.add(W.noDataWidget().apply {

            onClickListener = object: View.OnClickListener {
                override fun onClick(v: View?) {

                    loadData()

                }
            }

        })

        adapter?.updateData(model)

    }

    fun showData() {

        model.clear()

        model.add(mapWidget.apply {

            setList(cpzpList)

        })

        adapter?.updateData(model)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Going up, each callback reaches the widget after super; going down, before super.
        mapWidget.onCreate()

    }

    override fun onPause() {
        mapWidget.onPause()
        super.onPause()
    }

    override fun onLowMemory() {
        mapWidget.onLowMemory()
        super.onLowMemory()
    }

    override fun onResume() {
        super.onResume()

        mapWidget.onResume()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapWidget.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)


    }

    override fun onDestroy() {
        mapWidget.onDestroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // EasyPermissions sends the result back to onPermissionsGranted or onPermissionsDenied on
        // this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

        mapWidget.enampleMyLocation()

    }

    /**
     * Denial does nothing, so enampleMyLocation is never called.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {



    }


}
