/*
 * Orders MySong items by id from highest to lowest.
 */
package app.songs;

import app.songs.database.dao.MySong;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class SongNumberComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        MySong songA = (MySong) t;
        // Compares the second id to the first. Example: ids 3 and 7 give a positive result, so 7
        // sorts before 3.
        return Intrinsics.compare(((MySong) t2).id, songA.id);
    }
}
