/*
 * Holds one drug entry that Moshi fills from JSON and Room stores in the drug table, and is
 * Parcelable so it can be passed between components.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

/**
 * Rows are keyed by sukl, so the table holds at most one entry for each sukl value.
 */
@Entity(tableName = "drug")
@Parcelize
data class Lek(
    @PrimaryKey @Json(name = "sukl") var sukl: String,
    @Json(name = "nazev") var nazev: String?,
    @Json(name = "datumPredepsani") var datumPredepsani: String?,
    var rc: String? = null,
    var count: String? = null,
    var note: String? = null,
    var isFromServer: Boolean = true
) : Parcelable
