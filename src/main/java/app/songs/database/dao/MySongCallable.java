package app.songs.database.dao;

import android.database.Cursor;

import app.common.TextFormatter;

import c.r.k;
import c.r.q.b_2;

import java.util.concurrent.Callable;

/**
 * Maps the first MySong row and ignores the rest, returning null if there are no rows.
 */
public class MySongCallable implements Callable<MySong> {
  public final MySongDaoImpl dao;

  public final k statement;

  public MySongCallable(MySongDaoImpl dao, k statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public MySong call() {
    final Cursor _cursor = b_2.a(dao.__db, statement, false, null);
    try {
      final int _cursorIndexOfId = TextFormatter.columnIndex(_cursor, "id");
      final int _cursorIndexOfTitle = TextFormatter.columnIndex(_cursor, "title");
      final int _cursorIndexOfSong = TextFormatter.columnIndex(_cursor, "song");
      final MySong _result;
      // moveToFirst is false on an empty cursor, which leads to the null result.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSong;
        _tmpSong = _cursor.getString(_cursorIndexOfSong);
        _result = new MySong(_tmpId,_tmpTitle,_tmpSong);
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
    statement.e();
  }
}
