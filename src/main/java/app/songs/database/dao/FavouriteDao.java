/*
 * Adds two observable reads of favourite rows to the insert and delete contract of EntityDao.
 */
package app.songs.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

public abstract class FavouriteDao extends EntityDao<Favourite> {
  public abstract LiveData<Favourite> observeFavourite(
      int type, int songNumber);

  public abstract LiveData<List<Favourite>> getTamilFavourites();
}
