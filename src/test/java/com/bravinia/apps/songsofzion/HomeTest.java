/*
 * Robolectric checks of the home screen and the book menus. About and Help show their HTML string
 * resources rendered as plain text, and share sends the app's store link wrapped in another
 * intent. Each book's menu starts the right screen from all five buttons. The up arrow finishes
 * every screen reached from home, including the song list, a shown song and the add form.
 */
package com.bravinia.apps.songsofzion;

import static com.bravinia.apps.songsofzion.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravinia.apps.songsofzion.adventist.AdventNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilAlphabeticalIndexActivity;
import com.bravinia.apps.songsofzion.tamil.TamilFavouriteDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilTopicalIndexActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationAlphabeticalIndexActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationFavouriteDisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationTopicalIndexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Runs after each test so that the database opened during the test, such as by the stored song
     * in the up-arrow test, is closed before the next one.
     */
    @After
    public void closeDatabase() {
        Screens.closeDatabase();
    }

    /**
     * button is the string id of the home button's label, and html is the string resource whose
     * rendered text must fill the content view.
     */
    void showsPage(int button, String title, int html) {
        MainActivity home = start(MainActivity.class, null);
        click(home, button);
        CommonActivity page = next(home);
        assertEquals(title, ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        String body = ((TextView) page.findViewById(R.id.content)).getText().toString();
        // Matching Html.fromHtml of the same resource proves the markup was rendered. The next
        // check also demands text that is not empty and has no leftover "<".
        assertEquals(Html.fromHtml(page.getString(html)).toString(), body);
        assertFalse(body.isEmpty() || body.contains("<"));
    }

    @Test
    public void aboutAndHelpShowTheirRenderedText() {
        showsPage(R.string.about, "About", R.string.about_app);
        showsPage(R.string.help, "Help", R.string.help_content);
        // A CommonActivity started with an intent that has no extras shows empty content and does
        // not fail.
        CommonActivity plain = start(CommonActivity.class, new Intent());
        assertEquals("", ((TextView) plain.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void shareSendsTheStoreLinkOfThisApp() {
        MainActivity home = start(MainActivity.class, null);
        shadowOf(home).clickMenuItem(R.id.share);
        // The started activity's intent carries the actual send intent under EXTRA_INTENT, and the
        // text checked is read from that inner intent.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.bravinia.apps.songsofzion",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * screens gives the expected classes in button order: numerical, alphabetical, topical,
     * favourites and Adventist hymnal.
     */
    void menuOpens(int display, String title, Class<?>... screens) {
        MainActivity home = start(MainActivity.class, null);
        // display 1 opens the Tamil book, and any other value opens transliteration.
        click(home, display == 1 ? R.string.tamil : R.string.transliteration);
        MenuActivity menu = next(home);
        assertEquals(title, ((TextView) menu.findViewById(R.id.toolbar_title)).getText().toString());
        int[] buttons = {R.string.numerical_index, R.string.alphabetical_index, R.string.topical_index,
                R.string.favourite, R.string.adventist_hymnal};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the Adventist hymnal button, at index 4, has its is_tamil extra checked. The
            // default given is the opposite of the expected value, so a missing extra fails the
            // assertion.
            if (i == 4) {
                assertEquals(display == 1, intent.getBooleanExtra("is_tamil", display != 1));
            }
        }
    }

    @Test
    public void menuButtonsOpenTheScreensOfTheChosenBook() {
        menuOpens(1, "TAMIL", TamilNumericalDisplayActivity.class, TamilAlphabeticalIndexActivity.class,
                TamilTopicalIndexActivity.class, TamilFavouriteDisplayActivity.class, AdventNumericalDisplayActivity.class);
        menuOpens(2, "TRANSLITERATION", TransliterationNumericalDisplayActivity.class,
                TransliterationAlphabeticalIndexActivity.class, TransliterationTopicalIndexActivity.class,
                TransliterationFavouriteDisplayActivity.class, AdventNumericalDisplayActivity.class);
    }

    @Test
    public void upArrowFinishesEachScreen() {
        MainActivity home = start(MainActivity.class, null);
        click(home, R.string.about);
        up(next(home));
        click(home, R.string.tamil);
        MenuActivity menu = next(home);
        click(menu, R.string.topical_index);
        up(next(menu));
        up(menu);
        up(fromMenu(2, R.string.numerical_index));
        // Stores a song first so that the list has a row to open and a display screen to leave.
        MySongsTest.store("Hymn", "words");
        MySongActivity list = MySongsTest.list();
        RecyclerView rows = MySongsTest.rowsOf(list);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        DisplayMySongActivity shown = next(list);
        waitFor(() -> "Hymn".equals(shown.getSupportActionBar().getTitle()));
        up(shown);
        // The floating action button opens the add form, and its up arrow must finish that form
        // too.
        list.findViewById(R.id.floatingActionButton).performClick();
        up(next(list));
        up(list);
    }
}
