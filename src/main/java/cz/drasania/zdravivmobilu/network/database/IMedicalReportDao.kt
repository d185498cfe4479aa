/*
 * Observes medical reports per nameId or by id and deletes them all or per nameId; row writes come
 * from IBaseDao.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.MedicalReport

@Dao
interface IMedicalReportDao : IBaseDao<MedicalReport> {
    @Query("SELECT * FROM medicalReport WHERE nameId = :nameId")
    fun loadAllForNameLiveData(nameId: Int): LiveData<List<MedicalReport>>

    @Query("DELETE FROM medicalReport")
    fun deleteAll()

    /**
     * Emits null when no row has this id; a null id binds SQL NULL, which never matches.
     */
    @Query("SELECT * FROM medicalReport WHERE id = :id LIMIT 1")
    fun loadMedicalReportForId(id: Int?): LiveData<MedicalReport>

    @Query("DELETE FROM medicalReport WHERE nameId = :nameId")
    fun deleteAllForName(nameId: Int)
}
