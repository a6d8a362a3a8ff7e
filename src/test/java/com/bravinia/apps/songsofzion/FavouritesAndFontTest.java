/*
 * Robolectric checks of favourites, font size and the database schema. Starring a song page stores
 * the favourite, and unstarring removes it, in both books. Each book's favourites list shows only
 * rows of its own type and supports search, removing one row and remove-all. A chosen font size is
 * written to the font table and taken by every song screen. The schema check accepts the created
 * tables and rejects a font table that has been changed. Rows are seeded and counted through
 * inBackground, and the database is closed after each test.
 */
package com.bravinia.apps.songsofzion;

import static com.bravinia.apps.songsofzion.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import org.robolectric.RuntimeEnvironment;

import app.songs.database.dao.Favourite;
import app.songs.database.migration.SongsDatabaseOpenHelperDelegate;
import app.zion.favourites.FavouriteViewModel;

import com.bravinia.apps.songsofzion.database.ZionDatabase;
import com.bravinia.apps.songsofzion.database.ZionDatabase_Impl;
import com.bravinia.apps.songsofzion.tamil.TamilDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilFavouriteDisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.DisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationFavouriteDisplayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesAndFontTest {
    /**
     * Runs after each test so that the database the test opened is closed before the next test
     * starts.
     */
    @After
    public void closeDatabase() {
        Screens.closeDatabase();
    }

    /**
     * Reads the star state by drawing the toolbar's favourites icon into a 48×48 bitmap and taking
     * the centre pixel at (24, 24). Tests compare that pixel with white for not starred and with
     * RED for starred.
     */
    static int star(AppCompatActivity pager) {
        Drawable icon = ((Toolbar) pager.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favourites).getIcon();
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 48, 48);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    /**
     * The opaque centre colour that the tests expect from the icon when the song is starred.
     */
    static final int RED = 0xffff4444;

    /**
     * open must build a new pager on the same song each time it is called. Because the second
     * screen starts out red, the star must be read back from storage and not only kept by the
     * first screen.
     */
    void starToggles(Supplier<AppCompatActivity> open) {
        AppCompatActivity pager = open.get();
        waitFor(() -> star(pager) == Color.WHITE);
        shadowOf(pager).clickMenuItem(R.id.favourites);
        waitFor(() -> star(pager) == RED);
        AppCompatActivity again = open.get();
        waitFor(() -> star(again) == RED);
        shadowOf(again).clickMenuItem(R.id.favourites);
        waitFor(() -> star(again) == Color.WHITE);
    }

    @Test
    public void starStoresAndRemovesFavouritesInBothBooks() {
        // The same round trip runs once per book, on Tamil song 12 and on transliteration song 3.
        starToggles(() -> TamilBookTest.pager(12));
        starToggles(() -> TransliterationBookTest.pager(3, false));
    }

    /**
     * Inserts a Favourite with id 0, the song number and the book type (1 or 2 in these tests)
     * through the view model's DAO, off the main thread.
     */
    static void add(int number, int type) {
        inBackground(() -> new FavouriteViewModel(RuntimeEnvironment.getApplication()).dao
                .insert(new Favourite(0, number, type)));
    }

    @Test
    public void tamilFavouritesListShowsOnlyItsBookAndRemoves() {
        // Three Tamil favourites (type 1) and one transliteration favourite (type 2) are added,
        // and the Tamil list must show exactly the three.
        add(2, 1);
        add(25, 1);
        add(12, 1);
        add(3, 2);
        TamilFavouriteDisplayActivity list = fromMenu(1, R.string.favourite);
        RecyclerView rows = list.recyclerView;
        waitFor(() -> rows.getChildCount() == 3);
        // The query "2" leaves two rows, song 2 and then song 25; song 12 is not among them.
        list.searchView.setQuery("2", false);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("2 கர்த்தரைத் துதியுங்கள்", "25 பரலோக வீடு"), rows(rows));
        // A word from a Tamil title narrows the list to song 25 alone.
        list.searchView.setQuery("பரலோக", false);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("25 பரலோக வீடு"), rows(rows));
        list.searchView.setQuery("", false);
        waitFor(() -> rows.getChildCount() == 3);
        // Item 0 of the first row's popup removes that favourite. Song 2 is the one that
        // disappears, so the full list starts with song 2 even though 25 was inserted before 12.
        rows.getChildAt(0).findViewById(R.id.more).performClick();
        clickPopupItem(0);
        waitFor(() -> rows.getChildCount() == 2);
        assertFalse(rows(rows).contains("2 கர்த்தரைத் துதியுங்கள்"));
        // Remove-all clears the Tamil list only: the transliteration favourite still shows as the
        // single row in the other book's list.
        shadowOf(list).clickMenuItem(R.id.remove_from_favourites);
        waitFor(() -> rows.getChildCount() == 0);
        TransliterationFavouriteDisplayActivity other = fromMenu(2, R.string.favourite);
        waitFor(() -> other.songList.getChildCount() == 1);
    }

    @Test
    public void transliterationFavouritesListShowsOnlyItsBookAndRemoves() {
        // Two transliteration favourites and one Tamil favourite are added, so only songs 1 and 12
        // should appear.
        add(1, 2);
        add(12, 2);
        add(2, 1);
        TransliterationFavouriteDisplayActivity list = fromMenu(2, R.string.favourite);
        RecyclerView rows = list.songList;
        waitFor(() -> rows.getChildCount() == 2);
        list.searchView.setQuery("ANBIN", false);
        waitFor(() -> rows.getChildCount() == 1);
        list.searchView.setQuery("", false);
        waitFor(() -> rows.getChildCount() == 2);
        list.searchView.setQuery("ANBIN", false);
        waitFor(() -> rows.getChildCount() == 1);
        // With the filter on, row 0 is the one matching song. Removing it leaves "1 Iyesuve en
        // meippar" as the only row once the query is cleared.
        rows.getChildAt(0).findViewById(R.id.more).performClick();
        clickPopupItem(0);
        // The adapter's song list is checked here, because it must fall to one entry after the
        // removal.
        waitFor(() -> list.songListAdapter.songs.size() == 1);
        list.searchView.setQuery("", false);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("1 Iyesuve en meippar"), rows(rows));
        shadowOf(list).clickMenuItem(R.id.remove_from_favourites);
        waitFor(() -> rows.getChildCount() == 0);
    }

    @Test
    public void removeAllEmptiesALongFavouritesListInBothBooks() {
        // Sixty favourites per book, added in descending order, are more than one screen shows, so
        // only five rows are laid out. Remove-all must take the count to zero without any
        // remaining favourite scrolling into view.
        for (int number = 60; number >= 1; number--) {
            add(number, 1);
            add(number, 2);
        }
        TamilFavouriteDisplayActivity tamil = fromMenu(1, R.string.favourite);
        waitFor(() -> tamil.recyclerView.getChildCount() == 5);
        shadowOf(tamil).clickMenuItem(R.id.remove_from_favourites);
        waitFor(() -> tamil.recyclerView.getChildCount() == 0);
        TransliterationFavouriteDisplayActivity other = fromMenu(2, R.string.favourite);
        waitFor(() -> other.songList.getChildCount() == 5);
        shadowOf(other).clickMenuItem(R.id.remove_from_favourites);
        waitFor(() -> other.songList.getChildCount() == 0);
    }

    /**
     * Clicks the font size item and waits until the newest dialog is a showing AlertDialog. It
     * then returns the dialog's radio group so that callers can pick a size by clicking a button.
     */
    static RadioGroup fontDialog(AppCompatActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.font_size);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
    }

    /**
     * Converts sp to pixels with the view's own display metrics, so the check holds at any screen
     * density.
     */
    static boolean sized(TextView text, int sp) {
        return text.getTextSize() == TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                text.getResources().getDisplayMetrics());
    }

    /**
     * Counts font rows matching a WHERE fragment with bound args. The query runs inside
     * inBackground and writes into a one-element array, because a lambda can only capture
     * effectively final locals; count[0] is read once inBackground returns.
     */
    static int fontRows(String where, Object... args) {
        int[] count = new int[1];
        inBackground(() -> {
            try (Cursor cursor = ZionDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                    .query("SELECT COUNT(*) FROM font WHERE " + where, args)) {
                cursor.moveToFirst();
                count[0] = cursor.getInt(0);
            }
        });
        return count[0];
    }

    @Test
    public void fontSizeIsSavedAndTakenByEverySongScreen() {
        TamilDisplayActivity tamil = TamilBookTest.pager(1);
        RadioGroup sizes = fontDialog(tamil);
        // -1 means no radio button is checked, so no size is marked before one is saved.
        assertEquals(-1, sizes.getCheckedRadioButtonId());
        ((RadioButton) sizes.findViewById(R.id.large)).performClick();
        TextView song = page(tamil).findViewById(R.id.song);
        // Large is 22sp, and it is stored as the row with id 1 and fontSize 22.
        waitFor(() -> sized(song, 22));
        assertEquals(1, fontRows("id=1 AND fontSize=?", 22));
        ShadowDialog.getLatestDialog().dismiss();
        // Reopening the dialog marks the stored size as checked.
        assertEquals(R.id.large, fontDialog(tamil).getCheckedRadioButtonId());
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.medium)).performClick();
        waitFor(() -> sized(song, 18));
        // Choosing medium (18sp) updates the same row: the table still holds one row in total, and
        // its value is now 18.
        assertEquals(1, fontRows("1=1"));
        assertEquals(1, fontRows("fontSize=?", 18));

        // A transliteration screen opened afterwards starts at the stored 18sp. Picking small
        // (16sp) there also resizes the Tamil screen that is still open.
        DisplayActivity transliteration = TransliterationBookTest.pager(2, false);
        TextView other = page(transliteration).findViewById(R.id.song);
        waitFor(() -> sized(other, 18));
        ((RadioButton) fontDialog(transliteration).findViewById(R.id.small)).performClick();
        waitFor(() -> sized(other, 16));
        waitFor(() -> sized(song, 16));
    }

    @Test
    public void databaseCreatesItsTablesAndChecksTheirSchema() {
        Application app = RuntimeEnvironment.getApplication();
        ZionDatabase_Impl database = (ZionDatabase_Impl) ZionDatabase.Companion.getInstance(app);
        SongsDatabaseOpenHelperDelegate delegate = new SongsDatabaseOpenHelperDelegate(database, 4);
        inBackground(() -> {
            SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
            // The tables the database created pass the delegate's schema validation.
            assertTrue(delegate.onValidateSchema(db).isValid);
            database.close();
            // After close, getWritableDatabase opens the same instance again.
            db = database.getOpenHelper().getWritableDatabase();
            assertTrue(db.isOpen());
            // Recreating font with fontSize as TEXT makes validation fail, and the mismatch
            // message begins with the font table's description.
            db.execSQL("DROP TABLE font");
            db.execSQL("CREATE TABLE font (id INTEGER NOT NULL, fontSize TEXT NOT NULL, PRIMARY KEY(id))");
            RoomOpenHelper.ValidationResult result = delegate.onValidateSchema(db);
            assertFalse(result.isValid);
            assertTrue(result.expectedFoundMsg.startsWith("font("));
        });
    }
}
