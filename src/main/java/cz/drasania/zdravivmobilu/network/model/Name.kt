/*
 * Room row holding one name with a generated id, made Parcelable so it can pass between Android
 * components.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity
@Parcelize
data class Name(
        @PrimaryKey(autoGenerate = true)var id:Int? = null,
        var name:String? = null
):Parcelable
