/*
 * Shows the full Tamil song list from the loaded index with a search box. onIndexLoaded hands
 * every song to the adapter, and onSearchQuery narrows the list to matches, keeping the last query
 * to skip repeats.
 */
package com.bravinia.apps.songsofzion.tamil

import android.os.Bundle
import android.text.TextUtils
import app.songs.database.dao.SongIndex
import app.songs.database.dao.TamilSongItem
import app.adapter.BaseIndexActivity
import app.adapter.FavouritesAdapter
import app.util.TextFormatter
import com.bravinia.apps.songsofzion.R

class TamilNumericalDisplayActivity : BaseIndexActivity() {

    lateinit var songListAdapter: FavouritesAdapter
    var searchQuery: String? = null

    /**
     * A blank query clears the filter. Matching also checks titles, not only the number named in
     * the hint.
     */
    override fun onSearchQuery(query: String?) {
        if(query == null || query.trim().isEmpty()) {
            searchQuery = null
            songListAdapter.filteredSongs = null
            songListAdapter.notifyDataSetChanged()
            return
        }
        var newQuery: String? = query

        if (TextUtils.isEmpty(newQuery)) {
            newQuery = null
        }

        if (searchQuery == null && newQuery == null) {
            return
        }

        if (searchQuery != null && searchQuery == newQuery) {
            return
        }
        searchQuery = newQuery
        val filteredSongs: ArrayList<TamilSongItem> = ArrayList()
        // A number match is by prefix, e.g. "7" matches songs 7, 70 to 79, 700 and so on; titles
        // match by case-insensitive substring.
        for (song in songListAdapter.songs) {
            if (song.number.toString().startsWith(searchQuery!!.toLowerCase()) ||
                    TextFormatter.format(song.title!!).toLowerCase().contains(searchQuery!!.toLowerCase())) {
                filteredSongs.add(song)
            }
        }
        songListAdapter.filteredSongs = filteredSongs
        songListAdapter.notifyDataSetChanged()
    }

    override fun onIndexLoaded(songIndex: SongIndex) {
        // This replaces the adapter's list with every song in the index.
        songListAdapter.songs = songIndex.songs
        songListAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // No action listener is passed, so favourite callbacks are not handled in this activity.
        songListAdapter = FavouritesAdapter(this, false, null)
        super.onCreate(savedInstanceState)
        initNormalList()
        recyclerView.adapter = songListAdapter
        setActionBarTitle(R.string.numerical_index)
        setSearchHint("Search by song number")
    }
}
