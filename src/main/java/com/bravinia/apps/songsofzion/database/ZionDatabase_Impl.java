package com.bravinia.apps.songsofzion.database;

import app.songs.database.dao.FavouriteDao;
import app.songs.database.dao.FontDao;
import app.songs.database.dao.MySongDao;
import app.songs.database.migration.SongsDatabaseOpenHelperDelegate;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * DAO fields are volatile so that a lazily set value is seen by all threads.
 */
public final class ZionDatabase_Impl extends ZionDatabase {
    public volatile FavouriteDao firstDao;
    public volatile FontDao secondDao;
    public volatile MySongDao thirdDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 4 with its identity and legacy hashes.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new SongsDatabaseOpenHelperDelegate(this, 4), "3ea9f4aeed2b0043370dcb62c62a3b81", "1810c4b759387fe53a8b6148853b73d6");
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        // The configured factory builds the SQLite helper, so the database name and the callback
        // are the ones passed in.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }
}
