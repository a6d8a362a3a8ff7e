/*
 * Robolectric checks of the user's own songs. The list shows stored songs newest first, filters
 * them by title and reloads on a swipe refresh. The add and update form validates the title before
 * the lyrics, shows a toast on each save and stores a song once. Removing from a row's popup
 * deletes the song from both the database and the list. The display screen shows, shares and
 * resizes a song, and it closes with a toast when the id is unknown. Songs are seeded through
 * MySongViewModel's DAO off the main thread, and the database is closed after each test.
 */
package com.bravinia.apps.songsofzion;

import static com.bravinia.apps.songsofzion.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.songs.database.dao.MySong;
import app.zion.viewmodel.MySongViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySongsTest {
    @After
    public void closeDatabase() {
        Screens.closeDatabase();
    }

    /**
     * Inserts a MySong with id 0 straight through the view model's DAO, off the main thread,
     * without going through the form.
     */
    static void store(String title, String song) {
        inBackground(() -> new MySongViewModel(RuntimeEnvironment.getApplication()).mySongDao
                .insert(new MySong(0, title, song)));
    }

    /**
     * Opens My Songs from a new home screen and returns the list activity that it started.
     */
    static MySongActivity list() {
        MainActivity home = start(MainActivity.class, null);
        click(home, R.string.my_songs);
        return next(home);
    }

    static RecyclerView rowsOf(MySongActivity list) {
        return list.findViewById(R.id.list);
    }

    @Test
    public void listShowsNewestFirstSearchesAndRefreshes() {
        MySongActivity list = list();
        // With nothing stored, the no-songs view is visible before any row exists.
        waitFor(() -> list.findViewById(R.id.no_songs).getVisibility() == View.VISIBLE);
        // These songs are stored while the list is already open, and the list must still show
        // them.
        store("Morning hymn", "a");
        store("Evening hymn", "b");
        store("Psalm", "c");
        RecyclerView rows = rowsOf(list);
        waitFor(() -> rows.getChildCount() == 3);
        // Psalm was stored last and shows first, so the rows run newest first.
        assertEquals(Arrays.asList("Psalm", "Evening hymn", "Morning hymn"), titles(rows));
        SearchView search = list.findViewById(R.id.search);
        search.setQuery("HYMN", false);
        waitFor(() -> rows.getChildCount() == 2);
        // A query of a single space brings all three rows back, just as the empty query does.
        search.setQuery(" ", false);
        waitFor(() -> rows.getChildCount() == 3);
        search.setQuery("HYMN", false);
        waitFor(() -> rows.getChildCount() == 2);
        search.setQuery("", false);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor(() -> !swipe.isRefreshing() && rows.getChildCount() == 3);
    }

    static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Fills both fields before pressing the button, so validation sees the new text.
     */
    static void type(AddUpdateSongActivity form, String title, String song) {
        form.titleInput.setText(title);
        form.songInput.setText(song);
        form.button.performClick();
    }

    @Test
    public void addChecksTitleThenLyricsAndStoresTheSongOnce() {
        MySongActivity list = list();
        list.findViewById(R.id.floatingActionButton).performClick();
        AddUpdateSongActivity form = next(list);
        assertEquals("Add song", form.getSupportActionBar().getTitle());
        // With both fields empty, only the title error is checked. Once a title is given, its
        // error clears and the lyrics error appears.
        type(form, "", "");
        assertEquals(form.getString(R.string.title_null_error), form.titleInput.getError().toString());
        type(form, "Amazing grace", "");
        assertNull(form.titleInput.getError());
        assertEquals(form.getString(R.string.song_null_error), form.songInput.getError().toString());
        type(form, "Amazing grace", "How sweet the sound");
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.song_added), ShadowToast.getTextOfLatestToast());
        RecyclerView rows = rowsOf(list);
        waitFor(() -> rows.getChildCount() == 1);
        list.findViewById(R.id.floatingActionButton).performClick();
        AddUpdateSongActivity twice = next(list);
        // Saving the same title and lyrics a second time still closes the form. After "Other" is
        // added, the list holds two rows, so the repeated song was stored only once.
        type(twice, "Amazing grace", "How sweet the sound");
        waitFor(twice::isFinishing);
        store("Other", "x");
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("Other", "Amazing grace"), titles(rows));
    }

    @Test
    public void updateFillsTheFormSkipsUnchangedTextAndSavesChanges() {
        store("Old title", "old words");
        MySongActivity list = list();
        RecyclerView rows = rowsOf(list);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.more).performClick();
        clickPopupItem(0);
        AddUpdateSongActivity form = next(list);
        // Waits for the button to be visible before it reads the fields, which the form filled
        // from the stored song.
        waitFor(() -> form.button.getVisibility() == View.VISIBLE);
        assertEquals("Old title", form.titleInput.getText().toString());
        assertEquals("old words", form.songInput.getText().toString());
        // Pressing save with the text unchanged shows no toast once pending work has settled.
        form.button.performClick();
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
        type(form, "New title", "new words");
        assertEquals(form.getString(R.string.song_updated), ShadowToast.getTextOfLatestToast());
        waitFor(() -> titles(rows).equals(Arrays.asList("New title")));
        // Opening the row shows the new lyrics, which proves the update reached the stored song
        // and not just the list title.
        rows.getChildAt(0).performClick();
        DisplayMySongActivity shown = next(list);
        waitFor(() -> "new words".equals(((TextView) shown.findViewById(R.id.song)).getText().toString()));
    }

    @Test
    public void removeTakesTheSongOutOfDatabaseAndList() {
        store("One", "1");
        store("Two", "2");
        MySongActivity list = list();
        RecyclerView rows = rowsOf(list);
        waitFor(() -> rows.getChildCount() == 2);
        // Item 1 of the popup removes the song, while item 0 opens the update form in the test
        // above. Row 0 is "Two", the newer song, so "One" is left.
        rows.getChildAt(0).findViewById(R.id.more).performClick();
        clickPopupItem(1);
        waitFor(() -> titles(rows).equals(Arrays.asList("One")));
        rows.getChildAt(0).findViewById(R.id.more).performClick();
        clickPopupItem(1);
        waitFor(() -> rows.getChildCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_songs).getVisibility());
        // A freshly opened list is empty too, which proves the removals reached the database.
        MySongActivity reopened = list();
        waitFor(() -> reopened.findViewById(R.id.no_songs).getVisibility() == View.VISIBLE);
        assertEquals(0, rowsOf(reopened).getChildCount());
    }

    @Test
    public void showDisplaysSharesAndSizesTheSong() {
        store("Hymn", "Line one\nLine two");
        MySongActivity list = list();
        RecyclerView rows = rowsOf(list);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        DisplayMySongActivity shown = next(list);
        TextView song = shown.findViewById(R.id.song);
        waitFor(() -> "Hymn".equals(shown.getSupportActionBar().getTitle()));
        assertEquals("Line one\nLine two", song.getText().toString());
        shadowOf(shown).clickMenuItem(R.id.share_song);
        Intent send = shadowOf(shown).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a blank line and then the lyrics.
        assertEquals("Hymn\n\nLine one\nLine two", send.getStringExtra(Intent.EXTRA_TEXT));
        ((RadioButton) FavouritesAndFontTest.fontDialog(shown).findViewById(R.id.large)).performClick();
        // Large is 22sp here as well, the same as on the book song pages.
        waitFor(() -> FavouritesAndFontTest.sized(song, 22));
    }

    @Test
    public void aSongThatIsNotStoredShowsNoSongFoundAndCloses() {
        // Id 99 was never stored, so the screen shows no_song_found in a toast and finishes.
        DisplayMySongActivity shown = start(DisplayMySongActivity.class, new Intent().putExtra("song_id", 99));
        waitFor(shown::isFinishing);
        assertEquals(shown.getString(R.string.no_song_found), ShadowToast.getTextOfLatestToast());
    }
}
