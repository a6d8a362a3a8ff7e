package app.songs.advent;

/**
 * An immutable pair of an advent song number and its title. Equality, hashing and the text form
 * all use both fields.
 */
public final class AdventIndexItem {

    public final int number;
    public final String song;

    public AdventIndexItem(int number, String song) {
        this.number = number;
        this.song = song;
    }

    @Override
    public final String toString() {
        StringBuilder sb = app.util.StringUtils.newBuilder("AdventIndexItem(number=");
        sb.append(this.number);
        sb.append(", song=");
        sb.append(this.song);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the number plus the title's hash, with a null title counting as 0.
        // For example, number 2 with a null song gives 62.
        int i = this.number * 31;
        String str = this.song;
        return i + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AdventIndexItem) {
                AdventIndexItem adventIndexItem = (AdventIndexItem) other;
                // areEqual treats two null titles as equal and otherwise compares them with
                // equals.
                if (this.number == adventIndexItem.number && kotlin.jvm.internal.Intrinsics.areEqual(this.song, adventIndexItem.song)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
