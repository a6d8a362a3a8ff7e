/*
 * Robolectric checks of shared helper classes. ParcelStream writes tagged fields that a reader
 * finds again by tag in ascending order. PagerInsetsListener gives insets to every child of a
 * ViewPager and returns the smallest amount left on each side. PagerAdapter's notifyDataSetChanged
 * reaches both the pager observer and registered observers. StringUtils builds the strings its
 * methods describe.
 */
package com.bravinia.apps.songsofzion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.StringUtils;
import app.zion.storage.StorageConfig;
import c.y.a.PagerAdapter;
import c.y.a.PagerInsetsListener;
import parcel.ParcelStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class PublicClassesTest {
    @Test
    public void parcelStreamFindsFieldsByTagInAscendingOrder() {
        // Field 2 is still open when field 10 begins, so beginField must close it, and finishField
        // closes the last field.
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        out.beginField(2);
        parcel.writeString("two");
        out.beginField(10);
        parcel.writeInt(33);
        out.finishField();
        // Rewinding to position 0 lets a new stream read the same parcel from its start.
        parcel.setDataPosition(0);
        ParcelStream in = new ParcelStream(parcel);
        // Seeking the absent tag 1 fails, yet field 2 can still be found after it.
        assertFalse(in.seekField(1));
        assertTrue(in.seekField(2));
        assertEquals("two", parcel.readString());
        assertTrue(in.seekField(10));
        assertEquals(33, parcel.readInt());
        // Tag 11 comes after the last field written, so the seek fails.
        assertFalse(in.seekField(11));
        parcel.recycle();
    }

    /** A child that takes the left inset for itself. */
    static class LeftTaker extends View {
        LeftTaker(Context context) {
            super(context);
        }

        @Override
        public WindowInsets onApplyWindowInsets(WindowInsets insets) {
            return insets.replaceSystemWindowInsets(0, insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom() - 10);
        }
    }

    @Test
    public void pagerInsetsGoToEveryChildAndTheSmallestLeftOverIsReturned() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.addView(new LeftTaker(context));
        pager.addView(new View(context));
        PagerInsetsListener listener = new PagerInsetsListener(pager);
        // Left 24, top 10, right 24 and bottom 30 go in. LeftTaker leaves (0, 10, 24, 20) and the
        // plain View leaves them unchanged, so the smallest per side is (0, 10, 24, 20).
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(24, 10, 24, 30)).build();
        WindowInsetsCompat result = listener.onApplyWindowInsets(pager, insets);
        assertEquals(Insets.of(0, 10, 24, 20), result.getSystemWindowInsets());
        // Insets that are already consumed come back as CONSUMED.
        assertEquals(WindowInsetsCompat.CONSUMED, listener.onApplyWindowInsets(pager, WindowInsetsCompat.CONSUMED));
    }

    @Test
    public void pagerAdapterTellsThePagerAndEveryObserver() {
        // The adapter has no pages and its stubs do nothing, because only the change notification
        // is under test.
        PagerAdapter adapter = new PagerAdapter() {
            public int getCount() {
                return 0;
            }

            public void destroyItem(ViewGroup view, int i, Object allData) {
            }

            public void restoreState(Parcelable p, ClassLoader data) {
            }

            public void finishUpdate(ViewGroup container) {
            }

            public void startUpdate(ViewGroup container) {
            }
        };
        // told[0] counts calls to the pager observer and told[1] calls to the registered observer;
        // each must run exactly once.
        int[] told = new int[2];
        adapter.mViewPagerObserver = new DataSetObserver() {
            public void onChanged() {
                told[0]++;
            }
        };
        adapter.mObservable.registerObserver(new DataSetObserver() {
            public void onChanged() {
                told[1]++;
            }
        });
        adapter.notifyDataSetChanged();
        assertEquals(1, told[0]);
        assertEquals(1, told[1]);
    }

    @Test
    public void stringHelpersBuildTheTextTheyDescribe() throws Exception {
        Fragment fragment = new Fragment();
        assertEquals("ab", StringUtils.concat("a", "b"));
        assertEquals("abc", StringUtils.concat3("a", "b", "c"));
        // The fragment appears in the text through its toString.
        assertEquals("a" + fragment + "c", StringUtils.concatWithFragment("a", fragment, "c"));
        assertEquals("tag", StringUtils.newBuilder("tag").toString());
        StringBuilder logged = new StringBuilder("f=");
        StringUtils.logFragment(logged, fragment, "tag");
        assertEquals("f=" + fragment, logged.toString());
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        parser.next();
        // The returned text is the builder's prefix, then the parser's position description, then
        // the hint.
        assertEquals("at " + parser.getPositionDescription() + " hint",
                StringUtils.appendPositionDescription(parser, new StringBuilder("at "), " hint"));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        list.setLayoutManager(layout);
        String label = StringUtils.appendExceptionLabel(list, new StringBuilder("Error"));
        // The label lists the view, adapter:null because no adapter was set, the layout manager
        // and the context.
        assertEquals("Error " + list + ", adapter:null, layout:" + layout + ", context:" + list.getContext(), label);
        // storageReady is already true, without any setup in this test.
        assertTrue(StorageConfig.storageReady);
    }
}
