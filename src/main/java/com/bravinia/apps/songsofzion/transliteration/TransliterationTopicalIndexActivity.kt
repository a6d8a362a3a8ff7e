/*
 * Groups the delivered songs under their topics in an expandable list and narrows the topics by
 * name. showTransliteration builds a topic-to-songs map in the order of the list's titles, keeps
 * it as the full set and gives it to the adapter. filterSongs either restores that full map or
 * hands the adapter a map of only the matching topics. Tapping a song opens DisplayActivity with
 * that song's number.
 */
package com.bravinia.apps.songsofzion.transliteration

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.fragment.BaseIndexActivity
import app.fragment.SongGroupAdapter
import app.songs.database.dao.SongList
import app.songs.database.dao.TranslatedSongItem
import com.bravinia.apps.songsofzion.R

/**
 * Activity that displays a list of song topics from which user can expand to select a song to view.
 */
class TransliterationTopicalIndexActivity : BaseIndexActivity() {

    lateinit var adapter: SongGroupAdapter
    private var searchQuery: String? = null
    /**
     * Set by showTransliteration; filterSongs reads it, so searching before the songs arrive would
     * fail on the uninitialised property.
     */
    lateinit var songs: HashMap<String, ArrayList<TranslatedSongItem>>
    /**
     * Reused for every search and cleared at its start; its lists are the same list objects held
     * in songs.
     */
    var matchingTopicSongs = LinkedHashMap<String, ArrayList<TranslatedSongItem>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so it exists if base-class setup uses it.
        adapter = SongGroupAdapter(this)
        super.onCreate(savedInstanceState)
        inflateExpandableList()
        setActionBarTitle(R.string.topical_index)
        setSearchHint("Search by topic")
        getExpandableList().setAdapter(adapter)
        getExpandableList().setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val song = adapter.songsByGroup[adapter.groups[groupPosition]]!![childPosition]
            val intent = Intent(this, DisplayActivity::class.java)
            intent.putExtra("CURRENT_SONG_NUMBER", song.number)
            startActivity(intent)
            // Returning false reports the click as not consumed.
            false
        }
    }

    override fun showTransliteration(songList: SongList) {
        // Titles [Praise, Grace] with songs topics Grace, Praise, Grace give {Praise: [2nd],
        // Grace: [1st, 3rd]}; topics with no songs get no entry and songs whose topic is not
        // listed are left out.
        val songsByTopic = LinkedHashMap<String, ArrayList<TranslatedSongItem>>()
        for (title in songList.titles) {
            for (song in songList.songs) {
                if (song.topic == title) {
                    songsByTopic.getOrPut(title) { ArrayList() }.add(song)
                }
            }
        }

        this.songs = songsByTopic
        val groups = ArrayList<String>()
        for (group in songs.keys) {
            groups.add(group)
        }
        adapter.groups = groups
        // The adapter receives this same map object, which the identity check in filterSongs
        // relies on.
        adapter.songsByGroup = songs
        adapter.notifyDataSetChanged()
    }

    override fun filterSongs(query: String?) {
        if (query == null || query.trim().isEmpty()) {
            // The adapter may still hold the full song map itself; clearing it would drop every topic
            if (adapter.songsByGroup !== songs) {
                adapter.songsByGroup.clear()
            }
            // The old groups are cleared and the view refreshed before the full set is put back.
            adapter.groups.clear()
            adapter.notifyDataSetChanged()
            val groups = ArrayList<String>()
            for (group in songs.keys) {
                groups.add(group)
            }
            adapter.groups = groups
            // Restores the full map object itself rather than a copy.
            adapter.songsByGroup = songs
            adapter.notifyDataSetChanged()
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

        matchingTopicSongs.clear()
        for (topic in songs.keys) {
            val title = topic.toLowerCase()
            val searchQuery = searchQuery!!.toLowerCase()
            // Only topic names are searched, ignoring case: "gra" matches "Grace".
            if (title.contains(searchQuery)) {
                matchingTopicSongs[topic] = songs[topic]!!
            }
        }

        val groups = ArrayList<String>()
        for (group in matchingTopicSongs.keys) {
            groups.add(group)
        }
        adapter.groups = groups
        adapter.updateSongsByGroup(matchingTopicSongs)
        adapter.notifyDataSetChanged()
    }
}
