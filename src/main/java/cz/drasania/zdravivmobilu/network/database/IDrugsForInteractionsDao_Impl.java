/*
 * Stores DrugForInteractionSimple rows (id, name, foodInteractions) in a Room-managed SQLite table
 * and reads them back as observable LiveData. Each write method first asserts it is not inside a
 * suspending transaction, then runs its statement in a transaction that commits only if no
 * exception escapes. Entity adapters bind object fields to statement parameters, and shared
 * statements are acquired before the transaction and released after it ends. loadAll re-runs a
 * SELECT whenever the invalidation tracker reports a change to the table.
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

import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class IDrugsForInteractionsDao_Impl implements IDrugsForInteractionsDao {
  /**
   * Database that owns every adapter and statement below; all transactions begin and end on it.
   */
  private final RoomDatabase db;

  /**
   * Uses INSERT OR REPLACE, so inserting an object whose id already exists overwrites that whole
   * row instead of failing.
   */
  private final EntityInsertionAdapter<DrugForInteractionSimple> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<DrugForInteractionSimple> deletionAdapter;

  /**
   * The id is bound twice, as the SET value and as the WHERE key, so an object with id 5 runs SET
   * id = 5 … WHERE id = 5, and an update never moves a row to a new id.
   */
  private final EntityDeletionOrUpdateAdapter<DrugForInteractionSimple> updateAdapter;

  /**
   * Compiled once and reused; each use must acquire it and later release it.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement addFoodInteractionStatement;

  public IDrugsForInteractionsDao_Impl(RoomDatabase database) {
    this.db = database;
    this.insertionAdapter = new EntityInsertionAdapter<DrugForInteractionSimple>(database) {
        public String createQuery() {
          return "INSERT OR REPLACE INTO `DrugForInteractionSimple`(`id`,`name`,`foodInteractions`) VALUES (?,?,?)";
        }

        // Parameter positions follow the column list in createQuery: 1 id, 2 name, 3
        // foodInteractions; null strings become SQL NULL.
        public void bind(SupportSQLiteStatement stmt, DrugForInteractionSimple value) {
          stmt.bindLong(1, value.getId());
          if (value.getName() == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, value.getName());
          } 
          if (value.getFoodInteractions() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, value.getFoodInteractions());
          } 
        }
      };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DrugForInteractionSimple>(database) {
        public String createQuery() {
          return "DELETE FROM `DrugForInteractionSimple` WHERE `id` = ?";
        }

        public void bind(SupportSQLiteStatement stmt, DrugForInteractionSimple value) {
          stmt.bindLong(1, value.getId());
        }
      };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DrugForInteractionSimple>(database) {
        public String createQuery() {
          return "UPDATE OR ABORT `DrugForInteractionSimple` SET `id` = ?,`name` = ?,`foodInteractions` = ? WHERE `id` = ?";
        }

        public void bind(SupportSQLiteStatement stmt, DrugForInteractionSimple value) {
          stmt.bindLong(1, value.getId());
          if (value.getName() == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, value.getName());
          } 
          if (value.getFoodInteractions() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, value.getFoodInteractions());
          } 
          stmt.bindLong(4, value.getId());
        }
      };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
        public String createQuery() {
          return "DELETE FROM drugForInteractionSimple";
        }
      };
    this.addFoodInteractionStatement = new SharedSQLiteStatement(database) {
        public String createQuery() {
          return "UPDATE drugForInteractionSimple SET foodInteractions = ? WHERE id = ?";
        }
      };
  }

  /**
   * The whole varargs batch shares one transaction, so if any row throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back every row of the call.
   */
  public void insert(DrugForInteractionSimple... obj) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.insertionAdapter.insert(obj);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    } 
  }

  public void delete(DrugForInteractionSimple... obj) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Runs the id-keyed DELETE once per element; objects whose id has no row change nothing.
      this.deletionAdapter.handleMultiple(obj);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    } 
  }

  public void update(DrugForInteractionSimple... obj) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.updateAdapter.handleMultiple(obj);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    } 
  }

  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete fails.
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

  /**
   * Replaces the foodInteractions text rather than appending to it: addFoodInteraction(7, "x")
   * runs SET foodInteractions = 'x' WHERE id = 7, a null desc clears the column, and an unknown id
   * updates zero rows without error.
   */
  public void addFoodInteraction(int id, String desc) {
    this.db.assertNotSuspendingTransaction();
    SupportSQLiteStatement stmt = this.addFoodInteractionStatement.acquire();
    if (desc == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, desc);
    } 
    stmt.bindLong(2, id);
    this.db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.addFoodInteractionStatement.release(stmt);
    } 
  }

  public LiveData<List<DrugForInteractionSimple>> loadAll() {
    // Acquired once per loadAll call and reused by every re-run of the callable; it is released
    // only when the callable is finalized.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM drugForInteractionSimple", 0);
    // Watches the drugForInteractionSimple table, so any write through the methods above makes the
    // LiveData recompute its list.
    return this.db.getInvalidationTracker().createLiveData(new String[] { "drugForInteractionSimple" }, false, new Callable<List<DrugForInteractionSimple>>() {
          protected void finalize() {
            query.release();
          }

          public List<DrugForInteractionSimple> call() throws Exception {
            Cursor cursor = DBUtil.query(IDrugsForInteractionsDao_Impl.this.db, query, false);
            try {
              // Column positions are looked up by name, so the column order of SELECT * does not
              // matter; a missing column throws.
              int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
              int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
              int foodInteractionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "foodInteractions");
              // Pre-sized to the row count so adding rows does not grow the list.
              ArrayList<DrugForInteractionSimple> result = new ArrayList<>(cursor.getCount());
              while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                String name = cursor.getString(nameIndex);
                String foodInteractions = cursor.getString(foodInteractionsIndex);
                DrugForInteractionSimple item = new DrugForInteractionSimple(id, name, foodInteractions);
                result.add(item);
              } 
              return result;
            } finally {
              // Closed in finally so the cursor is freed even if mapping a row throws.
              cursor.close();
            } 
          }
        });
  }
}
