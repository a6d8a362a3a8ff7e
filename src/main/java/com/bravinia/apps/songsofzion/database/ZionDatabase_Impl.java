/*
 * Implements ZionDatabase for three tables: favourite, font and MySong. The open helper wraps
 * SongsDatabaseOpenHelperDelegate, which handles creating and opening the schema. The invalidation
 * tracker watches the same three tables, and clearAllTables empties them in one transaction. The
 * create and open hooks pass each event on to the registered callbacks; on open, the database is
 * stored and the tracker is started first.
 */
package com.bravinia.apps.songsofzion.database;

import app.songs.database.dao.FavouriteDao;
import app.songs.database.dao.FontDao;
import app.songs.database.dao.MySongDao;
import app.songs.database.migration.SongsDatabaseOpenHelperDelegate;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ZionDatabase_Impl extends ZionDatabase {
    public volatile FavouriteDao favouriteDao;
    public volatile FontDao fontDao;
    public volatile MySongDao mySongDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 4 with its identity and legacy hashes.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new SongsDatabaseOpenHelperDelegate(this, 4), "3ea9f4aeed2b0043370dcb62c62a3b81", "1810c4b759387fe53a8b6148853b73d6");
        // The helper takes the file name from Room's configuration and uses the RoomOpenHelper as
        // its callback, so schema creation and version checks go through the delegate.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the SQL table names, or observers of a table are not told when it
        // changes.
        return new InvalidationTracker(this, "favourite", "font", "MySong");
    }

    @Override
    public void clearAllTables() {
        // This throws if called on the main thread, unless the builder allowed main thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If any delete throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls back all three deletes.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `favourite`");
            _db.execSQL("DELETE FROM `font`");
            _db.execSQL("DELETE FROM `MySong`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /** Runs the registered callbacks once the tables are created. */
    public void onDatabaseCreated(SupportSQLiteDatabase db) {
        // The list is null when no callbacks were added; buildDatabase adds one, the
        // ZionDatabaseCallback.
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    /** Keeps the opened database and starts the invalidation tracker on it, which LiveData queries need. */
    public void onDatabaseOpened(SupportSQLiteDatabase db) {
        // The database is stored before the tracker starts and before the callbacks run, so both
        // work on this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }
}
