/*
 * Exposes drug records for the insured-person identifier in rc, switching to a fresh repository
 * query each time rc changes. A null rc yields an empty source instead of a query.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

class InsuredCustomerViewModel : ViewModel() {

    val rc = MutableLiveData<String?>()
    val drugsFromDb by lazy {
        Transformations.switchMap(rc) { rc -> if (rc == null) AbsentLiveData.create() else InsuredCustomerRepository.drugFromDb(rc) }
    }

}
