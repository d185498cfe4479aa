/*
 * Gives callers one entry point for two data sources: remote lookups for pharmacies, Cpzp,
 * emergencies and doctors, and local database access for vaccinations and child names. Each find
 * method wraps a single IClientRest call in a NetworkOnlyResource and hands back its LiveData of
 * Resource states. Each database method looks up Db.getDatabase(appContext) again and reaches the
 * DAO through safe calls.
 */
package cz.drasania.zdravivmobilu.network.repository

import androidx.lifecycle.LiveData

import com.android.example.github.api.ApiResponse

import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource

import okhttp3.MultipartBody

object PublicRepository {

    fun findPharmacy(): LiveData<Resource<List<Pharmacy>>> {
        // Only createCall is supplied, and each call to this method builds a new resource, so
        // every invocation issues its own request.
        return object : NetworkOnlyResource<List<Pharmacy>>() {
            override fun createCall(): LiveData<ApiResponse<List<Pharmacy>>> {
                return IClientRest.instance.findPharmacy()
            }
        }.asLiveData()
    }

    fun findCpzp(): LiveData<Resource<List<Cpzp>>> {
        return object : NetworkOnlyResource<List<Cpzp>>() {
            override fun createCall(): LiveData<ApiResponse<List<Cpzp>>> {
                return IClientRest.instance.findCPZP()
            }
        }.asLiveData()
    }

    fun findEmergency(): LiveData<Resource<List<Emergency>>> {
        return object : NetworkOnlyResource<List<Emergency>>() {
            override fun createCall(): LiveData<ApiResponse<List<Emergency>>> {
                return IClientRest.instance.findEmergency()
            }
        }.asLiveData()
    }

    fun findDoctors(num: String): LiveData<Resource<List<Doctor>>> {
        return object : NetworkOnlyResource<List<Doctor>>() {
            override fun createCall(): LiveData<ApiResponse<List<Doctor>>> {
                // The form sends two fixed string parts, prava and leva, plus the caller's num as
                // odbornost, so only num changes the doctor query.
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("prava", "48.3882933,19.1193003")
                    .addFormDataPart("leva", "51.2809789,11.5910478")
                    .addFormDataPart("odbornost", num).build()
                return IClientRest.instance.findDoctors(requestBody)
            }
        }.asLiveData()
    }

    /**
     * If the database or DAO is null, the delete is skipped and the caller gets no signal; the
     * overload below deletes by id instead.
     */
    fun deleteVaccination(vaccination: Vaccination) {
        Db.getDatabase(appContext)?.vaccinatiomDao()?.delete(vaccination)
    }

    /**
     * When the database or DAO is null, the elvis fallback returns AbsentLiveData, so observers
     * still get a non-null LiveData.
     */
    fun loadVaccinationForName(nameId: Int): LiveData<List<Vaccination>> {
        return Db.getDatabase(appContext)?.vaccinatiomDao()?.loadAllForNameLiveData(nameId) ?:
            AbsentLiveData.create()
    }

    fun loadAllVaccinations(): LiveData<List<Vaccination>> {
        return Db.getDatabase(appContext)?.vaccinatiomDao()?.loadAllLiveData() ?:
            AbsentLiveData.create()
    }

    /**
     * A null id is passed to the DAO unchanged; only a missing database or DAO triggers the
     * fallback.
     */
    fun loadVaccinationForId(id: Int?): LiveData<Vaccination> {
        return Db.getDatabase(appContext)?.vaccinatiomDao()?.loadVaccinationReportForId(id) ?: AbsentLiveData.create()
    }

    /**
     * Like the other writes here, this does nothing when the database or DAO is null.
     */
    fun addVaccination(vaccination: Vaccination) { Db.getDatabase(appContext)?.vaccinatiomDao()?.insert(vaccination) }
    fun updateVaccination(vaccination: Vaccination) { Db.getDatabase(appContext)?.vaccinatiomDao()?.update(vaccination) }
    fun deleteVaccination(id: Int) { Db.getDatabase(appContext)?.vaccinatiomDao()?.delete(id) }

    fun loadAllNames(): LiveData<List<ChildName>> {
        return Db.getDatabase(appContext)?.childNameDao()?.loadAllLiveData() ?:
            AbsentLiveData.create()
    }

    /**
     * Only updating is offered here, so names are expected to already exist in the database.
     */
    fun updateName(childName: ChildName) { Db.getDatabase(appContext)?.childNameDao()?.update(childName) }

}
