/*
 * Gives access to the single font row with id 1. The DAO comes from the shared database instance,
 * using the same lazy, locked creation as the other view models. getFont returns LiveData that
 * re-queries whenever the font table changes. saveFont, on its own thread, counts that row and
 * then either updates it or inserts it, so the first save creates the row and later saves
 * overwrite it.
 */
package app.zion.viewmodel;

import app.songs.database.dao.Font;
import app.songs.database.dao.FontCallable;
import app.songs.database.dao.FontDao;
import app.songs.database.dao.FontDaoImpl;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravinia.apps.songsofzion.database.ZionDatabase;
import com.bravinia.apps.songsofzion.database.ZionDatabase_Impl;

public final class FontViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * Public and read again at each call, so any value assigned later is used, and null turns both
     * methods into no-ops.
     */
    public FontDao fontDao;

    public FontViewModel(Application application) {
        super(application);
        ZionDatabase_Impl database = (ZionDatabase_Impl) ZionDatabase.Companion.getInstance(application);
        FontDao dao;
        // Lazily create the DAO on the database instance
        if (database.fontDao != null) {
            dao = database.fontDao;
        } else {
            synchronized (database) {
                // The check is repeated inside the lock so that two threads racing past the outer
                // check still share one FontDaoImpl.
                if (database.fontDao == null) {
                    database.fontDao = new FontDaoImpl(database);
                }
                dao = database.fontDao;
            }
        }

        this.fontDao = dao;
    }

    /**
     * Returns null, not empty LiveData, when there is no DAO, so observers must check for null
     * before they subscribe.
     */
    public final LiveData<Font> getFont() {
        FontDao dao = this.fontDao;
        LiveData liveData;
        if (dao != null) {
            FontDaoImpl fontDaoImpl = (FontDaoImpl) dao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM font where id=1 LIMIT 1", 0);
            // Only the font table is watched; because the inTransaction flag is false, the
            // FontCallable query runs outside a transaction each time it is invalidated.
            liveData = fontDaoImpl.__db.getInvalidationTracker().createLiveData(new String[]{"font"}, false, new FontCallable(fontDaoImpl, query));
        } else {
            liveData = null;
        }

        return liveData;
    }

    public final void saveFont(final int fontSize) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                FontDao dao = FontViewModel.this.fontDao;
                Integer count = null;
                if (dao != null) {
                    FontDaoImpl fontDaoImpl = (FontDaoImpl) dao;
                    // A statement with no bound arguments; the result is a single count of the
                    // rows with id 1.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM font WHERE id=1", 0);
                    fontDaoImpl.__db.assertNotSuspendingTransaction();
                    Cursor cursor = DBUtil.query(fontDaoImpl.__db, query, false, null);

                    int rows;
                    try {
                        // If the cursor has no first row, the count is taken as zero, which leads
                        // to the insert branch.
                        if (!cursor.moveToFirst()) {
                            rows = 0;
                        } else {
                            rows = cursor.getInt(0);
                        }
                    } finally {
                        // The cursor is closed and the query released even if reading fails, so
                        // the pooled query object can be used again.
                        cursor.close();
                        query.release();
                    }
                    count = rows;
                }

                // Insert the font row if none exists yet, otherwise update it
                if (count == null || count.intValue() != 0) {
                    dao = FontViewModel.this.fontDao;
                    if (dao != null) {
                        FontDaoImpl fontDaoImpl = (FontDaoImpl) dao;
                        fontDaoImpl.__db.assertNotSuspendingTransaction();
                        SupportSQLiteStatement statement = fontDaoImpl.__preparedStmtOfUpdateFont.acquire();
                        // Only the size is bound; the statement from the DAO decides which rows it
                        // changes.
                        statement.bindLong(1, fontSize);
                        // The update runs inside a transaction; setTransactionSuccessful() marks
                        // success before endTransaction() ends it, so a throw from
                        // executeUpdateDelete() leaves the change uncommitted.
                        fontDaoImpl.__db.beginTransaction();

                        try {
                            statement.executeUpdateDelete();
                            fontDaoImpl.__db.setTransactionSuccessful();
                        } finally {
                            fontDaoImpl.__db.endTransaction();
                            fontDaoImpl.__preparedStmtOfUpdateFont.release(statement);
                        }
                    }
                } else {
                    dao = FontViewModel.this.fontDao;
                    if (dao != null) {
                        // The id is fixed at 1, which matches the id that getFont reads and the id
                        // that the count checks. For example, calling saveFont(18) on an empty
                        // table inserts Font(1, 18).
                        dao.insert(new Font(1, fontSize));
                    }
                }
            }
        }).start();
    }
}
