/*
 * Reads and clears the ChildName table: an observable list of all rows, a blocking row count and a
 * delete-all; row writes come from IBaseDao.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.ChildName

@Dao
interface IChildNameDao : IBaseDao<ChildName> {
    @Query("SELECT * FROM ChildName")
    fun loadAllLiveData(): LiveData<List<ChildName>>

    @Query("SELECT COUNT(ChildName.id) FROM ChildName")
    fun count(): Int

    @Query("DELETE FROM ChildName")
    fun deleteAll()
}
