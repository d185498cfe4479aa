/*
 * Publishes the device location as LiveData from the fused location provider. When the first
 * observer becomes active, and if fine or coarse permission is granted, it emits the cached last
 * location and then starts periodic high-accuracy updates. The shared callback writes each update
 * into value. Updates keep running until stopRequest is called, since becoming inactive does not
 * stop them.
 */
package cz.drasania.zdravivmobilu.livedata

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

@SuppressLint("MissingPermission")
class LocationLiveData(
  val context: Context
) : LiveData<Location>() {

  /**
   * The client is created lazily, on the first permission-granted call to onActive or
   * startRequest.
   */
  private val locationProviderClient: FusedLocationProviderClient by lazy {
    LocationServices.getFusedLocationProviderClient(context)
  }

  /**
   * startRequest and stopRequest must use this same instance, because removal matches the callback
   * object. A null result sets value to null.
   */
  private val locationCallback = object : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult?) {
      value = locationResult?.lastLocation
    }
  }

  override fun onActive() {
    super.onActive()
    Log.i("XXX", "onActive()")
    // Returns only when both permissions are denied, so either one is enough.
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
      PackageManager.PERMISSION_GRANTED &&
      ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
      PackageManager.PERMISSION_GRANTED) {
      return
    }
    // This runs asynchronously and may arrive after a fresh update from startRequest, overwriting
    // it. A null last location is ignored, so the earlier value stays.
    locationProviderClient.lastLocation.addOnSuccessListener {
      it?.let {
        value = it
      }
    }
    startRequest()
  }

  fun stopRequest() {
    locationProviderClient.removeLocationUpdates(locationCallback)
  }

  fun startRequest() {
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
      PackageManager.PERMISSION_GRANTED &&
      ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
      PackageManager.PERMISSION_GRANTED) {
      return
    }
    locationProviderClient.requestLocationUpdates(
      createLocationRequest(),
      locationCallback,
      Looper.myLooper()
    )
  }

  /**
   * Returns null until the first location is emitted.
   */
  fun getLastKnownLocation(): Location? = this.value

  private fun createLocationRequest(): LocationRequest {
    return LocationRequest().apply {
      // Intervals are in milliseconds: updates come about every 5 s, but faster ones are accepted
      // down to 2 s apart.
      interval = 5_000L
      fastestInterval = 2_000L
      priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
  }
}
