/*
 * Observes every drugInteractionsSimple row as a list and clears the table; row writes come from
 * IBaseDao.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple

@Dao
interface IInteractionsDao: IBaseDao<DrugInteractionsSimple> {
    @Query("SELECT * FROM drugInteractionsSimple")
    fun loadAll(): LiveData<List<DrugInteractionsSimple>>

    @Query("DELETE FROM drugInteractionsSimple")
    fun deleteAll()
}
