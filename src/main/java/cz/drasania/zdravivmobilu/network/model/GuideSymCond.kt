/*
 * Row pairing a sym_ident with a cond_ident and a vek value, parsed from JSON and kept in Room
 * table guideSymCond.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.squareup.moshi.Json

@Entity(tableName = "guideSymCond")
data class GuideSymCond(
    @Json(name = "cond_ident") val cond_ident: Int,
    @Json(name = "id") @PrimaryKey val id: Int,
    @Json(name = "sym_ident") val sym_ident: Int,
    @Json(name = "vek") val vek: Int
)
