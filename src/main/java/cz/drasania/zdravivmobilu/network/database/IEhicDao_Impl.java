/*
 * Stores PojistenecEhic records in the Room-managed ehic table, with a nullable Integer id and
 * eight string columns, and exposes them as LiveData. The insert, delete, update and deleteAll
 * methods each run in their own transaction and commit only when no exception escapes; after a
 * failure, endTransaction rolls the work back. The entity adapters turn every null field into SQL
 * NULL and bind the remaining fields by position. deleteAll reuses a shared statement, which it
 * acquires before the transaction and releases in finally. loadAllLiveData maps each row back into
 * a PojistenecEhic and recomputes whenever the invalidation tracker reports a change to ehic.
 */
package cz.drasania.zdravivmobilu.network.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.drasania.zdravivmobilu.network.model.PojistenecEhic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class IEhicDao_Impl implements IEhicDao {
  private final RoomDatabase db;

  /**
   * INSERT OR REPLACE: an object whose id matches an existing row overwrites all nine columns of
   * that row.
   */
  private final EntityInsertionAdapter<PojistenecEhic> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<PojistenecEhic> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<PojistenecEhic> updateAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public IEhicDao_Impl(RoomDatabase database) {
    this.db = database;
    this.insertionAdapter = new EntityInsertionAdapter<PojistenecEhic>(database) {
        public String createQuery() {
          return "INSERT OR REPLACE INTO `ehic`(`id`,`mapValue`,`ehic`,`jmeno`,`narozen`,`obr`,`platnost`,`prijmeni`,`rc`) VALUES (?,?,?,?,?,?,?,?,?)";
        }

        // Parameters 1–9 follow the column list in createQuery in order; any null getter result is
        // bound as SQL NULL.
        public void bind(SupportSQLiteStatement stmt, PojistenecEhic value) {
          if (value.getId() == null) {
            stmt.bindNull(1);
          } else {
            // The Integer id is unboxed and widened to long for binding.
            stmt.bindLong(1, value.getId().intValue());
          } 
          if (value.getMapValue() == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, value.getMapValue());
          } 
          if (value.getEhic() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, value.getEhic());
          } 
          if (value.getJmeno() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, value.getJmeno());
          } 
          if (value.getNarozen() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, value.getNarozen());
          } 
          if (value.getObr() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, value.getObr());
          } 
          if (value.getPlatnost() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, value.getPlatnost());
          } 
          if (value.getPrijmeni() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, value.getPrijmeni());
          } 
          if (value.getRc() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, value.getRc());
          } 
        }
      };
    // Deletes by id only; the other fields of the passed object are ignored.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PojistenecEhic>(database) {
        public String createQuery() {
          return "DELETE FROM `ehic` WHERE `id` = ?";
        }

        public void bind(SupportSQLiteStatement stmt, PojistenecEhic value) {
          // With a null id the WHERE becomes id = NULL, which SQL never evaluates as true, so such
          // an object deletes nothing.
          if (value.getId() == null) {
            stmt.bindNull(1);
          } else {
            stmt.bindLong(1, value.getId().intValue());
          } 
        }
      };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PojistenecEhic>(database) {
        public String createQuery() {
          // UPDATE OR ABORT: if a constraint conflict occurs, the statement is aborted.
          return "UPDATE OR ABORT `ehic` SET `id` = ?,`mapValue` = ?,`ehic` = ?,`jmeno` = ?,`narozen` = ?,`obr` = ?,`platnost` = ?,`prijmeni` = ?,`rc` = ? WHERE `id` = ?";
        }

        // Binds the nine SET values first and then the id again as parameter 10 for the WHERE
        // clause, so the row is found by the object's current id.
        public void bind(SupportSQLiteStatement stmt, PojistenecEhic value) {
          if (value.getId() == null) {
            stmt.bindNull(1);
          } else {
            stmt.bindLong(1, value.getId().intValue());
          } 
          if (value.getMapValue() == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, value.getMapValue());
          } 
          if (value.getEhic() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, value.getEhic());
          } 
          if (value.getJmeno() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, value.getJmeno());
          } 
          if (value.getNarozen() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, value.getNarozen());
          } 
          if (value.getObr() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, value.getObr());
          } 
          if (value.getPlatnost() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, value.getPlatnost());
          } 
          if (value.getPrijmeni() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, value.getPrijmeni());
          } 
          if (value.getRc() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, value.getRc());
          } 
          // A null id here makes the WHERE id = NULL match no row, so updating an object without
          // an id leaves the table unchanged.
          if (value.getId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, value.getId().intValue());
          } 
        }
      };
    // Shared statement that empties the ehic table; deleteAll acquires it and later releases it.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
        public String createQuery() {
          return "DELETE FROM ehic";
        }
      };
  }

  /**
   * All passed objects are written in one transaction, so a failure on any of them rolls back the
   * rest of the batch.
   */
  public void insert(PojistenecEhic... obj) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.insertionAdapter.insert(obj);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    } 
  }

  public void delete(PojistenecEhic... obj) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once for each element of the array.
      this.deletionAdapter.handleMultiple(obj);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    } 
  }

  public void update(PojistenecEhic... obj) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Each object is updated in turn; rows matching no id are skipped silently.
      this.updateAdapter.handleMultiple(obj);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    } 
  }

  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // slot is freed even if the delete throws.
    SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
    this.db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteAllStatement.release(stmt);
    } 
  }

  public LiveData<List<PojistenecEhic>> loadAllLiveData() {
    // The query takes no arguments and lives as long as the callable; finalize releases it back to
    // Room.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM  ehic", 0);
    // Observes the ehic table, so writes through insert, update, delete or deleteAll cause the
    // list to be reloaded.
    return this.db.getInvalidationTracker().createLiveData(new String[] { "ehic" }, false, new Callable<List<PojistenecEhic>>() {
          protected void finalize() {
            query.release();
          }

          public List<PojistenecEhic> call() throws Exception {
            Cursor cursor = DBUtil.query(IEhicDao_Impl.this.db, query, false);
            try {
              // Indices are resolved by name once per run, before any row is read, so the loop
              // does not depend on the column order of SELECT *.
              int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
              int mapValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mapValue");
              int ehicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ehic");
              int jmenoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "jmeno");
              int narozenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "narozen");
              int obrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obr");
              int platnostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "platnost");
              int prijmeniIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prijmeni");
              int rcIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rc");
              ArrayList<PojistenecEhic> result = new ArrayList<>(cursor.getCount());
              while (cursor.moveToNext()) {
                // getInt returns a primitive and cannot represent NULL, so the isNull check keeps
                // a NULL id as null instead of a number.
                Integer id;
                if (cursor.isNull(idIndex)) {
                  id = null;
                } else {
                  id = cursor.getInt(idIndex);
                } 
                String mapValue = cursor.getString(mapValueIndex);
                String ehic = cursor.getString(ehicIndex);
                String jmeno = cursor.getString(jmenoIndex);
                String narozen = cursor.getString(narozenIndex);
                String obr = cursor.getString(obrIndex);
                String platnost = cursor.getString(platnostIndex);
                String prijmeni = cursor.getString(prijmeniIndex);
                String rc = cursor.getString(rcIndex);
                // Argument order must match the constructor: id, mapValue, ehic, jmeno, narozen,
                // obr, platnost, prijmeni, rc; swapping two strings would compile but store fields
                // in the wrong properties.
                PojistenecEhic item = new PojistenecEhic(id, mapValue, ehic, jmeno, narozen, obr, platnost, prijmeni, rc);
                result.add(item);
              } 
              return result;
            } finally {
              // Closing in finally frees the cursor even when a column lookup or row mapping
              // throws.
              cursor.close();
            } 
          }
        });
  }
}
