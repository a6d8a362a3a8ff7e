/*
 * Shows Tamil songs one per page in a swipeable pager and opens on the song number passed in the
 * launching intent. onCreate sets up the toolbar, pager, adapter and back/forward arrows, reads
 * the CURRENT_SONG_NUMBER and DISPLAY_ONE_SONG extras, then starts SongsLoaderTask. The task
 * parses bundled JSON assets into a SongIndex off the main thread. onPostExecute then replaces the
 * adapter's list, keeping only the requested song in one-song mode, and selects the matching page
 * without animation. While a page scrolls, the title and toolbar number follow the scrolled
 * position and any open soft keyboard is hidden.
 */
package com.bravinia.apps.songsofzion.tamil

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.songs.database.dao.SongIndex
import app.songs.database.dao.TamilSongItem
import app.adapter.SongFragment
import app.util.StringUtils
import com.bravinia.apps.songsofzion.R
import app.util.TextFormatter
import java.io.DataInputStream

class TamilDisplayActivity : AppCompatActivity() {


    lateinit var forward: ImageView
    lateinit var back: ImageView
    private lateinit var title: TextView
    lateinit var viewPager: ViewPager
    lateinit var songsAdapter: SongsPagerAdapter
    /**
     * Song number to open, taken from the intent; it is compared with TamilSongItem.number, not
     * used as a pager index.
     */
    var songNumber: Int = 0
    /**
     * When true, the loader keeps only songs whose number equals songNumber, and the flag is also
     * passed to every SongFragment.
     */
    var displayOneSong: Boolean = false

    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display)

        title = findViewById(R.id.title)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        back = findViewById(R.id.back)


        forward = findViewById(R.id.forward)


        viewPager = findViewById(R.id.scroll_container)
        songsAdapter = SongsPagerAdapter(supportFragmentManager)

        viewPager.adapter = songsAdapter



        // The !! throws if the activity was started with no extras bundle at all, while a bundle
        // missing the keys gives 0 and false. Both values must be set before the loader starts at
        // the end of onCreate, because onPostExecute reads them.
        songNumber = intent?.extras?.getInt("CURRENT_SONG_NUMBER", 0)!!
        displayOneSong = intent?.extras?.getBoolean("DISPLAY_ONE_SONG", false)!!

        // Listener id 0 moves back one page and id 1 moves forward; any other id throws when
        // clicked.
        back.setOnClickListener(NavigationClickListener(0, this))
        forward.setOnClickListener(NavigationClickListener(1, this))

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // position is the first page currently shown, and page position+1 is partly
                // visible while positionOffset is above zero.
                val songItem = songsAdapter.songs[position]
                title.text = TextFormatter.format(songItem.title)
                // The toolbar title becomes a space followed by the number, e.g. song 125 shows "
                // 125".
                supportActionBar?.title = StringUtils.newBuilder(" ").append(songItem.number).toString()

                val activity = this@TamilDisplayActivity

                try {
                    val imm = activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    //Find the currently focused view, so we can grab the correct window token from it.
                    var view = activity.getCurrentFocus()
                    // With no focused view there is no window token to pass, so the keyboard is
                    // left alone.
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {

            }
        })

        Log.d("TamilDisplayAct", "Called tamil activity")
        // Assets are read through the application context, and results reach the views through the
        // inner class's reference to this activity.
        SongsLoaderTask(applicationContext).execute()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar up arrow just finishes this activity.
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * A nested rather than inner class, so it is given the activity explicitly.
     */
    class NavigationClickListener(private val id: Int, private val activity: TamilDisplayActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (id) {
                0 -> {
                    // On the first page this asks for -1, which ViewPager clamps to 0; on the last
                    // page, forward is clamped the same way.
                    activity.viewPager.currentItem = activity.viewPager.currentItem - 1
                }
                1 -> {
                    activity.viewPager.currentItem = activity.viewPager.currentItem + 1
                }

                else -> throw IllegalStateException()
            }
        }
    }

    /**
     * Pages are built lazily from songs, so replacing songs must be followed by
     * notifyDataSetChanged. getCount is 0 until the loader finishes.
     */
    inner class SongsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        var songs: ArrayList<TamilSongItem> = ArrayList()

        override fun getItem(position: Int): Fragment {

            // Song text, number, title and the one-song flag go into the fragment's arguments, so
            // SongFragment can be recreated from its bundle alone.
            val currentSong = songs[position]
            val number = songs[position].number

            val bundle = Bundle()

            bundle.putString(SongFragment.getSongKey(), currentSong.song)
            bundle.putInt(SongFragment.getNumberKey(), number)
            bundle.putString(SongFragment.getTitleKey(), currentSong.title)
            bundle.putBoolean(SongFragment.getDisplayOneSongKey(), displayOneSong)
            val fragment = SongFragment()
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return songs.size
        }

    }

    @SuppressLint("StaticFieldLeak")
    inner class SongsLoaderTask(private val context: Context) : AsyncTask<Unit, Unit, SongIndex>() {


        /**
         * Each buffer is sized with available() and filled with readFully, which throws
         * EOFException if fewer bytes arrive. String(...) decodes the bytes with the platform
         * default charset.
         */
        override fun doInBackground(vararg params: Unit): SongIndex {
            try {
                val songsInputStream = context.assets.open("tamil.json")
                var buffer = ByteArray(songsInputStream.available())
                DataInputStream(songsInputStream).readFully(buffer)
                songsInputStream.close()

                /* load alphabetical songs */
                val alphabetInputStream = context.assets.open("a_indices.json")
                var alphabetBuffer = ByteArray(alphabetInputStream.available())
                DataInputStream(alphabetInputStream).readFully(alphabetBuffer)
                alphabetInputStream.close()

                val indexInputStream = context.assets.open("indices.json")
                var indexBuffer = ByteArray(indexInputStream.available())
                DataInputStream(indexInputStream).readFully(indexBuffer)
                indexInputStream.close()

                val titleInputStream = context.assets.open("song-titles.json")
                var titleBuffer = ByteArray(titleInputStream.available())
                DataInputStream(titleInputStream).readFully(titleBuffer)
                titleInputStream.close()


                val songJson = String(buffer)
                val indexJson = String(indexBuffer)
                val alphabetJson = String(alphabetBuffer)
                val titleJson = String(titleBuffer)

                // Arguments are passed as songs, indices, alphabet, titles, which differs from the
                // order the assets were read.
                val tamilSongIndex = SongIndex(songJson, indexJson, alphabetJson, titleJson)
                tamilSongIndex.parse()
                return tamilSongIndex
            }catch (e: Exception){
                e.printStackTrace()
            }
            // Empty JSON array and object literals give an index with no songs, so the pager shows
            // no pages.
            val tamilSongIndex = SongIndex("[]", "{}", "{}", "[]")
            tamilSongIndex.parse()
            return tamilSongIndex
        }

        override fun onPostExecute(result: SongIndex) {
            super.onPostExecute(result)
            // The task can finish after the activity is destroyed, and in that case the views are
            // not touched.
            if (!this@TamilDisplayActivity.isDestroyed) {
                // In one-song mode only the requested song is shown
                songsAdapter.songs = if (displayOneSong) result.songs.filter { it.number == songNumber }.toCollection(ArrayList()) else result.songs
                songsAdapter.notifyDataSetChanged()
                // A linear scan maps the song number to a pager position. In one-song mode the
                // only match is at position 0. If nothing matches, the pager stays on page 0.
                var position = 0
                for (song in songsAdapter.songs) {
                    if (songNumber == song.number) {
                        viewPager.setCurrentItem(position, false)
                        break
                    }
                    position++
                }
            }
        }

    }
}
