/*
 * Shows the user's own songs in a searchable list and lets them add, edit and remove entries.
 * loadSongs observes the song LiveData from the view model's DAO, and each emission reaches
 * onChanged, which sorts the songs and hands them to the adapter. Typing in the search view
 * narrows the adapter's current songs by title into a separate filtered list. Add and edit open
 * the same editor activity with different "action" and "song_id" extras, and removal runs
 * RemoveSongTask on a new thread. onCreate must bind the views and create the view model before
 * the first load.
 */
package com.bravinia.apps.songsofzion

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.songs.MySongAdapter
import app.songs.SongActionListener
import app.songs.SongNumberComparator
import app.songs.database.dao.MySong
import app.zion.viewmodel.MySongViewModel
import app.zion.viewmodel.RemoveSongTask
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Locale

class MySongActivity : AppCompatActivity(), SearchView.OnQueryTextListener,
    Observer<Any>, SongActionListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var viewModel: MySongViewModel
    private lateinit var searchView: SearchView
    private lateinit var adapter: MySongAdapter
    private lateinit var addButton: FloatingActionButton
    private lateinit var noSongsView: TextView
    /**
     * Last non-blank query that was applied; null means no filter. It lets an unchanged query skip
     * re-filtering.
     */
    private var searchQuery: String? = null
    private lateinit var swipeRefresh: SwipeRefreshLayout


    /**
     * Swipe-to-refresh runs loadSongs again, and onChanged later turns off the refresh spinner.
     */
    private fun refresh() {
        loadSongs()
    }

    /**
     * Hides the empty message and shows the spinner until onChanged receives data. If the DAO is
     * null, nothing is observed and the spinner stays visible.
     */
    private fun loadSongs() {
        noSongsView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        val liveData = viewModel.mySongDao?.mySongs()
        liveData?.observe(this, this)
    }

    private fun openAddSong() {
        val intent = Intent(this, AddUpdateSongActivity::class.java)
        // Add mode sends action 2 with song_id -1, since no song exists yet.
        intent.putExtra("action", 2)
        intent.putExtra("song_id", -1)
        startActivity(intent)
    }

    override fun onUpdateSong(song: MySong) {
        val intent = Intent(this, AddUpdateSongActivity::class.java)
        // Edit mode sends action 1 with the selected song's id.
        intent.putExtra("action", 1)
        intent.putExtra("song_id", song.id)
        startActivity(intent)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A blank query drops the filter, so the adapter falls back to the full list, and
        // searchQuery forgets its old value.
        if (newText == null || newText.trim().isEmpty()) {
            adapter.filteredSongs = null
            adapter.notifyDataSetChanged()
            searchQuery = null
            return true
        }
        // newText is non-blank at this point, so q is always newText.
        val q = if (!TextUtils.isEmpty(newText)) newText else null
        // Repeating the same query leaves the current filter as it is.
        if ((searchQuery == null && q == null) || (searchQuery != null && searchQuery == q)) {
            return true
        }
        searchQuery = q
        val songs: ArrayList<MySong> = ArrayList<MySong>()
        // Case-insensitive substring match on the title: query "gr" keeps "Grace" but not "Zion".
        for (song in adapter.songs) {
            if (song.title.lowercase(Locale.getDefault()).contains(
                    searchQuery!!.lowercase(
                        Locale.getDefault()
                    )
                )
            ) {
                songs.add(song)
            }
        }
        adapter.filteredSongs = songs
        adapter.notifyDataSetChanged()
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onRemoveSong(song: MySong) {
        // Removal runs off the main thread. This method does not touch the adapter; any change to
        // the list arrives through onChanged.
        val removeSongTask = RemoveSongTask(viewModel, song)
        val thread = Thread(removeSongTask)
        thread.start()
    }

    override fun onChanged(data: Any?) {
        val songs = data as List<MySong>?
        progressBar.visibility = View.GONE
        swipeRefresh.isRefreshing = false
        // An empty or null list empties the adapter and shows the empty message.
        if (songs.isNullOrEmpty()) {
            noSongsView.visibility = View.VISIBLE
            adapter.songs = ArrayList()
            adapter.notifyDataSetChanged()
        } else {
            noSongsView.visibility = View.GONE
            // Makes a copy sorted by SongNumberComparator and collects it into a new ArrayList for
            // the adapter.
            adapter.songs = songs.sortedWith(SongNumberComparator()).toCollection(ArrayList())
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_song)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The activity serves as the adapter's action listener and as the search listener.
        adapter = MySongAdapter(this, true, this)

        //to configure the action bar
        val actionBar: ActionBar? = supportActionBar

        //to show the up button and set the title
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setTitle(R.string.my_songs)
        progressBar = findViewById(R.id.progress)
        swipeRefresh = findViewById(R.id.swipe_refresh)
        noSongsView = findViewById(R.id.no_songs)
        addButton = findViewById(R.id.floatingActionButton)
        searchView = findViewById(R.id.search)
        recyclerView = findViewById(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        noSongsView.visibility = View.GONE
        searchView.setOnQueryTextListener(this)
        addButton.setOnClickListener {
            openAddSong()
        }
        swipeRefresh.setOnRefreshListener {
            refresh()
        }
        // The view model must exist before loadSongs, which reads its DAO.
        viewModel = ViewModelProvider(this).get(MySongViewModel::class.java)
        loadSongs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
