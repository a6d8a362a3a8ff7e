package c.y.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.ViewGroup;

/**
 * Base adapter that supplies the pages of a pager and notifies observers
 * when its data changes.
 */
public abstract class PagerAdapter {
    public final DataSetObservable mObservable = new DataSetObservable();
    public DataSetObserver mViewPagerObserver;

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * Removes the page at the given position from its container.
     */
    public abstract void destroyItem(ViewGroup view, int i, Object allData);

    /**
     * Restores previously saved adapter state.
     *
     * @param p saved state
     * @param data class loader used to read the saved state
     */
    public abstract void restoreState(Parcelable p, ClassLoader data);

    /**
     * Called once changes to the shown pages are complete.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public abstract void finishUpdate(ViewGroup container);

    /**
     * Called before changes to the shown pages are made.
     *
     * @param container The containing View in which the page will be shown.
     */
    public abstract void startUpdate(ViewGroup container);

    /**
     * Notifies the pager's observer and all registered observers that the data changed.
     */
    public void notifyDataSetChanged() {
        // The pager's own observer is read under the adapter's lock and is always notified before
        // the registered observers. Those are notified after the lock is released.
        synchronized (this) {
            if (mViewPagerObserver != null) {
                mViewPagerObserver.onChanged();
            }
        }
        mObservable.notifyChanged();
    }

}
