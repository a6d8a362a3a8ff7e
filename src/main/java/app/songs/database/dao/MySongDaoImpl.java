/*
 * Implements the MySong DAO on Room. Insert and delete each go through a prepared adapter inside
 * its own transaction. mySongs returns LiveData that MySongListLoader refills whenever the MySong
 * table changes.
 */
package app.songs.database.dao;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class MySongDaoImpl extends MySongDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MySong> __insertionAdapterOfMySong;

  public final EntityDeletionOrUpdateAdapter<MySong> __deletionAdapterOfMySong;

  public final SharedSQLiteStatement __preparedStmtOfUpdate;

  public MySongDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // nullif turns an id of 0 into NULL, so the AUTOINCREMENT key picks the next id. OR IGNORE
    // also drops a row whose title and song pair already exists, because the schema puts a unique
    // index on those two columns; a second insert of the same title and text leaves one row.
    this.__insertionAdapterOfMySong = new EntityInsertionAdapter<MySong>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `MySong` (`id`,`title`,`song`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,MySong value) {
        statement.bindLong(1, value.id);
        // Null strings must go through bindNull, since bindString does not accept null.
        if(value.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.title);
        }
        if(value.song == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.song);
        }
      }
    };
    // Matches by id only; the title and song of the argument are not compared.
    this.__deletionAdapterOfMySong = new EntityDeletionOrUpdateAdapter<MySong>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MySong` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,MySong value) {
        statement.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE mysong SET title=?,song=? WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MySong entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMySong.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MySong entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMySong.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MySong>> mySongs() {
    // The query has no placeholders, so the statement is acquired with zero arguments and handed
    // to the loader, which keeps it for every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MySong", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"MySong"}, false, new MySongListLoader(this, _statement));
  }
}
