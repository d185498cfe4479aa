/*
 * Asks for a messages reload as a WorkManager job. doWork posts the call to
 * MessagesRepository.loadMessages onto the main thread, where the observer only prints, and
 * returns success right after posting.
 */
package cz.drasania.zdravivmobilu.background

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.work.Worker
import androidx.work.WorkerParameters
import cz.drasania.zdravivmobilu.network.repository.MessagesRepository
import cz.jalmevel.et_kutils.network.vo.observeForeverOnceWhenFinished

class MessagesWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): Result {

        // The load and its androidx.lifecycle Observer are registered on the main looper rather
        // than on the worker's background thread.
        Handler(Looper.getMainLooper()).post {
            println("XXXX MessagesWorker doWork")
            MessagesRepository.loadMessages().observeForeverOnceWhenFinished(Observer {
                println("XXXX MessagesWorker loadMessages")
            })
        }
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

}
