/*
 * Immutable song record of a number with topic, alphabet, title and song text. It has the same
 * shape as TamilSongItem but is a separate type, so the two never compare equal.
 */
package app.songs.database.dao;

import app.util.StringUtils;

public final class TranslatedSongItem {
  public final int number;

  public final String topic;

  public final String alphabet;

  public final String title;

  public final String song;

  public TranslatedSongItem(int number, String topic, String alphabet,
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
    } else if(o instanceof TranslatedSongItem){
      TranslatedSongItem translatedSongs = (TranslatedSongItem)o;
        // All five fields must match; strings use null-safe equality, so null equals only null.
        if(number==translatedSongs.number && kotlin.jvm.internal.Intrinsics.areEqual(topic, translatedSongs.topic) && kotlin.jvm.internal.Intrinsics.areEqual(alphabet, translatedSongs.alphabet)  && kotlin.jvm.internal.Intrinsics.areEqual(title, translatedSongs.title) && kotlin.jvm.internal.Intrinsics.areEqual(song, translatedSongs.song)){
          return true;
        }
    }
    return false;
  }

  @Override public int hashCode(){
    int result;
    // Each field multiplies the running value by 31 before adding its own hash, with null strings
    // adding 0, so reordering these steps would change every hash.
    result = number;
    result = 31*result+(topic != null ? topic.hashCode() : 0);
    result = 31*result+(alphabet != null ? alphabet.hashCode() : 0);
    result = 31*result+(title != null ? title.hashCode() : 0);
    result = 31*result+(song != null ? song.hashCode() : 0);
    return result;
  }

  @Override public String toString(){
    return StringUtils.newBuilder("TranslatedSongItem(number=").append(number).append(", topic=").append(topic).append(", alphabet=").append(alphabet).append(", title=").append(title).append(", song=").append(song).append(")").toString();
  }
}
