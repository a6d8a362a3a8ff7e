/*
 * Implements insert and delete for font rows on a Room database, each inside its own transaction
 * that commits only when the adapter call returns normally.
 */
package app.songs.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FontDaoImpl extends FontDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Font> __insertionAdapterOfFont;

  public final EntityDeletionOrUpdateAdapter<Font> __deletionAdapterOfFont;

  public final SharedSQLiteStatement __preparedStmtOfUpdateFont;



  public FontDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Unlike the favourite and MySong inserts, id is bound as given, so 0 is stored as id 0. OR
    // IGNORE makes inserting an existing id a silent no-op that leaves the old fontSize in place.
    this.__insertionAdapterOfFont = new EntityInsertionAdapter<Font>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `font` (`id`,`fontSize`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,Font value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.fontSize);
      }
    };
    // Matches rows by id only, so the fontSize of the passed Font plays no part.
    this.__deletionAdapterOfFont = new EntityDeletionOrUpdateAdapter<Font>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `font` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,Font value) {
        statement.bindLong(1, value.id);
      }
    };
    // The prepared text sets fontSize on the row whose id is fixed at 1 and takes the size as its
    // single placeholder.
    this.__preparedStmtOfUpdateFont = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE font SET fontSize=? WHERE id=1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Font entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFont.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Font entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFont.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

}
