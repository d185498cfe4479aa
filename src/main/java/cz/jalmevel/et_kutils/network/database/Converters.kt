/*
 * Room type converters that store a list of strings as one text column.
 */
package cz.jalmevel.et_kutils.network.database

import androidx.room.TypeConverter

/**
 * Room converters shared by the library's users: a list of strings is stored as one text column.
 */
class Converters {

    @TypeConverter
    fun stringListFromText(value: String?): List<String>? = value?.let { if (it.isEmpty()) emptyList() else it.split(SEPARATOR) }

    @TypeConverter
    fun stringListToText(list: List<String>?): String? = list?.joinToString(SEPARATOR)

    companion object {
        private const val SEPARATOR = "\u001F"
    }
}
