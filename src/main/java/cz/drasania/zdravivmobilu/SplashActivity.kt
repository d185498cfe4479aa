/*
 * Shows a full-screen splash layout, waits for the static-data view model's updates to finish
 * loading, then opens MainActivity and closes itself. Each returned entry flagged as needing an
 * update has its HTML downloaded from its url plus ".html" on a background thread, written through
 * FileUtils, then stored back in the database with the flag cleared. Downloads are started but not
 * awaited, so MainActivity can start before they finish.
 */
package cz.drasania.zdravivmobilu

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cz.drasania.zdravivmobilu.network.ViewModels.StaticDataViewModel
import cz.drasania.zdravivmobilu.network.database.Db
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished

import org.jetbrains.anko.doAsync

import java.net.URL

class SplashActivity : AppCompatActivity() {

    val staticDataViewModel by lazy { ViewModelProviders.of(this)
            .get(StaticDataViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the content draw under the status bar while the layout stays stable as system bars
        // appear or hide.
        window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setContentView(R.layout.activity_splash)
        staticDataViewModel.updates.observeOnceWhenFinished(this, Observer {
            // Any non-LOADING status, including an error with null data, still moves on to
            // MainActivity.
            if (it?.status != Status.LOADING) {
                (it?.data)?.forEach {
                    doAsync {
                        println("XXXX need update ${it.needUpdate}")
                        if(it.needUpdate) {
                            // readBytes blocks on the network, which is why it runs inside doAsync
                            // rather than on the main thread.
                            val htmlData = URL(it.url + ".html").readBytes().toString(Charsets.UTF_8)
                            FileUtils.writeHtmlFile(it.type, htmlData)
                            // The flag is cleared before the insert, so the stored row does not
                            // trigger another download on the next launch.
                            it.needUpdate = false
                            Db.getDatabase(this.appContext)?.staticDataDao()?.insert(it)
                        }
                    }
                }
                startActivity(Intent(appContext, MainActivity::class.java))
                finish()
            }
        })
    }
}
