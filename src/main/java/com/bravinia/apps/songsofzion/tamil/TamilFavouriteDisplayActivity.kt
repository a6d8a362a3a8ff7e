/*
 * Lists the Tamil songs marked as favourites, with search, single-item updates and a menu action
 * over the whole list. The base class supplies the song index through onIndexLoaded, which keeps
 * every song and starts observing the Tamil favourites LiveData. Each emission reaches onChanged,
 * which copies the favourites, maps their song numbers to song items for the adapter and reruns
 * any active search. favouriteViewModel is lateinit, so onIndexLoaded must not run before onCreate
 * assigns it.
 */
package com.bravinia.apps.songsofzion.tamil

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.zion.favourites.FavouriteViewModel
import app.songs.database.dao.Favourite
import app.songs.database.dao.SongIndex
import app.songs.database.dao.TamilSongItem
import app.adapter.BaseIndexActivity
import app.adapter.FavouriteActionListener
import app.adapter.FavouritesAdapter
import app.util.TextFormatter
import com.bravinia.apps.songsofzion.R

class TamilFavouriteDisplayActivity : BaseIndexActivity(), Observer<List<Favourite>>, FavouriteActionListener {


    lateinit var songListAdapter: FavouritesAdapter
    lateinit var favouriteViewModel: FavouriteViewModel
    /**
     * The full song list from the index, used only to look up favourites by number.
     */
    var songs: ArrayList<TamilSongItem> = ArrayList()
    var searchQuery: String? = null
    /**
     * A copy of the latest LiveData emission, read by the menu action and by onFavouriteSelected.
     */
    var favourites: ArrayList<Favourite> = ArrayList()

    /**
     * A blank query clears the filter. Otherwise a song matches if its number starts with the
     * query or its formatted title contains it, ignoring case; e.g. "12" matches songs 12, 120 and
     * 1204.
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

        // The same query twice returns early; onChanged clears searchQuery first so that the
        // filter is forced to rerun.
        if (searchQuery != null && searchQuery == newQuery) {
            return
        }
        searchQuery = newQuery
        val filteredSongs: ArrayList<TamilSongItem> = ArrayList()
        // This searches songListAdapter.songs, which here holds only the favourite songs.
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
        songs = songIndex.songs

        // dao is nullable; when it is null, no observer is registered and the list stays empty.
        val liveData = favouriteViewModel.dao?.getTamilFavourites()
        // The observer is bound to this activity's lifecycle, so emissions stop once it is
        // destroyed.
        liveData?.observe(this, this@TamilFavouriteDisplayActivity)
    }

    override fun onChanged(favouritesFromLiveData: List<Favourite>?) {
        Log.e("TamilFavourite", favouritesFromLiveData.toString())
        val newSongList: ArrayList<TamilSongItem> = ArrayList()
        favourites.clear()

        if(favouritesFromLiveData != null){
            for(entry in favouritesFromLiveData){
                favourites.add(entry)
            }
        }

        // The list follows the order of the favourites, not the song order, and a song is added
        // once for each favourite entry with its number.
        if (favouritesFromLiveData != null) {
            for (item in favouritesFromLiveData) {
                for (song in songs) {
                    if (item.songNumber == song.number) {
                        newSongList.add(song)
                    }
                }
            }
        }
        songListAdapter.songs = newSongList
        songListAdapter.notifyDataSetChanged()
        // An active search is run again over the new list.
        searchQuery?.let { searchQuery = null; onSearchQuery(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This activity is passed as the adapter's FavouriteActionListener, so taps reach
        // onFavouriteSelected.
        songListAdapter = FavouritesAdapter(this, true, this)
        super.onCreate(savedInstanceState)
        initNormalList()
        recyclerView.adapter = songListAdapter
        setActionBarTitle(R.string.favourite)
        setSearchHint("Search by song number or song title")

        favouriteViewModel = ViewModelProvider(this).get(FavouriteViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.favourites, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.remove_from_favourites -> {
                // The whole current favourites list is handed to the view model's addFavourites.
                // There is no return here, so the call also reaches super.onOptionsItemSelected.
                favouriteViewModel.addFavourites(favourites)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This finds the stored Favourite for the tapped song's number; if there is none, nothing is
     * updated.
     */
    override fun onFavouriteSelected(song: TamilSongItem) {
        var favourite: Favourite? = null
        for(f in favourites){
            if(f.songNumber == song.number){
                favourite = f
                break
            }
        }
        if(favourite != null){
            favouriteViewModel.updateFavourite(favourite)
        }
    }
}
