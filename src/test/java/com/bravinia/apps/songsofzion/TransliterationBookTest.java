/*
 * Walks the transliteration book the same way: Home, then Transliteration, then a menu button,
 * into each index and into DisplayActivity. It checks that search ignores case, how groups are
 * ordered and filtered, the single-song mode, the shared text, and the song menu's links to the
 * Tamil book and the Adventist index. Every check waits on a child count or toolbar title, because
 * data loads in the background.
 */
package com.bravinia.apps.songsofzion;

import static com.bravinia.apps.songsofzion.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.songs.database.dao.SongList;

import com.bravinia.apps.songsofzion.adventist.AdventNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilDisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.DisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationAlphabeticalIndexActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationTopicalIndexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransliterationBookTest {
    @After
    public void closeDatabase() {
        // Resets the database and view model factory so each test starts on a fresh install.
        Screens.closeDatabase();
    }

    @Test
    public void numericalIndexListsSearchesIgnoringCaseAndOpensSongs() {
        TransliterationNumericalDisplayActivity index = fromMenu(2, R.string.numerical_index);
        RecyclerView list = index.songList;
        waitFor(() -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("1 Iyesuve en meippar", "2 Karththaraith thudhiyungal", "3 Kaalaiyil jebippom",
                "12 Anbin dhevane", "25 Paraloka veedu"), rows(list));
        // "KAALAI" matches the lowercase title of song 3, so matching ignores case.
        index.searchView.setQuery("KAALAI", false);
        waitFor(() -> list.getChildCount() == 1);
        index.searchView.setQuery("", false);
        waitFor(() -> list.getChildCount() == 5);
        index.searchView.setQuery("KAALAI", false);
        waitFor(() -> list.getChildCount() == 1);
        // "2" keeps songs 2, 12 and 25, the numbers containing a 2. The third row is 25, so the
        // pager opens at item 4.
        index.searchView.setQuery("2", false);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        DisplayActivity pager = next(index);
        waitFor(() -> " 25".equals(pager.getSupportActionBar().getTitle()));
        assertEquals(4, pager.viewPager.getCurrentItem());
    }

    @Test
    public void alphabeticalIndexGroupsInAlphabetOrderAndSearchesGroups() {
        TransliterationAlphabeticalIndexActivity index = fromMenu(2, R.string.alphabetical_index);
        ExpandableListView list = index.getExpandableList();
        waitFor(() -> list.getChildCount() == 5);
        // Group headers come in alphabet order, with "Ka" before "Kaa".
        assertEquals(Arrays.asList("A", "I", "Ka", "Kaa", "Pa"), rows(list));
        // "kA" keeps the Ka and Kaa groups, ignoring case. Opening group 1 (Kaa) starts the pager
        // on song 3.
        index.searchView.setQuery("kA", false);
        waitFor(() -> list.getChildCount() == 2);
        openChild(list, 1);
        assertEquals(3, shadowOf(index).getNextStartedActivity().getIntExtra("CURRENT_SONG_NUMBER", 0));
    }

    @Test
    public void topicalIndexGroupsInTitleOrderAndSearchesTopics() {
        TransliterationTopicalIndexActivity index = fromMenu(2, R.string.topical_index);
        ExpandableListView list = index.getExpandableList();
        waitFor(() -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("Thevanai Thudhiththal - Adoration", "Kaalai Aaraadhanai - Morning Service",
                "Motcham - Heaven", "Anbu - Love", "Nampikkai - Trust"), rows(list));
        index.searchView.setQuery(" ", false);
        // A space leaves all five groups; settle() lets any filtering finish before the count is
        // read, since nothing changes.
        settle();
        assertEquals(5, list.getChildCount());
        // "love" finds the "Anbu - Love" group, whose first song is 12.
        index.searchView.setQuery("love", false);
        waitFor(() -> list.getChildCount() == 1);
        index.searchView.setQuery("", false);
        waitFor(() -> list.getChildCount() == 5);
        index.searchView.setQuery("love", false);
        waitFor(() -> list.getChildCount() == 1);
        openChild(list, 0);
        assertEquals(12, shadowOf(index).getNextStartedActivity().getIntExtra("CURRENT_SONG_NUMBER", 0));
    }

    @Test
    public void songsWhoseTopicIsInNoTitleAreLeftOut() {
        TransliterationTopicalIndexActivity index = fromMenu(2, R.string.topical_index);
        waitFor(() -> index.getExpandableList().getChildCount() == 5);
        // Feeds a two-song list straight in. Song 9's topic "Nothing - None" matches no group
        // title, so only "Anbu - Love" remains.
        index.showTransliteration(new SongList("[{\"number\":9,\"topic\":\"Nothing - None\",\"alphabet\":\"A\","
                + "\"title\":\"t\",\"song\":\"s\"},{\"number\":8,\"topic\":\"Anbu - Love\",\"alphabet\":\"A\","
                + "\"title\":\"u\",\"song\":\"s\"}]"));
        assertEquals(Arrays.asList("Anbu - Love"), index.adapter.getGroups());
    }

    static DisplayActivity pager(int number, boolean one) {
        // DISPLAY_ONE_SONG true makes the pager load just the requested song.
        Intent intent = new Intent().putExtra("CURRENT_SONG_NUMBER", number).putExtra("DISPLAY_ONE_SONG", one);
        DisplayActivity pager = start(DisplayActivity.class, intent);
        waitFor(() -> (" " + number).equals(pager.getSupportActionBar().getTitle()));
        return pager;
    }

    @Test
    public void pagerOpensOnTheSongPagesAndShowsOneSongWhenAsked() {
        DisplayActivity pager = pager(3, false);
        TextView title = pager.findViewById(R.id.title);
        assertEquals("Kaalaiyil jebippom", title.getText().toString());
        // Forward from 3 goes to 12, the next song in the list.
        turn(pager, pager.viewPager, R.id.forward, " 12");
        assertEquals("Anbin dhevane", title.getText().toString());
        turn(pager, pager.viewPager, R.id.back, " 3");
        pager.onBackPressed();
        assertTrue(pager.isFinishing());
        // In one-song mode the pager holds one song; the back item shows and the Tamil link is
        // hidden.
        DisplayActivity one = pager(12, true);
        assertEquals(1, one.songsAdapter.getCount());
        Menu menu = ((Toolbar) one.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.back).isVisible());
        assertFalse(menu.findItem(R.id.tamil).isVisible());
    }

    @Test
    public void searchInSongIgnoresCaseAndWraps() {
        DisplayActivity pager = pager(2, false);
        shadowOf(pager).clickMenuItem(R.id.action_search);
        View song = page(pager);
        EditText text = song.findViewById(R.id.song);
        // prev with an empty box shows the no-input toast.
        song.findViewById(R.id.search_prev).performClick();
        assertEquals(pager.getString(R.string.search_no_input), ShadowToast.getTextOfLatestToast());
        ((EditText) song.findViewById(R.id.search)).setText("KARTHTHARAITH");
        int second = text.getText().toString().lastIndexOf("karththaraith");
        // The uppercase query selects the lowercase text: the first match spans 0 to 13, the
        // length of "karththaraith". Two more nexts go to the last match and wrap to 0, and prev
        // wraps back.
        song.findViewById(R.id.search_next).performClick();
        assertEquals(0, text.getSelectionStart());
        assertEquals(13, text.getSelectionEnd());
        song.findViewById(R.id.search_next).performClick();
        assertEquals(second, text.getSelectionStart());
        song.findViewById(R.id.search_next).performClick();
        assertEquals(0, text.getSelectionStart());
        song.findViewById(R.id.search_prev).performClick();
        assertEquals(second, text.getSelectionStart());
        ((EditText) song.findViewById(R.id.search)).setText("heaven");
        // "heaven" is not in the song, so the not-found toast shows.
        song.findViewById(R.id.search_next).performClick();
        assertEquals(pager.getString(R.string.search_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTitleBlankLineAndSong() {
        DisplayActivity pager = pager(25, false);
        shadowOf(pager).clickMenuItem(R.id.share_song);
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Unlike the Tamil share, the text is the title, a blank line, then the song lines.
        assertEquals("Paraloka veedu\n\nParaloka veedu\nange kanneer illai\nIyesuvodu endrum\nmagizhndhu paaduvom",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void songMenuOpensTamilMainMenuAndAdventistIndex() {
        DisplayActivity pager = pager(1, false);
        shadowOf(pager).clickMenuItem(R.id.tamil);
        // The Tamil item opens the Tamil pager on song 1 alone, with its own transliteration link
        // hidden.
        TamilDisplayActivity tamil = next(pager);
        waitFor(() -> " 1".equals(tamil.getSupportActionBar().getTitle()));
        assertEquals(1, tamil.songsAdapter.getCount());
        assertFalse(((Toolbar) tamil.findViewById(R.id.toolbar)).getMenu().findItem(R.id.transliteration).isVisible());
        shadowOf(pager).clickMenuItem(R.id.adventist_song_index);
        AdventNumericalDisplayActivity advent = next(pager);
        // The Adventist index opened from here is not in Tamil mode.
        assertFalse(advent.isTamil());
        shadowOf(pager).clickMenuItem(R.id.go_to_main_menu);
        // next() starts MenuActivity itself, so its display field can be read; it is 2 for
        // transliteration.
        MenuActivity menu = next(pager);
        assertEquals(2, menu.display);
        assertTrue(pager.isFinishing());
    }
}
