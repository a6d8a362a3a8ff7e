/*
 * Applies window insets to a ViewPager and hands each child the full insets instead of what a
 * sibling left over. The pager handles the insets first; if they are not consumed, each child
 * receives its own copy of the resulting system-window insets. insetsRect tracks, per side, the
 * smallest value any child left unconsumed, and the returned insets carry those values. insetsRect
 * is reused between calls but reset from the pager's insets at the start of each call.
 */
package c.y.a;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager viewPager;
    public final Rect insetsRect;

    public PagerInsetsListener(final ViewPager viewPager) {
        this.viewPager = viewPager;
        this.insetsRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        WindowInsetsCompat resInsets = ViewCompat.onApplyWindowInsets(v, originalInsets);
        // Once the pager itself has consumed the insets there is nothing left to share out to the
        // children.
        if (resInsets.isConsumed()) {
            return resInsets;
        }

        // Starting from the pager's own values means the minimum can only shrink; with no children
        // the result keeps these values unchanged.
        insetsRect.left = resInsets.getSystemWindowInsetLeft();
        insetsRect.top = resInsets.getSystemWindowInsetTop();
        insetsRect.right = resInsets.getSystemWindowInsetRight();
        insetsRect.bottom = resInsets.getSystemWindowInsetBottom();
        int n = viewPager.getChildCount();

        // Each child gets the pager's insets; keep the smallest values any child left over
        for (int i = 0; i < n; i++) {
            final View allViews = viewPager.getChildAt(i);
            // Each child gets a fresh copy built from resInsets, so insets consumed by one child
            // never reduce what the next child receives.
            WindowInsets child = resInsets.toWindowInsets();
            final WindowInsets inset = allViews.dispatchApplyWindowInsets(child);
            if (!inset.equals(child)) {
                child = new WindowInsets(inset);
            }
            final WindowInsetsCompat childInsets = WindowInsetsCompat.toWindowInsetsCompat(child);

            // Example: pager top inset 63, child A consumes its top (0), child B leaves 63; min
            // gives 0, so the returned top is 0.
            this.insetsRect.left = Math.min(childInsets.getSystemWindowInsetLeft(), insetsRect.left);
            this.insetsRect.top = Math.min(childInsets.getSystemWindowInsetTop(), insetsRect.top);
            this.insetsRect.right = Math.min(childInsets.getSystemWindowInsetRight(), insetsRect.right);
            this.insetsRect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), insetsRect.bottom);
        }

        // Only the system-window values are replaced; the other parts of resInsets carry over into
        // the returned insets.
        return WindowInsetsCompat.toWindowInsetsCompat(resInsets.toWindowInsets().replaceSystemWindowInsets(
                insetsRect.left, insetsRect.top, insetsRect.right, insetsRect.bottom));
    }
}
