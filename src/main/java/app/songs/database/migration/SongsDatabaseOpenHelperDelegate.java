package app.songs.database.migration;

import c.r.j;
import c.r.q.c_2;
import c.t.a.b_2;

import com.bravinia.apps.songsofzion.database.ZionDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room open helper delegate built over the shown schema; the hash written in the create step must
 * stay in step with the checks made by the validation step.
 */
public class SongsDatabaseOpenHelperDelegate extends j.a_2 {
    public final ZionDatabase_Impl database;

    public SongsDatabaseOpenHelperDelegate(ZionDatabase_Impl database, int V) {
        super(V);
        this.database = database;
    }

    // Creates all tables and stores the schema identity hash
    @Override
    public void a(b_2 _db) {
        c.t.a.f.a_2 db = (c.t.a.f.a_2)(_db);
        // The id is AUTOINCREMENT, so an insert that binds 0 through nullif gets a fresh id
        // instead of clashing on 0.
        db.c.execSQL("CREATE TABLE IF NOT EXISTS `favourite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songNumber` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
        db.c.execSQL("CREATE TABLE IF NOT EXISTS `font` (`id` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.c.execSQL("CREATE TABLE IF NOT EXISTS `MySong` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `song` TEXT NOT NULL)");
        // The unique index on (title, song) lets INSERT OR IGNORE quietly drop a second song with
        // the same title and text.
        db.c.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MySong_title_song` ON `MySong` (`title`, `song`)");
        db.c.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash; changing any table here without changing the hash
        // makes the stored and expected schemas disagree.
        db.c.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ea9f4aeed2b0043370dcb62c62a3b81')");
    }

    // Compares the tables found in the database with the expected schema
    @Override
    public j.b_2 b(b_2 db) {
        // Each column entry gives its name, type, not-null flag and primary key position, where 1
        // marks the key and 0 marks a plain column.
        HashMap<String, c_2.a_2> _columnsFavourite = new HashMap<>(3);
        _columnsFavourite.put("id", new c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsFavourite.put("songNumber", new c_2.a_2("songNumber", "INTEGER", true, 0, null, 1));
        _columnsFavourite.put("type", new c_2.a_2("type", "INTEGER", true, 0, null, 1));
        HashSet<c_2.b_2> _foreignKeysFavourite = new HashSet<>(0);
        HashSet<c_2.d_2> _indicesFavourite = new HashSet<>(0);
        c_2 _infoFavourite = new c_2("favourite", _columnsFavourite, _foreignKeysFavourite, _indicesFavourite);
        c_2 _existingFavourite = c_2.a(db, "favourite");
        // The first table that differs ends the check, so later tables are not compared once one
        // has failed.
        if (!_infoFavourite.equals(_existingFavourite)) {
            return new j.b_2(false, "favourite(com.bravinia.apps.songsofzion.model.Favourites).\n"
                    + " Expected:\n" + _infoFavourite + "\n"
                    + " Found:\n" + _existingFavourite);
        }
        HashMap<String, c_2.a_2> _columnsFont = new HashMap<>(2);
        _columnsFont.put("id", new c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsFont.put("fontSize", new c_2.a_2("fontSize", "INTEGER", true, 0, null, 1));
        HashSet<c_2.b_2> _foreignKeysFont = new HashSet<>(0);
        HashSet<c_2.d_2> _indicesFont = new HashSet<>(0);
        c_2 _infoFont = new c_2("font", _columnsFont, _foreignKeysFont, _indicesFont);
        c_2 _existingFont = c_2.a(db, "font");
        if (!_infoFont.equals(_existingFont)) {
            return new j.b_2(false, "font(com.bravinia.apps.songsofzion.model.Font).\n"
                    + " Expected:\n" + _infoFont + "\n"
                    + " Found:\n" + _existingFont);
        }
        HashMap<String, c_2.a_2> _columnsMySong = new HashMap<>(3);
        _columnsMySong.put("id", new c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMySong.put("title", new c_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsMySong.put("song", new c_2.a_2("song", "TEXT", true, 0, null, 1));
        HashSet<c_2.b_2> _foreignKeysMySong = new HashSet<>(0);
        // MySong is the only table that expects an index, and its column order (title, song) must
        // match the CREATE INDEX statement.
        HashSet<c_2.d_2> _indicesMySong = new HashSet<>(1);
        _indicesMySong.add(new c_2.d_2("index_MySong_title_song", true, Arrays.asList("title", "song")));
        c_2 _infoMySong = new c_2("MySong", _columnsMySong, _foreignKeysMySong, _indicesMySong);
        c_2 _existingMySong = c_2.a(db, "MySong");
        if (!_infoMySong.equals(_existingMySong)) {
            return new j.b_2(false, "MySong(com.bravinia.apps.songsofzion.model.MySong).\n"
                    + " Expected:\n" + _infoMySong + "\n"
                    + " Found:\n" + _existingMySong);
        }
        // Success is returned only after all three tables have matched.
        return new j.b_2(true, null);
    }
}
