package app.zion.viewmodel;

import app.songs.database.dao.MySongDao;
import app.songs.database.dao.MySongDaoImpl;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes a new topic and title for the song with the given number; fields are captured when the
 * task is built.
 */
public final class UpdateSongTask implements Runnable {
    public final MySongViewModel viewModel;
    public final String topic;
    public final String title;
    public final int number;

    @Override
    public final void run() {
        MySongDao mySongDao = this.viewModel.mySongDao;
        if (mySongDao != null) {
            String topic = this.topic;
            String title = this.title;
            int number = this.number;
            MySongDaoImpl mySongDaoImpl = (MySongDaoImpl) mySongDao;
            mySongDaoImpl.__db.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = mySongDaoImpl.__preparedStmtOfUpdate.acquire();
            // Null topic or title is bound as SQL NULL, because bindString cannot take null.
            if (topic == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, topic);
            }

            if (title == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, title);
            }

            // Parameter 3 is the number that picks the row to update; with no match, nothing
            // changes.
            statement.bindLong(3, number);
            mySongDaoImpl.__db.beginTransaction();

            try {
                statement.executeUpdateDelete();
                // The change is marked successful only after the statement runs, so an exception
                // rolls it back in e().
                mySongDaoImpl.__db.setTransactionSuccessful();
            } finally {
                mySongDaoImpl.__db.endTransaction();
                // Releases the cached statement only when it is the one that was borrowed.
                mySongDaoImpl.__preparedStmtOfUpdate.release(statement);

            }
        }

    }

    public UpdateSongTask(MySongViewModel viewModel, String topic, String title, int number) {
        this.viewModel = viewModel;
        this.topic = topic;
        this.title = title;
        this.number = number;
    }
}
