/*
 * Supplies Room's open helper with the schema hooks for three tables: favourite, font and MySong.
 * createAllTables builds the tables, a unique index and the master table holding the schema's
 * identity hash, while dropAllTables removes the three tables. onCreate and onOpen forward to the
 * database implementation held from the constructor. onValidateSchema rebuilds the expected
 * description of each table and compares it with what the opened file contains, stopping at the
 * first difference.
 */
package app.songs.database.migration;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bravinia.apps.songsofzion.database.ZionDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class SongsDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final ZionDatabase_Impl database;

    public SongsDatabaseOpenHelperDelegate(ZionDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets this run on a file where some of the tables were never created. The
        // master table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `favourite`");
        _db.execSQL("DROP TABLE IF EXISTS `font`");
        _db.execSQL("DROP TABLE IF EXISTS `MySong`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        database.onDatabaseCreated(_db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        database.onDatabaseOpened(_db);
    }

    // Creates all tables and stores the schema identity hash
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes each statement a no-op for a table already present. favourite and
        // MySong get AUTOINCREMENT keys, which the DAOs rely on when they turn an id of 0 into
        // NULL. font's key is a plain INTEGER, so its id is stored as given.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favourite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songNumber` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `font` (`id` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `MySong` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `song` TEXT NOT NULL)");
        // This unique index on the title and song pair is what makes a duplicate MySong insert be
        // ignored.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MySong_title_song` ON `MySong` (`title`, `song`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE overwrites an earlier hash row, so running creation again leaves one row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ea9f4aeed2b0043370dcb62c62a3b81')");
    }

    // Compares the tables found in the database with the expected schema
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each column is described by name, type, not-null flag and primary-key position, where id
        // is position 1 and the other columns 0. The map capacity equals the column count.
        HashMap<String, TableInfo.Column> _columnsFavourite = new HashMap<>(3);
        _columnsFavourite.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFavourite.put("songNumber", new TableInfo.Column("songNumber", "INTEGER", true, 0, null, 1));
        _columnsFavourite.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysFavourite = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesFavourite = new HashSet<>(0);
        TableInfo _infoFavourite = new TableInfo("favourite", _columnsFavourite, _foreignKeysFavourite, _indicesFavourite);
        // TableInfo.read inspects the live table. A missing table or any difference in columns,
        // keys or indexes makes equals fail, and the method returns a failed result whose message
        // shows the expected and found forms.
        TableInfo _existingFavourite = TableInfo.read(db, "favourite");
        if (!_infoFavourite.equals(_existingFavourite)) {
            return new RoomOpenHelper.ValidationResult(false, "favourite(com.bravinia.apps.songsofzion.model.Favourites).\n"
                    + " Expected:\n" + _infoFavourite + "\n"
                    + " Found:\n" + _existingFavourite);
        }
        HashMap<String, TableInfo.Column> _columnsFont = new HashMap<>(2);
        _columnsFont.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFont.put("fontSize", new TableInfo.Column("fontSize", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysFont = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesFont = new HashSet<>(0);
        TableInfo _infoFont = new TableInfo("font", _columnsFont, _foreignKeysFont, _indicesFont);
        TableInfo _existingFont = TableInfo.read(db, "font");
        if (!_infoFont.equals(_existingFont)) {
            return new RoomOpenHelper.ValidationResult(false, "font(com.bravinia.apps.songsofzion.model.Font).\n"
                    + " Expected:\n" + _infoFont + "\n"
                    + " Found:\n" + _existingFont);
        }
        HashMap<String, TableInfo.Column> _columnsMySong = new HashMap<>(3);
        _columnsMySong.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMySong.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsMySong.put("song", new TableInfo.Column("song", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysMySong = new HashSet<>(0);
        // MySong is the only table with an index, so only its expected set holds an entry: the
        // unique one on title and song.
        HashSet<TableInfo.Index> _indicesMySong = new HashSet<>(1);
        _indicesMySong.add(new TableInfo.Index("index_MySong_title_song", true, Arrays.asList("title", "song")));
        TableInfo _infoMySong = new TableInfo("MySong", _columnsMySong, _foreignKeysMySong, _indicesMySong);
        TableInfo _existingMySong = TableInfo.read(db, "MySong");
        if (!_infoMySong.equals(_existingMySong)) {
            return new RoomOpenHelper.ValidationResult(false, "MySong(com.bravinia.apps.songsofzion.model.MySong).\n"
                    + " Expected:\n" + _infoMySong + "\n"
                    + " Found:\n" + _existingMySong);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
