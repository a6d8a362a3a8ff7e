package app.songs.database.dao;

import c.r.b_2;
import c.r.c_2;
import c.r.i;
import c.r.n;
import c.t.a.f.f;

public final class FontDaoImpl extends FontDao {
  public final i __db;

  public final c_2<Font> __insertionAdapterOfFont;

  public final b_2<Font> __deletionAdapterOfFont;

  public final n __preparedStmtOfUpdateFont;



  public FontDaoImpl(i __db) {
    this.__db = __db;
    this.__insertionAdapterOfFont = new c_2<Font>(__db) {
      @Override
      public String b() {
        // A plain placeholder with no nullif means id 0 is stored as 0, and an existing id makes
        // OR IGNORE drop the insert.
        return "INSERT OR IGNORE INTO `font` (`id`,`fontSize`) VALUES (?,?)";
      }

      @Override
      public void d(f statement,Font value) {
        statement.c.bindLong(1, value.id);
        statement.c.bindLong(2, value.fontSize);
      }
    };
    this.__deletionAdapterOfFont = new b_2<Font>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `font` WHERE `id` = ?";
      }

      @Override
      public void d(f statement,Font value) {
        statement.c.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfUpdateFont = new n(__db) {
      @Override
      public String b() {
        // This statement only ever updates the row with id 1.
        final String _query = "UPDATE font SET fontSize=? WHERE id=1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Font entity) {
    // The transaction is closed in finally, so it never stays open after a failed insert.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfFont.e(entity);
      __db.i();
    } finally {
      __db.e();
    }
  }

  @Override
  public void delete(final Font entity) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfFont.e(entity);
      __db.i();
    } finally {
      __db.e();
    }
  }

}
