/*
 * Room converters that store lists, a map and an enum as Moshi JSON text and dates as epoch
 * milliseconds. Each method builds its adapter from the shared moshi on every call, so the class
 * holds no other state. Lists go through a parameterized List type; the ChildName map is saved as
 * a JSON array and rebuilt keyed by id.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideGroup
import cz.drasania.zdravivmobilu.network.model.GuideSymCond
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import java.util.Date
import java.util.TreeMap

class TypeConvertors {

    /**
     * KotlinJsonAdapterFactory lets Moshi map Kotlin model classes by reflection; every converter
     * shares this instance.
     */
    var moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @TypeConverter
    fun checkListFromJson(checkListStr: String): List<CheckListGroup>? {
        // Erasure hides List's element type, so the parameterized type tells Moshi which class to
        // build.
        val types = Types.newParameterizedType(List::class.java, CheckListGroup::class.java)
        val checkListAdapter = moshi.adapter<List<CheckListGroup>>(types)
        // Returns null for the JSON literal null; malformed JSON throws instead of returning null.
        return checkListAdapter?.fromJson(checkListStr)
    }

    @TypeConverter
    fun checkListToJson(checkList: List<CheckListGroup>): String {
        val types = Types.newParameterizedType(List::class.java, CheckListGroup::class.java)
        val checkListAdapter = moshi.adapter<List<CheckListGroup>>(types)
        return checkListAdapter?.toJson(checkList)?: ""
    }

    @TypeConverter
    fun namesFromJson(str: String): TreeMap<Int, ChildName>
    {
        // The column holds a JSON array of ChildName, not a JSON object.
        val types = Types.newParameterizedType(List::class.java, ChildName::class.java)
        val namesAdapter = moshi.adapter<List<ChildName>>(types)
        val names = namesAdapter?.fromJson(str)
        val tm = TreeMap<Int, ChildName>()
        // Keys by id: a later duplicate id overwrites an earlier one, and [{id:3},{id:1}] becomes
        // a map ordered 1, 3.
        names?.forEach { tm[it.id] = it }
        // A JSON null yields an empty map rather than null.
        return tm
    }

    @TypeConverter
    fun guideConditionsFromJson(str: String): List<GuideCondition>? {
        val types = Types.newParameterizedType(List::class.java, GuideCondition::class.java)
        val guideConditionsAdapter = moshi.adapter<List<GuideCondition>>(types)
        return guideConditionsAdapter?.fromJson(str)
    }

    @TypeConverter
    fun guideGroupsFromJson(str: String): List<GuideGroup>? {
        val types = Types.newParameterizedType(List::class.java, GuideGroup::class.java)
        val guideGroupsAdapter = moshi.adapter<List<GuideGroup>>(types)
        return guideGroupsAdapter?.fromJson(str)
    }

    @TypeConverter
    fun guideSymCondFromJson(str: String): List<GuideSymCond>? {
        val types = Types.newParameterizedType(List::class.java, GuideSymCond::class.java)
        val guideSymCondAdapter = moshi.adapter<List<GuideSymCond>>(types)
        return guideSymCondAdapter?.fromJson(str)
    }

    @TypeConverter
    fun guideSymptomsFromJson(str: String): List<GuideSymptom>? {
        val types = Types.newParameterizedType(List::class.java, GuideSymptom::class.java)
        val guideSymptomsAdapter = moshi.adapter<List<GuideSymptom>>(types)
        return guideSymptomsAdapter?.fromJson(str)
    }

    @TypeConverter
    fun namesToJson(tm: TreeMap<Int, ChildName>): String {
        val types = Types.newParameterizedType(List::class.java, ChildName::class.java)
        val namesAdapter = moshi.adapter<List<ChildName>>(types)
        // TreeMap values come out in ascending id order, so the stored array is sorted by id.
        return namesAdapter?.toJson(tm.values.toList()) ?: ""
    }

    @TypeConverter
    fun staticDataTypeJson(staticDataTypeStr: String): StaticDataType {
        val staticDataTypeClass = StaticDataType::class.java
        val staticDataTypeAdapter = moshi.adapter<StaticDataType>(staticDataTypeClass)
        // Moshi stores the enum as a quoted JSON string; a JSON null falls back to NONE.
        return staticDataTypeAdapter?.fromJson(staticDataTypeStr) ?: (StaticDataType.NONE)
    }

    @TypeConverter
    fun staticDataTypeToJson(type: StaticDataType): String {
        val staticDataTypeClass = StaticDataType::class.java
        val staticDataTypeAdapter = moshi.adapter<StaticDataType>(staticDataTypeClass)
        return staticDataTypeAdapter?.toJson(type) ?: (StaticDataType.NONE.toString())
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // Null passes through both converters unchanged; other values are milliseconds since the
        // epoch.
        return if (value == null) null else Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
