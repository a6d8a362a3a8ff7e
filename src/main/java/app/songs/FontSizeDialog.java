/*
 * Shows a dialog with three radio buttons for small, medium and large text, and reports a change
 * to a callback as 16, 18 or 22. newInstance stores the current size and the callback in static
 * fields. onCreateDialog reads the size to preselect a button, and the shared FontSizeListener
 * reads the callback on each change. Because the state is static, a later newInstance call
 * replaces the callback and size for a dialog that is already showing.
 */
package app.songs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bravinia.apps.songsofzion.R;

public final class FontSizeDialog extends DialogFragment {
    /**
     * Static so the stateless FontSizeListener singleton can reach it. While it is null, changes
     * are ignored.
     */
    public static FontSizeCallback callback;
    /**
     * Size to preselect. A value other than 16, 18 or 22 leaves every button unchecked.
     */
    public static int fontSize = 16;
    public RadioGroup radioGroup;

    public static final class FontSizeListener implements RadioGroup.OnCheckedChangeListener {
        public static final FontSizeListener INSTANCE = new FontSizeListener();

        @Override
        public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId != R.id.large) {
                if (checkedId != R.id.medium) {
                    if (checkedId == R.id.small) {
                        FontSizeCallback callback = FontSizeDialog.callback;
                        if (callback != null) {
                            callback.onFontSizeChanged(16);
                            return;
                        }
                        return;
                    }
                    return;
                }
                FontSizeCallback callback = FontSizeDialog.callback;
                if (callback != null) {
                    callback.onFontSizeChanged(18);
                    return;
                }
                return;
            }
            FontSizeCallback callback = FontSizeDialog.callback;
            if (callback != null) {
                callback.onFontSizeChanged(22);
            }
        }
    }

    /**
     * Sets the static fields the dialog reads. Creating the fragment directly would keep whatever
     * values were set before.
     */
    public static final FontSizeDialog newInstance(int pFontSize, FontSizeCallback listener) {
        callback = listener;
        fontSize = pFontSize;
        return new FontSizeDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Throws if the fragment is not attached to an activity.
        FragmentActivity hostActivity = getActivity();
        if (hostActivity != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
            // Inflated with a null root because the AlertDialog builder hosts the view.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.font_size_alert, null, false);
            alertDialog.setView(view);
            alertDialog.setTitle(R.string.set_font_size);
            View findViewById = view.findViewById(R.id.radio_group);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.radio_group)");
            this.radioGroup = (RadioGroup) findViewById;
            // Pre-select the radio button of the current font size
            int font = fontSize;
            // Example: newInstance(22, cb) leads to the large branch. A size such as 20 matches no
            // branch, so nothing is checked.
            if (font == 16) {
                RadioGroup rdi = this.radioGroup;
                if (rdi != null) {
                    rdi.check(R.id.small);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
                    throw null;
                }
            } else if (font == 18) {
                RadioGroup rdi2 = this.radioGroup;
                if (rdi2 != null) {
                    rdi2.check(R.id.medium);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
                    throw null;
                }
            } else if (font == 22) {
                RadioGroup rdi3 = this.radioGroup;
                if (rdi3 != null) {
                    rdi3.check(R.id.large);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
                    throw null;
                }
            }
            RadioGroup rdi4 = this.radioGroup;
            if (rdi4 != null) {
                // Attached after the preselect, so the initial check does not fire
                // onFontSizeChanged.
                rdi4.setOnCheckedChangeListener(FontSizeListener.INSTANCE);
                AlertDialog create = alertDialog.create();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(create, "alertDialog.create()");
                return create;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
