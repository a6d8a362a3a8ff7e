/*
 * Screen for adding a song or editing an existing song's title and text. onCreate binds the views,
 * reads the "action" and "song_id" extras, and in update mode hides the form behind a progress bar
 * while it observes the song from MySongViewModel. onChanged then fills and reveals the form, or
 * closes the screen on a null song. The button checks both fields, then either posts a
 * SaveSongRunnable one second later (add) or starts a thread running UpdateSongTask (update). The
 * update relies on onChanged having set currentSong first, because the id it saves under comes
 * from that object.
 */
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

public final class AddUpdateSongActivity extends AppCompatActivity implements Observer {
    public MySongViewModel songViewModel;
    /**
     * Last song delivered by the observer; stays null in add mode and until the first delivery in
     * update mode.
     */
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
        // checkExpressionValueIsNotNull throws when the lookup returns null, so a view missing
        // from the layout fails here instead of at its first use.
        Intrinsics.checkExpressionValueIsNotNull(anyView, "findViewById(R.id.toolbar)");
        toolbar = (Toolbar)anyView;
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        anyView = findViewById(R.id.progress_bar);
        Intrinsics.checkExpressionValueIsNotNull(anyView, "findViewById(R.id.progress_bar)");
        progressBar = (ProgressBar)anyView;

        anyView = findViewById(R.id.title_container);
        Intrinsics.checkExpressionValueIsNotNull(anyView, "findViewById(R.id.title_container)");
        titleContainer = (TextInputLayout)anyView;

        anyView = findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(anyView, "findViewById(R.id.title)");
        titleInput = (TextInputEditText)anyView;

        anyView = findViewById(R.id.song_container);
        Intrinsics.checkExpressionValueIsNotNull(anyView, "findViewById(R.id.song_container)");
        songContainer = (TextInputLayout)anyView;

        anyView = findViewById(R.id.song);
        Intrinsics.checkExpressionValueIsNotNull(anyView, "findViewById(R.id.song)");
        songInput = (TextInputEditText)anyView;

        anyView = findViewById(R.id.action);
        Intrinsics.checkExpressionValueIsNotNull(anyView, "findViewById(R.id.action)");
        button = (MaterialButton)anyView;

        progressBar.setVisibility(View.GONE);

        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        // getInt returns 0 for a missing key; with action 0 neither setup branch below runs, yet
        // the click handler's else branch still takes the update path.
        Bundle extraBundle = intent.getExtras();
        action = extraBundle.getInt("action");
        songId = extraBundle.getInt("song_id");

        // ViewModelProvider(this) scopes the view model to this activity, so the same instance
        // comes back after a configuration change such as rotation.
        ViewModel viewModel = new ViewModelProvider(this).get(MySongViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ongViewModel::class.java)");
        songViewModel = (MySongViewModel)viewModel;

        if(action == 2) {
            androidx.appcompat.app.ActionBar supportActionBar2 = getSupportActionBar();
            if (supportActionBar2 != null) {
                supportActionBar2.setTitle(R.string.add_song);
            }
            button.setText(R.string.add);
        } else if (action == 1) {
            androidx.appcompat.app.ActionBar supportActionBar3 = getSupportActionBar();
            if (supportActionBar3 != null) {
                supportActionBar3.setTitle(R.string.update_song);
            }

            button.setText(R.string.update);
            // The form stays hidden until the song arrives in onChanged(), which shows it again.
            progressBar.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            songContainer.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
            MySongViewModel songViewModel2 = songViewModel;
            if (songViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mySongViewModel");
                throw null;
            }

            LiveData<MySong> songLiveData = songViewModel2.getSong(songId);
            if (songLiveData != null) {
                // The activity is both lifecycle owner and observer, so delivery stops once it is
                // destroyed, and onChanged runs for the first value and for every later change.
                songLiveData.observe(this, this);
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View button) {
                Editable title = titleInput.getText();
                Editable song = songInput.getText();
                // The song field is checked only when the title is filled, so only one field shows
                // an error after each click.
                if(TextUtils.isEmpty(title)) {
                    titleInput.setError(getResources().getString(R.string.title_null_error));
                } else {
                    titleInput.setError(null);
                    if(TextUtils.isEmpty(song)) {
                        songInput.setError(getResources().getString(R.string.song_null_error));
                    } else {
                        songInput.setError(null);
                        // TextUtils.equals compares character content, so an Editable matches the
                        // stored String when both hold the same text.
                        if (action == 1) {
                            // Nothing changed, nothing to save
                            if (TextUtils.equals(currentSong !=  null ? currentSong.title : null, title) &&
                                    TextUtils.equals(currentSong != null ? currentSong.song : null, song)) {
                                return;
                            }

                        }
                        // new Handler() binds to the current thread's looper, the main thread
                        // here, so the runnable runs there after the one-second delay.
                        if (action == 2) {
                            (new Handler()).postDelayed(new SaveSongRunnable(AddUpdateSongActivity.this, title, song), 1000L);
                        } else {
                            MySongViewModel songViewModel = AddUpdateSongActivity.this.songViewModel;
                            if (songViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mySongViewModel");
                                throw null;
                            }

                            Integer songId1 = null;
                            Thread workingThread;
                            // The update saves under the loaded song's own id rather than the
                            // songId extra; when currentSong is still null the check below throws.
                            MySong song1 = AddUpdateSongActivity.this.currentSong;
                            if (song1 != null) {
                                songId1 = song1.id;
                            }

                            if (songId1 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            int songId = songId1;
                            // The update runs on a separate plain thread, off the main thread; the
                            // toast appears straight after start and does not wait for the task to
                            // finish.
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
    public void onChanged(Object data) {
        MySong item = (MySong) data;
        // In update mode a null value shows a message and closes the screen; in add mode a null
        // value only clears the inputs.
        if (item == null && action == 1) {
            Toast.makeText(this, R.string.no_song_found, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Reveals the form that onCreate hid and refills both inputs, so each new emission
            // replaces whatever the user had typed.
            currentSong = item;
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            }
            if(button != null) {
                button.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("button");
            }

            if(songContainer != null) {
                songContainer.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("songContainer");
            }

            if(titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("titleContainer");
            }
            if(titleInput != null) {
                titleInput.setText(item != null ? item.title : null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("title");
            }
            if (songInput != null) {
                songInput.setText(item != null ? item.song : null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("song");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate; it simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
