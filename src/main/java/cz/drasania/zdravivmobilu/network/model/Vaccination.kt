/*
 * Room entity holding one vaccination per row; a null id lets the database generate the key on
 * insert.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * createdate and notificationShowed get defaults when the object is constructed, not when the row
 * is stored.
 */
@Entity
data class Vaccination (
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    var nameId: Int?,
    var name: String?,
    var validityYears: Int?,
    var usedVaccination: String?,
    var loginName: String?,
    var vaccinationDate: Date?,
    var notificationShowed: Boolean = false,
    var createdate: Date = Date(),
)
