/*
 * Room table row holding a report's image bytes, a note and the login name it belongs to.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * id stays null until Room generates it on insert.
 */
@Entity
data class MedicalReport(
    @PrimaryKey(autoGenerate = true) var id:Int? = null,
    var nameId:Int?,
    var name:String?,
    var imageBlob:ByteArray?,
    var note:String?,
    var loginName:String?,
    var createdate:Date = Date()
)
