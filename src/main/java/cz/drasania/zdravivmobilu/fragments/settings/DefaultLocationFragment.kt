/*
 * Shows a map that opens at the saved default location or over the whole country, and makes each
 * tap the new default. On a tap the marker moves there, ConfigUtils stores the spot and a toast
 * confirms it. The MapView is created in onCreateView and receives the fragment's lifecycle calls
 * by hand, as MapView requires.
 */
package cz.drasania.zdravivmobilu.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.widgets.MapWidget

/**
 * Lets the user tap a place on the map; it is stored as the default location the maps open at.
 */
class DefaultLocationFragment : BaseFragment(), OnMapReadyCallback {

    override var screenName: String? = "Výchozí umístění"

    override var title: String? = appContext.getString(R.string.default_location).toUpperCase()

    override val hasOptionsMenu: Boolean
        get() = false

    var mapView: MapView? = null
    var marker: Marker? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_default_location, container, false)
        mapView = rootView.findViewById(R.id.mapView)
        // The MapView must get onCreate before any other lifecycle call; the map itself arrives
        // later in onMapReady.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        return rootView
    }

    override fun onMapReady(map: GoogleMap) {
        val saved = ConfigUtils.getDefaultLocation()
        // With a saved spot the map gets a marker at zoom 12; with nothing saved it shows the
        // country centre at zoom 6.5.
        if (saved != null) {
            marker = map.addMarker(MarkerOptions().position(saved))
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(saved, MapWidget.DEFAULT_LOCATION_ZOOM))
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(MapWidget.CZECH_REPUBLIC, MapWidget.COUNTRY_ZOOM))
        }
        map.setOnMapClickListener { latLng: LatLng ->
            marker?.remove()
            marker = map.addMarker(MarkerOptions().position(latLng))
            // The spot is stored at once; there is no separate confirm step.
            ConfigUtils.setDefaultLocation(latLng)
            // The toast is skipped once the fragment has lost its context.
            context?.let {
                Toast.makeText(it, getString(R.string.default_location_saved), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        // The map is paused before the fragment itself, the mirror of onResume, which resumes the
        // map after it.
        mapView?.onPause()
        super.onPause()
    }

    override fun onLowMemory() {
        mapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        // Cleared so that no later call reaches a destroyed MapView.
        mapView = null
        marker = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): DefaultLocationFragment {
            return DefaultLocationFragment()
        }
    }
}
