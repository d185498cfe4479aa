/*
 * Observes vaccinations per nameId, overall or by id, and deletes them all, per nameId or by id.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.Vaccination

@Dao
interface IVaccinationDao : IBaseDao<Vaccination> {
    @Query("SELECT * FROM vaccination WHERE nameId = :nameId")
    fun loadAllForNameLiveData(nameId: Int): LiveData<List<Vaccination>>

    @Query("SELECT * FROM vaccination")
    fun loadAllLiveData(): LiveData<List<Vaccination>>

    @Query("DELETE FROM vaccination")
    fun deleteAll()

    @Query("DELETE FROM vaccination WHERE nameId = :nameId")
    fun deleteAllForName(nameId: Int)

    /**
     * Emits null when no row has this id; a null id binds SQL NULL, which never matches.
     */
    @Query("SELECT * FROM vaccination WHERE id = :id LIMIT 1")
    fun loadVaccinationReportForId(id: Int?): LiveData<Vaccination>

    /**
     * Overloads the entity-based delete with a bare id.
     */
    @Query("DELETE FROM vaccination WHERE id LIKE :id")
    fun delete(id: Int)
}
