/*
 * Groups a loaded song index into topics and lets the user filter those topics by name.
 * onIndexLoaded builds songs, a map from each topic title to the songs whose title appears in that
 * topic, and hands its keys and the map to the adapter. onSearchQuery swaps the adapter between
 * that full map and filteredSongs, which holds the matching subset. The query field remembers the
 * last filter applied, so a repeated query is skipped. Tapping a child opens TamilDisplayActivity
 * with that song's number.
 */
package com.bravinia.apps.songsofzion.tamil

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.adapter.BaseIndexActivity
import app.adapter.SongCategoryAdapter
import app.songs.database.dao.SongIndex
import app.songs.database.dao.TamilSongItem
import com.bravinia.apps.songsofzion.R

class TamilTopicalIndexActivity : BaseIndexActivity() {
    /**
     * Filled only by onIndexLoaded, and onSearchQuery reads it, so the index must be loaded before
     * any search runs.
     */
    lateinit var songs: MutableMap<String, ArrayList<TamilSongItem>>
    var filteredSongs = mutableMapOf<String, ArrayList<TamilSongItem>>()
    lateinit var adapter: SongCategoryAdapter
    var query: String? = null

    override fun onSearchQuery(query: String?) {
        if (query == null || query.trim().isEmpty()) {
            adapter.apply {
                // The adapter may still hold the full song map itself; clearing it would drop every topic
                if (children !== songs) {
                    children.clear()
                }
                groups.clear()
                notifyDataSetChanged()
                // The keys are copied into a new list, so a later groups.clear() on another search
                // never touches the keys of songs.
                this.groups = ArrayList(songs.keys)
                this.children = songs
                notifyDataSetChanged()
            }
            this.query = null
            return
        }
        val newQuery = if (TextUtils.isEmpty(query)) null else query
        if (this.query == null && newQuery == null) {
            return
        }
        // Repeating the query already applied, such as "love" twice, leaves the current filter as
        // it is.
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
            children = filteredSongs
            notifyDataSetChanged()
        }
    }

    override fun onIndexLoaded(index: SongIndex) {
        songs = mutableMapOf()
        index.songs.forEach { song ->
            index.topicalGroups.keys.forEach { title ->
                index.topicalGroups[title]?.forEach {
                    if (it.title == song.title) {
                        if (!songs.containsKey(title)) {
                            songs[title] = arrayListOf()
                        }
                        songs[title]?.add(song)
                    }
                }
            }
        }
        adapter.apply {
            groups = ArrayList(songs.keys)
            children = songs
            notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        adapter = SongCategoryAdapter(this, false)
        super.onCreate(savedInstanceState)
        initExpandableList()
        setActionBarTitle(R.string.topical_index)
        setSearchHint("Search by topic")
        expandableList.setAdapter(adapter)
        expandableList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val group = adapter.groups[groupPosition]
            val item = adapter.children[group]!![childPosition]
            val intent = Intent(this, TamilDisplayActivity::class.java).apply {
                putExtra("CURRENT_SONG_NUMBER", item.number)
            }
            startActivity(intent)
            // Returning false reports the click as not consumed.
            false
        }
    }
}
