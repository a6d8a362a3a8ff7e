/*
 * Runs the section menu for one language. onCreate reads the "display" extra into the display
 * field and labels the toolbar. Every button handler then branches on that field: 2 selects the
 * transliteration screens, and any other value selects the Tamil ones. The Adventist button does
 * not branch; it passes the choice as an "is_tamil" boolean to one shared activity.
 */
package com.bravinia.apps.songsofzion;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravinia.apps.songsofzion.adventist.AdventNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilAlphabeticalIndexActivity;
import com.bravinia.apps.songsofzion.tamil.TamilFavouriteDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.tamil.TamilTopicalIndexActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationAlphabeticalIndexActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationFavouriteDisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationNumericalDisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.TransliterationTopicalIndexActivity;

public final class MenuActivity extends AppCompatActivity {
    /**
     * Starts at -1 and stays there when the intent has no extras. Any value other than 2,
     * including -1 and 0, leads to the Tamil screens.
     */
    public int display = -1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_menu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar;
        // This can stay null if the layout has no toolbar, so every setText below is guarded.
        TextView textView = null;
        if (toolbar != null) {
            textView = toolbar.findViewById(R.id.toolbar_title);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
        // Turns on the Up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // When there are no extras, display keeps -1 and the title keeps the text set in the
        // layout.
        if (intent.getExtras() != null) {
            Integer num = null;
            Intent intent2 = getIntent();
            if (intent2 != null) {
                Bundle extras = intent2.getExtras();
                if (extras != null) {
                    // getInt returns 0 when the key is absent, so extras without "display" give
                    // display 0 and the title "TAMIL".
                    num = Integer.valueOf(extras.getInt("display"));
                }
            }
            if (num != null) {
                int intValue = num.intValue();
                this.display = intValue;
                // For example, display 2 shows "TRANSLITERATION", while 1 or 0 shows "TAMIL".
                if (intValue == 2) {
                    if (textView != null) {
                        textView.setText("TRANSLITERATION");
                    }
                } else if (textView != null) {
                    textView.setText("TAMIL");
                }
            } else {
                throw new NullPointerException();
            }
        }
    }

    public final void onAdventistHymnalButtonClicked(View view) {
        // This is true for every value but 2, so -1 from an intent without extras also opens the
        // Tamil hymnal.
        boolean isTamil = this.display != 2;
        Intent intent = new Intent(this, AdventNumericalDisplayActivity.class);
        intent.putExtra("is_tamil", isTamil);
        startActivity(intent);
    }

    public final void onAlphabetIndexButtonClicked(View view) {
        if (this.display == 2) {
            startActivity(new Intent(this, TransliterationAlphabeticalIndexActivity.class));
        } else {
            startActivity(new Intent(this, TamilAlphabeticalIndexActivity.class));
        }
    }

    public final void onFavouritesButtonClicked(View view) {
        if (this.display == 2) {
            startActivity(new Intent(this, TransliterationFavouriteDisplayActivity.class));
        } else {
            startActivity(new Intent(this, TamilFavouriteDisplayActivity.class));
        }
    }

    public final void onNumericalIndexButtonClicked(View view) {
        if (this.display == 2) {
            startActivity(new Intent(this, TransliterationNumericalDisplayActivity.class));
        } else {
            startActivity(new Intent(this, TamilNumericalDisplayActivity.class));
        }
    }

    public final void onTopicalIndexButtonClicked(View view) {
        if (this.display == 2) {
            startActivity(new Intent(this, TransliterationTopicalIndexActivity.class));
        } else {
            startActivity(new Intent(this, TamilTopicalIndexActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish closes this screen and returns to the one beneath it, without starting a new home
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
