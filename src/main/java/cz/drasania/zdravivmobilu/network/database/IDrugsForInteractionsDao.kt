/*
 * Observes and clears drugForInteractionSimple and patches one column in place; full-row writes
 * come from IBaseDao.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple

@Dao
interface IDrugsForInteractionsDao : IBaseDao<DrugForInteractionSimple> {
    @Query("SELECT * FROM drugForInteractionSimple")
    fun loadAll(): LiveData<List<DrugForInteractionSimple>>

    @Query("DELETE FROM drugForInteractionSimple")
    fun deleteAll()

    /**
     * Overwrites only foodInteractions for the row with this id; an unknown id changes nothing.
     */
    @Query("UPDATE drugForInteractionSimple SET foodInteractions = :desc WHERE id = :id")
    fun addFoodInteraction(id: Int, desc: String)
}
