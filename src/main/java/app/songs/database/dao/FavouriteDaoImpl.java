package app.songs.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.common.TextFormatter;

import c.r.b_2;
import c.r.c_2;
import c.r.i;
import c.r.k;
import c.r.n;
import c.t.a.f.f;

import java.util.concurrent.Callable;

public final class FavouriteDaoImpl extends FavouriteDao {
  public final i __db;

  public final c_2<Favourite> __insertionAdapterOfFavourite;

  public final b_2<Favourite> __deletionAdapterOfFavourite;

  public final n __preparedStmtOfDeleteFavourite;

  public FavouriteDaoImpl(i __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavourite = new c_2<Favourite>(__db) {
      @Override
      public String b() {
        // nullif turns an id of 0 into NULL so that SQLite assigns one; OR IGNORE drops rows that
        // would break a constraint.
        return "INSERT OR IGNORE INTO `favourite` (`id`,`songNumber`,`type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void d(f statement,Favourite value) {
        statement.c.bindLong(1, value.id);
        statement.c.bindLong(2, value.songNumber);
        statement.c.bindLong(3, value.type);
      }
    };
    this.__deletionAdapterOfFavourite = new b_2<Favourite>(__db) {
      @Override
      public String b() {
        // Deletion matches on id alone, so the songNumber and type of the passed object play no
        // part.
        return "DELETE FROM `favourite` WHERE `id` = ?";
      }

      @Override
      public void d(f statement,Favourite value) {
        statement.c.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteFavourite = new n(__db) {
      @Override
      public String b() {
        // Deletes by type and song number rather than by id.
        final String _query = "DELETE FROM favourite where type=? AND songNumber=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Favourite entity) {
    // The first call comes before the transaction is opened; the later call in finally always
    // closes it, and the call in between sits on the success path only.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfFavourite.e(entity);
      __db.i();
    } finally {
      __db.e();
    }
  }

  @Override
  public void delete(final Favourite entity) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfFavourite.e(entity);
      __db.i();
    } finally {
      __db.e();
    }
  }

  @Override
  public LiveData<Favourite> observeFavourite(final int type, final int songNumber) {
    // Type is bound first and songNumber second, matching the order of the placeholders in the
    // SQL.
    final String _sql = "SELECT * FROM favourite where type=? AND songNumber=?";
    final k _statement = k.c(_sql, 2);
    int _argIndex = 1;
    _statement.d(_argIndex, type);
    _argIndex = 2;
    _statement.d(_argIndex, songNumber);
    // The query is observed on the favourite table, so it runs again whenever that table changes.
    return __db.e.b(new String[]{"favourite"}, false, new Callable<Favourite>() {
      // Reads the first matching row, or null when there is none
      @Override
      public Favourite call() {
        final Cursor _cursor = c.r.q.b_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = TextFormatter.columnIndex(_cursor, "id");
          final int _cursorIndexOfSongNumber = TextFormatter.columnIndex(_cursor, "songNumber");
          final int _cursorIndexOfType = TextFormatter.columnIndex(_cursor, "type");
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

      // The bound statement is released only when this callable is collected, not after each run.
      @Override
      public void finalize() {
        _statement.e();
      }
    });
  }
}
