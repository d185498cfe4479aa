/*
 * A map row for the widget list, backed by one MapView that the widget owns and moves into
 * whichever row view the adapter binds. onCreate makes the MapView and asks for the map.
 * onMapReady sets up a ClusterManager, places the camera, shows any stored items, and requests or
 * enables the location layer. Markers pass through the ClusterManager, so addMarkers before the
 * map is ready only stores the list, which onMapReady then applies.
 */
package cz.drasania.zdravivmobilu.widgets

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import pub.devrel.easypermissions.EasyPermissions

/**
 * Map row with clustered markers. The host fragment forwards its lifecycle calls (onCreate,
 * onResume, onPause, onLowMemory, onSaveInstanceState, onDestroy) and its location permission
 * result (enampleMyLocation). A tapped marker goes to markerClicked, which fills the info window.
 */
abstract class MapWidget(val fragment: BaseFragment) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(), OnMapReadyCallback {

    override val viewLayoutId: Int = R.layout.widget_map

    /**
     * The MapView outlives the row views, so it is moved into each row the adapter binds.
     */
    private var mapView: MapView? = null
    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<MyClusterItem>? = null
    /**
     * The last list given, kept so that markers set before the map was ready can be added once it
     * is.
     */
    private var items: List<MyClusterItem>? = null

    /**
     * The info window of the bound row; null until the row is bound.
     */
    var infoWindowFrameLayout_: FrameLayout? = null

    abstract fun markerClicked(item: MyClusterItem)

    /**
     * Items to show once the map is ready; null shows an empty map.
     */
    fun setList(list: List<MyClusterItem>?) {
        // Only stores the list: once the map is ready nothing redraws it, so later updates must
        // use addMarkers.
        items = list
    }

    /**
     * Replaces all markers; an empty list clears the map.
     */
    fun addMarkers(list: List<MyClusterItem>) {
        items = list
        // Before onMapReady there is no ClusterManager, and the list waits in items.
        clusterManager?.let {
            it.clearItems()
            it.addItems(list)
            // cluster() recomputes the clusters so the change shows at once.
            it.cluster()
        }
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView
        infoWindowFrameLayout_ = itemView.findViewById(R.id.infoWindowFrameLayout)
        // A row without the map container gets no map, though the info window reference above is
        // still taken.
        val mapContainer = itemView.findViewById<FrameLayout>(R.id.mapContainer) ?: return
        mapView?.let {
            // A View can have only one parent, so the map is detached from its old row before
            // joining the new one. When it already sits in this container, nothing moves.
            if (it.parent != mapContainer) {
                (it.parent as? ViewGroup)?.removeView(it)
                mapContainer.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    fun onCreate() {
        val context = fragment.context ?: return
        mapView = MapView(context).apply {
            onCreate(null)
            getMapAsync(this@MapWidget)
        }
    }

    fun onResume() {
        mapView?.onResume()
    }

    fun onPause() {
        mapView?.onPause()
        // Pausing the map also stops location requests, which onResume does not restart.
        stopLocationUpdates()
    }

    fun onLowMemory() {
        mapView?.onLowMemory()
    }

    fun onSaveInstanceState(outState: Bundle) {
        mapView?.onSaveInstanceState(outState)
    }

    fun onDestroy() {
        // Location updates stop before the map goes. All references are then dropped, so a later
        // onCreate starts fresh.
        stopLocationUpdates()
        mapView?.onDestroy()
        mapView = null
        googleMap = null
        clusterManager = null
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        val context = fragment.context ?: return
        val manager = ClusterManager<MyClusterItem>(context, map)
        manager.setRenderer(MyClusterRenderer(context, map, manager,
            BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE),
            BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)))
        // Returning true consumes the tap, so the map's own marker handling does not run and
        // markerClicked fills the info window instead.
        manager.setOnClusterItemClickListener {
            markerClicked(it)
            true
        }
        // The manager must receive camera-idle and marker-click events to re-cluster on zoom and
        // to route taps to items.
        map.setOnCameraIdleListener(manager)
        map.setOnMarkerClickListener(manager)
        map.setOnMapClickListener {
            infoWindowFrameLayout_?.visibility = View.GONE
        }
        clusterManager = manager

        // The saved default location wins; otherwise the map opens over the whole country.
        val defaultLocation = ConfigUtils.getDefaultLocation()
        if (defaultLocation != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_LOCATION_ZOOM))
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(CZECH_REPUBLIC, COUNTRY_ZOOM))
        }

        items?.let { addMarkers(it) }

        // Without the permission, a request is started; its result reaches enampleMyLocation
        // through the host fragment.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            enampleMyLocation()
        } else {
            EasyPermissions.requestPermissions(fragment, context.getString(R.string.location_permission_rationale),
                LOCATION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Shows the user's position; called once the location permission is granted.
     */
    @SuppressLint("MissingPermission")
    fun enampleMyLocation() {
        val context = fragment.context ?: return
        // Checked again, so a call made without the permission only returns.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            googleMap?.isMyLocationEnabled = true
            // The user's first fix centres the map, unless a saved default location placed it.
            fragment.getMainActivity()?.locationLiveData?.observe(fragment, object : Observer<Location> {
                override fun onChanged(location: Location?) {
                    location ?: return
                    // Removed after the first real fix, so later positions never move the camera.
                    fragment.getMainActivity()?.locationLiveData?.removeObserver(this)
                    if (ConfigUtils.getDefaultLocation() == null) {
                        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), DEFAULT_LOCATION_ZOOM))
                    }
                }
            })
        }
    }

    private fun stopLocationUpdates() {
        // Stops a request only when the location LiveData already exists, so this call never
        // creates one.
        fragment.getMainActivity()?.let { if (it.locationLiveDataDelegate.isInitialized()) it.locationLiveData.stopRequest() }
    }

    companion object {
        const val LOCATION_REQUEST_CODE = 124
        const val DEFAULT_LOCATION_ZOOM = 12f
        const val COUNTRY_ZOOM = 6.5f
        val CZECH_REPUBLIC = LatLng(49.8, 15.5)
    }
}
