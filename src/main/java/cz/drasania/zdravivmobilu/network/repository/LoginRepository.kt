/*
 * Wraps the login and password-generation REST calls as network-only resources. Each call builds a
 * new resource around the given request body and returns its LiveData, so nothing is read from or
 * saved to the database.
 */
package cz.drasania.zdravivmobilu.network.repository

import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.model.GenerationResponse
import cz.drasania.zdravivmobilu.network.model.LoginResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import okhttp3.RequestBody

object LoginRepository {

    fun login(loginBody: RequestBody) = object: NetworkOnlyResource<LoginResponse>() {
        override fun createCall() = IClientRest.instance.login(loginBody)
    }.asLiveData()

    fun generatePassword(passwordBody: RequestBody) = object: NetworkOnlyResource<GenerationResponse>() {
        override fun createCall() = IClientRest.instance.generatePssword(passwordBody)
    }.asLiveData()

}
