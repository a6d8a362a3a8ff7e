package app.songs.database.dao;

import c.r.b_2;
import c.r.c_2;
import c.r.i;
import c.r.n;
import c.t.a.f.f;

public final class MySongDaoImpl extends MySongDao {
  public final i __db;

  public final c_2<MySong> __insertionAdapterOfMySong;

  public final b_2<MySong> __deletionAdapterOfMySong;

  public final n __preparedStmtOfUpdate;

  public MySongDaoImpl(i __db) {
    this.__db = __db;
    this.__insertionAdapterOfMySong = new c_2<MySong>(__db) {
      @Override
      public String b() {
        // An id of 0 yields a new row; a duplicate title and song pair is dropped by OR IGNORE
        // through the unique index.
        return "INSERT OR IGNORE INTO `MySong` (`id`,`title`,`song`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void d(f statement,MySong value) {
        statement.c.bindLong(1, value.id);
        // A null title binds NULL, which then fails the NOT NULL column, and OR IGNORE skips the
        // row.
        if(value.title == null) {
          statement.c.bindNull(2);
        } else {
          statement.c.bindString(2, value.title);
        }
        if(value.song == null) {
          statement.c.bindNull(3);
        } else {
          statement.c.bindString(3, value.song);
        }
      }
    };
    this.__deletionAdapterOfMySong = new b_2<MySong>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `MySong` WHERE `id` = ?";
      }

      @Override
      public void d(f statement,MySong value) {
        statement.c.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfUpdate = new n(__db) {
      @Override
      public String b() {
        // Parameters are bound in the order title, song, id.
        final String _query = "UPDATE mysong SET title=?,song=? WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MySong entity) {
    // The transaction ends in finally on both success and failure.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfMySong.e(entity);
      __db.i();
    } finally {
      __db.e();
    }
  }

  @Override
  public void delete(final MySong entity) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfMySong.e(entity);
      __db.i();
    } finally {
      __db.e();
    }
  }
}
