/*
 * Callable that maps the first row of its query to a MySong, or returns null when there is none.
 * Its statement is kept for repeated calls and released only when the callable is finalized.
 */
package app.songs.database.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class MySongCallable implements Callable<MySong> {
  public final MySongDaoImpl dao;

  public final RoomSQLiteQuery statement;

  public MySongCallable(MySongDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public MySong call() {
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSong = CursorUtil.getColumnIndexOrThrow(_cursor, "song");
      final MySong _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        // getString yields null for a SQL NULL, which MySong accepts, even though the schema
        // declares both text columns NOT NULL.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSong;
        _tmpSong = _cursor.getString(_cursorIndexOfSong);
        _result = new MySong(_tmpId,_tmpTitle,_tmpSong);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when a column lookup throws.
      _cursor.close();
    }
  }

  @Override
  public void finalize() {
    statement.release();
  }
}
