/*
 * Parses a JSON array of objects, each with an int "number" and a string "song", into
 * AdventIndexItem entries kept in songs. parse returns this, so it can be chained right after the
 * constructor.
 */
package app.songs.advent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdventIndex {

    public final String json;
    public final ArrayList<AdventIndexItem> songs;

    public AdventIndex(String json) {
        this.json = json;
        this.songs = new ArrayList<>();
    }

    public final AdventIndex parse() {
        try {
            // Cleared first so that calling parse again replaces the entries instead of appending
            // duplicates.
            this.songs.clear();
            JSONArray array = new JSONArray(this.json);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject songJson = array.getJSONObject(i);
                int number = songJson.getInt("number");
                String song = songJson.getString("song");
                this.songs.add(new AdventIndexItem(number, song));
            }
            return this;
        } catch (Throwable thrown) {
            // A JSONException or other failure is rethrown unchanged. Entries parsed before the
            // failing element stay in songs.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
