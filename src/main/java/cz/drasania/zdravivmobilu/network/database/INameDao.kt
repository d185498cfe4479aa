/*
 * Observes every name row as a list and clears the table; row writes come from IBaseDao.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.Name

@Dao
interface INameDao: IBaseDao<Name> {
    @Query("SELECT * FROM name")
    fun  loadAllLiveData(): LiveData<List<Name>>

    @Query("DELETE FROM name")
    fun deleteAll()
}
