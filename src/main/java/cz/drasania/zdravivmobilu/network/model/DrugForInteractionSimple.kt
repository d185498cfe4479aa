/*
 * Room stores this Parcelable drug row keyed by id, and the companion factory builds it from a
 * parsed DrugForInteraction.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity
@Parcelize
data class DrugForInteractionSimple (

    @PrimaryKey
    var id: Int,

    var name: String,

    var foodInteractions: String?

) : Parcelable {

    companion object {
        /**
         * Copies only id and name, drops isDrug and leaves foodInteractions null.
         */
        fun from(drug : DrugForInteraction) : DrugForInteractionSimple {
            return DrugForInteractionSimple(drug.id, drug.name, null)
        }
    }
}
