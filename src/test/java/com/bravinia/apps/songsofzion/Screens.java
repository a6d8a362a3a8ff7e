package com.bravinia.apps.songsofzion;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bravinia.apps.songsofzion.database.ZionDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test helpers: start screens as the app starts them, wait for background work, read views. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper, advancing its clock, until the condition holds (20 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending main-thread work and a short burst of background work finish. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Expands the group and taps its first song. */
    static void openChild(ExpandableListView list, int group) {
        list.expandGroup(group);
        waitFor(() -> list.getChildCount() > group + 1);
        list.performItemClick(list.getChildAt(group + 1), group + 1, 0);
    }

    /** Clicks a pager arrow and steps the smooth scroll, as drawing frames would, until the title shows. */
    static void turn(AppCompatActivity activity, ViewPager pager, int arrow, String title) {
        activity.findViewById(arrow).performClick();
        waitFor(() -> {
            pager.computeScroll();
            return title.equals(activity.getSupportActionBar().getTitle());
        });
    }

    /** The view of the pager's current song page (the page whose menu shows). */
    static View page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isMenuVisible).findFirst().get().getView();
    }

    /** Taps the item at this position of the popup menu shown last. */
    static void clickPopupItem(int position) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", window);
        ListView items = (ListView) find(window.getContentView(), ListView.class::isInstance);
        items.performItemClick(null, position, 0);
    }

    /**
     * Closes the app's database and forgets the view model factory, which keeps the application it
     * was first made with, so that the next test starts on a fresh install.
     */
    static void closeDatabase() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        if (ZionDatabase.instance != null) {
            ZionDatabase.instance.close();
            ZionDatabase.instance = null;
        }
    }

    /** Runs database work off the main thread, as the app does, and waits for it. */
    static void inBackground(Runnable work) {
        Thread thread = new Thread(work);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the given activity asked to start last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Home → Tamil (display 1) or Transliteration (display 2) → the menu button with this text. */
    static <T extends Activity> T fromMenu(int display, int button) {
        MainActivity home = start(MainActivity.class, null);
        click(home, display == 1 ? R.string.tamil : R.string.transliteration);
        MenuActivity menu = next(home);
        click(menu, button);
        return next(menu);
    }

    /** Clicks the visible view whose text is this string. */
    static void click(Activity activity, int text) {
        View view = find(activity.findViewById(android.R.id.content),
                v -> v instanceof TextView && activity.getString(text).contentEquals(((TextView) v).getText()));
        assertNotNull("no view " + activity.getString(text), view);
        view.performClick();
    }

    /** Taps the toolbar's Up arrow, as a user does, and checks that the screen finishes. */
    static void up(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View arrow = find(toolbar, v -> v instanceof ImageButton
                && toolbar.getNavigationContentDescription().equals(v.getContentDescription()));
        assertNotNull("no Up arrow", arrow);
        arrow.performClick();
        assertTrue(activity.isFinishing());
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows a list shows, each as its "number title" text. */
    static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView number = row.findViewById(R.id.number);
            TextView title = row.findViewById(R.id.title);
            rows.add(number == null ? title.getText().toString() : number.getText() + " " + title.getText());
        }
        return rows;
    }
}
