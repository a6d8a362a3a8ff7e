/*
 * Groups transliterated songs by their alphabet value and lets the user filter the groups by name.
 * showTransliteration builds songs from a SongList, with one entry per alphabet that has songs,
 * and gives its keys and the map to the adapter. filterSongs swaps the adapter between that full
 * map and filteredSongs, using query to skip a repeat of the filter already shown. Tapping a child
 * opens DisplayActivity with that song's number and no DISPLAY_ONE_SONG extra, so DisplayActivity
 * reads false and pages through all songs.
 */
package com.bravinia.apps.songsofzion.transliteration

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.songs.database.dao.SongList
import app.songs.database.dao.TranslatedSongItem
import app.fragment.BaseIndexActivity
import app.fragment.SongGroupAdapter
import com.bravinia.apps.songsofzion.R

class TransliterationAlphabeticalIndexActivity : BaseIndexActivity() {

    lateinit var songs: MutableMap<String, ArrayList<TranslatedSongItem>>
    var filteredSongs = mutableMapOf<String, ArrayList<TranslatedSongItem>>()
    lateinit var adapter: SongGroupAdapter
    var query: String? = null

    override fun filterSongs(query: String?) {
        if (query == null || query.trim().isEmpty()) {
            adapter.apply {
                // The adapter may still hold the full song map itself; clearing it would drop every group
                if (songsByGroup !== songs) {
                    songsByGroup.clear()
                }
                groups.clear()
                notifyDataSetChanged()
                // The keys are copied into a new list, so a later groups.clear() never touches the
                // keys of songs.
                this.groups = ArrayList(songs.keys)
                this.songsByGroup = songs
                notifyDataSetChanged()
            }
            this.query = null
            return
        }
        val newQuery = if (TextUtils.isEmpty(query)) null else query
        if (this.query == null && newQuery == null) {
            return
        }
        // Repeating the query already applied, such as "a" twice, changes nothing.
        if (this.query != null && this.query == newQuery) {
            return
        }
        this.query = newQuery
        filteredSongs.clear()
        songs.keys.forEach { key ->
            if (key.toLowerCase().contains(this.query!!.toLowerCase())) {
                this.filteredSongs[key] = this.songs[key]!!
            }
        }
        adapter.apply {
            groups = ArrayList(filteredSongs.keys)
            songsByGroup = filteredSongs
            notifyDataSetChanged()
        }
    }

    override fun showTransliteration(songList: SongList) {
        songs = mutableMapOf()
        songList.alphabets.forEach { alphabet ->
            songList.songs.forEach { song ->
                if (song.alphabet == alphabet) {
                    if (!songs.containsKey(alphabet)) {
                        songs[alphabet] = arrayListOf()
                    }
                    songs[alphabet]?.add(song)
                }
            }
        }
        adapter.apply {
            groups = ArrayList(songs.keys)
            songsByGroup = songs
            notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        adapter = SongGroupAdapter(this)
        super.onCreate(savedInstanceState)
        inflateExpandableList()
        setActionBarTitle(R.string.alphabetical_index)
        setSearchHint("Search by alphabet")
        expandableList.setAdapter(this.adapter)
        expandableList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val group = adapter.groups[groupPosition]
            val item = adapter.songsByGroup[group]!![childPosition]
            val intent = Intent(this, DisplayActivity::class.java).apply {
                putExtra("CURRENT_SONG_NUMBER", item.number)
            }
            startActivity(intent)
            // Returning false leaves the click reported as unconsumed.
            false
        }
    }
}
