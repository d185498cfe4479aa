/*
 * Builds and serves a Room-backed SQLite database of fourteen tables, from message and drug data
 * to guide, vaccination, child-name and drug-interaction records. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates, drops and checks those tables; Room calls the delegate
 * when the file is created, opened or migrated. createInvalidationTracker lists the same fourteen
 * tables, so writes made through the DAOs can notify observers of those tables. clearAllTables
 * empties every table in one transaction and then compacts the file. Each DAO getter uses this
 * instance as its lock and caches its object in a volatile field, so every later call returns that
 * same object without locking.
 */
package cz.drasania.zdravivmobilu.network.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database behind Db. Each abstract DAO accessor on Db is answered here with a DAO object
 * built around this instance, so every DAO shares one open helper, one transaction state and one
 * invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Db_Impl extends Db {
  // The DAO cache fields are volatile so the unlocked null check in each getter sees a fully built
  // object once another thread has published it inside the synchronized block. Each one stays null
  // until its getter is first called.
  private volatile IStaticDataDao _iStaticDataDao;

  private volatile IMessageDao _iMessageDao;

  private volatile IDrugsDao _iDrugsDao;

  private volatile IMedicalReportDao _iMedicalReportDao;

  private volatile INameDao _iNameDao;

  private volatile IGuideConditionsDao _iGuideConditionsDao;

  private volatile IGuideGroupsDao _iGuideGroupsDao;

  private volatile IGuideSymCondDao _iGuideSymCondDao;

  private volatile IGuideSymptomsDao _iGuideSymptomsDao;

  // Filled by vaccinatiomDao; the field and the getter differ in spelling, so search for the
  // getter name when tracing callers.
  private volatile IVaccinationDao _iVaccinationDao;

  private volatile IInteractionsDao _iInteractionsDao;

  private volatile IDrugsForInteractionsDao _iDrugsForInteractionsDao;

  private volatile IChildNameDao _iChildNameDao;

  // Filled by ehicDao. Its DAO works on the `ehic` table, which createAllTables creates first.
  private volatile IEhicDao _iEhicDao;

  // Builds the platform helper that actually opens the file. The RoomOpenHelper callback checks
  // whether the file is new, current or needs migration, and then calls the matching delegate
  // method below. The returned helper is what getOpenHelper later hands to clearAllTables and the
  // DAOs.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with version 23, the schema version it reports for this set of tables.
    // The first hash string passed after the delegate is the same value that createAllTables
    // writes into room_master_table. A freshly created file therefore carries the hash this helper
    // expects when it is next opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(23) {
      // Runs only on a brand-new file, or after dropAllTables during a destructive rebuild. Every
      // statement uses IF NOT EXISTS, so a table that is already present is left untouched and is
      // not rebuilt.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` is declared INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. Inserting a row
        // with a null id makes SQLite assign the next rowid, and AUTOINCREMENT stops a deleted id
        // from being handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ehic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mapValue` TEXT, `ehic` TEXT, `jmeno` TEXT, `narozen` TEXT, `obr` TEXT, `platnost` TEXT, `prijmeni` TEXT, `rc` TEXT)");
        // StaticData rows are keyed by their `type` text, so writing a second row with the same
        // type conflicts with the first one instead of adding a new row. The flag `needUpdate` is
        // stored as an INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StaticData` (`type` TEXT NOT NULL, `url` TEXT, `lastModified` INTEGER NOT NULL, `needUpdate` INTEGER NOT NULL, PRIMARY KEY(`type`))");
        // Message uses a TEXT primary key, `id`. `dateTo` and `typ` may be null, while
        // `dateCreate` and `isReaded` must always be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `nadpis` TEXT, `zkracene` TEXT, `obsah` TEXT, `dateTo` INTEGER, `html` TEXT, `typ` INTEGER, `upresneni` TEXT, `dateCreate` INTEGER NOT NULL, `isReaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // `drug` is keyed by the `sukl` text, so one row exists per `sukl` value. `isFromServer`
        // is a NOT NULL integer flag on each row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drug` (`sukl` TEXT NOT NULL, `nazev` TEXT, `datumPredepsani` TEXT, `rc` TEXT, `count` TEXT, `note` TEXT, `isFromServer` INTEGER NOT NULL, PRIMARY KEY(`sukl`))");
        // `imageBlob` stores raw bytes in the row itself. Nothing here links `nameId` to the
        // `Name` table, because no foreign key is declared anywhere in this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MedicalReport` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `nameId` INTEGER, `name` TEXT, `imageBlob` BLOB, `note` TEXT, `loginName` TEXT, `createdate` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Name` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT)");
        // The guide tables take their ids from the supplied data. `id` is INTEGER NOT NULL without
        // AUTOINCREMENT, so callers must provide it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guideSymCond` (`cond_ident` INTEGER NOT NULL, `id` INTEGER NOT NULL, `sym_ident` INTEGER NOT NULL, `vek` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guideSymptoms` (`id` INTEGER NOT NULL, `ident` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `vek` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guideGroups` (`description` TEXT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `vek` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guideConditions` (`description` TEXT NOT NULL, `id` INTEGER NOT NULL, `ident` INTEGER NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vaccination` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `nameId` INTEGER, `name` TEXT, `validityYears` INTEGER, `usedVaccination` TEXT, `loginName` TEXT, `vaccinationDate` INTEGER, `notificationShowed` INTEGER NOT NULL, `createdate` INTEGER NOT NULL)");
        // ChildName keeps booleans such as `inCalendar`, `isBoy` and `isFavorite` as NOT NULL
        // integers. Each row is keyed by the supplied `id`.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChildName` (`id` INTEGER NOT NULL, `date` TEXT NOT NULL, `name` TEXT NOT NULL, `inCalendar` INTEGER NOT NULL, `isBoy` INTEGER NOT NULL, `popularity` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DrugForInteractionSimple` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `foodInteractions` TEXT, PRIMARY KEY(`id`))");
        // Interaction rows carry both drug ids and both names directly. Deleting a
        // DrugForInteractionSimple row does not remove the matching rows here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DrugInteractionsSimple` (`id` INTEGER NOT NULL, `idDrug1` INTEGER NOT NULL, `idDrug2` INTEGER NOT NULL, `nameDrug1` TEXT NOT NULL, `nameDrug2` TEXT NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash Room reads when it opens the file later. It is
        // not part of the entity set, and it is absent from the drop, clear and tracker lists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Id 42 is the single fixed row key. INSERT OR REPLACE overwrites that row rather than
        // adding a second one if the table is created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d3f8a75665f11b2caf8af1d765184d2b\")");
      }

      // Drops the fourteen entity tables but leaves room_master_table in place. createAllTables
      // later replaces its hash row, and does not need a fresh table to do so.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ehic`");
        _db.execSQL("DROP TABLE IF EXISTS `StaticData`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `drug`");
        _db.execSQL("DROP TABLE IF EXISTS `MedicalReport`");
        _db.execSQL("DROP TABLE IF EXISTS `Name`");
        _db.execSQL("DROP TABLE IF EXISTS `guideSymCond`");
        _db.execSQL("DROP TABLE IF EXISTS `guideSymptoms`");
        _db.execSQL("DROP TABLE IF EXISTS `guideGroups`");
        _db.execSQL("DROP TABLE IF EXISTS `guideConditions`");
        _db.execSQL("DROP TABLE IF EXISTS `Vaccination`");
        _db.execSQL("DROP TABLE IF EXISTS `ChildName`");
        _db.execSQL("DROP TABLE IF EXISTS `DrugForInteractionSimple`");
        _db.execSQL("DROP TABLE IF EXISTS `DrugInteractionsSimple`");
      }

      // Hands the newly created file to each registered RoomDatabase.Callback in list order.
      // mCallbacks may be null when no callbacks were added, so the null guard is needed.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned before the invalidation tracker is set up on this connection. That
      // order means user onOpen callbacks receive a database whose change tracking is already in
      // place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration runs, drops the triggers Room keeps for FTS tables, so that migration
      // SQL does not fire them. None of the tables created here are FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is done after migrations finish. The schema check happens in validateMigration
      // instead.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // After a migration, compares each table on disk with the layout the entities expect, one
      // table at a time in the creation order. The first mismatch throws IllegalStateException and
      // aborts opening the database, and the message prints both layouts. Tables that come later
      // in the list are not checked once one has failed.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity, 9, equals the column count of `ehic`. Each map is keyed by column
        // name, so the order of the put calls does not matter for the comparison.
        final HashMap<String, TableInfo.Column> _columnsEhic = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments are name, declared type, notNull and primary-key position. For
        // example, `id` gets false and 1: it is nullable because the CREATE statement omits NOT
        // NULL, and it is the first primary-key column. Every other column gets 0, meaning it is
        // not part of the key.
        _columnsEhic.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsEhic.put("mapValue", new TableInfo.Column("mapValue", "TEXT", false, 0));
        _columnsEhic.put("ehic", new TableInfo.Column("ehic", "TEXT", false, 0));
        _columnsEhic.put("jmeno", new TableInfo.Column("jmeno", "TEXT", false, 0));
        _columnsEhic.put("narozen", new TableInfo.Column("narozen", "TEXT", false, 0));
        _columnsEhic.put("obr", new TableInfo.Column("obr", "TEXT", false, 0));
        _columnsEhic.put("platnost", new TableInfo.Column("platnost", "TEXT", false, 0));
        _columnsEhic.put("prijmeni", new TableInfo.Column("prijmeni", "TEXT", false, 0));
        _columnsEhic.put("rc", new TableInfo.Column("rc", "TEXT", false, 0));
        // The empty foreign-key and index sets mean the check also fails if a migration leaves any
        // index or foreign key on this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEhic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEhic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEhic = new TableInfo("ehic", _columnsEhic, _foreignKeysEhic, _indicesEhic);
        final TableInfo _existingEhic = TableInfo.read(_db, "ehic");
        if (!_infoEhic.equals(_existingEhic)) {
          throw new IllegalStateException("Migration didn't properly handle ehic(cz.drasania.zdravivmobilu.network.model.PojistenecEhic).\n"
                  + " Expected:\n" + _infoEhic + "\n"
                  + " Found:\n" + _existingEhic);
        }
        // StaticData expects `type` as a NOT NULL key (true, 1) and `lastModified` and
        // `needUpdate` as NOT NULL integers, exactly as in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsStaticData = new HashMap<String, TableInfo.Column>(4);
        _columnsStaticData.put("type", new TableInfo.Column("type", "TEXT", true, 1));
        _columnsStaticData.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsStaticData.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0));
        _columnsStaticData.put("needUpdate", new TableInfo.Column("needUpdate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStaticData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStaticData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStaticData = new TableInfo("StaticData", _columnsStaticData, _foreignKeysStaticData, _indicesStaticData);
        final TableInfo _existingStaticData = TableInfo.read(_db, "StaticData");
        if (!_infoStaticData.equals(_existingStaticData)) {
          throw new IllegalStateException("Migration didn't properly handle StaticData(cz.drasania.zdravivmobilu.network.model.StaticData).\n"
                  + " Expected:\n" + _infoStaticData + "\n"
                  + " Found:\n" + _existingStaticData);
        }
        // Message expects ten columns. `dateTo`, `typ` and the texts are nullable, while
        // `dateCreate` and `isReaded` must be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(10);
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMessage.put("nadpis", new TableInfo.Column("nadpis", "TEXT", false, 0));
        _columnsMessage.put("zkracene", new TableInfo.Column("zkracene", "TEXT", false, 0));
        _columnsMessage.put("obsah", new TableInfo.Column("obsah", "TEXT", false, 0));
        _columnsMessage.put("dateTo", new TableInfo.Column("dateTo", "INTEGER", false, 0));
        _columnsMessage.put("html", new TableInfo.Column("html", "TEXT", false, 0));
        _columnsMessage.put("typ", new TableInfo.Column("typ", "INTEGER", false, 0));
        _columnsMessage.put("upresneni", new TableInfo.Column("upresneni", "TEXT", false, 0));
        _columnsMessage.put("dateCreate", new TableInfo.Column("dateCreate", "INTEGER", true, 0));
        _columnsMessage.put("isReaded", new TableInfo.Column("isReaded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (!_infoMessage.equals(_existingMessage)) {
          throw new IllegalStateException("Migration didn't properly handle Message(cz.drasania.zdravivmobilu.network.model.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // `drug` expects `sukl` as a NOT NULL text primary key and `isFromServer` as the only
        // other NOT NULL column. A migration that makes `count` an INTEGER fails here, because the
        // declared type is compared too.
        final HashMap<String, TableInfo.Column> _columnsDrug = new HashMap<String, TableInfo.Column>(7);
        _columnsDrug.put("sukl", new TableInfo.Column("sukl", "TEXT", true, 1));
        _columnsDrug.put("nazev", new TableInfo.Column("nazev", "TEXT", false, 0));
        _columnsDrug.put("datumPredepsani", new TableInfo.Column("datumPredepsani", "TEXT", false, 0));
        _columnsDrug.put("rc", new TableInfo.Column("rc", "TEXT", false, 0));
        _columnsDrug.put("count", new TableInfo.Column("count", "TEXT", false, 0));
        _columnsDrug.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsDrug.put("isFromServer", new TableInfo.Column("isFromServer", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrug = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrug = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrug = new TableInfo("drug", _columnsDrug, _foreignKeysDrug, _indicesDrug);
        final TableInfo _existingDrug = TableInfo.read(_db, "drug");
        if (!_infoDrug.equals(_existingDrug)) {
          throw new IllegalStateException("Migration didn't properly handle drug(cz.drasania.zdravivmobilu.network.model.Lek).\n"
                  + " Expected:\n" + _infoDrug + "\n"
                  + " Found:\n" + _existingDrug);
        }
        // MedicalReport expects `imageBlob` as a nullable BLOB and `createdate` as a NOT NULL
        // integer, in addition to the autoincrement `id`.
        final HashMap<String, TableInfo.Column> _columnsMedicalReport = new HashMap<String, TableInfo.Column>(7);
        _columnsMedicalReport.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsMedicalReport.put("nameId", new TableInfo.Column("nameId", "INTEGER", false, 0));
        _columnsMedicalReport.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMedicalReport.put("imageBlob", new TableInfo.Column("imageBlob", "BLOB", false, 0));
        _columnsMedicalReport.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsMedicalReport.put("loginName", new TableInfo.Column("loginName", "TEXT", false, 0));
        _columnsMedicalReport.put("createdate", new TableInfo.Column("createdate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedicalReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedicalReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedicalReport = new TableInfo("MedicalReport", _columnsMedicalReport, _foreignKeysMedicalReport, _indicesMedicalReport);
        final TableInfo _existingMedicalReport = TableInfo.read(_db, "MedicalReport");
        if (!_infoMedicalReport.equals(_existingMedicalReport)) {
          throw new IllegalStateException("Migration didn't properly handle MedicalReport(cz.drasania.zdravivmobilu.network.model.MedicalReport).\n"
                  + " Expected:\n" + _infoMedicalReport + "\n"
                  + " Found:\n" + _existingMedicalReport);
        }
        // Name has just two columns: a nullable autoincrement `id` and a nullable `name`.
        final HashMap<String, TableInfo.Column> _columnsName = new HashMap<String, TableInfo.Column>(2);
        _columnsName.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsName.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoName = new TableInfo("Name", _columnsName, _foreignKeysName, _indicesName);
        final TableInfo _existingName = TableInfo.read(_db, "Name");
        if (!_infoName.equals(_existingName)) {
          throw new IllegalStateException("Migration didn't properly handle Name(cz.drasania.zdravivmobilu.network.model.Name).\n"
                  + " Expected:\n" + _infoName + "\n"
                  + " Found:\n" + _existingName);
        }
        // In guideSymCond, `id` is listed second in the CREATE statement but is still marked as
        // key position 1. The check matches key membership, not where the column sits in the
        // table.
        final HashMap<String, TableInfo.Column> _columnsGuideSymCond = new HashMap<String, TableInfo.Column>(4);
        _columnsGuideSymCond.put("cond_ident", new TableInfo.Column("cond_ident", "INTEGER", true, 0));
        _columnsGuideSymCond.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGuideSymCond.put("sym_ident", new TableInfo.Column("sym_ident", "INTEGER", true, 0));
        _columnsGuideSymCond.put("vek", new TableInfo.Column("vek", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuideSymCond = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuideSymCond = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuideSymCond = new TableInfo("guideSymCond", _columnsGuideSymCond, _foreignKeysGuideSymCond, _indicesGuideSymCond);
        final TableInfo _existingGuideSymCond = TableInfo.read(_db, "guideSymCond");
        if (!_infoGuideSymCond.equals(_existingGuideSymCond)) {
          throw new IllegalStateException("Migration didn't properly handle guideSymCond(cz.drasania.zdravivmobilu.network.model.GuideSymCond).\n"
                  + " Expected:\n" + _infoGuideSymCond + "\n"
                  + " Found:\n" + _existingGuideSymCond);
        }
        // guideSymptoms expects all five columns as NOT NULL. A migrated table that allows null in
        // `type` or `name` would fail this comparison.
        final HashMap<String, TableInfo.Column> _columnsGuideSymptoms = new HashMap<String, TableInfo.Column>(5);
        _columnsGuideSymptoms.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGuideSymptoms.put("ident", new TableInfo.Column("ident", "INTEGER", true, 0));
        _columnsGuideSymptoms.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsGuideSymptoms.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsGuideSymptoms.put("vek", new TableInfo.Column("vek", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuideSymptoms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuideSymptoms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuideSymptoms = new TableInfo("guideSymptoms", _columnsGuideSymptoms, _foreignKeysGuideSymptoms, _indicesGuideSymptoms);
        final TableInfo _existingGuideSymptoms = TableInfo.read(_db, "guideSymptoms");
        if (!_infoGuideSymptoms.equals(_existingGuideSymptoms)) {
          throw new IllegalStateException("Migration didn't properly handle guideSymptoms(cz.drasania.zdravivmobilu.network.model.GuideSymptom).\n"
                  + " Expected:\n" + _infoGuideSymptoms + "\n"
                  + " Found:\n" + _existingGuideSymptoms);
        }
        // guideGroups likewise expects every column NOT NULL, with `id` as the key even though
        // `description` is declared first.
        final HashMap<String, TableInfo.Column> _columnsGuideGroups = new HashMap<String, TableInfo.Column>(5);
        _columnsGuideGroups.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsGuideGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGuideGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsGuideGroups.put("slug", new TableInfo.Column("slug", "TEXT", true, 0));
        _columnsGuideGroups.put("vek", new TableInfo.Column("vek", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuideGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuideGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuideGroups = new TableInfo("guideGroups", _columnsGuideGroups, _foreignKeysGuideGroups, _indicesGuideGroups);
        final TableInfo _existingGuideGroups = TableInfo.read(_db, "guideGroups");
        if (!_infoGuideGroups.equals(_existingGuideGroups)) {
          throw new IllegalStateException("Migration didn't properly handle guideGroups(cz.drasania.zdravivmobilu.network.model.GuideGroup).\n"
                  + " Expected:\n" + _infoGuideGroups + "\n"
                  + " Found:\n" + _existingGuideGroups);
        }
        // guideConditions expects six NOT NULL columns, including `image` and `url` as text.
        final HashMap<String, TableInfo.Column> _columnsGuideConditions = new HashMap<String, TableInfo.Column>(6);
        _columnsGuideConditions.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsGuideConditions.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGuideConditions.put("ident", new TableInfo.Column("ident", "INTEGER", true, 0));
        _columnsGuideConditions.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsGuideConditions.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsGuideConditions.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuideConditions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuideConditions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuideConditions = new TableInfo("guideConditions", _columnsGuideConditions, _foreignKeysGuideConditions, _indicesGuideConditions);
        final TableInfo _existingGuideConditions = TableInfo.read(_db, "guideConditions");
        if (!_infoGuideConditions.equals(_existingGuideConditions)) {
          throw new IllegalStateException("Migration didn't properly handle guideConditions(cz.drasania.zdravivmobilu.network.model.GuideCondition).\n"
                  + " Expected:\n" + _infoGuideConditions + "\n"
                  + " Found:\n" + _existingGuideConditions);
        }
        // Vaccination expects nine columns. Only `notificationShowed` and `createdate` are NOT
        // NULL, and `validityYears` and `vaccinationDate` must stay INTEGER.
        final HashMap<String, TableInfo.Column> _columnsVaccination = new HashMap<String, TableInfo.Column>(9);
        _columnsVaccination.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsVaccination.put("nameId", new TableInfo.Column("nameId", "INTEGER", false, 0));
        _columnsVaccination.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVaccination.put("validityYears", new TableInfo.Column("validityYears", "INTEGER", false, 0));
        _columnsVaccination.put("usedVaccination", new TableInfo.Column("usedVaccination", "TEXT", false, 0));
        _columnsVaccination.put("loginName", new TableInfo.Column("loginName", "TEXT", false, 0));
        _columnsVaccination.put("vaccinationDate", new TableInfo.Column("vaccinationDate", "INTEGER", false, 0));
        _columnsVaccination.put("notificationShowed", new TableInfo.Column("notificationShowed", "INTEGER", true, 0));
        _columnsVaccination.put("createdate", new TableInfo.Column("createdate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVaccination = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVaccination = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVaccination = new TableInfo("Vaccination", _columnsVaccination, _foreignKeysVaccination, _indicesVaccination);
        final TableInfo _existingVaccination = TableInfo.read(_db, "Vaccination");
        if (!_infoVaccination.equals(_existingVaccination)) {
          throw new IllegalStateException("Migration didn't properly handle Vaccination(cz.drasania.zdravivmobilu.network.model.Vaccination).\n"
                  + " Expected:\n" + _infoVaccination + "\n"
                  + " Found:\n" + _existingVaccination);
        }
        // ChildName expects eight NOT NULL columns keyed by `id`. The `rank` and `popularity`
        // columns must be INTEGER.
        final HashMap<String, TableInfo.Column> _columnsChildName = new HashMap<String, TableInfo.Column>(8);
        _columnsChildName.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChildName.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        _columnsChildName.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsChildName.put("inCalendar", new TableInfo.Column("inCalendar", "INTEGER", true, 0));
        _columnsChildName.put("isBoy", new TableInfo.Column("isBoy", "INTEGER", true, 0));
        _columnsChildName.put("popularity", new TableInfo.Column("popularity", "INTEGER", true, 0));
        _columnsChildName.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0));
        _columnsChildName.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildName = new TableInfo("ChildName", _columnsChildName, _foreignKeysChildName, _indicesChildName);
        final TableInfo _existingChildName = TableInfo.read(_db, "ChildName");
        if (!_infoChildName.equals(_existingChildName)) {
          throw new IllegalStateException("Migration didn't properly handle ChildName(cz.drasania.zdravivmobilu.network.model.ChildName).\n"
                  + " Expected:\n" + _infoChildName + "\n"
                  + " Found:\n" + _existingChildName);
        }
        // In DrugForInteractionSimple, `foodInteractions` is the only nullable column; `id` and
        // `name` must be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDrugForInteractionSimple = new HashMap<String, TableInfo.Column>(3);
        _columnsDrugForInteractionSimple.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDrugForInteractionSimple.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDrugForInteractionSimple.put("foodInteractions", new TableInfo.Column("foodInteractions", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrugForInteractionSimple = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrugForInteractionSimple = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrugForInteractionSimple = new TableInfo("DrugForInteractionSimple", _columnsDrugForInteractionSimple, _foreignKeysDrugForInteractionSimple, _indicesDrugForInteractionSimple);
        final TableInfo _existingDrugForInteractionSimple = TableInfo.read(_db, "DrugForInteractionSimple");
        if (!_infoDrugForInteractionSimple.equals(_existingDrugForInteractionSimple)) {
          throw new IllegalStateException("Migration didn't properly handle DrugForInteractionSimple(cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple).\n"
                  + " Expected:\n" + _infoDrugForInteractionSimple + "\n"
                  + " Found:\n" + _existingDrugForInteractionSimple);
        }
        // DrugInteractionsSimple is the last table checked. All six of its columns must be NOT
        // NULL, with `id` as the key.
        final HashMap<String, TableInfo.Column> _columnsDrugInteractionsSimple = new HashMap<String, TableInfo.Column>(6);
        _columnsDrugInteractionsSimple.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDrugInteractionsSimple.put("idDrug1", new TableInfo.Column("idDrug1", "INTEGER", true, 0));
        _columnsDrugInteractionsSimple.put("idDrug2", new TableInfo.Column("idDrug2", "INTEGER", true, 0));
        _columnsDrugInteractionsSimple.put("nameDrug1", new TableInfo.Column("nameDrug1", "TEXT", true, 0));
        _columnsDrugInteractionsSimple.put("nameDrug2", new TableInfo.Column("nameDrug2", "TEXT", true, 0));
        _columnsDrugInteractionsSimple.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrugInteractionsSimple = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrugInteractionsSimple = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrugInteractionsSimple = new TableInfo("DrugInteractionsSimple", _columnsDrugInteractionsSimple, _foreignKeysDrugInteractionsSimple, _indicesDrugInteractionsSimple);
        final TableInfo _existingDrugInteractionsSimple = TableInfo.read(_db, "DrugInteractionsSimple");
        if (!_infoDrugInteractionsSimple.equals(_existingDrugInteractionsSimple)) {
          throw new IllegalStateException("Migration didn't properly handle DrugInteractionsSimple(cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple).\n"
                  + " Expected:\n" + _infoDrugInteractionsSimple + "\n"
                  + " Found:\n" + _existingDrugInteractionsSimple);
        }
      }
    }, "d3f8a75665f11b2caf8af1d765184d2b", "f477bea3ab2f4ce69024e1d645a72524");
    // Passes the database name and the RoomOpenHelper callback from the Room configuration. The
    // open helper therefore runs the create, open and migration steps defined above against that
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the open helper in use is whichever one the
    // builder chose. This method only returns it and does not open the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells the tracker which tables to watch. A table missing from this list would change without
  // notifying observers that depend on it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The shadow-table map is empty because no FTS tables exist in this schema, and the view map
    // is empty because no views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These fourteen names match the tables created in createAllTables, and they must keep
    // matching when a table is added or renamed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ehic","StaticData","Message","drug","MedicalReport","Name","guideSymCond","guideSymptoms","guideGroups","guideConditions","Vaccination","ChildName","DrugForInteractionSimple","DrugInteractionsSimple");
  }

  // Deletes every row from all fourteen tables while keeping the schema. Afterwards it checkpoints
  // the write-ahead log and compacts the file.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, so callers must run this on a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs the deletes in one transaction through the database's own transaction handling, so
      // either every table is emptied or, on failure, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ehic`");
      _db.execSQL("DELETE FROM `StaticData`");
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `drug`");
      _db.execSQL("DELETE FROM `MedicalReport`");
      _db.execSQL("DELETE FROM `Name`");
      _db.execSQL("DELETE FROM `guideSymCond`");
      _db.execSQL("DELETE FROM `guideSymptoms`");
      _db.execSQL("DELETE FROM `guideGroups`");
      _db.execSQL("DELETE FROM `guideConditions`");
      _db.execSQL("DELETE FROM `Vaccination`");
      _db.execSQL("DELETE FROM `ChildName`");
      _db.execSQL("DELETE FROM `DrugForInteractionSimple`");
      _db.execSQL("DELETE FROM `DrugInteractionsSimple`");
      // Marks the transaction as committed. If any DELETE throws first, this line is skipped and
      // endTransaction rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even when a DELETE throws, which keeps the connection from staying
      // inside a transaction.
      super.endTransaction();
      // The FULL checkpoint writes the write-ahead log back into the main file. The returned
      // cursor is closed at once, because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction in SQLite. If an outer transaction is still open on
      // this connection, the file is left uncompacted instead of failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The first call checks for null without a lock. If the DAO is missing, it rechecks under this
  // instance's lock and builds the object once. Two threads racing on the first call therefore get
  // the same object, and later calls return the cached field without locking.
  @Override
  public IStaticDataDao staticDataDao() {
    if (_iStaticDataDao != null) {
      return _iStaticDataDao;
    } else {
      synchronized(this) {
        if(_iStaticDataDao == null) {
          _iStaticDataDao = new IStaticDataDao_Impl(this);
        }
        return _iStaticDataDao;
      }
    }
  }

  // Same lazy pattern for the Message DAO. The object is built once around this database and
  // cached in _iMessageDao.
  @Override
  public IMessageDao messagesDao() {
    if (_iMessageDao != null) {
      return _iMessageDao;
    } else {
      synchronized(this) {
        if(_iMessageDao == null) {
          _iMessageDao = new IMessageDao_Impl(this);
        }
        return _iMessageDao;
      }
    }
  }

  // Returns the one IDrugsDao_Impl for this database, building it on first use under the instance
  // lock.
  @Override
  public IDrugsDao drugsDao() {
    if (_iDrugsDao != null) {
      return _iDrugsDao;
    } else {
      synchronized(this) {
        if(_iDrugsDao == null) {
          _iDrugsDao = new IDrugsDao_Impl(this);
        }
        return _iDrugsDao;
      }
    }
  }

  // Builds the MedicalReport DAO once and then returns the cached object on every call.
  @Override
  public IMedicalReportDao medicalReportDao() {
    if (_iMedicalReportDao != null) {
      return _iMedicalReportDao;
    } else {
      synchronized(this) {
        if(_iMedicalReportDao == null) {
          _iMedicalReportDao = new IMedicalReportDao_Impl(this);
        }
        return _iMedicalReportDao;
      }
    }
  }

  // Same double-checked pattern: the volatile read skips the lock once _iNameDao is set.
  @Override
  public INameDao nameDao() {
    if (_iNameDao != null) {
      return _iNameDao;
    } else {
      synchronized(this) {
        if(_iNameDao == null) {
          _iNameDao = new INameDao_Impl(this);
        }
        return _iNameDao;
      }
    }
  }

  // Returns the guide-conditions DAO, building it under the instance lock only when the field is
  // still null.
  @Override
  public IGuideConditionsDao guideConditionsDao() {
    if (_iGuideConditionsDao != null) {
      return _iGuideConditionsDao;
    } else {
      synchronized(this) {
        if(_iGuideConditionsDao == null) {
          _iGuideConditionsDao = new IGuideConditionsDao_Impl(this);
        }
        return _iGuideConditionsDao;
      }
    }
  }

  // The lock is `this`, which every DAO getter shares, so building one DAO briefly blocks the
  // first-time build of another.
  @Override
  public IGuideGroupsDao guideGroupsDao() {
    if (_iGuideGroupsDao != null) {
      return _iGuideGroupsDao;
    } else {
      synchronized(this) {
        if(_iGuideGroupsDao == null) {
          _iGuideGroupsDao = new IGuideGroupsDao_Impl(this);
        }
        return _iGuideGroupsDao;
      }
    }
  }

  // Caches the guideSymCond DAO in _iGuideSymCondDao after its first build.
  @Override
  public IGuideSymCondDao guideSymCondDao() {
    if (_iGuideSymCondDao != null) {
      return _iGuideSymCondDao;
    } else {
      synchronized(this) {
        if(_iGuideSymCondDao == null) {
          _iGuideSymCondDao = new IGuideSymCondDao_Impl(this);
        }
        return _iGuideSymCondDao;
      }
    }
  }

  // Builds the guide-symptoms DAO on first request and returns the same object afterwards.
  @Override
  public IGuideSymptomsDao guideSymptomsDao() {
    if (_iGuideSymptomsDao != null) {
      return _iGuideSymptomsDao;
    } else {
      synchronized(this) {
        if(_iGuideSymptomsDao == null) {
          _iGuideSymptomsDao = new IGuideSymptomsDao_Impl(this);
        }
        return _iGuideSymptomsDao;
      }
    }
  }

  // The getter name is spelled vaccinatiomDao, and it is the override Db declares. It fills
  // _iVaccinationDao once.
  @Override
  public IVaccinationDao vaccinatiomDao() {
    if (_iVaccinationDao != null) {
      return _iVaccinationDao;
    } else {
      synchronized(this) {
        if(_iVaccinationDao == null) {
          _iVaccinationDao = new IVaccinationDao_Impl(this);
        }
        return _iVaccinationDao;
      }
    }
  }

  // Returns the single IInteractionsDao_Impl bound to this database.
  @Override
  public IInteractionsDao interactionsDao() {
    if (_iInteractionsDao != null) {
      return _iInteractionsDao;
    } else {
      synchronized(this) {
        if(_iInteractionsDao == null) {
          _iInteractionsDao = new IInteractionsDao_Impl(this);
        }
        return _iInteractionsDao;
      }
    }
  }

  // Lazily creates the DrugsForInteractions DAO and returns it from then on.
  @Override
  public IDrugsForInteractionsDao drugsForInteractionsDao() {
    if (_iDrugsForInteractionsDao != null) {
      return _iDrugsForInteractionsDao;
    } else {
      synchronized(this) {
        if(_iDrugsForInteractionsDao == null) {
          _iDrugsForInteractionsDao = new IDrugsForInteractionsDao_Impl(this);
        }
        return _iDrugsForInteractionsDao;
      }
    }
  }

  // Caches the ChildName DAO after one build under the instance lock.
  @Override
  public IChildNameDao childNameDao() {
    if (_iChildNameDao != null) {
      return _iChildNameDao;
    } else {
      synchronized(this) {
        if(_iChildNameDao == null) {
          _iChildNameDao = new IChildNameDao_Impl(this);
        }
        return _iChildNameDao;
      }
    }
  }

  // The last getter follows the same pattern. The Ehic DAO is built once, and every caller shares
  // it.
  @Override
  public IEhicDao ehicDao() {
    if (_iEhicDao != null) {
      return _iEhicDao;
    } else {
      synchronized(this) {
        if(_iEhicDao == null) {
          _iEhicDao = new IEhicDao_Impl(this);
        }
        return _iEhicDao;
      }
    }
  }
}
