/*
 * Immutable pair of a song number and its title, equal when both fields match.
 */
package app.songs.database.dao;

import app.util.StringUtils;

public final class TamilSongTitle {
  public final int number;

  public final String title;

  public TamilSongTitle (int number, String title){

    this.number = number;
    this.title = title;
  }

  @Override public boolean equals(Object o){
    if(this==o){
      return true;
    } else if(o instanceof TamilSongTitle){
      TamilSongTitle tamilSongTitles = (TamilSongTitle)o;
        // The title comparison treats two nulls as equal.
        if(number==tamilSongTitles.number && kotlin.jvm.internal.Intrinsics.areEqual(title, tamilSongTitles.title)){
          return true;
        }
    }
    return false;
  }

  @Override public int hashCode(){
    int result;
    result = number;
    // A null title contributes 0; for number 3 and a null title, the hash is 93.
    result = 31*result+(title != null ? title.hashCode() : 0);
    return result;
  }

  @Override public String toString(){
    return StringUtils.newBuilder("TamilSongTitles(number=").append(number).append(", title=").append(title).append(")").toString();
  }
}
