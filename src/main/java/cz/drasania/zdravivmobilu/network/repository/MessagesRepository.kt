/*
 * Syncs messages from the server into the local database and posts a system notification for each
 * new, unexpired message. loadMessages builds a NetworkBoundResource: it reads stored messages,
 * fetches when allowed, saves the result and notifies. The object's init sets up the notification
 * manager and channel before any message is shown. The remaining methods read or delete stored
 * messages directly.
 */
package cz.drasania.zdravivmobilu.network.repository

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import com.android.example.github.util.RateLimiter
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.IS_MESSAGE
import cz.drasania.zdravivmobilu.MainActivity
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.IClientRest
import cz.drasania.zdravivmobilu.network.database.Db
import cz.drasania.zdravivmobilu.network.model.Message
import cz.jalmevel.et_kutils.network.repository.NetworkBoundResource
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.sha1
import cz.jalmevel.proceram.network.RefreshableLiveData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.Date
import java.util.concurrent.TimeUnit

object MessagesRepository {
    const val DEFAULT_CHANNEL_ID = "default_channel"
    const val DEFAULT_CHANNEL_NAME = "Default"

    /**
     * Tracks fetch times per owner key, and the default owner is "all". onFetchFailed resets the
     * key so the next call is allowed to fetch again.
     */
    private val repoListRateLimit = RateLimiter<String>(0, TimeUnit.MINUTES)

    private var notificationManager: NotificationManager? = null

    /**
     * Runs once, on first use of the object, so the channel exists before saveCallResult posts
     * anything.
     */
    init {
        notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager?.let { createNotificationChannel(it) }
    }

    /**
     * When no body is given, the default is built on every call from the current ConfigUtils
     * values. A null loginName becomes an empty string in both the login field and the SHA-1 of
     * login plus password.
     */
    fun loadMessages(
        body: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("login", ConfigUtils.loginName?: "")
            .addFormDataPart("uzivatel", ConfigUtils.applicationId)
            .addFormDataPart("privat",
                "${ConfigUtils.loginName?: ""}${ConfigUtils.passsword}".sha1())
            .build(),
        owner: String = "all",
        shouldFetch: Boolean = true
    ): RefreshableLiveData<Resource<List<Message>>> {
        return object : NetworkBoundResource<List<Message>, Map<String, Message>>() {

            override fun saveCallResult(items: Map<String, Message>) {
                Db.getDatabase(appContext)?.messagesDao()?.let {
                    // The ids must be read before the insert. Reading them afterwards would
                    // include the new messages, and no notification would be posted.
                    val known = it.loadAll().map { stored -> stored.id }
                    it.insert(*items.values.toTypedArray())

                    // Notifications, for the messages not stored before

                    val currentTime = Date().time

                    items.values.forEachIndexed { index, message ->
                        val time = (message.dateTo?.time?.let { it + 24 * 60 * 60 * 1000 } ?: Long.MAX_VALUE)

                        if (time >= currentTime && message.id !in known) {

                            // create notification
                            val notificationIntent = Intent(appContext, MainActivity::class.java)
                            notificationIntent.putExtra(Message::id.name, message.id)
                            notificationIntent.putExtra(IS_MESSAGE, true)
                            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // The position in the fetched map is used both as the PendingIntent
                            // request code and as the notification id. It counts every fetched
                            // item, not only the notified ones, so a later sync that reuses a
                            // position replaces the notification shown at that position.
                            val contentIntent = PendingIntent.getActivity(appContext,
                                index, notificationIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

                            val notification = NotificationCompat.Builder(appContext, DEFAULT_CHANNEL_ID)
                                .setContentTitle(message.nadpis ?: "")
                                .setContentText(message.zkracene)
                                .setAutoCancel(true)
                                .setStyle(NotificationCompat.BigTextStyle().bigText(message.zkracene))
                                .setSmallIcon(R.drawable.ic_notif_cpzp)
                                .setContentIntent(contentIntent)
                                .build()

                            // publish notification
                            notificationManager?.notify(index, notification)
                        }
                    }
                }
            }

            /**
             * Fetching needs the shouldFetch argument to be true. It also needs either no stored
             * data or the rate limiter's permission for this owner.
             */
            override fun shouldFetch(data: List<Message>?) =
                (data == null || repoListRateLimit.shouldFetch(owner)) &&
                        shouldFetch

            override fun loadFromDb() =
                Db.getDatabase(appContext)?.messagesDao()?.loadAllAsLiveData() ?: AbsentLiveData.create()

            override fun onFetchFailed() {
                repoListRateLimit.reset(owner)
            }

            /**
             * The request always sends the body given to loadMessages.
             */
            override fun createCall(): LiveData<ApiResponse<Map<String, Message>>> {
                val map = HashMap<String, Any?>()
                map["uzivatel"] = ConfigUtils.applicationId
                map["privat"] = "${ConfigUtils.loginName ?: ""}${ConfigUtils.passsword}".sha1()
                return IClientRest.instance.messages(body)
            }
        }.asRefreshableLiveData()
    }

    /**
     * Returns AbsentLiveData.create() when no database is available. The delete methods below do
     * nothing in that case.
     */
    fun loadMessage(id: String) =
        Db.getDatabase(appContext)?.messagesDao()?.loadMessage(id) ?: AbsentLiveData.create<Message>()

    fun deleteMessage(id: String) {
        Db.getDatabase(appContext)?.messagesDao()?.delete(id)
    }

    fun deleteAllMessage() {
        Db.getDatabase(appContext)?.messagesDao()?.deleteAll()
    }

    /**
     * Channels exist only from Android O on. The check for an existing channel means repeated
     * calls leave the first channel in place.
     */
    fun createNotificationChannel(notificationManager: NotificationManager) {
        // Define notification channels - notifications can be later grouped by channel

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && notificationManager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {

            notificationManager.createNotificationChannel(NotificationChannel(
                DEFAULT_CHANNEL_ID,
                DEFAULT_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
}
