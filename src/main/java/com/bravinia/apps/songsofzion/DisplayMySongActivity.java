/*
 * Shows one saved song, chosen by the "song_id" extra, with a font size stored through
 * FontViewModel. onCreate observes two LiveData streams: the font, applied to songView in scaled
 * pixels, and the song, which sets the action-bar title and the text or closes the screen when it
 * is null. The menu shares the song as plain text, opens FontSizeDialog with the current size and
 * this activity as its FontSizeCallback, or goes Up. onFontSizeChanged only passes the chosen size
 * to the view model for saving.
 */
package com.bravinia.apps.songsofzion;

import app.songs.FontSizeCallback;
import app.songs.FontSizeDialog;
import app.songs.database.dao.Font;
import app.songs.database.dao.MySong;
import app.zion.viewmodel.FontViewModel;
import app.zion.viewmodel.MySongViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayMySongActivity extends AppCompatActivity implements Observer, FontSizeCallback {
    public int songId = -1;
    public MySongViewModel songViewModel;
    public FontViewModel fontViewModel;
    /**
     * Set by onChanged; sharing does nothing until it is non-null.
     */
    public MySong currentSong;
    /**
     * Replaced by each non-null Font from the observer; before the first delivery the dialog opens
     * with this default object's fontSize.
     */
    public Font fontSize = new Font(0, 15);
    public Toolbar toolbar;
    public TextView songView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_my_song);

        View anyView = findViewById(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(anyView, "findViewById(R.id.toolbar)");
        toolbar = (Toolbar)anyView;
        anyView = findViewById(R.id.song);
        Intrinsics.checkExpressionValueIsNotNull(anyView, "findViewById(R.id.song)");
        songView = (TextView)anyView;
        androidx.appcompat.app.ActionBar supportActionBar;
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        // A missing "song_id" makes getInt return 0, and that id is the one requested from the
        // view model.
        songId = intent.getExtras().getInt("song_id");
        ViewModel viewModel = (new ViewModelProvider(this)).get(MySongViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ongViewModel::class.java)");
        songViewModel = (MySongViewModel)viewModel;
        viewModel = (new ViewModelProvider(this)).get(FontViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ontViewModel::class.java)");
        fontViewModel = (FontViewModel)viewModel;
        FontViewModel model1 = fontViewModel;
        if (model1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fontViewModel");
            throw null;
        }

        LiveData<Font> fontLiveData = model1.getFont();
        if (fontLiveData != null) {
            // Apply the stored font size to the song text
            Observer observer = new Observer() {
                @Override
                public final void onChanged(Object item2) {
                    final Font font = (Font) item2;
                    // A null font is ignored, so the text keeps its previous size.
                    if (font != null) {
                        fontSize = font;
                        final int fontSize1 = fontSize.fontSize;
                        final TextView songView = DisplayMySongActivity.this.songView;
                        if (songView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("song");
                            throw null;
                        }
                        // Scaled pixels, so the size also follows the system font scale.
                        songView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize1);
                    }

                }
            };
            fontLiveData.observe(this, observer);
        }

        MySongViewModel model2 = songViewModel;
        if (model2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mySongViewModel");
            throw null;
        }

        // Each emission goes to onChanged below, so the title and text follow later changes to the
        // stored song.
        LiveData<MySong> songLiveData = model2.getSong(songId);
        if (songLiveData != null) {
            songLiveData.observe(this, this);
        }
    }

    @Override
    public void onChanged(Object song) {
        MySong item = (MySong) song;
        // A non-null song sets the title and text; null shows a message and closes the screen.
        if (item != null) {
            currentSong = item;
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(item.title);
            }

            TextView songView = this.songView;
            if (songView != null) {
                songView.setText(item.song);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("song");
                throw null;
            }
        } else {
            Toast.makeText(this, R.string.no_song_found, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onFontSizeChanged(int size) {
        FontViewModel model1 = fontViewModel;
        if (model1 != null) {
            model1.saveFont(size);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fontViewModel");
            throw null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.display_my_song, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MySong currentSong;
        TextView songView;
        // A null item matches none of the branches and goes to the superclass.
        if (item != null && item.getItemId() == R.id.share_song) {
            currentSong = this.currentSong;
            if (currentSong != null) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                StringBuilder builder = new StringBuilder();
                // The shared text is the title, a blank line, then the text shown in songView; for
                // title "A" and text "B" it is "A\n\nB".
                builder.append(this.currentSong.title);
                builder.append("\n\n");
                songView = this.songView;
                if (songView != null) {
                    intent.putExtra("android.intent.extra.TEXT", builder.append(songView.getText()).toString());
                    // createChooser asks the user to pick a target app each time, using "Songs of
                    // zion" as the chooser title.
                    this.startActivity(Intent.createChooser(intent, "Songs of zion"));
                    return true;
                }

                Intrinsics.throwUninitializedPropertyAccessException("song");
                throw null;
            }

            // The song has not loaded yet, so there is nothing to share.
            return true;
        } else if (item != null && item.getItemId() == R.id.font_size) {
            // The "font_size_dialog" tag names the fragment in the support fragment manager; the
            // dialog starts at the current fontSize value.
            FontSizeDialog.newInstance(fontSize.fontSize, this).show(this.getSupportFragmentManager(), "font_size_dialog");
            return true;
        } else if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
