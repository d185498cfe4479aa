/*
 * Counts, clears and searches guideConditions, using guideSymCond links to find conditions that
 * fit chosen symptoms for an age.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideCondition

@Dao
interface IGuideConditionsDao: IBaseDao<GuideCondition> {
    @Query("SELECT COUNT(guideConditions.id) FROM guideConditions")
    fun count(): Int

    /**
     * The subquery keeps conditions linked, for this age, to more than count distinct symptoms
     * from idents: idents [1,2,3] with count 1 needs two matches. DISTINCT drops the repeats the
     * join makes, and names sort by locale.
     */
    @Query("SELECT DISTINCT guideConditions.* FROM guideConditions" +
            " JOIN guideSymCond ON guideConditions.ident =guideSymCond.cond_ident" +
            " WHERE guideSymCond.vek = :age AND guideSymCond.cond_ident IN " +
                "(SELECT guideSymCond.cond_ident FROM guideSymCond" +
                " WHERE guideSymCond.vek = :age AND guideSymCond.sym_ident IN (:idents)" +
                " GROUP BY guideSymCond.cond_ident" +
                " HAVING COUNT(DISTINCT guideSymCond.sym_ident) > :count )" +
            " ORDER BY guideConditions.name COLLATE LOCALIZED")
    fun loadAllForAgeAndListLiveData(age: Int, idents: List<Int>, count: Int): LiveData<List<GuideCondition>>

    @Query("DELETE FROM guideConditions")
    fun deleteAll()
}
