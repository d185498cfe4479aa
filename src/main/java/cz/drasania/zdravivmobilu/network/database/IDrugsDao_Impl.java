/*
 * Implements IDrugsDao over a Room database by mapping Lek objects to rows of the drug table,
 * keyed by the sukl string. The constructor builds insert, delete and update adapters plus a
 * shared DELETE-all statement that all use one RoomDatabase. Each write method wraps its adapter
 * in a single transaction, so a batch commits or rolls back as a whole. Every text column can hold
 * SQL NULL, and isFromServer is stored as 1/0. Two LiveData queries, one for all drugs and one
 * filtered by rc, re-run whenever the drug table changes, and both build Lek objects with the same
 * column-to-constructor mapping.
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

import cz.drasania.zdravivmobilu.network.model.Lek;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class IDrugsDao_Impl implements IDrugsDao {
  /**
   * All adapters, statements and queries below run through this database, and its transactions
   * group each batch of writes.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE on the drug table, so inserting a Lek whose sukl already exists
   * overwrites all seven columns of that row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLek;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLek;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLek;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IDrugsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLek = new EntityInsertionAdapter<Lek>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indices below: sukl=1, nazev=2, datumPredepsani=3, rc=4,
        // count=5, note=6, isFromServer=7.
        return "INSERT OR REPLACE INTO `drug`(`sukl`,`nazev`,`datumPredepsani`,`rc`,`count`,`note`,`isFromServer`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lek value) {
        // Each of the six string fields, including sukl and count, is null-checked and bound as
        // SQL NULL when absent.
        if (value.getSukl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSukl());
        }
        if (value.getNazev() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNazev());
        }
        if (value.getDatumPredepsani() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDatumPredepsani());
        }
        if (value.getRc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRc());
        }
        if (value.getCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCount());
        }
        if (value.getNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNote());
        }
        final int _tmp;
        // isFromServer is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.isFromServer() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfLek = new EntityDeletionOrUpdateAdapter<Lek>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by sukl alone. In SQL, `sukl = NULL` is never true, so a Lek with a
        // null sukl deletes nothing.
        return "DELETE FROM `drug` WHERE `sukl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lek value) {
        if (value.getSukl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSukl());
        }
      }
    };
    this.__updateAdapterOfLek = new EntityDeletionOrUpdateAdapter<Lek>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation throw, which skips setTransactionSuccessful
        // in update() and rolls the whole batch back.
        return "UPDATE OR ABORT `drug` SET `sukl` = ?,`nazev` = ?,`datumPredepsani` = ?,`rc` = ?,`count` = ?,`note` = ?,`isFromServer` = ? WHERE `sukl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lek value) {
        if (value.getSukl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSukl());
        }
        if (value.getNazev() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNazev());
        }
        if (value.getDatumPredepsani() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDatumPredepsani());
        }
        if (value.getRc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRc());
        }
        if (value.getCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCount());
        }
        if (value.getNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNote());
        }
        final int _tmp;
        _tmp = value.isFromServer() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // Index 8 is the WHERE sukl and repeats index 1, so the key stays the same. A null sukl
        // matches no row, and nothing is updated.
        if (value.getSukl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSukl());
        }
      }
    };
    // One compiled DELETE-all statement is reused across deleteAll calls through acquire/release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM drug";
      }
    };
  }

  @Override
  public void insert(Lek... obj) {
    __db.assertNotSuspendingTransaction();
    // The whole varargs batch shares this transaction. A throw from any element leaves it
    // unmarked, and endTransaction then rolls everything back. An empty array commits with no
    // change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLek.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Lek... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once for each passed Lek.
      __deletionAdapterOfLek.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Lek... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLek.handleMultiple(obj);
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
      // The number of deleted rows that this returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Lek>> loadAllForRcLiveData(String rc) {
    final String _sql = "SELECT * FROM drug WHERE rc = ?";
    // The query has one placeholder, so the statement is acquired with an argument count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null rc is bound as NULL. Since `rc = NULL` is never true, the LiveData then emits an
    // empty list and does not return rows whose rc is NULL.
    if (rc == null) {
      _statement.bindNull(_argIndex);
    } else {
      // rc is bound once here, so the LiveData stays tied to this value. Observing a different rc
      // needs a new call.
      _statement.bindString(_argIndex, rc);
    }
    // Any change to the drug table re-runs the query while the LiveData is observed, including
    // changes to rows with other rc values. false means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"drug"}, false, new Callable<List<Lek>>() {
      @Override
      public List<Lek> call() throws Exception {
        // The statement and its bound rc are reused for every re-run and released only in
        // finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per query rather than once per row. If a
          // column is missing, this throws.
          final int _cursorIndexOfSukl = CursorUtil.getColumnIndexOrThrow(_cursor, "sukl");
          final int _cursorIndexOfNazev = CursorUtil.getColumnIndexOrThrow(_cursor, "nazev");
          final int _cursorIndexOfDatumPredepsani = CursorUtil.getColumnIndexOrThrow(_cursor, "datumPredepsani");
          final int _cursorIndexOfRc = CursorUtil.getColumnIndexOrThrow(_cursor, "rc");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfIsFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromServer");
          // The list is sized to the row count, so no matching rows yields an empty list, not
          // null.
          final List<Lek> _result = new ArrayList<Lek>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Lek _item;
            final String _tmpSukl;
            // getString returns null for NULL cells, which keeps the nulls written by the insert
            // adapter.
            _tmpSukl = _cursor.getString(_cursorIndexOfSukl);
            final String _tmpNazev;
            _tmpNazev = _cursor.getString(_cursorIndexOfNazev);
            final String _tmpDatumPredepsani;
            _tmpDatumPredepsani = _cursor.getString(_cursorIndexOfDatumPredepsani);
            final String _tmpRc;
            _tmpRc = _cursor.getString(_cursorIndexOfRc);
            final String _tmpCount;
            _tmpCount = _cursor.getString(_cursorIndexOfCount);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final boolean _tmpIsFromServer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFromServer);
            // Any non-zero stored value reads back as true.
            _tmpIsFromServer = _tmp != 0;
            _item = new Lek(_tmpSukl,_tmpNazev,_tmpDatumPredepsani,_tmpRc,_tmpCount,_tmpNote,_tmpIsFromServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Because the LiveData may re-run the query at any time, the statement is returned to the
      // pool only when this Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Lek>> loadAllLiveData() {
    // This has the same mapping as loadAllForRcLiveData but no filter, so the statement takes zero
    // arguments.
    final String _sql = "SELECT * FROM drug";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This LiveData also watches only the drug table and re-runs the full query on every change to
    // it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"drug"}, false, new Callable<List<Lek>>() {
      @Override
      public List<Lek> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfSukl = CursorUtil.getColumnIndexOrThrow(_cursor, "sukl");
          final int _cursorIndexOfNazev = CursorUtil.getColumnIndexOrThrow(_cursor, "nazev");
          final int _cursorIndexOfDatumPredepsani = CursorUtil.getColumnIndexOrThrow(_cursor, "datumPredepsani");
          final int _cursorIndexOfRc = CursorUtil.getColumnIndexOrThrow(_cursor, "rc");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfIsFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromServer");
          // The list is presized to the row count, and an empty table yields an empty list.
          final List<Lek> _result = new ArrayList<Lek>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Lek _item;
            final String _tmpSukl;
            _tmpSukl = _cursor.getString(_cursorIndexOfSukl);
            final String _tmpNazev;
            _tmpNazev = _cursor.getString(_cursorIndexOfNazev);
            final String _tmpDatumPredepsani;
            _tmpDatumPredepsani = _cursor.getString(_cursorIndexOfDatumPredepsani);
            final String _tmpRc;
            _tmpRc = _cursor.getString(_cursorIndexOfRc);
            final String _tmpCount;
            _tmpCount = _cursor.getString(_cursorIndexOfCount);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final boolean _tmpIsFromServer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFromServer);
            // isFromServer is true for any non-zero stored value.
            _tmpIsFromServer = _tmp != 0;
            _item = new Lek(_tmpSukl,_tmpNazev,_tmpDatumPredepsani,_tmpRc,_tmpCount,_tmpNote,_tmpIsFromServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is released once this Callable is garbage collected, because the
      // LiveData can re-query up to that point.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
