package app.zion.viewmodel;

import app.songs.database.dao.MySongDao;
import app.songs.database.dao.MySongDaoImpl;

import c.r.n;
import c.t.a.f.f;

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
            mySongDaoImpl.database.b();
            f statement = mySongDaoImpl.updateStatement.a();
            // Null topic or title is bound as SQL NULL, because bindString cannot take null.
            if (topic == null) {
                statement.c.bindNull(1);
            } else {
                statement.c.bindString(1, topic);
            }

            if (title == null) {
                statement.c.bindNull(2);
            } else {
                statement.c.bindString(2, title);
            }

            // Parameter 3 is the number that picks the row to update; with no match, nothing
            // changes.
            statement.c.bindLong(3, number);
            mySongDaoImpl.database.c();

            try {
                statement.a();
                // The change is marked successful only after the statement runs, so an exception
                // rolls it back in e().
                mySongDaoImpl.database.i();
            } finally {
                mySongDaoImpl.database.e();
                // Releases the cached statement only when it is the one that was borrowed.
                n updateStatement = mySongDaoImpl.updateStatement;
                if (statement == updateStatement.c) {
                    updateStatement.a.set(false);
                }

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
