/*
 * Reads the message table once or as observable data and deletes by id or entirely.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cz.drasania.zdravivmobilu.network.model.Message

@Dao
interface IMessageDao : IBaseDao<Message> {
    /**
     * Blocking snapshot that does not track later changes.
     */
    @Query("SELECT * FROM message")
    fun loadAll(): List<Message>

    @Query("SELECT * FROM message")
    fun loadAllAsLiveData(): LiveData<List<Message>>

    @Query("SELECT * FROM message WHERE id = :id LIMIT 1")
    fun loadMessage(id: String): LiveData<Message>

    /**
     * IGNORE overrides inherited REPLACE: a message with an existing key leaves the stored row
     * untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    override fun insert(vararg message: Message)

    @Query("DELETE FROM message WHERE id = :id")
    fun delete(id: String)

    @Query("DELETE FROM message")
    fun deleteAll()

}
