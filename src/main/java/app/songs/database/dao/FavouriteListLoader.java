package app.songs.database.dao;

import android.database.Cursor;

import app.common.TextFormatter;

import c.r.k;
import c.r.q.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every row of the favourite query into a list; when nothing matches it returns an empty
 * list, never null.
 */
public class FavouriteListLoader implements Callable<List<Favourite>> {
  public final FavouriteDaoImpl dao;

  public final k statement;

  public FavouriteListLoader(FavouriteDaoImpl dao, k statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<Favourite> call() {
    final Cursor _cursor = b_2.a(dao.__db, statement, false, null);
    try {
      final int _cursorIndexOfId = TextFormatter.columnIndex(_cursor, "id");
      final int _cursorIndexOfSongNumber = TextFormatter.columnIndex(_cursor, "songNumber");
      final int _cursorIndexOfType = TextFormatter.columnIndex(_cursor, "type");
      // The list is sized from the row count so that it never has to grow while rows are read.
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
    statement.e();
  }
}
