/*
 * Observes the drug table as lists, either every row or only those whose rc equals the argument,
 * and deletes all rows.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.Lek

@Dao
interface IDrugsDao : IBaseDao<Lek> {
    @Query("SELECT * FROM drug WHERE rc = :rc")
    fun loadAllForRcLiveData(rc: String): LiveData<List<Lek>>

    @Query("SELECT * FROM drug")
    fun loadAllLiveData(): LiveData<List<Lek>>

    @Query("DELETE FROM drug")
    fun deleteAll()
}
