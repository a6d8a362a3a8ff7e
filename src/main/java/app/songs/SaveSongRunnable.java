/*
 * Saves a new song built from the title and lyrics fields, then hides the form, shows a toast and
 * finishes the activity. It reads the activity's view model and view fields directly, so those
 * must be assigned before run is called. The view model is checked before the save starts. The
 * view fields are checked only after the save thread is running.
 */
package app.songs;

import app.songs.database.dao.MySong;
import app.zion.viewmodel.AddSongTask;
import app.zion.viewmodel.MySongViewModel;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bravinia.apps.songsofzion.AddUpdateSongActivity;
import com.bravinia.apps.songsofzion.R;

public final class SaveSongRunnable implements Runnable {
    /**
     * The Editable contents are turned into text when run executes, not when the runnable is
     * built.
     */
    public final Editable lyrics;
    public final Editable title;
    public final AddUpdateSongActivity activity;

    @Override
    public final void run() {
        MySongViewModel viewModel = this.activity.songViewModel;
        if (viewModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mySongViewModel");
            throw null;
        }
        // The song is stored on a background thread
        new Thread(new AddSongTask(viewModel, new MySong(0, String.valueOf(this.title), String.valueOf(this.lyrics)))).start();
        ProgressBar progressBar = this.activity.progressBar;
        if (progressBar != null) {
            // The form is hidden before finish so it cannot be edited again while the save is
            // pending.
            progressBar.setVisibility(View.VISIBLE);
            LinearLayout titleContainer = this.activity.titleContainer;
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
                LinearLayout songContainer = this.activity.songContainer;
                if (songContainer != null) {
                    songContainer.setVisibility(View.GONE);
                    Button button = this.activity.button;
                    if (button != null) {
                        button.setVisibility(View.GONE);
                        Toast.makeText(this.activity, R.string.song_added, Toast.LENGTH_SHORT).show();
                        this.activity.finish();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("button");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("songContainer");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("titleContainer");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        throw null;
    }

    /**
     * Arguments are the activity, then the title Editable, then the lyrics Editable.
     */
    public SaveSongRunnable(AddUpdateSongActivity addUpdateSongActivity, Editable editable, Editable editable2) {
        this.activity = addUpdateSongActivity;
        this.title = editable;
        this.lyrics = editable2;
    }
}
