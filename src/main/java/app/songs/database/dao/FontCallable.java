/*
 * Callable that turns the first row of its query into a Font, or returns null when the query
 * yields no rows. The query is reused on each call and released at finalization.
 */
package app.songs.database.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class FontCallable implements Callable<Font> {
  public final FontDaoImpl dao;

  public final RoomSQLiteQuery statement;

  public FontCallable(FontDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Font call() {
    // The cursor is closed in finally, whether mapping succeeds or a missing id or fontSize column
    // throws.
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
      final Font _result;
      // Rows after the first are never read.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpFontSize;
        _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
        _result = new Font(_tmpId,_tmpFontSize);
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
    statement.release();
  }
}
