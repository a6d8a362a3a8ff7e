/*
 * Shows songs one per page in a ViewPager and loads them from a JSON asset in a background task.
 * onCreate wires up the pager, the arrow buttons and the title updates, reads the song number and
 * single-song flag from the intent, and then starts LoadSongsTask. When loading finishes, the
 * adapter receives either the one song with that number or the whole list. The pager then jumps to
 * that song's page. Scrolling updates the title and the action bar number and hides the keyboard.
 */
package com.bravinia.apps.songsofzion.transliteration

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.songs.database.dao.SongList
import app.songs.database.dao.TranslatedSongItem
import app.fragment.SongFragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bravinia.apps.songsofzion.R
import java.io.DataInputStream

class DisplayActivity : AppCompatActivity() {

    var displayOneSong: Boolean = false
    var currentSongNumber: Int = 0
    lateinit var songsAdapter: SongPagerAdapter

    /**
     * Pages are built on demand by getItem. The songs list starts empty and is replaced or
     * refilled only by LoadSongsTask, and notifyDataSetChanged makes the pager pick up the new
     * count.
     */
    inner class SongPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        var songs = ArrayList<TranslatedSongItem>()

        /**
         * Each page is a new SongFragment. Its arguments carry the song text, title and number,
         * plus the activity's single-song flag as it is when the page is created.
         */
        override fun getItem(position: Int): Fragment {
            val song = songs[position]
            val number = songs[position].number
            val args = Bundle()
            args.putString("SONG", song.song)
            args.putString("TITLE", song.title)
            args.putInt("NUMBER", number)
            args.putBoolean("DISPLAY_ONE_SONG", displayOneSong)
            val fragment = SongFragment()
            fragment.arguments = args
            return fragment
        }

        override fun getCount(): Int {
            return this.songs.size
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class LoadSongsTask(private val context: Context) : AsyncTask<Unit, Unit, SongList>() {
        /**
         * Reads the whole asset into a buffer sized by available(). readFully throws if fewer
         * bytes arrive, and any exception falls back to a SongList built without the file's
         * content.
         */
        override fun doInBackground(vararg params: Unit?): SongList {
            return try {
                val stream = context.assets.open("tamil_transliteration.json")
                val size = stream.available()
                val buffer = ByteArray(size)
                DataInputStream(stream).readFully(buffer)
                stream.close()
                SongList(String(buffer, Charsets.UTF_8))
            } catch (e: Exception) {
                SongList("")
            }
        }

        override fun onPostExecute(result: SongList?) {
            super.onPostExecute(result)
            // The task can finish after the activity is gone, so in that case nothing is pushed to
            // its adapter or pager.
            if (isDestroyed) {
                return
            }
            songsAdapter.apply {
                if (this@DisplayActivity.displayOneSong) {
                    // Keeps only the first song whose number matches. If no song matches, the
                    // adapter's list is left as it was.
                    for (index in result!!.songs.indices) {
                        if (result.songs[index].number == this@DisplayActivity.currentSongNumber) {
                            songs.clear()
                            songs.add(result.songs[index])
                            break
                        }
                    }
                } else {
                    songs = result!!.songs
                }
                notifyDataSetChanged()
            }
            var songAt = 0
            // songAt tracks the index. With numbers [5, 7, 9] and currentSongNumber 9, the pager
            // jumps to page 2 without animation; if nothing matches, the pager stays where it is.
            for (index in 0 until songsAdapter.songs.size) {
                val song = songsAdapter.songs[index]
                if (this@DisplayActivity.currentSongNumber == song.number) {
                    this@DisplayActivity.viewPager.setCurrentItem(songAt, false)
                    return
                }
                songAt++
            }
        }
    }

    lateinit var backButton: ImageView
    lateinit var forwardButton: ImageView
    lateinit var titleView: TextView
    lateinit var viewPager: ViewPager

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display)

        titleView = findViewById(R.id.title)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val titleBar = supportActionBar
        if (titleBar != null) {
            titleBar.setTitle("")
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        backButton = findViewById(R.id.back)
        forwardButton = findViewById(R.id.forward)
        viewPager = findViewById(R.id.scroll_container)
        songsAdapter = SongPagerAdapter(supportFragmentManager)
        viewPager.adapter = songsAdapter
        // getInt falls back to 0 when only the key is absent, but if the intent has no extras at
        // all, the activity throws instead of starting with defaults.
        currentSongNumber = intent?.extras?.getInt("CURRENT_SONG_NUMBER", 0) ?: throw NullPointerException()
        displayOneSong = intent?.extras?.getBoolean("DISPLAY_ONE_SONG", false) ?: throw NullPointerException()
        // Direction 0 steps back and 1 steps forward, matching the branches in ArrowClickListener.
        backButton.setOnClickListener(ArrowClickListener(0, this))
        forwardButton.setOnClickListener(ArrowClickListener(1, this))
        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            // ViewPager calls this many times during a swipe and passes the leftmost visible
            // page's position, so the title and number follow that page as the swipe progresses.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val current = songsAdapter.songs[position]
                titleView.text = current.title
                val supportActionBar = supportActionBar
                if (supportActionBar != null) {
                    supportActionBar.setTitle(" " + current.number)
                }
                // Hides the soft keyboard from whichever view has focus. When no view is focused,
                // there is nothing to hide.
                try {
                    val imm = this@DisplayActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val view = this@DisplayActivity.currentFocus
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        }
        // Register the page change listener on the pager's listener list
        viewPager.addOnPageChangeListener(pageChangeListener)
        Log.d("DisplayAct", "Called trans activity")
        LoadSongsTask(this.applicationContext).execute()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow, enabled in onCreate, simply finishes this activity.
        if (item != null && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
