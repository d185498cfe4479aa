/*
 * Logs in through LoginRepository against StandIn.server with the form body the login screen
 * builds, and checks that a password made by generatePassword also logs in. Each call collects
 * states until the last one is no longer LOADING.
 */
package cz.drasania.zdravivmobilu.network.repository

import cz.drasania.zdravivmobilu.network.StandIn
import cz.drasania.zdravivmobilu.network.collectUntil
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.network.vo.Status
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LoginRepositoryTest {

    private val server = StandIn.server

    // the body LoginFragment builds
    private fun login(name: String, password: String) = LoginRepository.login(
            MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("login", name)
                    .addFormDataPart("heslo", password.md5())
                    .build()
    ).collectUntil { it.last().status != Status.LOADING }

    @Test
    fun loginWithRightAndWrongPassword() {
        val ok = login("novak", "heslo123")
        // The first state is LOADING; success shows as baseKlient.status "1".
        assertEquals(Status.LOADING, ok.first().status)
        assertEquals("1", ok.last().data?.baseKlient?.status)

        val wrong = login("novak", "spatne").last()
        // A wrong password still ends as SUCCESS: the refusal is only in the body, whose status is
        // not "1".
        assertEquals(Status.SUCCESS, wrong.status)
        assertNotEquals("1", wrong.data?.baseKlient?.status)
    }

    @Test
    fun generatedPasswordLogsIn() {
        val generated = LoginRepository.generatePassword(
                MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("login", "dvorakova")
                        .addFormDataPart("mobil", 737555111.toString())
                        .build()
        ).collectUntil { it.last().status != Status.LOADING }.last()
        assertEquals("1", generated.data?.baseKlient?.status)

        // The server's latest generated password goes through the same md5 step as a typed one.
        assertEquals("1", login("dvorakova", server.lastGeneratedPassword("dvorakova")).last().data?.baseKlient?.status)
    }
}
