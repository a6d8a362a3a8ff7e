/*
 * Immutable song record with a number and four text fields (topic, alphabet, title and song text),
 * with value equality over all five.
 */
package app.songs.database.dao;

import app.util.StringUtils;

public final class TamilSongItem {
  public final int number;

  public final String topic;

  public final String alphabet;

  public final String title;

  public final String song;

  public TamilSongItem(int number, String topic, String alphabet,
      String title, String song) {

    this.number = number;
    this.topic = topic;
    this.alphabet = alphabet;
    this.title = title;
    this.song = song;
  }

  @Override public boolean equals(Object o){
    if(this==o){
      return true;
    } else if(o instanceof TamilSongItem){
      TamilSongItem tamilSongs = (TamilSongItem)o;
        // Each string is compared null-safely, so null equals null but never a non-null value.
        // number is compared first, and a mismatch there short-circuits the rest.
        if(number==tamilSongs.number && kotlin.jvm.internal.Intrinsics.areEqual(topic, tamilSongs.topic) && kotlin.jvm.internal.Intrinsics.areEqual(alphabet, tamilSongs.alphabet)  && kotlin.jvm.internal.Intrinsics.areEqual(title, tamilSongs.title) && kotlin.jvm.internal.Intrinsics.areEqual(song, tamilSongs.song)){
          return true;
        }
    }
    return false;
  }

  @Override public int hashCode(){
    int result;
    // Fields are folded in declaration order with multiplier 31, and a null string counts as 0;
    // for number 2 with every string null, the result is 2 times 31 to the fourth power, 1847042.
    result = number;
    result = 31*result+(topic != null ? topic.hashCode() : 0);
    result = 31*result+(alphabet != null ? alphabet.hashCode() : 0);
    result = 31*result+(title != null ? title.hashCode() : 0);
    result = 31*result+(song != null ? song.hashCode() : 0);
    return result;
  }

  @Override public String toString(){
    return StringUtils.newBuilder("TamilSongItem(number=").append(number).append(", topic=").append(topic).append(", alphabet=").append(alphabet).append(", title=").append(title).append(", song=").append(song).append(")").toString();
  }
}
