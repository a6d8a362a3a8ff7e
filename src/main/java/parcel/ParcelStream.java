package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Field writer and tag-seeking reader over a Parcel. Each field is a block laid out as [size
 * int][tag int][payload], where size counts from the start of the block, so it includes the 8
 * header bytes.
 */
public class ParcelStream extends ParcelStreamBase {
  public final Parcel parcel;
  public final SparseIntArray positions = new SparseIntArray();
  public int openFieldTag = -1;

  public final int startPosition;

  public int readPosition = 0;

  public final int endPosition;

  public int currentTag = -1;

  public final String prefix;

  public ParcelStream(Parcel parcel) {
    this(
      parcel, parcel.dataPosition(), parcel.dataSize(), "",
      new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>()
    );
  }

  public ParcelStream(
    final Parcel parcel, final int startPosition, final int endPosition, final String prefix,
    ArrayMap<String, Method> methodCache, ArrayMap<String, Method> setterCache,
    ArrayMap<String, Class> classCache
  ) {
    super(methodCache, setterCache, classCache);
    this.parcel = parcel;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.readPosition = startPosition;
    this.prefix = prefix;
  }

  @Override
  public void finishField() {
    if (openFieldTag >= 0) {
      // The open field's tag is the key for its header offset.
      final int sizePos = positions.get(openFieldTag);
      final int currentPos = parcel.dataPosition();
      parcel.setDataPosition(sizePos);
      // Patches the placeholder with the block length. Example: header at 100 and position now 132
      // gives 32, which is 8 header bytes plus 24 payload bytes.
      parcel.writeInt((currentPos - sizePos));
      parcel.setDataPosition(currentPos);
    }
  }

  @Override
  public ParcelStreamBase createNested() {
    return
      new ParcelStream(
        parcel,
        parcel.dataPosition(),
        readPosition == startPosition ? endPosition : readPosition,
        prefix + "  ", methodCache, setterCache,
        classCache
      );
  }

  @Override
  public boolean seekField(int tag) {
    // Already at the end of the data: only the last tag read can match
    if (readPosition >= endPosition) {
      return currentTag == tag;
    }

    // Loop while still a chance to find the tag
    while (readPosition < endPosition) {
      if (currentTag == tag) {
        return true;
      }

      // Tags are compared as numbers
      final boolean stopSearch = currentTag > tag;

      // The current tag already sorts after the requested one
      if (stopSearch) {
        return false;
      }

      // Move to next block of data
      parcel.setDataPosition(readPosition);
      final int size = parcel.readInt();
      currentTag = parcel.readInt();
      // Works because size covers the header too, so this lands on the next block's header.
      readPosition += size;
    }

    // Reached the end of the data; only the last tag read can match
    return currentTag == tag;
  }

  @Override
  public void beginField(int tag) {
    // Close the previous field
    finishField();

    // Remember where this field's header starts
    openFieldTag = tag;
    // A repeated tag overwrites the earlier offset.
    positions.put(tag, parcel.dataPosition());
    parcel.writeInt(0); // Size placeholder
    parcel.writeInt(tag);
  }

}
