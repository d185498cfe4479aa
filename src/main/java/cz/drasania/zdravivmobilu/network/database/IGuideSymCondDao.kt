/*
 * Counts and clears guideSymCond, the age-tagged symptom-to-condition links that the guide symptom
 * and condition searches join on.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideSymCond

@Dao
interface IGuideSymCondDao: IBaseDao<GuideSymCond> {
    @Query("SELECT COUNT(guideSymCond.id) FROM guideSymCond")
    fun count(): Int

    @Query("DELETE FROM guideSymCond")
    fun deleteAll()
}
