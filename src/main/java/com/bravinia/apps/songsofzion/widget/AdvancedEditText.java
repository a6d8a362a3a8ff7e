package com.bravinia.apps.songsofzion.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text view of a song in the song pages; an EditText, so a search match can be selected in it.
 */
public class AdvancedEditText extends AppCompatEditText {
    public AdvancedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
