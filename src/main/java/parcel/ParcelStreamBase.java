package parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the tagged-field Parcel streams: holds the reflection caches that a stream hands on to
 * the streams nested in it.
 */
public abstract class ParcelStreamBase {
  public final ArrayMap<String, Method> methodCache;
  public final ArrayMap<String, Method> setterCache;
  public final ArrayMap<String, Class> classCache;

  public ParcelStreamBase(
    ArrayMap<String, Method> methodCache, ArrayMap<String, Method> setterCache,
    ArrayMap<String, Class> classCache
  ) {
    this.methodCache = methodCache;
    this.setterCache = setterCache;
    this.classCache = classCache;
  }

  /** Closes the field that is open, writing its size. */
  public abstract void finishField();

  /** A stream over the data from the current position on, sharing the caches. */
  public abstract ParcelStreamBase createNested();

  /** Moves to the field with this tag; false when it is not there. */
  public abstract boolean seekField(int tag);

  /** Opens a new field with this tag, closing the one before. */
  public abstract void beginField(int tag);
}
