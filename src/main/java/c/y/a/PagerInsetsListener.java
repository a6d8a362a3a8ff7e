package c.y.a;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.viewpager.widget.ViewPager;

import c.h.l.i;
import c.h.l.k;
import c.h.l.t;

/**
 * Hands the pager's insets to every child and reports only the part that no child consumed on any
 * edge.
 */
public class PagerInsetsListener implements i {
    public final ViewPager viewPager;
    public final Rect insetsRect;

    public PagerInsetsListener(final ViewPager viewPager) {
        this.viewPager = viewPager;
        this.insetsRect = new Rect();
    }

    @Override
    public t a(View v, t originalInsets) {
        t resInsets = k.J(v, originalInsets);
        // Consumed insets are returned as they are and are never dispatched to the children.
        if (resInsets.e()) {
            return resInsets;
        }

        insetsRect.left = resInsets.b();
        insetsRect.top = resInsets.d();
        insetsRect.right = resInsets.c();
        insetsRect.bottom = resInsets.a();
        int n = viewPager.getChildCount();

        // Each child gets the pager's insets; keep the smallest values any child left over
        for (int i = 0; i < n; i++) {
            final View allViews = viewPager.getChildAt(i);
            WindowInsets child = (WindowInsets) t.f(resInsets);
            final WindowInsets inset = allViews.dispatchApplyWindowInsets(child);
            // A child that changes the insets gets a separate WindowInsets object.
            if (!inset.equals(child)) {
                child = new WindowInsets(inset);
            }
            final t childInsets = t.g(child);

            // Keeps the smallest value per edge. Example: left 24 with children leaving 0 and 24
            // gives 0. With no children the pager's insets stay as they are.
            this.insetsRect.left = Math.min(childInsets.b(), insetsRect.left);
            this.insetsRect.top = Math.min(childInsets.d(), insetsRect.top);
            this.insetsRect.right = Math.min(childInsets.c(), insetsRect.right);
            this.insetsRect.bottom = Math.min(childInsets.a(), insetsRect.bottom);
        }

        return new t(((WindowInsets) resInsets.a).replaceSystemWindowInsets(
                insetsRect.left, insetsRect.top, insetsRect.right, insetsRect.bottom));
    }
}
