/*
 * Orders AdventIndexItem values by ascending number; any other element type fails the cast.
 */
package app.songs.advent;

import java.util.Comparator;

public final class NumberComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return kotlin.jvm.internal.Intrinsics.compare(((AdventIndexItem) first).number, ((AdventIndexItem) second).number);
    }
}
