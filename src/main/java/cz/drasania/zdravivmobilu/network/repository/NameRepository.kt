/*
 * Reads and stores names in the local database. Reads return the DAO's LiveData, or
 * AbsentLiveData.create() when no database is available, and inserts are skipped in that case.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Name
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

object NameRepository {

    fun namesFromDb(): LiveData<List<Name>> {
        val db = Db.getDatabase(appContext)

        return db?.nameDao()?.loadAllLiveData() ?: AbsentLiveData.create()
    }

    fun putNameToDb(name: Name) {
        val db = Db.getDatabase(appContext)
        db?.nameDao()?.insert(name)
    }
}
