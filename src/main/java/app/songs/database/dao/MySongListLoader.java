package app.songs.database.dao;

import android.database.Cursor;

import app.common.TextFormatter;

import c.r.k;
import c.r.q.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row into a MySong, giving an empty list and never null when there are no matches.
 */
public class MySongListLoader implements Callable<List<MySong>> {
  public final MySongDaoImpl dao;

  public final k statement;

  public MySongListLoader(MySongDaoImpl dao, k statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<MySong> call() {
    final Cursor _cursor = b_2.a(dao.__db, statement, false, null);
    try {
      final int _cursorIndexOfId = TextFormatter.columnIndex(_cursor, "id");
      final int _cursorIndexOfTitle = TextFormatter.columnIndex(_cursor, "title");
      final int _cursorIndexOfSong = TextFormatter.columnIndex(_cursor, "song");
      final List<MySong> _result = new ArrayList<MySong>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MySong _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        // getString returns null for a NULL cell, and MySong accepts a null value.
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
    statement.e();
  }
}
