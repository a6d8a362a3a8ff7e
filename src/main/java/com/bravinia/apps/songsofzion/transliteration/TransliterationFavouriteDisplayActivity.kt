/*
 * Shows the songs the user has marked as favourites and lets the list be searched by number or
 * title. The base activity hands over the full song list through showTransliteration, which keeps
 * it and starts watching favourite rows of type 2 through Room. Each time the rows change,
 * onChanged turns the favourites back into song items by matching song numbers and puts them into
 * the adapter. Any search that was active is then run again over the new list. Tapping a favourite
 * in the adapter, and the remove menu item, pass the stored Favourite rows to the view model.
 */
package com.bravinia.apps.songsofzion.transliteration

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomSQLiteQuery
import app.fragment.BaseIndexActivity
import app.fragment.FavouriteListener
import app.fragment.SongAdapter
import app.songs.database.dao.Favourite
import app.songs.database.dao.FavouriteDaoImpl
import app.songs.database.dao.FavouriteListLoader
import app.songs.database.dao.SongList
import app.songs.database.dao.TranslatedSongItem
import app.zion.favourites.FavouriteViewModel
import com.bravinia.apps.songsofzion.R

/**
 * Activity that displays list of favourite songs, from which user can choose a song to view.
 */
class TransliterationFavouriteDisplayActivity : BaseIndexActivity(), Observer<List<Favourite>>, FavouriteListener {

    lateinit var songListAdapter: SongAdapter
    var songs: ArrayList<TranslatedSongItem> = ArrayList()
    var favourites: ArrayList<Favourite> = ArrayList()
    lateinit var favouriteViewModel: FavouriteViewModel
    private var searchQuery: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate, so the adapter already exists if base-class setup reaches
        // it; passing this also makes the activity the adapter's FavouriteListener.
        songListAdapter = SongAdapter(this, true, this)
        super.onCreate(savedInstanceState)
        inflateNormalList()
        songList.adapter = songListAdapter
        setActionBarTitle(R.string.favourite)
        setSearchHint("Search by song number or song title")
        // showTransliteration reads this view model, so it must be set before the song list is
        // delivered.
        favouriteViewModel = ViewModelProvider(this).get(FavouriteViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.favourites, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun showTransliteration(songList: SongList) {
        songs = songList.songs
        var liveData: LiveData<List<Favourite>>? = null
        val favouriteDao = favouriteViewModel.dao
        if (favouriteDao != null) {
            val favouriteDaoImpl = favouriteDao as FavouriteDaoImpl
            // Favourites of the transliteration type
            val query = RoomSQLiteQuery.acquire("SELECT * FROM favourite where type=2", 0)
            // Room re-runs the FavouriteListLoader query each time the "favourite" table is
            // invalidated, so changes made elsewhere reach onChanged without a manual reload; if
            // the dao is null, nothing is observed and the list stays empty.
            liveData = favouriteDaoImpl.__db.invalidationTracker.createLiveData(
                arrayOf("favourite"), false, FavouriteListLoader(favouriteDaoImpl, query)
            )
        }
        // Observing with this activity as lifecycle owner stops updates once it is destroyed; each
        // call to showTransliteration adds another LiveData and another observation.
        liveData?.observe(this, this)
    }

    /**
     * Called when favourite list is updated; receives an updated [songs]
     */
    override fun onChanged(songs: List<Favourite>?) {
        // A null list is handled the same as no favourites.
        val actualSongs = songs ?: emptyList()
        val resultSongs = ArrayList<TranslatedSongItem>()

        // This copy of the rows is what the menu action and onFavouriteSelected use to find
        // Favourite objects by song number.
        this.favourites.clear()
        this.favourites.addAll(actualSongs)

        // Output follows the order of the favourites, not the song list: favourites for numbers 12
        // then 3 give [song 12, song 3]; every song with a matching number is added, and a
        // favourite with no matching song adds nothing.
        for (song in actualSongs) {
            for (translatedSongItem in this.songs) {
                if (translatedSongItem.number == song.songNumber) {
                    resultSongs.add(translatedSongItem)
                }
            }
        }
        songListAdapter.songs = resultSongs
        // Clearing searchQuery just below stops filterSongs from treating the query as a repeat
        // and returning early, so the filter is rebuilt against the new songs.
        songListAdapter.notifyDataSetChanged()
        // An active search is run again over the new list.
        searchQuery?.let { searchQuery = null; filterSongs(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        } else if (item?.itemId == R.id.remove_from_favourites) {
            // Passes the whole current favourites list, then falls through to the base handler.
            favouriteViewModel.addFavourites(favourites)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onFavouriteSelected(song: TranslatedSongItem) {
        // Takes the first row whose songNumber equals the tapped song's number; if there is none,
        // nothing happens.
        val favourite = favourites.find { it.songNumber == song.number }
        if (favourite != null) {
            favouriteViewModel.updateFavourite(favourite)
        }
    }

    override fun filterSongs(query: String?) {
        // A null or whitespace-only query drops the filter and forgets the previous search.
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
        // Searches only the favourites now in the adapter; the match is a substring on the number
        // or a case-insensitive substring on the title, so "1" matches songs 1, 12 and 31.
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
