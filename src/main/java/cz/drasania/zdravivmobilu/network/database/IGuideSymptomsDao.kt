/*
 * Counts, clears and lists guideSymptoms per age: a basic starting set, or symptoms sharing
 * conditions with already chosen ones.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.GuideSymptom

@Dao
interface IGuideSymptomsDao: IBaseDao<GuideSymptom> {
    @Query("SELECT COUNT(guideSymptoms.id) FROM guideSymptoms")
    fun count(): Int

    /**
     * Keeps conditions linked, for this age, to more than count of the chosen idends, then returns
     * all same-age symptoms linked to them; idends [4,7] with count 0 accepts a condition matching
     * either. DISTINCT removes join repeats.
     */
    @Query("SELECT DISTINCT guideSymptoms.* FROM guideSymptoms" +
            " JOIN guideSymCond ON guideSymptoms.ident=guideSymCond.sym_ident" +
            " WHERE guideSymptoms.vek = :age AND  guideSymCond.vek = :age AND guideSymCond.cond_ident IN" +
                " (SELECT guideSymCond.cond_ident FROM guideSymCond" +
                " WHERE guideSymCond.vek = :age AND guideSymCond.sym_ident IN (:idends)" +
                " GROUP BY guideSymCond.cond_ident" +
                " HAVING COUNT(DISTINCT guideSymCond.sym_ident) > :count )" +
            " ORDER BY guideSymptoms.name COLLATE LOCALIZED")
    fun loadAllForAgeAndListLiveData(age: Int, idends: List<Int>, count: Int): LiveData<List<GuideSymptom>>

    /**
     * Only 'basic' rows for this age, sorted by locale-aware name.
     */
    @Query("SELECT * FROM guideSymptoms WHERE vek = :age AND type = 'basic'" +
            " ORDER BY guideSymptoms.name COLLATE LOCALIZED")
    fun loadBasicForAgeLiveData(age: Int): LiveData<List<GuideSymptom>>

    @Query("DELETE FROM guideSymptoms")
    fun deleteAll()
}
