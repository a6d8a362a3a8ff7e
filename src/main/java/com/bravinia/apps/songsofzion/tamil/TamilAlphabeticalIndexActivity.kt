/*
 * Builds an expandable index of Tamil songs grouped by letter, lets the user filter the letters,
 * and opens a song when it is tapped. onIndexLoaded turns the loaded SongIndex into songsByLetter
 * by matching each song to letter groups by title, then points the adapter's groups and children
 * at that map. onSearchQuery switches the adapter between the full map and filteredSongs, a reused
 * map of the letters whose key contains the query. Tapping a child opens TamilDisplayActivity with
 * the song's number.
 */
package com.bravinia.apps.songsofzion.tamil

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.adapter.BaseIndexActivity
import app.adapter.SongCategoryAdapter
import app.songs.database.dao.SongIndex
import app.songs.database.dao.TamilSongItem
import com.bravinia.apps.songsofzion.R
import java.util.Locale

class TamilAlphabeticalIndexActivity: BaseIndexActivity() {

    private val logTag = "TamilAlphabetical"
    private var searchQuery: String? = null
    private lateinit var adapter: SongCategoryAdapter
    private lateinit var songsByLetter: MutableMap<String, ArrayList<TamilSongItem>>
    /**
     * Reused across searches. Its lists are the same ArrayList objects that songsByLetter holds.
     */
    private var filteredSongs: MutableMap<String, ArrayList<TamilSongItem>> = mutableMapOf()


    override fun onSearchQuery(query: String?) {
        if (query.isNullOrBlank()) {
            // The adapter may still hold the full song map itself; clearing it would drop every letter
            if (adapter.children !== songsByLetter) {
                adapter.children.clear()
            }
            adapter.groups.clear()
            adapter.notifyDataSetChanged()
            adapter.groups = songsByLetter.keys.toCollection(ArrayList())
            adapter.children = songsByLetter
            adapter.notifyDataSetChanged()
            searchQuery = null
            return
        }
        val q = if (!TextUtils.isEmpty(query)) query else null
        // An identical repeated query is ignored.
        if ((searchQuery == null && q == null) || (searchQuery != null && searchQuery == q)) {
            return
        }
        searchQuery = q
        // Cleared in place, so while the adapter shows an earlier filter, its children change
        // before the new groups are set.
        filteredSongs.clear()
        for (entry in songsByLetter) {
            // Matches on the letter key, not the title: query "a" keeps key "A" and any key that
            // contains it.
            if (entry.key.lowercase(Locale.getDefault()).contains(searchQuery?.lowercase(Locale.getDefault())!!)) {
                filteredSongs[entry.key] = songsByLetter[entry.key]!!
            }
        }
        adapter.groups = filteredSongs.keys.toCollection(ArrayList())
        adapter.children = filteredSongs
        adapter.notifyDataSetChanged()
    }

    override fun onIndexLoaded(data: SongIndex) {
        songsByLetter = mutableMapOf()
        Log.d(data.logTag, "Alphabetical ${data.alphabeticalGroups}")
        // A song goes under every letter whose group has an entry with the same title, once for
        // each matching entry. Group order follows the first matches found while walking
        // data.songs: if the first song matches "B" and the second matches "A", the groups are B
        // then A.
        data.songs.forEach { song ->
            data.alphabeticalGroups.keys.forEach { letter ->
                data.alphabeticalGroups[letter]?.forEach {
                    if (it.title == song.title) {
                        songsByLetter.getOrPut(letter) { ArrayList() }.add(song)
                    }
                }


            }
        }
        Log.d(logTag, "song $songsByLetter")
        adapter.groups = songsByLetter.keys.toCollection(ArrayList())
        adapter.children = songsByLetter
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The adapter is created before super.onCreate, so it is set before the base class's setup
        // runs.
        adapter = SongCategoryAdapter(this, true)
        super.onCreate(savedInstanceState)
        initExpandableList()
        setActionBarTitle(R.string.alphabetical_index)
        setSearchHint("Search by alphabet")
        getExpandableList().setAdapter(adapter)
        // Finds the tapped group's letter, then the song at childPosition in that letter's list.
        // Returning false leaves the click unconsumed.
        getExpandableList().setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val list = adapter.children[adapter.groups[groupPosition]]!!
            val song = list[childPosition]
            val intent = Intent(
                this,
                TamilDisplayActivity::class.java
            )
            intent.putExtra(
                "CURRENT_SONG_NUMBER",
                song.number
            )
            startActivity(intent)
            false
        }
    }
}
