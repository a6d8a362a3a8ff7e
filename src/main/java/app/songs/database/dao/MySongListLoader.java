/*
 * Callable that reads every row of its query into a list of MySong, serving as the recompute step
 * of the mySongs LiveData. The same statement is reused on each call and released at finalization.
 */
package app.songs.database.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MySongListLoader implements Callable<List<MySong>> {
  public final MySongDaoImpl dao;

  public final RoomSQLiteQuery statement;

  public MySongListLoader(MySongDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<MySong> call() {
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // Indexes are resolved once by column name before the loop. A missing id, title or song
      // column throws, and the finally block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSong = CursorUtil.getColumnIndexOrThrow(_cursor, "song");
      // Capacity comes from the row count; no rows yield an empty list.
      final List<MySong> _result = new ArrayList<MySong>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MySong _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSong;
        _tmpSong = _cursor.getString(_cursorIndexOfSong);
        _item = new MySong(_tmpId,_tmpTitle,_tmpSong);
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
