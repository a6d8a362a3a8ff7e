/*
 * Callback that receives the song picked from a favourites row's popup menu.
 */
package app.adapter;

import app.songs.database.dao.TamilSongItem;

public interface FavouriteActionListener {
    void onFavouriteSelected(TamilSongItem tamilSongItem);
}
