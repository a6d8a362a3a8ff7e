/*
 * Loads a song index from four bundled JSON assets off the main thread and hands it to a subclass.
 * onCreate sets up the toolbar, progress bar, search field and content container, then starts
 * IndexLoadTask. The task shows the progress bar, builds and parses a SongIndex in the background,
 * then hides the bar and calls onIndexLoaded on the main thread. A subclass fills the container
 * with initExpandableList or initNormalList. Both throw while container is still null, so they
 * must run after onCreate has assigned it. Search text changes reach the subclass through
 * onSearchQuery.
 */
package app.adapter;

import app.songs.database.dao.SongIndex;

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

/**
 * Subclasses supply onIndexLoaded and onSearchQuery. The public view fields stay null until
 * onCreate or an init method assigns them.
 */
public abstract class BaseIndexActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public ProgressBar progressBar;
    public FrameLayout container;
    /**
     * Assigned only by initExpandableList, so getExpandableList throws until that has run.
     */
    public ExpandableListView expandableList;
    /**
     * Assigned only by initNormalList, which also adds a divider and a vertical layout manager to
     * it.
     */
    public RecyclerView recyclerView;
    public SearchView searchView;

    @SuppressLint({"StaticFieldLeak"})
    public final class IndexLoadTask extends AsyncTask<kotlin.Unit, Void, SongIndex> {
        public final Context context;

        public IndexLoadTask(Context context2) {
            this.context = context2;
        }

        // Reads the bundled JSON assets; falls back to empty data on failure
        @Override
        public SongIndex doInBackground(kotlin.Unit... params) {
            // A null varargs array is rejected with an exception before any asset is opened.
            if (params == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(params, "params");
                throw null;
            }
            SongIndex songIndex;
            try {
                InputStream stream = this.context.getAssets().open("tamil.json");
                // Each buffer is sized from available() and read until it is full.
                byte[] buffer = new byte[stream.available()];
                new DataInputStream(stream).readFully(buffer);
                stream.close();
                InputStream stream2 = this.context.getAssets().open("a_indices.json");
                byte[] buffer2 = new byte[stream2.available()];
                new DataInputStream(stream2).readFully(buffer2);
                stream2.close();
                InputStream stream3 = this.context.getAssets().open("indices.json");
                byte[] buffer3 = new byte[stream3.available()];
                new DataInputStream(stream3).readFully(buffer3);
                stream3.close();
                InputStream stream4 = this.context.getAssets().open("song-titles.json");
                byte[] buffer4 = new byte[stream4.available()];
                new DataInputStream(stream4).readFully(buffer4);
                stream4.close();
                // buffer2 comes from a_indices.json and buffer3 from indices.json. So despite the
                // read order, buffer3 becomes topicsJson and buffer2 becomes alphabetJson.
                String songJson = new String(buffer, kotlin.text.Charsets.UTF_8);
                String topicsJson = new String(buffer3, kotlin.text.Charsets.UTF_8);
                String alphabetJson = new String(buffer2, kotlin.text.Charsets.UTF_8);
                String titlesJson = new String(buffer4, kotlin.text.Charsets.UTF_8);
                // The constructor takes song, topics, alphabet and titles JSON in that order.
                // parse runs here in the background, so onIndexLoaded receives an already parsed
                // index.
                songIndex = new SongIndex(songJson, topicsJson, alphabetJson, titlesJson);
                songIndex.parse();
            } catch (Exception e) {
                e.printStackTrace();
                songIndex = new SongIndex("[]", "{}", "{}", "[]");
                songIndex.parse();
            }
            return songIndex;
        }

        @Override
        public void onPostExecute(SongIndex songIndex) {
            // doInBackground returns an index on both of its paths, so the non-null branch is the
            // normal one.
            if (songIndex != null) {
                super.onPostExecute(songIndex);
                // The progress bar is hidden before onIndexLoaded runs, and both happen on the
                // main thread.
                ProgressBar pb = BaseIndexActivity.this.progressBar;
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                    BaseIndexActivity.this.onIndexLoaded(songIndex);
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(songIndex, "result");
            throw null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, and needs progressBar, which onCreate
            // assigns before calling execute.
            ProgressBar pb = BaseIndexActivity.this.progressBar;
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }

    /**
     * Submitting the query is not handled here. Only text changes are forwarded, through
     * onSearchQuery.
     */
    @Override
    public boolean onQueryTextSubmit(String str) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    public abstract void onIndexLoaded(SongIndex songIndex);

    public abstract void onSearchQuery(String str);

    /**
     * Throws rather than returning null when initExpandableList has not run yet.
     */
    public final ExpandableListView getExpandableList() {
        ExpandableListView expandableListView = this.expandableList;
        if (expandableListView != null) {
            return expandableListView;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("expandableList");
        throw null;
    }

    public final void initExpandableList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            // With a non-null root, inflate attaches the layout to the container and returns the
            // container, so the lookup below searches inside it.
            View view = inflater.inflate(R.layout.expandable_list_view, frameLayout);
            View findViewById = view.findViewById(R.id.expandable_list);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.expandable_list)");
            this.expandableList = (ExpandableListView) findViewById;
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("container");
        throw null;
    }

    public final void initNormalList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            // Uses the same attach-and-lookup pattern as initExpandableList, but looks up the list
            // id.
            View view = inflater.inflate(R.layout.normal_list_view, frameLayout);
            View findViewById = view.findViewById(R.id.list);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.list)");
            this.recyclerView = (RecyclerView) findViewById;
            RecyclerView recyclerView2 = this.recyclerView;
            // The property name reported by the uninitialized-access exceptions below.
            String str = "list";
            if (recyclerView2 != null) {
                // Draws a divider between the vertically stacked rows.
                recyclerView2.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                RecyclerView recyclerView3 = this.recyclerView;
                if (recyclerView3 != null) {
                    // Vertical, and the list is not reversed.
                    recyclerView3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(str);
                    throw null;
                }
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(str);
                throw null;
            }
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
    }

    /**
     * Takes a string resource id, and does nothing when the activity has no support action bar.
     */
    public final void setActionBarTitle(int i) {
        androidx.appcompat.app.ActionBar it = getSupportActionBar();
        if (it != null) {
            it.setTitle(i);
        }
    }

    /**
     * Throws if onCreate has not yet assigned searchView, and the error names the property search.
     */
    public final void setSearchHint(String str) {
        SearchView searchView2 = this.searchView;
        if (searchView2 != null) {
            searchView2.setQueryHint(str);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("search");
            throw null;
        }
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Every text change is forwarded, and returning true marks it as handled.
        onSearchQuery(str);
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must contain toolbar, progress, search and container views, since each is
        // looked up by id below.
        setContentView(R.layout.activity_base_index);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        androidx.appcompat.app.ActionBar it = getSupportActionBar();
        if (it != null) {
            // Shows the up arrow, whose android.R.id.home click onOptionsItemSelected answers by
            // finishing.
            it.setDisplayHomeAsUpEnabled(true);
        }
        View findViewById = findViewById(R.id.progress);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.progress)");
        this.progressBar = (ProgressBar) findViewById;
        View findViewById2 = findViewById(R.id.search);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.search)");
        this.searchView = (SearchView) findViewById2;
        SearchView searchView2 = this.searchView;
        if (searchView2 != null) {
            // This activity becomes the listener, so onQueryTextChange and onQueryTextSubmit
            // receive the search events.
            searchView2.setOnQueryTextListener(this);
            View findViewById3 = findViewById(R.id.container);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.container)");
            this.container = (FrameLayout) findViewById3;
            Context applicationContext = getApplicationContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
            // Started last because execute runs onPreExecute right away on this thread, and that
            // needs progressBar to be assigned.
            new IndexLoadTask(applicationContext).execute(new kotlin.Unit[0]);
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("search");
        throw null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes the activity rather than navigating to a parent. Other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
