/*
 * Shows every song from the delivered list in number order of the list itself and narrows it by a
 * search on song number or title. showTransliteration replaces the adapter's songs, and
 * filterSongs builds a separate filtered list over them, remembering the last query so that an
 * identical query is skipped.
 */
package com.bravinia.apps.songsofzion.transliteration

import android.os.Bundle
import android.text.TextUtils
import app.fragment.BaseIndexActivity
import app.fragment.SongAdapter
import app.songs.database.dao.SongList
import app.songs.database.dao.TranslatedSongItem
import com.bravinia.apps.songsofzion.R

/**
 * Activity that displays a list of songs from which user can select.
 */
class TransliterationNumericalDisplayActivity : BaseIndexActivity() {

    lateinit var songListAdapter: SongAdapter
    private var searchQuery: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so it exists if base-class setup uses it; no favourite
        // listener is attached here.
        songListAdapter = SongAdapter(this, false, null)
        super.onCreate(savedInstanceState)
        inflateNormalList()
        songList.adapter = songListAdapter
        setActionBarTitle(R.string.numerical_index)
        setSearchHint("Search by song number or song title")
    }

    override fun showTransliteration(songList: SongList) {
        // Replaces the songs wholesale; any filter that is already set is left as it was.
        songListAdapter.songs = songList.songs
        songListAdapter.notifyDataSetChanged()
    }

    override fun filterSongs(query: String?) {
        // A blank or null query removes the filter and resets the remembered query.
        if (query == null || query.trim().isEmpty()) {
            songListAdapter.filteredSongs = null
            songListAdapter.notifyDataSetChanged()
            searchQuery = null
            return
        }
        val actualQuery = if (TextUtils.isEmpty(query)) null else {
            query
        }
        if (searchQuery == null && actualQuery == null) {
            return
        } else if (searchQuery != null && searchQuery!! == actualQuery) {
            return
        } else {
            searchQuery = actualQuery
        }

        val filteredSongs = arrayListOf<TranslatedSongItem>()
        // Keeps songs whose number string contains the query or whose lowercased title does: "23"
        // matches 123 and 230.
        for (song in songListAdapter.songs) {
            val number = song.number.toString()
            val title = song.title.toLowerCase()
            val searchQuery = searchQuery!!.toLowerCase()
            if (number.contains(searchQuery) || title.contains(searchQuery)) {
                filteredSongs.add(song)
            }
        }
        songListAdapter.filteredSongs = filteredSongs
        songListAdapter.notifyDataSetChanged()
    }
}
