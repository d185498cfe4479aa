/*
 * Implements IChildNameDao over a Room database by mapping ChildName objects to rows of the
 * ChildName table. The constructor builds an insert adapter, a delete adapter, an update adapter
 * and a shared DELETE-all statement, all bound to the same RoomDatabase. Each write method runs
 * its adapter inside one transaction, so a batch is either committed as a whole or rolled back.
 * Booleans are stored as 1/0 integers and null strings as SQL NULL, and the read paths reverse
 * that mapping. loadAllLiveData returns a LiveData that re-runs its query whenever the ChildName
 * table changes, while count queries once on the calling thread.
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

import cz.drasania.zdravivmobilu.network.model.ChildName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class IChildNameDao_Impl implements IChildNameDao {
  /**
   * All adapters, statements and queries below run through this database, and its transactions
   * group each batch of writes.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so inserting a ChildName whose id already exists overwrites that row
   * instead of failing on the key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChildName;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChildName;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChildName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IChildNameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChildName = new EntityInsertionAdapter<ChildName>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used below: id=1, date=2, name=3,
        // inCalendar=4, isBoy=5, popularity=6, rank=7, isFavorite=8.
        return "INSERT OR REPLACE INTO `ChildName`(`id`,`date`,`name`,`inCalendar`,`isBoy`,`popularity`,`rank`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChildName value) {
        stmt.bindLong(1, value.getId());
        // date and name may be null, so they are bound as SQL NULL rather than passed to
        // bindString.
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final int _tmp;
        // Booleans are stored as integers, so a name with inCalendar true is written as 1, and the
        // read path turns any non-zero value back into true.
        _tmp = value.getInCalendar() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isBoy() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getPopularity());
        stmt.bindLong(7, value.getRank());
        final int _tmp_2;
        _tmp_2 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
      }
    };
    this.__deletionAdapterOfChildName = new EntityDeletionOrUpdateAdapter<ChildName>(__db) {
      @Override
      public String createQuery() {
        // Rows are deleted by id alone, so the other fields of the passed object are ignored.
        return "DELETE FROM `ChildName` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChildName value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChildName = new EntityDeletionOrUpdateAdapter<ChildName>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation throw, which skips setTransactionSuccessful
        // in update() and rolls the batch back. An object whose id matches no row changes nothing.
        return "UPDATE OR ABORT `ChildName` SET `id` = ?,`date` = ?,`name` = ?,`inCalendar` = ?,`isBoy` = ?,`popularity` = ?,`rank` = ?,`isFavorite` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChildName value) {
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final int _tmp;
        _tmp = value.getInCalendar() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isBoy() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getPopularity());
        stmt.bindLong(7, value.getRank());
        final int _tmp_2;
        _tmp_2 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        // Index 9 is the WHERE id. It equals index 1, so an update rewrites every column but
        // leaves the row's id as it was.
        stmt.bindLong(9, value.getId());
      }
    };
    // One compiled statement is reused across deleteAll calls through acquire/release instead of
    // being prepared each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ChildName";
      }
    };
  }

  @Override
  public void insert(ChildName... obj) {
    __db.assertNotSuspendingTransaction();
    // The whole varargs batch shares this transaction. If any row throws, endTransaction runs
    // without setTransactionSuccessful and nothing from the batch is kept. An empty array commits
    // with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChildName.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ChildName... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once for each passed object.
      __deletionAdapterOfChildName.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ChildName... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChildName.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it returns to the pool even when the delete throws.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows that this returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ChildName>> loadAllLiveData() {
    final String _sql = "SELECT * FROM ChildName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs again each time the invalidation tracker reports a change to the ChildName
    // table while the LiveData is observed. false means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ChildName"}, false, new Callable<List<ChildName>>() {
      @Override
      public List<ChildName> call() throws Exception {
        // The single statement acquired above is reused for every re-run and released only in
        // finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per query rather than once per row. If a
          // column is missing, this throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfInCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "inCalendar");
          final int _cursorIndexOfIsBoy = CursorUtil.getColumnIndexOrThrow(_cursor, "isBoy");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          // The list is sized to the row count. An empty table yields an empty list, not null.
          final List<ChildName> _result = new ArrayList<ChildName>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChildName _item;
            final int _tmpId;
            // A NULL in an integer column comes back as 0 from getInt, and getString returns null
            // for NULL text.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpInCalendar;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInCalendar);
            _tmpInCalendar = _tmp != 0;
            final boolean _tmpIsBoy;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsBoy);
            _tmpIsBoy = _tmp_1 != 0;
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            final int _tmpRank;
            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            final boolean _tmpIsFavorite;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_2 != 0;
            _item = new ChildName(_tmpId,_tmpDate,_tmpName,_tmpInCalendar,_tmpIsBoy,_tmpPopularity,_tmpRank,_tmpIsFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Because the LiveData may re-run the query at any time, the shared statement can only be
      // returned to the pool once this Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int count() {
    // COUNT(ChildName.id) counts the rows whose id is not NULL.
    final String _sql = "SELECT COUNT(ChildName.id) FROM ChildName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike loadAllLiveData, this reads synchronously on the caller's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT always yields exactly one row, so the 0 branch only covers a cursor with no first
      // row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading the result throws.
      _cursor.close();
      _statement.release();
    }
  }
}
