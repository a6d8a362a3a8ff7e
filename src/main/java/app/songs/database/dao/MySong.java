/*
 * Immutable user song with an id, a title and song text, compared by all three fields.
 */
package app.songs.database.dao;

import app.util.StringUtils;

public final class MySong {
  public final int id;

  public final String title;

  public final String song;

  public MySong(int id, String title, String song) {

    this.id = id;
    this.title = title;
    this.song = song;
  }

  @Override public boolean equals(Object o){
    if(this==o){
      return true;
    } else if(o instanceof MySong){
      MySong mySong = (MySong)o;
        // Titles and songs are compared with null-safe equality, so two null titles count as
        // equal.
        if(id==mySong.id && kotlin.jvm.internal.Intrinsics.areEqual(title, mySong.title) && kotlin.jvm.internal.Intrinsics.areEqual(song, mySong.song)){
          return true;
        }
    }
    return false;
  }

  @Override public int hashCode(){
    int result;
    result = id;
    // A null string adds 0 before the next multiply, which keeps the hash defined when title or
    // song is null.
    result = 31*result+(title != null ? title.hashCode() : 0);
    result = 31*result+(song != null ? song.hashCode() : 0);
    return result;
  }

  @Override public String toString(){
    return StringUtils.newBuilder("MySong(id=").append(id).append(", title=").append(title).append(", song=").append(song).append(")").toString();
  }
}
