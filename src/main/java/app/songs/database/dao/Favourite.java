/*
 * Immutable row value with an id, a song number and a type, compared by all three fields.
 */
package app.songs.database.dao;

import app.util.StringUtils;

public final class Favourite {
  public final int id;

  public final int songNumber;

  public final int type;

  public Favourite (int id, int songNumber, int type){
    this.id = id;
    this.songNumber = songNumber;
    this.type = type;
  }

  /**
   * Two Favourites are equal only when id, songNumber and type all match; null or any other class
   * gives false.
   */
  @Override public boolean equals(Object o){
    if(this==o){
      return true;
    } else if(o instanceof Favourite){
      Favourite favourite = (Favourite)o;
        if(id==favourite.id && songNumber==favourite.songNumber && type==favourite.type){
          return true;
        }
    }
    return false;
  }

  /**
   * Mixes the fields with multiplier 31; for id 1, songNumber 2 and type 3 the running value goes
   * 1, then 33, then 1026.
   */
  @Override public int hashCode(){
    int result;
    result = id;
    result = 31*result+songNumber;
    result = 31*result+type;
    return result;
  }

  @Override public String toString(){
    return StringUtils.newBuilder("Favourites(id=").append(id).append(", songNumber=").append(songNumber).append(", type=").append(type).append(")").toString();
  }
}
