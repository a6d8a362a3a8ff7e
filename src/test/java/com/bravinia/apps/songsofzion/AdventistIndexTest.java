/*
 * Robolectric checks of the Adventist hymnal numerical index as it is opened from each book's
 * menu. The index lists five entries and filters them by a query on title words or number digits.
 * A tapped row opens that book's song pager with the song number, and the up arrow returns to the
 * menu of the same display. A second test shows that parsing index JSON rejects an entry that has
 * no song text.
 */
package com.bravinia.apps.songsofzion;

import static com.bravinia.apps.songsofzion.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.songs.advent.AdventIndex;

import com.bravinia.apps.songsofzion.adventist.AdventNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilDisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.DisplayActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdventistIndexTest {
    /**
     * display picks the book's menu (1 or 2 as the test passes it), and pager is the activity
     * class the song intent must target.
     */
    void indexWorksFrom(int display, Class<?> pager) {
        AdventNumericalDisplayActivity index = fromMenu(display, R.string.adventist_hymnal);
        assertEquals("Adventist hymnal numerical index", index.getSupportActionBar().getTitle());
        RecyclerView list = index.recyclerView;
        // The rows appear asynchronously, so each check waits for the expected child count instead
        // of asserting at once.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("1 The Lord is my shepherd", "2 Praise ye the Lord", "3 Morning has come",
                "12 Love divine", "25 We shall see the King"), rows(list));
        index.searchView.setQuery("LORD", false);
        // "LORD" keeps the two titles that contain "Lord" even though the case differs.
        waitFor(() -> list.getChildCount() == 2);
        index.searchView.setQuery("", false);
        waitFor(() -> list.getChildCount() == 5);
        index.searchView.setQuery("LORD", false);
        waitFor(() -> list.getChildCount() == 2);
        // "2" matches on the number: 2, 12 and 25 contain the digit and no title does, which
        // leaves three rows.
        index.searchView.setQuery("2", false);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("2 Praise ye the Lord", "12 Love divine", "25 We shall see the King"), rows(list));
        // Child 1 of the filtered rows is "12 Love divine", so the started intent must carry 12 as
        // CURRENT_SONG_NUMBER.
        list.getChildAt(1).performClick();
        Intent song = shadowOf(index).getNextStartedActivity();
        assertEquals(pager.getName(), song.getComponent().getClassName());
        assertEquals(12, song.getIntExtra("CURRENT_SONG_NUMBER", 0));
        index.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        MenuActivity menu = next(index);
        assertEquals(display, menu.display);
    }

    @Test
    public void indexListsSearchesAndOpensSongsFromBothSides() {
        indexWorksFrom(1, TamilDisplayActivity.class);
        indexWorksFrom(2, DisplayActivity.class);
    }

    @Test(expected = JSONException.class)
    public void anEntryWithoutItsTextFailsTheParse() {
        // The second object has a number but no "song" key, so parse must throw JSONException.
        new AdventIndex("[{\"number\":1,\"song\":\"a\"},{\"number\":2}]").parse();
    }
}
