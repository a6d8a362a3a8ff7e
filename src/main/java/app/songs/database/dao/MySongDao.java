/*
 * MySong DAO contract: insert, delete and an observable list of all songs.
 */
package app.songs.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

public abstract class MySongDao extends EntityDao<MySong> {
  public abstract LiveData<List<MySong>> mySongs();

}
