/*
 * Observes every row of the ehic table as a list and clears it; row writes come from IBaseDao.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic

@Dao
interface IEhicDao: IBaseDao<PojistenecEhic>{
    @Query("SELECT * FROM  ehic")
    fun loadAllLiveData(): LiveData<List<PojistenecEhic>>

    @Query("DELETE FROM ehic")
    fun deleteAll()
}
