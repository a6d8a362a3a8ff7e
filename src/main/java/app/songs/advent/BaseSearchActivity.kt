/*
 * Base screen for searching a hymn index. It sets up the toolbar, search box and progress bar,
 * then loads the index from a bundled JSON asset on a background task. When loading ends, the
 * songs are sorted with NumberComparator and passed to the adapter. Each later change of the
 * search text filters that adapter's items by number or by song text. Both the load result and the
 * filtering take effect only when the running activity is an AdventNumericalDisplayActivity, whose
 * songListAdapter and pendingQuery they use. The Up button returns to MenuActivity and picks the
 * display from the is_tamil extra.
 */
package app.songs.advent

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.bravinia.apps.songsofzion.MenuActivity
import com.bravinia.apps.songsofzion.R
import com.bravinia.apps.songsofzion.adventist.AdventNumericalDisplayActivity

import java.io.DataInputStream
import java.util.Locale

abstract class BaseSearchActivity : AppCompatActivity(), SearchView.OnQueryTextListener {

  private lateinit var progressBar: ProgressBar
  lateinit var container: FrameLayout
  lateinit var recyclerView: RecyclerView
  lateinit var searchView: SearchView
  /**
   * Set from the launching intent in onCreate, and read only when choosing the display to return
   * to.
   */
  var isTamil = true

  override fun onQueryTextSubmit(query: String?): Boolean {
    return false
  }

  override fun onQueryTextChange(newText: String?): Boolean {
    // The smart cast gives access to songListAdapter and pendingQuery. For any other subclass,
    // typing changes nothing and the event is still reported as handled.
    if (this is AdventNumericalDisplayActivity) {
      if(newText == null || newText.trim().isEmpty()) {
        // Blank or whitespace-only text drops the filter. Clearing pendingQuery makes the next
        // non-blank text refilter even if it equals the previous query.
        songListAdapter.filteredItems = null
        songListAdapter.notifyDataSetChanged()
        pendingQuery = null
      } else {
        val query = if (newText.isNullOrEmpty()) null else newText
        if(pendingQuery == null && query == null) return true
        // Repeating the last query returns early, so the same text is not filtered twice in a row.
        if (this.pendingQuery == query) {
          return true
        }

        this.pendingQuery = query
        val filteredItems = mutableListOf<AdventIndexItem>()

        for (item in songListAdapter.items) {
          // Both sides are lowercased, and the number is matched as text. For example, the query
          // 12 keeps songs 12, 112 and 120. Every item must have a non-null song, or !! throws.
          if(item.number.toString().contains(pendingQuery!!.lowercase(Locale.getDefault())) || item.song!!.lowercase(Locale.getDefault()).contains(pendingQuery!!.lowercase(Locale.getDefault()))) {
            filteredItems.add(item)
          }
        }

        songListAdapter.filteredItems = filteredItems
        songListAdapter.notifyDataSetChanged()
      }
    }
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_base_index)
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)

    val ab = supportActionBar
    ab?.setDisplayHomeAsUpEnabled(true)
    progressBar = findViewById(R.id.progress)
    searchView = findViewById(R.id.search)
    // The launching intent must carry extras. Without them !! throws, and a missing is_tamil key
    // reads as false.
    isTamil = intent.extras!!.getBoolean("is_tamil")
    searchView.setOnQueryTextListener(this)
    container = findViewById(R.id.container)
    // Loading starts only after the views and listener are assigned, because the task's callbacks
    // use progressBar.
    LoadSongsTask(applicationContext).execute()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // Go back to the menu, on the Tamil or the other display
      if (isTamil) {
        val intent = Intent(this, MenuActivity::class.java)
        // Display 1 is sent for the Tamil index and 2 otherwise. finish removes this screen so it
        // is not kept under the menu.
        intent.putExtra("display", 1)
        startActivity(intent)
        finish()
      } else {
        val intent = Intent(this, MenuActivity::class.java)
        intent.putExtra("display", 2)
        startActivity(intent)
        finish()
      }
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  @SuppressLint("StaticFieldLeak")
  private inner class LoadSongsTask(private val appContext: Context) : AsyncTask<Unit, Void, AdventIndex>() {

    /**
     * Runs off the main thread. Any failure while reading or parsing falls back to an index parsed
     * from an empty JSON array, so onPostExecute always receives a result and the progress bar is
     * always hidden.
     */
    override fun doInBackground(vararg params: Unit): AdventIndex? {
      try {
        val assets = appContext.assets
        val `is` = assets.open("adventist_hymnal.json")
        val size = `is`.available()
        val buffer = ByteArray(size)
        DataInputStream(`is`).readFully(buffer)
        `is`.close()

        val json = String(buffer, Charsets.UTF_8)
        val adventIndex = AdventIndex(json)
        adventIndex.parse()
        return adventIndex
      } catch (e: Exception) {
        e.printStackTrace()
        val s = AdventIndex("[]")
        s.parse()
        return s
      }
    }

    override fun onPreExecute() {
      super.onPreExecute()
      progressBar.visibility = View.VISIBLE
    }

    /**
     * Runs on the main thread after the load, so it can hide the progress bar and update the
     * adapter directly.
     */
    override fun onPostExecute(result: AdventIndex) {
      super.onPostExecute(result)
      progressBar.visibility = View.GONE
      if (this@BaseSearchActivity is AdventNumericalDisplayActivity) {
        val sortedList: List<AdventIndexItem> = result.songs.sortedWith(
          NumberComparator()
        )

        songListAdapter.setSongs(sortedList)
      }
    }
  }
}
