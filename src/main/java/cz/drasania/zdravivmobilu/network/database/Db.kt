/*
 * Defines the app's single Room database of fourteen entity tables with one DAO accessor per
 * table, reached through a lazily built, synchronized singleton. getDatabase builds the instance
 * on its first call, and a version change without a migration drops and recreates every table.
 * Each time the database opens, a background callback checks five reference tables (child names
 * and four guide tables) and fills any empty one from a bundled JSON file. deleteAll clears seven
 * data tables but leaves those reference tables, and the EHIC and vaccination tables, untouched.
 */
package cz.drasania.zdravivmobilu.network.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideGroup
import cz.drasania.zdravivmobilu.network.model.GuideSymCond
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.drasania.zdravivmobilu.network.model.StaticData
import cz.drasania.zdravivmobilu.network.model.Vaccination
import cz.jalmevel.et_kutils.network.database.Converters
import java.util.concurrent.Executors

/**
 * Every class listed here becomes a table. Adding, removing or changing one alters the schema, so
 * DATABASE_VERSION must rise, or Room refuses to open the existing file because its integrity
 * check fails.
 */
@Database(
        entities = [
            PojistenecEhic::class,
            StaticData::class,
            Message::class,
            Lek::class,
            MedicalReport::class,
            Name::class,
            GuideSymCond::class,
            GuideSymptom::class,
            GuideGroup::class,
            GuideCondition::class,
            Vaccination::class,
            ChildName::class,
            DrugForInteractionSimple::class,
            DrugInteractionsSimple::class
        ],
        version = DATABASE_VERSION
)
/**
 * Registers converters from this package and from the library for column types Room cannot store
 * directly. TypeConvertors also parses the seed JSON in the callback below.
 */
@TypeConverters(TypeConvertors::class, Converters::class)
abstract class Db : RoomDatabase() {

    abstract fun ehicDao(): IEhicDao
    abstract fun staticDataDao(): IStaticDataDao
    abstract fun messagesDao(): IMessageDao
    abstract fun drugsDao(): IDrugsDao
    abstract fun medicalReportDao(): IMedicalReportDao
    abstract fun nameDao(): INameDao

    abstract fun guideSymCondDao(): IGuideSymCondDao
    abstract fun guideSymptomsDao(): IGuideSymptomsDao
    abstract fun guideGroupsDao(): IGuideGroupsDao
    abstract fun guideConditionsDao(): IGuideConditionsDao
    abstract fun vaccinatiomDao(): IVaccinationDao
    abstract fun childNameDao(): IChildNameDao

    abstract fun interactionsDao(): IInteractionsDao

    abstract fun drugsForInteractionsDao(): IDrugsForInteractionsDao

    /**
     * Empties the tables one after another in the order listed, with each DAO call running on its
     * own. The builder does not allow main-thread queries, so callers must invoke this from a
     * background thread.
     */
    fun deleteAll() {
        staticDataDao().deleteAll()
        messagesDao().deleteAll()
        drugsDao().deleteAll()
        medicalReportDao().deleteAll()
        nameDao().deleteAll()
        interactionsDao().deleteAll()
        drugsForInteractionsDao().deleteAll()
    }

    companion object {
        /**
         * Room creates a file with this name in the app's database directory.
         */
        val DB_NAME = "Cpzp.db"
        /**
         * getDatabase fills this once and returns it on every later call.
         */
        var dbInstance: Db? = null

        // Seeds the bundled JSON data into empty tables whenever the database is opened
        private var dbCallback: RoomDatabase.Callback = object : RoomDatabase.Callback() {
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)

                // Runs on a separate thread because Room rejects queries on the main thread, and
                // onOpen may fire there. The executor ends its thread once this one run is done.
                Executors.newSingleThreadScheduledExecutor().apply { execute {
                    // Goes through getDatabase to use the typed DAOs instead of the raw handle.
                    // Room opens the file only on first use after build() has returned, so
                    // dbInstance is already set here.
                    val dbR = getDatabase(appContext)
                    // A table is seeded only while its count is zero, so reopening a seeded
                    // database reads no JSON. If dbR is null, null == 0 is false, and every
                    // seeding step is skipped.
                    if (dbR?.childNameDao()?.count() == 0) {
                        val json = FileUtils.getJson("json/names.json")
                        val names = TypeConvertors().namesFromJson(json)

                        // Only the values of the parsed names become rows. toTypedArray plus the
                        // spread operator pass them all to insert's vararg in one call, so three
                        // values insert three rows.
                        names.values.let {
                            dbR?.childNameDao()?.insert(*it.toTypedArray())
                        }
                    }

                    // The four guide tables follow the same count, parse and insert pattern, in
                    // this order.
                    if (dbR?.guideConditionsDao()?.count() == 0) {
                        val json = FileUtils.getJson("json/guide_conditions.json")
                        val guideConditions = TypeConvertors().guideConditionsFromJson(json)

                        // A null parse result skips the insert and leaves the table empty, so the
                        // next open tries the seeding again.
                        guideConditions?.let {
                            dbR.guideConditionsDao()?.insert(*it.toTypedArray())
                        }
                    }

                    if (dbR?.guideSymCondDao()?.count() == 0) {
                        val json = FileUtils.getJson("json/guide_sym_cond.json")
                        val guideSymCond = TypeConvertors().guideSymCondFromJson(json)

                        guideSymCond?.let {
                            dbR.guideSymCondDao()?.insert(*it.toTypedArray())
                        }
                    }

                    if (dbR?.guideGroupsDao()?.count() == 0) {
                        val json = FileUtils.getJson("json/guide_groups.json")
                        val guideGroups = TypeConvertors().guideGroupsFromJson(json)

                        guideGroups?.let {
                            dbR.guideGroupsDao()?.insert(*it.toTypedArray())
                        }
                    }

                    if (dbR?.guideSymptomsDao()?.count() == 0) {
                        val json = FileUtils.getJson("json/guide_symptoms.json")
                        val guideSymptoms = TypeConvertors().guideSymptomsFromJson(json)

                        guideSymptoms?.let {
                            dbR.guideSymptomsDao()?.insert(*it.toTypedArray())
                        }
                    }
                } }.shutdown()
            }
        }

        @JvmStatic
        @Synchronized
        fun getDatabase(context: Context): Db? {
            if (dbInstance == null) {
                // applicationContext keeps the singleton from holding on to an Activity. The
                // callback is attached here, so seeding runs whenever this instance opens the
                // database.
                dbInstance = Room
                        .databaseBuilder(context.applicationContext, Db::class.java, DB_NAME)
                        .fallbackToDestructiveMigration()
                        .addCallback(dbCallback)
                        .build()
            }

            // The return type is nullable, so callers use safe calls even though the block above
            // has just assigned a value.
            return dbInstance
        }

    }
}
