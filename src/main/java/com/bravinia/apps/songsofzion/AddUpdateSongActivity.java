package com.bravinia.apps.songsofzion;

import app.songs.SaveSongRunnable;
import app.songs.database.dao.MySong;
import app.zion.viewmodel.MySongViewModel;
import app.zion.viewmodel.UpdateSongTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import c.b.k.h;
import c.m.q;
import c.m.x;
import c.m.y;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import d.g.b.c_2;

/**
 * Screen that adds a new song or edits a stored one, depending on the "action" extra.
 */
public final class AddUpdateSongActivity extends h implements q {
    public MySongViewModel songViewModel;
    public MySong currentSong;
    // action 2 adds a new song, action 1 updates an existing one
    public int action = 2, songId = -1;
    public Toolbar toolbar;
    public TextInputEditText titleInput;
    public TextInputEditText songInput;
    public TextInputLayout titleContainer;
    public TextInputLayout songContainer;
    public MaterialButton button;
    public ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_song);

        View anyView = findViewById(R.id.toolbar);
        c_2.b(anyView, "findViewById(R.id.toolbar)");
        toolbar = (Toolbar)anyView;
        D(toolbar);
        c.b.k.a_2 supportActionBar = z();
        if (supportActionBar != null) {
            supportActionBar.m(true);
        }

        anyView = findViewById(R.id.progress_bar);
        c_2.b(anyView, "findViewById(R.id.progress_bar)");
        progressBar = (ProgressBar)anyView;

        anyView = findViewById(R.id.title_container);
        c_2.b(anyView, "findViewById(R.id.title_container)");
        titleContainer = (TextInputLayout)anyView;

        anyView = findViewById(R.id.title);
        c_2.b(anyView, "findViewById(R.id.title)");
        titleInput = (TextInputEditText)anyView;

        anyView = findViewById(R.id.song_container);
        c_2.b(anyView, "findViewById(R.id.song_container)");
        songContainer = (TextInputLayout)anyView;

        anyView = findViewById(R.id.song);
        c_2.b(anyView, "findViewById(R.id.song)");
        songInput = (TextInputEditText)anyView;

        anyView = findViewById(R.id.action);
        c_2.b(anyView, "findViewById(R.id.action)");
        button = (MaterialButton)anyView;

        progressBar.setVisibility(View.GONE);

        Intent intent = getIntent();
        c_2.b(intent, "intent");
        Bundle extraBundle = intent.getExtras();
        // getInt yields 0 for a missing key. An action other than 1 or 2 sets no title or button
        // text.
        action = (Integer) extraBundle.getInt("action");
        songId = extraBundle.getInt("song_id");

        x viewModel = new y(this).a(MySongViewModel.class);
        c_2.b(viewModel, "ViewModelProviders.of(th\u2026ongViewModel::class.java)");
        songViewModel = (MySongViewModel)viewModel;

        if(action == 2) {
            c.b.k.a_2 supportActionBar2 = z();
            if (supportActionBar2 != null) {
                supportActionBar2.o(R.string.add_song);
            }
            button.setText(R.string.add);
        } else if (action == 1) {
            c.b.k.a_2 supportActionBar3 = z();
            if (supportActionBar3 != null) {
                supportActionBar3.o(R.string.update_song);
            }

            button.setText(R.string.update);
            // The form stays hidden until the song arrives in o(), which shows it again.
            progressBar.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            songContainer.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
            MySongViewModel songViewModel2 = songViewModel;
            if (songViewModel2 == null) {
                c_2.f("mySongViewModel");
                throw null;
            }

            LiveData<MySong> songLiveData = songViewModel2.getSong(songId);
            if (songLiveData != null) {
                songLiveData.d(this, this);
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View button) {
                Editable title = titleInput.getText();
                Editable song = songInput.getText();
                // Title is checked first. The lyrics error appears only once the title is
                // non-empty, so at most one error shows at a time.
                if(TextUtils.isEmpty(title)) {
                    titleInput.setError(getResources().getString(R.string.title_null_error));
                } else {
                    titleInput.setError(null);
                    if(TextUtils.isEmpty(song)) {
                        songInput.setError(getResources().getString(R.string.song_null_error));
                    } else {
                        songInput.setError(null);
                        if (action == 1) {
                            // Nothing changed, nothing to save
                            if (TextUtils.equals(currentSong !=  null ? currentSong.title : null, title) &&
                                    TextUtils.equals(currentSong != null ? currentSong.lyrics : null, song)) {
                                return;
                            }

                        }
                        if (action == 2) {
                            (new Handler()).postDelayed(new SaveSongRunnable(AddUpdateSongActivity.this, title, song), 1000L);
                        } else {
                            MySongViewModel songViewModel = AddUpdateSongActivity.this.songViewModel;
                            if (songViewModel == null) {
                                c_2.f("mySongViewModel");
                                throw null;
                            }

                            Integer songId1 = null;
                            Thread workingThread;
                            MySong song1 = AddUpdateSongActivity.this.currentSong;
                            if (song1 != null) {
                                songId1 = song1.id;
                            }

                            // The id comes from the loaded song, not from the "song_id" extra.
                            if (songId1 == null) {
                                c_2.d();
                                throw null;
                            }
                            int songId = songId1;
                            // The update runs on its own thread. The toast below shows at once and
                            // does not wait for it to finish.
                            workingThread = new Thread(new UpdateSongTask(songViewModel, String.valueOf(title), String.valueOf(song), songId));
                            workingThread.start();
                            Toast.makeText(AddUpdateSongActivity.this, R.string.song_updated, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void o(Object data) {
        MySong item = (MySong) data;
        if (item == null && action == 1) {
            Toast.makeText(this, R.string.no_song_found, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            currentSong = item;
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            } else {
                c_2.f("progressBar");
            }
            if(button != null) {
                button.setVisibility(View.VISIBLE);
            } else {
                c_2.f("button");
            }

            if(songContainer != null) {
                songContainer.setVisibility(View.VISIBLE);
            } else {
                c_2.f("songContainer");
            }

            if(titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            } else {
                c_2.f("titleContainer");
            }
            EditText scanResultData = titleInput;
            if(scanResultData != null) {
                scanResultData.setText((CharSequence)(item != null ? item.title : null));
            } else {
                c_2.f("title");
            }
            EditText scanResultData2 = songInput;
            if (scanResultData2 != null) {
                scanResultData2.setText((CharSequence)(item != null ? item.lyrics : null));
            } else {
                c_2.f("song");
            }
        }
    }
}
