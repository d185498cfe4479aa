/*
 * Gives screens two views of static data: a refreshable update stream and a list of stored rows,
 * each created lazily on first access and then kept for the ViewModel's lifetime.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cz.drasania.zdravivmobilu.network.model.StaticData
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.network.repository.StaticDataRepository
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.RefreshableLiveData

class StaticDataViewModel : ViewModel() {

    val staticDataType = MutableLiveData<StaticDataType?>()

    /**
     * Being lazy, the repository load starts only when a caller first reads updates, and that same
     * instance answers every later read and refresh.
     */
    val updates: RefreshableLiveData<Resource<List<StaticData>>> by lazy {
        StaticDataRepository.loadUpdates(shouldFetch = true)
    }

    val allStaticData: LiveData<List<StaticData>> by lazy {
        StaticDataRepository.loadallStaticDataDb()
    }

}
