/*
 * Walks the Tamil book the way a user does under Robolectric: Home, then Tamil, then a menu
 * button, then an index, then the song pager. It checks what each screen lists, how its search
 * filters, and what a tap starts. It also calls song-index parsing and TSCII conversion directly.
 * Lists and titles fill in after background loads, so each check follows a waitFor on a child
 * count or toolbar title. After each test the database and view model factory are dropped, so no
 * state carries from one test to the next.
 */
package com.bravinia.apps.songsofzion;

import static com.bravinia.apps.songsofzion.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.songs.database.dao.SongIndex;
import app.util.TextFormatter;

import com.bravinia.apps.songsofzion.adventist.AdventNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilAlphabeticalIndexActivity;
import com.bravinia.apps.songsofzion.tamil.TamilDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilTopicalIndexActivity;
import com.bravinia.apps.songsofzion.transliteration.DisplayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TamilBookTest {
    /**
     * The five rows the numerical index shows, in order, as "number title". Later checks take
     * expected search results from this list by position.
     */
    static final List<String> ALL = Arrays.asList("1 இயேசுவே என் மேய்ப்பர்", "2 கர்த்தரைத் துதியுங்கள்",
            "3 காலையில் ஜெபிப்போம்", "12 அன்பின் தேவனே", "25 பரலோக வீடு");

    /**
     * Without this, the next test would reuse this test's open database and the factory holding
     * this test's application.
     */
    @After
    public void closeDatabase() {
        Screens.closeDatabase();
    }

    @Test
    public void numericalIndexListsSearchesAndOpensSongs() {
        TamilNumericalDisplayActivity index = fromMenu(1, R.string.numerical_index);
        RecyclerView list = index.recyclerView;
        // Rows appear only after the background load, so the test waits for all five before
        // reading them.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals(ALL, rows(list));
        // "1" keeps songs 1 and 12, the two numbers containing a 1, which are positions 0 and 3 of
        // ALL.
        index.searchView.setQuery("1", false);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList(ALL.get(0), ALL.get(3)), rows(list));
        // A query of only a space shows all five rows again, so blank input counts as no filter.
        index.searchView.setQuery(" ", false);
        waitFor(() -> list.getChildCount() == 5);
        index.searchView.setQuery("பரலோக", false);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // next() starts the pager from the intent the row tap sent.
        TamilDisplayActivity pager = next(index);
        waitFor(() -> pager.songsAdapter.getCount() == 5);
        // The pager holds all five songs and opens on the tapped one: song 25 is fifth, so the
        // item is 4.
        assertEquals(4, pager.viewPager.getCurrentItem());
    }

    @Test
    public void alphabeticalIndexGroupsByLetterAndSearchesLetters() {
        TamilAlphabeticalIndexActivity index = fromMenu(1, R.string.alphabetical_index);
        ExpandableListView list = index.getExpandableList();
        // The index shows one collapsed row per first letter, four in all, in the order asserted
        // below.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("இ", "க", "அ", "ப"), rows(list));
        index.searchView.setQuery(" ", false);
        // A space leaves the list as it was, so there is no count change to wait for. settle()
        // just lets any filtering run before the count is read.
        settle();
        assertEquals(4, list.getChildCount());
        index.searchView.setQuery("க", false);
        waitFor(() -> list.getChildCount() == 1);
        index.searchView.setQuery("", false);
        waitFor(() -> list.getChildCount() == 4);
        index.searchView.setQuery("க", false);
        waitFor(() -> list.getChildCount() == 1);
        // After filtering to "க", group 0 holds songs 2 and 3. Tapping its first child must ask
        // for song 2.
        openChild(list, 0);
        assertEquals(Arrays.asList("க", "2 கர்த்தரைத் துதியுங்கள்", "3 காலையில் ஜெபிப்போம்"), rows(list));
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(TamilDisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("CURRENT_SONG_NUMBER", 0));
    }

    @Test
    public void topicalIndexShowsTopicAndNumberAndSearchesTopics() {
        TamilTopicalIndexActivity index = fromMenu(1, R.string.topical_index);
        ExpandableListView list = index.getExpandableList();
        // Each group row shows a topic and a number, five groups in the order asserted.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("நம்பிக்கை - 3", "துதி - 1", "ஜெபம் - 2", "அன்பு - 4", "பரலோகம் - 5"), rows(list));
        index.searchView.setQuery("ஜெபம்", false);
        waitFor(() -> list.getChildCount() == 1);
        openChild(list, 0);
        // The only group left after the "ஜெபம்" search opens on song 3.
        assertEquals(3, shadowOf(index).getNextStartedActivity().getIntExtra("CURRENT_SONG_NUMBER", 0));
        index.searchView.setQuery("", false);
        waitFor(() -> list.getChildCount() == 5);
    }

    /**
     * Starts the pager directly with the song-number extra, as the indexes send it. It waits for
     * the title to read a space plus the number, e.g. " 12", which shows the songs have loaded and
     * the pager sits on that song.
     */
    static TamilDisplayActivity pager(int number) {
        Intent intent = new Intent().putExtra("CURRENT_SONG_NUMBER", number);
        TamilDisplayActivity pager = start(TamilDisplayActivity.class, intent);
        waitFor(() -> (" " + number).equals(pager.getSupportActionBar().getTitle()));
        return pager;
    }

    @Test
    public void pagerOpensOnTheSongAndPagesWithTheArrows() {
        TamilDisplayActivity pager = pager(12);
        TextView title = pager.findViewById(R.id.title);
        assertEquals("அன்பின் தேவனே", title.getText().toString());
        // Arrows step through list order, not number order: from 12, forward reaches 25. Back then
        // goes to 12 and then 3.
        turn(pager, pager.viewPager, R.id.forward, " 25");
        assertEquals("பரலோக வீடு", title.getText().toString());
        turn(pager, pager.viewPager, R.id.back, " 12");
        turn(pager, pager.viewPager, R.id.back, " 3");
        // Back from the pager finishes it.
        pager.onBackPressed();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void searchInSongFindsUnicodeQueryInTsciiTextAndWraps() {
        TamilDisplayActivity pager = pager(2);
        shadowOf(pager).clickMenuItem(R.id.action_search);
        View song = page(pager);
        assertEquals(View.VISIBLE, song.findViewById(R.id.search_layout).getVisibility());
        EditText text = song.findViewById(R.id.song);
        // Searching with an empty box shows the no-input toast instead of moving the selection.
        song.findViewById(R.id.search_next).performClick();
        assertEquals(pager.getString(R.string.search_no_input), ShadowToast.getTextOfLatestToast());
        ((EditText) song.findViewById(R.id.search)).setText("கர்த்தரை");
        // The song text is held in TSCII, so the Unicode query is converted to find where matches
        // should land. The check that follows requires at least two occurrences.
        String tscii = TextFormatter.convertToTSCII("கர்த்தரை");
        int first = text.getText().toString().indexOf(tscii);
        int second = text.getText().toString().lastIndexOf(tscii);
        assertTrue(first >= 0 && second > first);
        // Each next moves to the following match and selects exactly the match's length. A third
        // next wraps back to the first match, and prev from there wraps to the last.
        song.findViewById(R.id.search_next).performClick();
        assertEquals(first, text.getSelectionStart());
        assertEquals(first + tscii.length(), text.getSelectionEnd());
        song.findViewById(R.id.search_next).performClick();
        assertEquals(second, text.getSelectionStart());
        song.findViewById(R.id.search_next).performClick();
        assertEquals(first, text.getSelectionStart());
        song.findViewById(R.id.search_prev).performClick();
        assertEquals(second, text.getSelectionStart());
        ((EditText) song.findViewById(R.id.search)).setText("ஜீவன்");
        // A word absent from the song shows the not-found toast.
        song.findViewById(R.id.search_prev).performClick();
        assertEquals(pager.getString(R.string.search_not_found), ShadowToast.getTextOfLatestToast());
        song.findViewById(R.id.search_close).performClick();
        // Closing the search hides its bar again.
        assertEquals(View.GONE, song.findViewById(R.id.search_layout).getVisibility());
    }

    @Test
    public void shareSendsTheSongInUnicodeTamil() {
        TamilDisplayActivity pager = pager(2);
        shadowOf(pager).clickMenuItem(R.id.share_song);
        // Share starts a chooser; the send intent it wraps carries the song text as Unicode Tamil,
        // lines joined by newlines.
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("கர்த்தரைத் துதியுங்கள்\nஅவர் நல்லவர்\nஅவர் கிருபை என்றுமுள்ளது\nகர்த்தரைத் துதியுங்கள்\nஹல்லேலூயா\nராஜ்யம் அவருடையது",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void songMenuOpensTransliterationMainMenuAndAdventistIndex() {
        TamilDisplayActivity pager = pager(3);
        shadowOf(pager).clickMenuItem(R.id.transliteration);
        // The transliteration item opens DisplayActivity holding one song, number 3.
        DisplayActivity other = next(pager);
        waitFor(() -> other.songsAdapter.getCount() == 1);
        assertEquals(3, other.songsAdapter.getSongs().get(0).number);
        // All three menu clicks act on the same pager. getNextStartedActivity hands back intents
        // in order, so each read gets the click just before it.
        shadowOf(pager).clickMenuItem(R.id.adventist_song_index);
        AdventNumericalDisplayActivity advent = next(pager);
        assertTrue(advent.isTamil());
        shadowOf(pager).clickMenuItem(R.id.go_to_main_menu);
        Intent menu = shadowOf(pager).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // The main-menu item asks for the menu in Tamil mode (display 1) and finishes the pager.
        assertEquals(1, menu.getIntExtra("display", 0));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void indexParseSplitsNumberAndTitleAndGroups() {
        // Four JSON inputs whose entries are "number|title"; the number and title come back split
        // into each list and map.
        SongIndex index = new SongIndex("[{\"number\":7,\"song\":\"s\"}]", "{\"Praise-1\":[\"7|t\"]}",
                "{\"a\":[\"7|t\"]}", "[\"7|t\"]").parse();
        assertEquals("t", index.getSongs().get(0).title);
        assertEquals(7, index.getAlphabeticalGroups().get("a").get(0).number);
        assertEquals("t", index.getTopicalGroups().get("Praise-1").get(0).title);
        try {
            // An entry with a space where the bar belongs must throw NumberFormatException.
            // Reaching the AssertionError means it parsed anyway.
            new SongIndex("[]", "{}", "{}", "[\"7 t\"]").parse();
            throw new AssertionError("an entry without its delimiter parsed");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void textConvertsBetweenTsciiAndUnicodeBothWays() {
        // A fixed TSCII sample converts to Unicode Tamil, and the next line converts it back
        // unchanged.
        assertEquals("கொடு ஜெபம் ஸ்ரீ ஹா ஹ் ஜ்", TextFormatter.format("¦¸¡Î ¦ƒÀõ \u0082 \u0086¡ \u008b ˆ"));
        assertEquals("¦¸¡Î ¦ƒÀõ \u0082 \u0086¡ \u008b ˆ", TextFormatter.convertToTSCII("கொடு ஜெபம் ஸ்ரீ ஹா ஹ் ஜ்"));
        // Converting a word with stacked consonants leaves no character in the Tamil Unicode block
        // U+0B80–U+0BFF, and converting back restores the word.
        assertFalse(TextFormatter.convertToTSCII("எனக்குக்").matches(".*[\u0b80-\u0bff].*"));
        assertEquals("எனக்குக்", TextFormatter.format(TextFormatter.convertToTSCII("எனக்குக்")));
    }
}
