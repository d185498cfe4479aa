/*
 * Room write operations inherited by each DAO here; insert replaces same-key rows unless a DAO
 * overrides it.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface IBaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg data: T)
    @Update
    fun update(vararg data: T)
    @Delete
    fun delete(vararg data: T)

}
