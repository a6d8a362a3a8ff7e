package com.bravinia.apps.songsofzion;

import app.songs.FontSizeCallback;
import app.songs.FontSizeDialog;
import app.songs.database.dao.Font;
import app.songs.database.dao.MySong;
import app.zion.viewmodel.FontViewModel;
import app.zion.viewmodel.MySongViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import c.b.k.h;
import c.m.q;
import c.m.x;
import c.m.y;

import d.g.b.c_2;

/**
 * Read-only view of one stored song, with an adjustable font size and sharing.
 */
public final class DisplayMySongActivity extends h implements q, FontSizeCallback {
    public int songId = -1;
    public MySongViewModel songViewModel;
    public FontViewModel fontViewModel;
    public MySong currentSong;
    /**
     * Default kept until the stored font arrives, and it is also what the font dialog starts from
     * before then.
     */
    public Font fontSize = new Font(0, 15);
    public Toolbar toolbar;
    public TextView songView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_my_song);

        View anyView = findViewById(R.id.toolbar);
        c_2.b(anyView, "findViewById(R.id.toolbar)");
        toolbar = (Toolbar)anyView;
        anyView = findViewById(R.id.song);
        c_2.b(anyView, "findViewById(R.id.song)");
        songView = (TextView)anyView;
        c.b.k.a_2 supportActionBar;
        D(toolbar);
        supportActionBar = z();
        if (supportActionBar != null) {
            supportActionBar.m(true);
        }

        Intent intent = getIntent();
        c_2.b(intent, "intent");
        // getInt yields 0 when "song_id" is missing.
        songId = intent.getExtras().getInt("song_id");
        x viewModel = (new y(this)).a(MySongViewModel.class);
        c_2.b(viewModel, "ViewModelProviders.of(th\u2026ongViewModel::class.java)");
        songViewModel = (MySongViewModel)viewModel;
        viewModel = (new y(this)).a(FontViewModel.class);
        c_2.b(viewModel, "ViewModelProviders.of(th\u2026ontViewModel::class.java)");
        fontViewModel = (FontViewModel)viewModel;
        FontViewModel model1 = fontViewModel;
        if (model1 == null) {
            c_2.f("fontViewModel");
            throw null;
        }

        LiveData<Font> fontLiveData = model1.getFont();
        if (fontLiveData != null) {
            // Apply the stored font size to the song text
            q observer = new q() {
                @Override
                public final void o(Object item2) {
                    final Font font = (Font) item2;
                    // A null emission is ignored and the last size is kept.
                    if (font != null) {
                        fontSize = font;
                        final int fontSize1 = fontSize.fontSize;
                        final TextView songView = DisplayMySongActivity.this.songView;
                        if (songView == null) {
                            c_2.f("song");
                            throw null;
                        }
                        // Unit 2 is scaled pixels, so the size also follows the system font scale.
                        songView.setTextSize(2, (float) fontSize1);
                    }

                }
            };
            // Observing with this activity ties the updates to its lifecycle.
            fontLiveData.d(this, observer);
        }

        MySongViewModel model2 = songViewModel;
        if (model2 == null) {
            c_2.f("mySongViewModel");
            throw null;
        }

        LiveData<MySong> songLiveData = model2.getSong(songId);
        if (songLiveData != null) {
            songLiveData.d(this, this);
        }
    }

    @Override
    public void o(Object song) {
        MySong item = (MySong) song;
        if (item != null) {
            currentSong = item;
            c.b.k.a_2 actionBar = z();
            if (actionBar != null) {
                actionBar.p(item.title);
            }

            TextView songView = this.songView;
            if (songView != null) {
                songView.setText(item.lyrics);
            } else {
                c_2.f("song");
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
            c_2.f("fontViewModel");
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
        if (item != null && item.getItemId() == R.id.share_song) {
            currentSong = this.currentSong;
            if (currentSong != null) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                StringBuilder builder = new StringBuilder();
                builder.append(this.currentSong.title);
                // Shared text is the title, a blank line, then the lyrics as currently shown.
                builder.append("\n\n");
                songView = this.songView;
                if (songView != null) {
                    intent.putExtra("android.intent.extra.TEXT", builder.append(songView.getText()).toString());
                    this.startActivity(Intent.createChooser(intent, ((CharSequence)"Songs of zion")));
                    return true;
                }

                c_2.f("song");
                throw null;
            }

            c_2.f("currentSong");
            throw null;
        } else if (item != null && item.getItemId() == R.id.font_size) {
            // The dialog opens at the current size and reports the chosen size back through
            // onFontSizeChanged.
            FontSizeDialog.newInstance(fontSize.fontSize, this).h0(this.u(), "font_size_dialog");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
