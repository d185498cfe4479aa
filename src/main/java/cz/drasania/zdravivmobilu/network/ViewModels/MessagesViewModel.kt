/*
 * Holds one refreshable stream of message resources, created from the repository the first time
 * messages is read and then reused for the ViewModel's lifetime.
 */
package cz.drasania.zdravivmobilu.network.ViewModels

import androidx.lifecycle.ViewModel
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.RefreshableLiveData

class MessagesViewModel : ViewModel() {
    val messages: RefreshableLiveData<Resource<List<Message>>> by lazy {
        MessagesRepository.loadMessages()
    }
}
