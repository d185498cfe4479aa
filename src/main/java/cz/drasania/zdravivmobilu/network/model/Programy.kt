/*
 * Holds the JSON "program" object as a string-keyed map of Program values, made Parcelable so it
 * can be passed in Android bundles.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Programy(@Json(name="program") var programy: Map<String, Program>?) : Parcelable {
}
