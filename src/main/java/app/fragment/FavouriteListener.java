/*
 * Callback that receives the song picked from a row's popup menu.
 */
package app.fragment;

import app.songs.database.dao.TranslatedSongItem;

public interface FavouriteListener {
    void onFavouriteSelected(TranslatedSongItem song);
}
