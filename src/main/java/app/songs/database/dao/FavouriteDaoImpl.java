/*
 * Implements the favourite DAO on a Room database. The constructor prepares the insert and delete
 * SQL adapters, and insert and delete each run their adapter inside one transaction. The two reads
 * return LiveData that Room re-runs after changes to the favourite table. The single-row read maps
 * the first cursor row inline, while the list read hands its query to FavouriteListReader. Every
 * method works on the same __db passed to the constructor.
 */
package app.songs.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

public final class FavouriteDaoImpl extends FavouriteDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Favourite> __insertionAdapterOfFavourite;

  public final EntityDeletionOrUpdateAdapter<Favourite> __deletionAdapterOfFavourite;

  public final SharedSQLiteStatement __preparedStmtOfDeleteFavourite;

  public FavouriteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // An id of 0 is bound but turned into NULL by nullif, so the AUTOINCREMENT key column assigns
    // a fresh id: Favourite(0, 12, 1) is stored under the next id, while Favourite(7, 12, 1) keeps
    // 7. OR IGNORE skips a row that would clash with an existing id instead of throwing.
    this.__insertionAdapterOfFavourite = new EntityInsertionAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `favourite` (`id`,`songNumber`,`type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,Favourite value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.songNumber);
        statement.bindLong(3, value.type);
      }
    };
    // Deletes by id alone, so songNumber and type of the passed object are ignored, and an id with
    // no row changes nothing.
    this.__deletionAdapterOfFavourite = new EntityDeletionOrUpdateAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `favourite` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,Favourite value) {
        statement.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteFavourite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favourite where type=? AND songNumber=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Favourite entity) {
    // An exception from the adapter skips setTransactionSuccessful, so endTransaction in the
    // finally block rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavourite.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Favourite entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFavourite.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds type, then songNumber, in the order of the two placeholders. The acquired statement is
   * kept for every recomputation of the LiveData and released only when the callable is finalized.
   * With no ORDER BY, several matches yield whichever row the cursor lists first.
   */
  @Override
  public LiveData<Favourite> observeFavourite(final int type, final int songNumber) {
    final String _sql = "SELECT * FROM favourite where type=? AND songNumber=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, songNumber);
    return __db.getInvalidationTracker().createLiveData(new String[]{"favourite"}, false, new Callable<Favourite>() {
      // Reads the first matching row, or null when there is none
      @Override
      public Favourite call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSongNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "songNumber");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final Favourite _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSongNumber;
            _tmpSongNumber = _cursor.getInt(_cursorIndexOfSongNumber);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result = new Favourite(_tmpId,_tmpSongNumber,_tmpType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Always binds 1 to the type placeholder, so the list holds exactly the rows whose type is 1,
   * read again after each change to the favourite table.
   */
  @Override
  public LiveData<List<Favourite>> getTamilFavourites() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favourite where type=?", 1);
    _statement.bindLong(1, 1);
    return __db.getInvalidationTracker().createLiveData(new String[]{"favourite"}, false, new FavouriteListReader(this, _statement));
  }
}
