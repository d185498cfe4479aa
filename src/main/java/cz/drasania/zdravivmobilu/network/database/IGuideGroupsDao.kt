/*
 * Observes all guideGroups rows, counts them by id and clears the table; row writes come from
 * IBaseDao.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideGroup

@Dao
interface IGuideGroupsDao: IBaseDao<GuideGroup> {
    @Query("SELECT COUNT(guideGroups.id) FROM guideGroups")
    fun count(): Int

    @Query("SELECT * FROM guideGroups")
    fun loadAllLiveData(): LiveData<List<GuideGroup>>

    @Query("DELETE FROM guideGroups")
    fun deleteAll()
}
