/*
 * Shows a specialty picker above a map of doctors for the chosen specialty. Picking a specialty
 * stores its key in selected and calls loadData, which asks PublicRepository.findDoctors for that
 * key, groups the results into DoctorClusterItem markers by coordinates, and hands them to
 * mapWidget. The shared model is rebuilt by showData (picker plus map) or showNoData (picker plus
 * a retry widget), then pushed to the adapter. Lifecycle callbacks are forwarded to the single
 * mapWidget, and selected is saved to the bundle and restored in prepare.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.DoctorClusterItem
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.DoctorMapWidget
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import pub.devrel.easypermissions.EasyPermissions
import java.util.TreeMap

class DoctorsMapFragment : BaseWidgetFragment(), EasyPermissions.PermissionCallbacks,
    INamePickerWidgetDelegate {
    override var screenName: String? = "Najdi lékaře - mapa"

    override var title: String? = appContext.getString(R.string.find_doctor).toUpperCase()

    /**
     * TreeMap sorts the keys as strings, not numbers, so the picker lists "1", "101", "102", …
     * "14", "15", "2", …; Html.fromHtml turns each label into a Spanned.
     */
    val specialties = TreeMap<String, Spanned>().apply {
        put("1", Html.fromHtml("praktický lékař pro dospělé"))
        put("2", Html.fromHtml("praktický lékař pro děti a dorost"))
        put("14", Html.fromHtml("praktický zubní lékař"))
        put("701", Html.fromHtml("ušní, nosní, krční (ORL)"))
        put("606", Html.fromHtml("ortopedie"))
        put("706", Html.fromHtml("urologie"))
        put("15", Html.fromHtml("ortodoncie"))
        put("207", Html.fromHtml("alergologie a imunologie"))
        put("102", Html.fromHtml("angiologie"))
        put("504", Html.fromHtml("cévní chirurgie"))
        put("404", Html.fromHtml("dermatovenerologie"))
        put("604", Html.fromHtml("dětská gynekologie"))
        put("302", Html.fromHtml("dětská kardiologie"))
        put("210", Html.fromHtml("dětská neurologie"))
        put("306", Html.fromHtml("dětská psychiatrie"))
        put("103", Html.fromHtml("diabetologie"))
        put("303", Html.fromHtml("dorostové lékařství"))
        put("104", Html.fromHtml("endokrinologie"))
        put("702", Html.fromHtml("foniatrie"))
        put("201", Html.fromHtml("fyziatrie a rehab. lékařství"))
        put("902", Html.fromHtml("fyzioterapie"))
        put("105", Html.fromHtml("gastroenterologie a hepatologie"))
        put("106", Html.fromHtml("geriatrie"))
        put("603", Html.fromHtml("gynekologie a porodnictví"))
        put("501", Html.fromHtml("chirurgie"))
        put("101", Html.fromHtml("interní lékařství"))
        put("505", Html.fromHtml("kardiochirurgie"))
        put("107", Html.fromHtml("kardiologie"))
        put("308", Html.fromHtml("léčba alkoholismu a toxikomanií"))
        put("208", Html.fromHtml("lékařská genetika"))
        put("903", Html.fromHtml("logopedie"))
        put("108", Html.fromHtml("nefrologie"))
        put("506", Html.fromHtml("neurochirurgie"))
        put("209", Html.fromHtml("neurologie"))
        put("705", Html.fromHtml("oční"))
        put("402", Html.fromHtml("onkologie"))
        put("607", Html.fromHtml("ortopedická protetika"))
        put("301", Html.fromHtml("pediatrie"))
        put("601", Html.fromHtml("plastická chirurgie"))
        put("602", Html.fromHtml("popáleninová medicína"))
        put("925", Html.fromHtml("pracoviště domácí péče"))
        put("203", Html.fromHtml("přenosné nemoci"))
        put("305", Html.fromHtml("psychiatrie"))
        put("901", Html.fromHtml("psychologie"))
        put("809", Html.fromHtml("radiodiagnostika"))
        put("403", Html.fromHtml("radioterapie a radiační onkologie"))
        put("109", Html.fromHtml("revmatologie"))
        put("309", Html.fromHtml("sexuologie"))
        put("205", Html.fromHtml("tuberkulóza a respirační nemoci (plicní)"))
        put("503", Html.fromHtml("úrazová chirurgie"))
    }

    /**
     * In string order the smallest key is "1", so that specialty is the default until the user
     * picks another or a saved one is restored.
     */
    var selected: String = specialties.firstKey()

    val model = MyDynamicWidgetListModel()

    /**
     * Stays null until the first successful load; loadData treats a non-null list as already
     * loaded and skips the request unless forced.
     */
    var doctorList: List<DoctorClusterItem>? = null
    /**
     * Built once per fragment instance and reused on every reload, so the lifecycle calls
     * forwarded below always reach the same map. Zero padding and weight 1 apply to this single
     * widget.
     */
    val mapWidget: DoctorMapWidget = DoctorMapWidget(this).apply {
        paddingBottomPx = 0
        paddingLeftPx = 0
        paddingTopPx = 0
        paddingRightPx = 0
        weight = 1
    }

    override fun initAdditional() {
        super<BaseWidgetFragment>.initAdditional()
        // Vertical scrolling of the widget list is turned off, so the picker and map stay fixed in
        // place.
        layoutManager = (object : LinearLayoutManager(context) {
            override fun canScrollVertically() = false
        })
    }

    /**
     * Not forced, so a list that is already cached is reused instead of being fetched again.
     */
    override fun loadData() {
        loadData(false)
        super.loadData()
    }

    fun loadData(forceLoad: Boolean = false) {
        if (doctorList != null && !forceLoad) {
            return
        }
        // The picker and map must be in the model before results arrive. This restores them after
        // showNoData has replaced the map.
        showData()
        PublicRepository.findDoctors(selected)
            .observeOnceWhenFinished(this, Observer { resource ->
                if (resource.status == Status.LOADING) {
                    // Markers from the previous specialty are cleared with an empty list while the
                    // new request is still loading.
                    mapWidget.addMarkers(arrayListOf())
                    showLoading()
                } else {
                    // Every non-LOADING status hides the spinner 1000 ms later, whatever the
                    // outcome.
                    Handler().postDelayed({
                        hideLoading()
                    }, 1000)
                }

                if (resource.status == Status.SUCCESS) {
                    // A successful response with null or empty data is handled like an error: the
                    // retry layout is shown along with an error dialog.
                    if (resource.data.isNullOrEmpty()) {
                        showNoData()
                        context?.also {
                            it.showOkDialog(
                                getString(R.string.error),
                                appContext.getString(R.string.unknown_error)
                            )
                        }
                    } else {
                        resource.data?.also {
                            // Doctors are grouped by their sirka and delka joined as text. For
                            // example, sirka "50.1" and delka "14.4" give the key "50.114.4", and
                            // every doctor with that key ends up in one DoctorClusterItem.
                            val hm = HashMap<String, DoctorClusterItem>()
                            it.forEach { doctor ->
                                if (hm.containsKey("${doctor.sirka}${doctor.delka}")) {
                                    hm["${doctor.sirka}${doctor.delka}"]?.also {
                                        // If arrayList is null, the doctor is not added to the
                                        // group.
                                        it.arrayList?.add(doctor)
                                    }
                                } else {
                                    // A doctor without a position cannot start a new group and is
                                    // dropped. One added to an existing group is kept whatever its
                                    // position.
                                    doctor.position?.also { position ->
                                        hm.put("${doctor.sirka}${doctor.delka}",
                                               DoctorClusterItem(arrayListOf(doctor), position))
                                    }
                                }
                            }
                            // HashMap values come out in no defined order, so the marker order is
                            // arbitrary.
                            doctorList = hm.values.toList()
                            doctorList?.also {
                                mapWidget.addMarkers(it)
                            }
                        }
                    }
                } else if (resource.status == Status.ERROR_CONNECTION) {
                    showNoData()
                    context?.also {
                        it.showNoInternetDialog()
                    }
                } else if (resource.status == Status.ERROR) {
                    showNoData()
                    context?.also {
                        it.showUnknowErrorDialog()
                    }
                }
            })
    }

    /**
     * Replaces the map with a no-data widget. Tapping it forces a reload of the current specialty.
     */
    fun showNoData() {
        model.clear()
        model.add(W.namePickerWidget("Odbornost", specialties).apply {
            selectedItem = selected
            delegate = this@DoctorsMapFragment
        })
        model.add(W.noDataWidget().apply {
            setOnClickListener {
                loadData(true)
            }
        })
        adapter?.updateData(model)
    }

    /**
     * The model is only rebuilt when the map is missing, so repeated loads do not recreate the
     * picker or re-add the map.
     */
    fun showData() {
        if (!model.contains(mapWidget)) {
            model.clear()
            model.add(W.namePickerWidget("Odbornost", specialties).apply {
                selectedItem = selected
                delegate = this@DoctorsMapFragment
            })
            // doctorList may still be null here on the first load, or may hold the previous
            // result.
            mapWidget.setList(doctorList)
            model.add(mapWidget)
            adapter?.updateData(model)
        }
    }

    override fun clickedPicker(key: String) {
        super<INamePickerWidgetDelegate>.clickedPicker(key)
    }

    /**
     * The reload is forced because doctorList still holds results for the previously selected
     * specialty.
     */
    override fun changed(key: String) {
        selected = key
        loadData(true)
    }

    override fun onPause() {
        mapWidget.onPause()
        super.onPause()
    }

    /**
     * The saved specialty is restored before super.prepare, so the value is already in place when
     * the base class prepares.
     */
    override fun prepare(savedInstanceState: Bundle?) {
        savedInstanceState?.also {
            if (it.containsKey("selected")) {
                // The key is only ever written by onSaveInstanceState with a non-null String, so
                // the !! holds.
                selected = it.getString("selected")!!
            }
        }
        super.prepare(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The map widget writes its own state into the same bundle as the fragment.
        mapWidget.onSaveInstanceState(outState)
        outState.putString("selected", selected)
        super.onSaveInstanceState(outState)
    }

    companion object {
        fun newInstance(): DoctorsMapFragment {
            val f = DoctorsMapFragment()
            return f
        }
    }

    /**
     * The map is created after the base fragment and resumed after it. In onPause, onLowMemory and
     * onDestroy below it is notified before the base call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseWidgetFragment>.onCreate(savedInstanceState)
        mapWidget.onCreate()
    }

    override fun onResume() {
        super<BaseWidgetFragment>.onResume()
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
        // EasyPermissions reads the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Turns on the user's location on the map once the permission is granted.
        mapWidget.enampleMyLocation()
    }

    /**
     * Denial leaves the map as it is, without the location layer.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }
}
