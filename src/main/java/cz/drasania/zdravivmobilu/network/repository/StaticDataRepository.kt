package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData

import com.android.example.github.api.ApiResponse
import com.android.example.github.util.RateLimiter

import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.StaticData
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.RefreshableLiveData

import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

object StaticDataRepository {

    /**
     * Keyed by owner with a 60-minute window; a failed fetch resets that key so the next attempt
     * is not held back.
     */
    private val repoListRateLimit = RateLimiter<String>(60, TimeUnit.MINUTES)

    /**
     * Load updates from the REST api. Check the database if they are new and save them
     */
    fun loadUpdates(owner: String = "all", shouldFetch: Boolean = true): RefreshableLiveData<Resource<List<StaticData>>> {
        return object : NetworkBoundResource<List<StaticData>, List<StaticData>>() {
            /**
             * An incoming item is saved unless its type is NONE, or a stored item of the same type
             * is at least as recent and its HTML file is not empty. Example: stored lastModified
             * 100, incoming 90, HTML present, so it is skipped; the same case with no HTML is
             * saved again.
             */
            override fun saveCallResult(items: List<StaticData>) {
                //this method check the data and save them if needed

                val dbRef = Db.getDatabase(appContext)
                // Without a database nothing is saved and the response is dropped.
                if (dbRef != null) {
                    val updateList = mutableListOf<StaticData>()
                    for (staticItem in items) {
                        //check that the type is known type
                        var needUpdate = staticItem.type != StaticDataType.NONE
                        //update the object to have the flag
                        staticItem.needUpdate = true

                        //compare with the data of the same type stored in db
                        val loadedData = dbRef.staticDataDao().loadAll()
                        for (itemLoaded in loadedData) {
                            if (itemLoaded.type == staticItem.type) {
                                //check if update is needed
                                val htmlData = FileUtils.loadHtmlFile(staticItem.type!!)
                                // Type and both lastModified values must be non-null here, or this
                                // throws NullPointerException.
                                if (itemLoaded.lastModified!!.time >= staticItem.lastModified!!.time && !htmlData.isNullOrEmpty()) {
                                    needUpdate = false
                                }
                            }
                        }
                        if (needUpdate) {
                            //add to update list
                            updateList.add(staticItem)
                        }
                    }
                    // A single batch insert; with an empty list it is still called with no items.
                    dbRef.staticDataDao().insert(*updateList.toTypedArray())
                }
            }

            /**
             * The cached data is ignored; only the caller's flag decides whether to fetch.
             */
            override fun shouldFetch(data: List<StaticData>?): Boolean {
                return shouldFetch
            }

            override fun loadFromDb(): LiveData<List<StaticData>> =
                Db.getDatabase(appContext)?.staticDataDao()?.loadAllAsLiveData() ?:
                AbsentLiveData.create()

            override fun createCall() = IClientRest.instance.updates()

            override fun onFetchFailed() {
                repoListRateLimit.reset(owner)
            }
        }.asRefreshableLiveData()
    }

    /**
     * Load static data database objects
     */
    fun loadallStaticDataDb(): LiveData<List<StaticData>> {
        return Db.getDatabase(appContext)?.staticDataDao()?.loadAllAsLiveData() ?:
            AbsentLiveData.create()
    }

    /**
     * Load static data database objects, just one type
     */
    fun loadStaticDataDb(type: StaticDataType): LiveData<StaticData> {
        return Db.getDatabase(appContext)?.staticDataDao()?.loadOnlyDataAsLiveData(type) ?:
            AbsentLiveData.create()
    }

    /**
     * Load raw html code of the static data
     */
    fun loadStaticData(type: StaticDataType): LiveData<Resource<ResponseBody>> {
        return object : NetworkOnlyResource<ResponseBody>() {
            /**
             * The request uses type.str, not the enum itself.
             */
            override fun createCall(): LiveData<ApiResponse<ResponseBody>> = IClientRest.instance.staticData(type.str)
        }.asLiveData()
    }

}
