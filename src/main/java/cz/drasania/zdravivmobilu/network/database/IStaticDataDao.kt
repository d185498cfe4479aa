/*
 * Reads StaticData as a blocking list, as observable lists, or one row of a given type, and clears
 * the table.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.StaticData
import cz.drasania.zdravivmobilu.network.model.StaticDataType

@Dao
interface IStaticDataDao : IBaseDao<StaticData> {
    @Query("SELECT * FROM StaticData")
    fun loadAllAsLiveData(): LiveData<List<StaticData>>

    @Query("SELECT * FROM StaticData")
    fun loadAll(): List<StaticData>

    /**
     * If several rows share a type, LIMIT 1 returns just one; emits null when none exists.
     */
    @Query("SELECT * FROM StaticData WHERE type = :staticDataType LIMIT 1")
    fun loadOnlyDataAsLiveData(staticDataType: StaticDataType): LiveData<StaticData>


    @Query("DELETE FROM StaticData")
    fun deleteAll()

}
