package app.songs.database.dao;

import android.database.Cursor;

import app.common.TextFormatter;

import c.r.k;
import c.r.q.b_2;

import java.util.concurrent.Callable;

/**
 * Maps the first row of a font query, or returns null when the query matches no rows.
 */
public class FontCallable implements Callable<Font> {
  public final FontDaoImpl dao;

  public final k statement;

  public FontCallable(FontDaoImpl dao, k statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Font call() {
    final Cursor _cursor = b_2.a(dao.__db, statement, false, null);
    try {
      final int _cursorIndexOfId = TextFormatter.columnIndex(_cursor, "id");
      final int _cursorIndexOfFontSize = TextFormatter.columnIndex(_cursor, "fontSize");
      final Font _result;
      // Only the first row is read; any later rows are ignored.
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
    statement.e();
  }
}
