/*
 * Shows medical-emergency locations on a single full-size map widget held in a list that cannot
 * scroll. The emergency entries are fetched once from PublicRepository, grouped into cluster items
 * by GPS string, and added to the map as markers. Once a load succeeds, emergencyList is set and
 * later loadData calls return early. On failure the map is replaced by a no-data widget whose
 * click retries the load. Lifecycle callbacks are forwarded to the map widget, and permission
 * results go through EasyPermissions, which enables the user's own location when permission is
 * granted.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.EmergencyClusterItem
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.EmergencyMapWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import pub.devrel.easypermissions.EasyPermissions

class EmergencyMapFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks {

    companion object {

        fun newInstance(): EmergencyMapFragment{
            val f = EmergencyMapFragment()

            return f
        }
    }

    override var title: String? = appContext.getString(R.string.medical_emergency).toUpperCase()
    override var screenName: String? = "Lekařská pohotovost - mapa"
    /**
     * Stays null until a successful load builds clusters; it is both the guard in loadData and the
     * list handed to the map in showData.
     */
    var emergencyList: List<EmergencyClusterItem>? = null

    /**
     * Shared by showData and showNoData; each clears it first, so the list always holds exactly
     * one widget.
     */
    val model = MyDynamicWidgetListModel()

    /**
     * Created with the fragment, so reloads reuse the same map instance that receives the
     * lifecycle calls below; zero padding and weight 1 let it fill the screen.
     */
    val mapWidget = EmergencyMapWidget(this).apply {
        paddingBottomPx = 0
        paddingLeftPx = 0
        paddingTopPx = 0
        paddingRightPx = 0
        weight = 1
    }

    override fun initAdditional() {
        super.initAdditional()

        // The RecyclerView never scrolls vertically, so the single map item stays fixed in place.
        layoutManager = object : androidx.recyclerview.widget.LinearLayoutManager(context){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    override fun loadData() {
        if(emergencyList != null){
            return
        }

        super.loadData()

        // The map is shown before the request with the current list, which is still null on a
        // first load; markers are added after the response.
        showData()

        PublicRepository.findEmergency().observeOnceWhenFinished(this, Observer {
            if(it.status == Status.LOADING){
                showLoading()
            }
            else{
                // Every non-loading status hides the spinner after a 1000 ms delay; Handler()
                // binds to the calling thread's looper.
                Handler().postDelayed({
                    hideLoading()
                }, 1000)

            }


            if(it.status == Status.SUCCESS) {
                // A successful but null or empty result is handled like an error: a no-data widget
                // plus an error dialog.
                if(it.data == null || it.data!!.isEmpty()){
                    showNoData()

                    context?.let {
                        it.showOkDialog(
                            getString(R.string.error),
                            appContext.getString(R.string.unknown_error)
                        )
                    }
                }
                else{
                    it.data?.let {
                        // Emergencies sharing the same GPS string are grouped into one cluster item
                        val hm = HashMap<String, EmergencyClusterItem>()

                        // Entries without gps are skipped, and a new cluster needs a position.
                        // Example: A(gps "x", position p), B(gps "x", no position), C(no gps)
                        // gives one cluster [A, B] at p.
                        it.forEach {
                            if(it.gps == null) return@forEach
                            if(hm.containsKey(it.gps!!)) hm.get(it.gps!!)?.arrayList?.add(it) else if(it.position != null) hm.put(it.gps!!, EmergencyClusterItem(arrayListOf(it), it.position!!))
                        }

                        // The order follows the HashMap's values, not the server order.
                        emergencyList = hm.values.toList()

                        // Markers go straight onto the existing widget without rebuilding the
                        // model.
                        emergencyList?.let { mapWidget.addMarkers(it) }
                    }
                }


            }
            else if(it.status == Status.ERROR_CONNECTION){
                showNoData()

                context?.let {
                    it.showNoInternetDialog()
                }
            }
            else if(it.status == Status.ERROR){
                showNoData()

                context?.let {
                    it.showUnknowErrorDialog()
                }
            }
        })
    }

    fun showNoData(){
        model.clear()
        // Failed loads leave emergencyList null, so clicking here runs a full refetch.
        model.add(W.noDataWidget().apply { onClickListener = View.OnClickListener { loadData() } })
        adapter?.updateData(model)
    }

    fun showData(){
        model.clear()
        model.add(mapWidget.apply { setList(this@EmergencyMapFragment.emergencyList) })
        adapter?.updateData(model)
    }

    override fun onPause() {
        mapWidget.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapWidget.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * The map is created here, without the saved bundle, before any view work.
     */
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

        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Runs for any requestCode that reports a grant.
        mapWidget.enampleMyLocation()
    }

    /**
     * A denial is ignored; the map simply shows no own-location layer.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }
}
