/*
 * Writes favourite rows through a DAO that it takes from the shared database instance when it is
 * constructed. Each public method starts its own background thread and returns at once, so calls
 * are not ordered against each other and the callers get no result. Each thread reads the public
 * dao field when it runs and does nothing if that field is null.
 */
package app.zion.favourites;

import app.songs.database.dao.EntityDao;
import app.songs.database.dao.Favourite;
import app.songs.database.dao.FavouriteDao;
import app.songs.database.dao.FavouriteDaoImpl;

import android.app.Application;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravinia.apps.songsofzion.database.ZionDatabase;
import com.bravinia.apps.songsofzion.database.ZionDatabase_Impl;

import java.util.ArrayList;

public final class FavouriteViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * The field is public and is read again inside every thread, so a value assigned after
     * construction is the one that gets used.
     */
    public FavouriteDao dao;

    /**
     * Runs the DAO's prepared delete statement, binding type to parameter 1 and songNumber to
     * parameter 2.
     */
    public final void updateFavourite(final Favourite favourites) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                FavouriteDao favouriteDao = FavouriteViewModel.this.dao;
                if (favouriteDao != null) {
                    int number = favourites.songNumber;
                    int status = favourites.type;
                    FavouriteDaoImpl favouriteDaoImpl = (FavouriteDaoImpl) favouriteDao;
                    // The database's check runs before the statement is acquired, so a call from
                    // inside a suspending transaction fails before anything is bound.
                    favouriteDaoImpl.__db.assertNotSuspendingTransaction();
                    SupportSQLiteStatement statement = favouriteDaoImpl.__preparedStmtOfDeleteFavourite.acquire();
                    statement.bindLong(1, status);
                    statement.bindLong(2, number);
                    // Success is marked only after the statement runs, so an exception leaves the
                    // change uncommitted; the finally block then returns the statement to the
                    // DAO's pool.
                    favouriteDaoImpl.__db.beginTransaction();

                    try {
                        statement.executeUpdateDelete();
                        favouriteDaoImpl.__db.setTransactionSuccessful();
                    } finally {
                        favouriteDaoImpl.__db.endTransaction();
                        favouriteDaoImpl.__preparedStmtOfDeleteFavourite.release(statement);
                    }
                }
            }
        }).start();
    }

    public final void addFavourites(final ArrayList<Favourite> list) {
        // The caller's list is refilled on the main thread as rows go, so the thread walks a copy.
        final ArrayList<Favourite> favourites = new ArrayList<>(list);
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // The dao field is read on every pass, and each element goes through its own
                // delete call, so a failure partway through keeps the rows already handled.
                for (Favourite favourite : favourites) {
                    EntityDao favouriteDao = FavouriteViewModel.this.dao;
                    if (favouriteDao != null) {
                        favouriteDao.delete(favourite);
                    }
                }

            }
        }).start();
    }

    /**
     * Returns before the insert has run, so a read made straight after this call may not see the
     * new row yet.
     */
    public final void addFavourite(final Favourite favourite) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                EntityDao favouriteDao = FavouriteViewModel.this.dao;
                if (favouriteDao != null) {
                    favouriteDao.insert(favourite);
                }

            }
        }).start();
    }

    /**
     * Uses double-checked creation, locking on the database object, so that all view models built
     * on the same database share one FavouriteDaoImpl.
     */
    public FavouriteViewModel(Application context) {
        super(context);
        ZionDatabase_Impl database = (ZionDatabase_Impl) ZionDatabase.Companion.getInstance(context);
        FavouriteDao favouriteDao;
        // Lazily create the DAO on the database instance
        if (database.favouriteDao != null) {
            favouriteDao = database.favouriteDao;
        } else {
            synchronized (database) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two DAOs.
                if (database.favouriteDao == null) {
                    database.favouriteDao = new FavouriteDaoImpl(database);
                }
                favouriteDao = database.favouriteDao;
            }
        }

        this.dao = favouriteDao;
    }
}
