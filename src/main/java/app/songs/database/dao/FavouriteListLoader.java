/*
 * Callable that reads every row its query yields into a list of Favourite, for use as a LiveData
 * source. The statement it holds is reused on each call and returned to Room's pool when the
 * object is finalized.
 */
package app.songs.database.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FavouriteListLoader implements Callable<List<Favourite>> {
  public final FavouriteDaoImpl dao;

  public final RoomSQLiteQuery statement;

  public FavouriteListLoader(FavouriteDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<Favourite> call() {
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // Column indexes are looked up once by name, throwing if the result lacks one, then reused
      // for each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSongNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "songNumber");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Presized to the row count; an empty result gives an empty list, never null.
      final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Favourite _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpSongNumber;
        _tmpSongNumber = _cursor.getInt(_cursorIndexOfSongNumber);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new Favourite(_tmpId,_tmpSongNumber,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void finalize() {
    statement.release();
  }
}
