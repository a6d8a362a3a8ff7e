/*
 * Immutable pair of an id and a font size, equal only when both fields match.
 */
package app.songs.database.dao;

import app.util.StringUtils;

public final class Font {
  public final int id;

  public final int fontSize;

  public Font (int id, int fontSize){
    this.id = id;
    this.fontSize = fontSize;
  }

  /**
   * Returns false for null or any other class.
   */
  @Override public boolean equals(Object o){
    if(this==o){
      return true;
    } else if(o instanceof Font){
      Font font = (Font)o;
        if(id==font.id && fontSize==font.fontSize){
          return true;
        }
    }
    return false;
  }

  /**
   * The hash is 31 times id plus fontSize; Font(1, 16) gives 47.
   */
  @Override public int hashCode(){
    int result;
    result = id;
    result = 31*result+fontSize;
    return result;
  }

  @Override public String toString(){
    return StringUtils.newBuilder("Font(id=").append(id).append(", fontSize=").append(fontSize).append(")").toString();
  }
}
