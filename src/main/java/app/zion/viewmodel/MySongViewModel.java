/*
 * Looks up user songs by id through a MySongDao that it takes from the shared database instance,
 * using lazy, locked creation. The public DAO field is also read by the add, remove and update
 * tasks, which run their writes against it.
 */
package app.zion.viewmodel;

import app.songs.database.dao.MySong;
import app.songs.database.dao.MySongCallable;
import app.songs.database.dao.MySongDao;
import app.songs.database.dao.MySongDaoImpl;

import android.app.Application;

import androidx.lifecycle.LiveData;

import androidx.room.RoomSQLiteQuery;

import com.bravinia.apps.songsofzion.database.ZionDatabase;
import com.bravinia.apps.songsofzion.database.ZionDatabase_Impl;

public final class MySongViewModel extends androidx.lifecycle.AndroidViewModel {
    public MySongDao mySongDao;

    public MySongViewModel(Application context) {
        super(context);
        ZionDatabase_Impl database = (ZionDatabase_Impl) ZionDatabase.Companion.getInstance(context);
        MySongDao dao;
        // Lazily create the DAO on the database instance
        if (database.mySongDao != null) {
            dao = database.mySongDao;
        } else {
            synchronized (database) {
                // Checked again under the lock, so concurrent constructors still end up sharing
                // one MySongDaoImpl.
                if (database.mySongDao == null) {
                    database.mySongDao = new MySongDaoImpl(database);
                }
                dao = database.mySongDao;
            }
        }

        this.mySongDao = dao;
    }

    /**
     * Returns null when there is no DAO; otherwise it returns LiveData that re-runs the lookup
     * after every change to the mysong table.
     */
    public final LiveData<MySong> getSong(int id) {
        MySongDao dao = this.mySongDao;
        LiveData liveData;
        if (dao != null) {
            MySongDaoImpl mySongDaoImpl = (MySongDaoImpl) dao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mysong WHERE id=?", 1);
            // The id fills the single placeholder. For example, getSong(7) matches only the row
            // with id 7, and the LiveData may hold null if no row matches.
            query.bindLong(1, id);
            liveData = mySongDaoImpl.__db.getInvalidationTracker().createLiveData(new String[]{"mysong"}, false, new MySongCallable(mySongDaoImpl, query));
        } else {
            liveData = null;
        }

        return liveData;
    }
}
