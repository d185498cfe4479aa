package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.android.parcel.Parcelize

/**
 * Simple version of drug/drug interaction
 */
@Entity
@Parcelize
data class DrugInteractionsSimple(

    /*Interaction id*/
    @PrimaryKey
    var id: Int,

    /*Id of the first drug.*/
    var idDrug1: Int,

    /*Id of the second drug.*/
    var idDrug2: Int,

    /*Name of the first drug.*/
    var nameDrug1: String,

    /*Name of the second drug.*/
    var nameDrug2: String,

    /*Short description of the interaction.*/
    var description: String

) : Parcelable {}
