package app.songs.database.dao;

import androidx.lifecycle.LiveData;

/**
 * Favourite DAO that adds a live lookup by type and song number.
 */
public abstract class FavouriteDao extends EntityDao<Favourite> {
  public abstract LiveData<Favourite> observeFavourite(
      int type, int songNumber);
}
