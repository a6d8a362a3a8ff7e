package app.zion.viewmodel;

import app.songs.database.dao.MySongDao;
import app.songs.database.dao.MySongDaoImpl;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes a new title and song for the song with the given id; fields are captured when the
 * task is built.
 */
public final class UpdateSongTask implements Runnable {
    public final MySongViewModel viewModel;
    public final String title;
    public final String song;
    public final int id;

    @Override
    public final void run() {
        MySongDao mySongDao = this.viewModel.mySongDao;
        if (mySongDao != null) {
            String title = this.title;
            String song = this.song;
            int id = this.id;
            MySongDaoImpl mySongDaoImpl = (MySongDaoImpl) mySongDao;
            mySongDaoImpl.__db.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = mySongDaoImpl.__preparedStmtOfUpdate.acquire();
            // Null title or song is bound as SQL NULL, because bindString cannot take null.
            if (title == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, title);
            }

            if (song == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, song);
            }

            // Parameter 3 is the id that picks the row to update; with no match, nothing
            // changes.
            statement.bindLong(3, id);
            mySongDaoImpl.__db.beginTransaction();

            try {
                statement.executeUpdateDelete();
                // The change is marked successful only after the statement runs, so an exception
                // rolls it back in endTransaction().
                mySongDaoImpl.__db.setTransactionSuccessful();
            } finally {
                mySongDaoImpl.__db.endTransaction();
                // Releases the cached statement only when it is the one that was borrowed.
                mySongDaoImpl.__preparedStmtOfUpdate.release(statement);

            }
        }

    }

    public UpdateSongTask(MySongViewModel viewModel, String title, String song, int id) {
        this.viewModel = viewModel;
        this.title = title;
        this.song = song;
        this.id = id;
    }
}
