/*
 * Callback for the remove and update actions in a user song's menu.
 */
package app.songs;

import app.songs.database.dao.MySong;

public interface SongActionListener {
    void onRemoveSong(MySong mySong);

    void onUpdateSong(MySong mySong);
}
