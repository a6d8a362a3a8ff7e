/*
 * An abstract screen that hosts a searchable song index. onCreate sets up the toolbar, progress
 * bar, search field and container frame, then starts TransliterationLoader. The loader reads a
 * JSON asset on a background thread and hands the resulting SongList to the subclass's
 * showTransliteration on the main thread. Subclasses put a list widget into the container by
 * calling inflateNormalList or inflateExpandableList. They also implement filterSongs, which runs
 * on every change to the search text.
 */
package app.fragment;

import app.songs.database.dao.SongList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.bravinia.apps.songsofzion.R;

import java.io.DataInputStream;
import java.io.InputStream;

public abstract class BaseIndexActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * These five view fields are null until assigned. progressBar, searchView and container are
     * set in onCreate, songList only by inflateNormalList, and expandableList only by
     * inflateExpandableList.
     */
    public RecyclerView songList;
    public ExpandableListView expandableList;
    public ProgressBar progressBar;
    public SearchView searchView;
    public FrameLayout container;

    /** Loads the transliteration index from the assets off the main thread. */
    @SuppressLint("StaticFieldLeak")
    public final class TransliterationLoader extends AsyncTask<kotlin.Unit, Void, SongList> {
        /**
         * Used only to open the asset; onCreate passes the application context here.
         */
        public final Context context;

        public TransliterationLoader(Context context) {
            this.context = context;
        }

        @Override
        public SongList doInBackground(kotlin.Unit... params) {
            SongList songs;
            // Any failure is caught, including a missing asset, a read error or a SongList parse
            // error.
            try {
                InputStream stream = context.getAssets().open("tamil_transliteration.json");
                // Sizes the buffer from available() and reads until it is full.
                byte[] bytes = new byte[stream.available()];
                new DataInputStream(stream).readFully(bytes);
                stream.close();
                // The asset bytes are decoded as UTF-8 before parsing.
                String json = new String(bytes, kotlin.text.Charsets.UTF_8);
                songs = new SongList(json);
            } catch (Exception e) {
                // The fallback still returns a result, so onPostExecute runs, hides the progress
                // bar and calls showTransliteration in every case.
                songs = new SongList("");
            }
            return songs;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // execute() is called on the main thread, so this runs before doInBackground starts;
            // progressBar was already assigned in onCreate.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(SongList result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Runs on the main thread, so the subclass may update its views directly with the
            // parsed list.
            showTransliteration(result);
        }
    }

    public abstract void filterSongs(String newText);

    public abstract void showTransliteration(SongList songs);

    public final ExpandableListView getExpandableList() {
        return expandableList;
    }

    /**
     * container must already be set by onCreate so that the layout is attached inside the frame.
     */
    public final void inflateExpandableList() {
        LayoutInflater from = LayoutInflater.from(this);
        // Inflating with container as root attaches the layout and returns the container, so
        // findViewById searches inside it for the list.
        View view = from.inflate(R.layout.expandable_list_view, container).findViewById(R.id.expandable_list);
        expandableList = (ExpandableListView) view;
    }

    public final void inflateNormalList() {
        LayoutInflater from = LayoutInflater.from(this);
        View view = from.inflate(R.layout.normal_list_view, container).findViewById(R.id.list);
        songList = (RecyclerView) view;
        // Each row gets a vertical divider and is laid out in one top-to-bottom, non-reversed
        // column.
        songList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        songList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Requires onCreate to have run, because searchView is null before then.
     */
    public final void setSearchHint(String hint) {
        searchView.setQueryHint(hint);
    }

    public final void setActionBarTitle(int title) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each keystroke.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Every edit, including clearing the field to an empty string, is passed to the subclass's
        // filter.
        filterSongs(str);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_index);
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        View progressView = findViewById(R.id.progress);
        progressBar = (ProgressBar) progressView;
        View searchInput = findViewById(R.id.search);
        searchView = (SearchView) searchInput;
        searchView.setOnQueryTextListener(this);
        View frame = findViewById(R.id.container);
        container = (FrameLayout) frame;
        Context applicationContext = getApplicationContext();
        // Started last so that progressBar is assigned before onPreExecute uses it; the empty Unit
        // array means the task gets no parameters.
        new TransliterationLoader(applicationContext).execute(new kotlin.Unit[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to whatever lies below it on the
        // back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
