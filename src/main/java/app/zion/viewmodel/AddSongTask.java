/*
 * A Runnable that inserts one captured MySong through the view model's DAO. It reads the DAO when
 * it runs and does nothing if the DAO is null.
 */
package app.zion.viewmodel;

import app.songs.database.dao.EntityDao;
import app.songs.database.dao.MySong;

public final class AddSongTask implements Runnable {
    public final MySongViewModel viewModel;
    public final MySong song;

    @Override
    public final void run() {
        EntityDao dao = this.viewModel.mySongDao;
        if (dao != null) {
            dao.insert(this.song);
        }

    }

    public AddSongTask(MySongViewModel viewModel, MySong song) {
        this.viewModel = viewModel;
        this.song = song;
    }
}
