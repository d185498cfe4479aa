/*
 * Reads guide groups, symptoms and conditions from the local database as LiveData. Each call opens
 * the database through Db.getDatabase and falls back to AbsentLiveData.create() when the database
 * or its DAO is null.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideGroup
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

object ChildRepository {

    fun groupsFromDb(): LiveData<List<GuideGroup>> {
        val db = Db.getDatabase(appContext)

        return db?.guideGroupsDao()?.loadAllLiveData() ?: AbsentLiveData.create()
    }

    /**
     * This overload takes only the age and asks the DAO for the basic symptoms of that age.
     */
    fun symptomsFromDb(age: Int): LiveData<List<GuideSymptom>> {
        val db = Db.getDatabase(appContext)

        return db?.guideSymptomsDao()?.loadBasicForAgeLiveData(age) ?: AbsentLiveData.create()
    }

    fun symptomsFromDb(age: Int, list: List<Int>): LiveData<List<GuideSymptom>> {
        val db = Db.getDatabase(appContext)

        // Besides the list, the DAO receives list.size - 1: a list of three ids passes 2, and an
        // empty list passes -1.
        return db?.guideSymptomsDao()?.loadAllForAgeAndListLiveData(
            age, list, list.size - 1) ?: AbsentLiveData.create()
    }

    fun conditionsFromDb(age: Int, list: List<Int>): LiveData<List<GuideCondition>> {
        val db = Db.getDatabase(appContext)

        // Conditions use the same age, list and list.size - 1 arguments as the list-based symptom
        // query.
        return db?.guideConditionsDao()?.loadAllForAgeAndListLiveData(
            age, list, list.size - 1) ?: AbsentLiveData.create()
    }
}
