/*
 * Turns a JSON array of song records into a list of TranslatedSongItem entries and pairs it with
 * two fixed label tables, alphabets and titles. All of the work happens in the constructor, and
 * every field is final, so an instance never changes after it is built. Any failure while parsing
 * escapes the constructor as the original throwable, with no wrapper, through rethrow.
 */
package app.songs.database.dao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SongList {
    /**
     * Holds one item per element of the JSON array, in array order.
     */
    public final ArrayList<TranslatedSongItem> songs;
    /**
     * Keeps the exact input text that the songs list was parsed from.
     */
    public final String json;

    /**
     * A fixed table in the order written here; it is filled the same way whatever the JSON
     * contains.
     */
    public final String[] alphabets;

    /**
     * Fixed topic headings, mostly written as a romanized part, a dash and an English part; like
     * alphabets, they do not depend on the input.
     */
    public final String[] titles;

    public SongList(String json) {
        try {
            this.json = json;
            this.alphabets = new String[]{
                    "A", "Aa", "I", "U", "Oo", "E", "Ai", "O", "Ka", "Kaa", "Ki", "Kee", "Ku", "Koo", "Ke", "Ko", "Kai", "K", "Sa",
                    "Si", "See", "Su", "Soo", "Se", "So", "Tha", "Thaa", "Thi", "Thee", "Thu", "Thoo", "The", "Tho", "Na", "Naa", "Ni",
                    "Nee", "Ne", "No", "Pa", "P", "Paa", "Pi", "Pu", "Poo", "Pe", "Po", "Ma", "Maa", "Mee", "Mu", "Me", "Mo", "Yaa",
                    "Yu", "Yo", "Ra", "Raa", "La", "Lo", "Va", "Vaa", "Vi", "Vee", "Ve", "Vai", "Ja", "Jee", "Je", "S"};


            this.titles = new String[]{
                    "Thevanai Thudhiththal - Adoration",
                    "Aaraadhanai aarampam - Beginning of Worship",
                    "Aaraadhanai mutivu - Close of Worship",
                    "Kaalai Aaraadhanai - Morning Service",
                    "Maalai aaraadhanai - Evening service",
                    "Theva Vasanam - God's Word",
                    "Kirisdhuvin Pirappu  - Christ's birth",
                    "Kirisdhuvin paadum maranamum - Christ's sufferings and Death",
                    "Kirisdhu uyir ththezhudhal - Christ's Resurrection",
                    "Kirisdhu parindhu pesudhal - Christ's Intercession",
                    "Irantaam varukai - Second Advent",
                    "Motcham - Heaven",
                    "Iratchanya vazhi - The way of Salvation",
                    "Paavikku azhaippu - Invitation to sinners",
                    "Manamdhirundhudhalum erkappatuththalum - Repentance and Acceptance",
                    "Anbu - Love",
                    "Saatchiyum sandhoshamum- Testimony and Joy",
                    "Tharpiradhishtai - Consecration",
                    "Nampikkai - Trust",
                    "Poraattam - Warfare",
                    "Parisuththa Aavi - Holy Spirit",
                    "Jebam - Prayer",
                    "Oozhiyam - Ministry",
                    "Niyaayappiraamanamum Oivunaalum - The law and Sabbath",
                    "Keezhppatidhal - Obedience",
                    "Gnaanasnaanam - Baptism",
                    "Karththarutaiya iraappojanam - The Lord's supper",
                    "Thasamapaakamum kaanikkaikalum - Tithe and Offerings",
                    "Parisuththa Thirumanam - Holy Matrimony",
                    "kuzhandhaip Piradhishtai - Child Dedication",
                    "Pudhumanaip Piradhishtai - House Dedication",
                    "Aalayap Piradhishtai - Church Dedication",
                    "Atakkam - Funeral",
                    "Ichchaiyatakkam - Temperance",
                    "Pudhu varutam - New Year",
                    "Viseshaa Samayangal - Special Occasions",
                    "Siruvar keedhangal - Children's songs",
                    "Paakkiyamaana nampikkai - Blessed hope"
            };
            this.songs = new ArrayList<TranslatedSongItem>();
            songs.clear();
            // Throws if the text is not a JSON array, so an object or an empty string fails here
            // before any item is built.
            JSONArray array = new JSONArray(this.json);
            int length = array.length();
            int i = 0;
            while (i < length) {
                // A missing key or an element that is not an object makes one of these getters
                // throw, which aborts the whole constructor, so a partly filled list is never
                // seen.
                JSONObject jsonObject = array.getJSONObject(i);
                int number = jsonObject.getInt("number");
                String topic = jsonObject.getString("topic");
                String alphabet = jsonObject.getString("alphabet");
                String title = jsonObject.getString("title");
                String song = jsonObject.getString("song");
                // The constructor arguments follow the order number, topic, alphabet, title, song;
                // swapping the three String arguments would compile without error.
                songs.add(new TranslatedSongItem(number, topic, alphabet, title, song));
                ++i;
            }
        } catch (Throwable e) {
            // Writing "throw" in front of the call tells the compiler the catch block cannot
            // complete normally, so the final fields need no assignment on this path.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails, and the original throwable
        // propagates unchanged even when it is checked; the declared return value is never
        // produced.
        throw (T) thrown;
    }

}
