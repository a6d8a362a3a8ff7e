/*
 * Room callback for the built database; it overrides none of the base methods.
 */
package com.bravinia.apps.songsofzion.database;

import androidx.room.RoomDatabase;

public final class ZionDatabaseCallback extends RoomDatabase.Callback {
}
