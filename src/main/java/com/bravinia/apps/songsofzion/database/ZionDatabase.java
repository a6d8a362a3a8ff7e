/*
 * Defines the Room database and gives out one shared instance per process through
 * Companion.getInstance. The first call builds it under a lock, and later calls return the cached
 * reference without locking. The build uses the application context, a fixed file name, a
 * destructive migration fallback and ZionDatabaseCallback.
 */
package com.bravinia.apps.songsofzion.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class ZionDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();
    /**
     * It is volatile so that a thread reading it outside the lock sees a fully built database.
     */
    public static volatile ZionDatabase instance;

    public static final class Companion {
        private Companion() {
        }

        // Lazily creates the single shared database instance.
        public final ZionDatabase getInstance(Context context) {
            ZionDatabase zionDatabase = instance;
            if (zionDatabase == null) {
                synchronized (this) {
                    // The second read is needed because another thread may have built the instance
                    // while this one waited for the lock.
                    zionDatabase = instance;
                    if (zionDatabase == null) {
                        zionDatabase = ZionDatabase.Companion.buildDatabase(context);
                        instance = zionDatabase;
                    }
                }
            }
            return zionDatabase;
        }

        public final ZionDatabase buildDatabase(Context context) {
            // The application context keeps the shared instance from holding on to an Activity. If
            // no migration covers a schema version change, Room drops and recreates the tables,
            // which loses the stored data.
            RoomDatabase build = Room.databaseBuilder(context.getApplicationContext(), ZionDatabase.class, "ziondatabase.db").fallbackToDestructiveMigration().addCallback(new ZionDatabaseCallback()).build();
            return (ZionDatabase) build;
        }
    }
}
