/*
 * Shows one song's text in an editable view and drives the menu around it: favourite toggling,
 * font size, sharing, jumping to other screens and an in-text search. onCreate reads the song
 * number from the arguments and subscribes to a favourite record for it and to the stored font.
 * The favourite observer stores the record and invalidates the menu, so onCreateOptionsMenu can
 * tint the favourites icon to match. The font observer resizes songView, which is only assigned in
 * onViewCreated; LiveData delivers to a started fragment, which happens after the view exists. The
 * search bar's three buttons share one listener class, told apart by kind, that selects
 * case-insensitive matches and wraps around at either end.
 */
package app.fragment

import android.app.Activity
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.songs.FontSizeCallback
import app.songs.FontSizeDialog
import app.songs.database.dao.Favourite
import app.songs.database.dao.Font
import app.util.StringUtils
import app.zion.favourites.FavouriteViewModel
import app.zion.viewmodel.FontViewModel
import com.bravinia.apps.songsofzion.MenuActivity
import com.bravinia.apps.songsofzion.R
import com.bravinia.apps.songsofzion.adventist.AdventNumericalDisplayActivity
import com.bravinia.apps.songsofzion.tamil.TamilDisplayActivity
import com.bravinia.apps.songsofzion.widget.AdvancedEditText

class SongFragment : Fragment(), Observer<Favourite>, FontSizeCallback, TextWatcher {
    private lateinit var songView: AdvancedEditText
    private lateinit var favouriteViewModel: FavouriteViewModel
    private lateinit var fontViewModel: FontViewModel
    private var songNumber: Int = 0
    private var favourite: Favourite? = null

    private lateinit var searchView: View
    private lateinit var searchInput: EditText

    /**
     * The second argument is read back as fontSize, so 15 is what FontSizeDialog receives if the
     * stored font has not arrived yet.
     */
    private var fontSize = Font(0, 15)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // arguments!! throws when the fragment is created without arguments; getInt gives 0 when
        // "NUMBER" is absent.
        songNumber = arguments!!.getInt("NUMBER")

        favouriteViewModel = ViewModelProvider(this).get(FavouriteViewModel::class.java)
        fontViewModel = ViewModelProvider(this).get(FontViewModel::class.java)

        // The 2 passed here is the same value given as the third Favourite argument in
        // onOptionsItemSelected, so both refer to the same record kind.
        favouriteViewModel.dao?.observeFavourite(2, songNumber)?.observe(this, this)
        fontViewModel.getFont()?.observe(this, object : Observer<Font?> {
            override fun onChanged(t: Font?) {
                // A null font is ignored, which keeps the previous size.
                t ?: return

                fontSize = t!!
                songView.setTextSize(TypedValue.COMPLEX_UNIT_SP, t.fontSize.toFloat())
            }
        })
    }

    /**
     * This runs again after every invalidateOptionsMenu from onChanged, so the icon tint follows
     * the latest favourite state.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.display_song, menu)

        val favourite = menu.findItem(R.id.favourites)

        // getBoolean defaults to false. Transliteration is hidden in both modes, while tamil is
        // hidden and back shown only when a single song is displayed.
        if (arguments!!.getBoolean("DISPLAY_ONE_SONG")) {
            menu.findItem(R.id.transliteration)?.isVisible = false
            menu.findItem(R.id.tamil)?.isVisible = false

            menu.findItem(R.id.back)?.isVisible = true
        } else {
            menu.findItem(R.id.transliteration)?.isVisible = false
            menu.findItem(R.id.back)?.isVisible = false
        }

        val favouriteDrawable = favourite.icon!!
        // The icon is white when no favourite record has been observed and holo red light when one
        // exists.
        if (this.favourite == null) {
            favouriteDrawable.setTint(ContextCompat.getColor(activity?.applicationContext!!, android.R.color.white))
        } else {
            favouriteDrawable.setTint(ContextCompat.getColor(activity?.applicationContext!!, android.R.color.holo_red_light))
        }
        favourite.icon = favouriteDrawable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_song, container, false)
    }

    /**
     * Handled items return true; action_search toggles the bar but falls through to return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.go_to_main_menu -> {
                val intent = Intent(activity, MenuActivity::class.java)
                intent.putExtra("display", 2)

                startActivity(intent)
                activity?.finish()
                return true
            }
            R.id.adventist_song_index -> {
                val intent = Intent(activity, AdventNumericalDisplayActivity::class.java)
                intent.putExtra("is_tamil", false)

                startActivity(intent)
                return true
            }
            // The dialog is configured through static fields set before show, and it reports back
            // through onFontSizeChanged. That saves the size, and the font observer then applies
            // it to songView.
            R.id.font_size -> {
                FontSizeDialog.callback = this
                FontSizeDialog.fontSize = fontSize.fontSize

                FontSizeDialog().show(fragmentManager!!, "font_size_dialog")
                return true
            }
            R.id.favourites -> {
                // The branch depends on whatever record the observer last delivered. The change
                // comes back through onChanged, which refreshes the icon.
                if (favourite == null) {
                    favouriteViewModel.addFavourite(Favourite(0, songNumber, 2))
                } else {
                    favouriteViewModel.updateFavourite(Favourite(0, songNumber, 2))
                }
                return true
            }
            R.id.tamil -> {
                val intent = Intent(activity, TamilDisplayActivity::class.java)
                intent.putExtra("CURRENT_SONG_NUMBER", songNumber)
                intent.putExtra("DISPLAY_ONE_SONG", true)

                startActivity(intent)
                return true
            }
            R.id.share_song -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"

                // The shared text is the title argument, then a blank line, then the song text as
                // it currently appears in songView.
                val content: String = StringUtils.newBuilder("").append(arguments?.get("TITLE")).append("\n\n").toString()

                intent.putExtra(Intent.EXTRA_TEXT, content + songView.text.toString())
                startActivity(Intent.createChooser(intent, "Songs of zion"))
                return true
            }
            R.id.back -> {
                activity?.finish()
                return true
            }
            R.id.action_search -> {
                toggleSearch()
            }
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        songView = view.findViewById(R.id.song)

        searchView = view.findViewById(R.id.search_layout)
        searchInput = view.findViewById(R.id.search)

        // The kinds 0, 1 and 2 map to close, previous and next in SearchClickListener.
        view.findViewById<ImageView>(R.id.search_close).setOnClickListener(SearchClickListener(0, this))
        view.findViewById<ImageView>(R.id.search_prev).setOnClickListener(SearchClickListener(1, this))
        view.findViewById<ImageView>(R.id.search_next).setOnClickListener(SearchClickListener(2, this))

        // The watcher methods below are empty, so typing in the search box triggers nothing until
        // a button is pressed.
        searchInput.addTextChangedListener(this)

        songView.setText(arguments?.getString("SONG"))
    }

    override fun onFontSizeChanged(size: Int) {
        // Only persists the size; the view is resized once the font observer sees the saved value.
        fontViewModel.saveFont(size)
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; any exception is printed and
     * swallowed so the search still proceeds.
     */
    private fun hideKeyboard(activity: Activity) {
        try {
            val inputMethodManager = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = activity.currentFocus

            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun toggleSearch() {
        // Resetting the caret to 0 makes the next forward search start from the top of the song.
        songView.setSelection(0)

        searchInput.setText("")
        searchView.visibility = if (searchView.visibility == View.GONE) View.VISIBLE else View.GONE
    }

    /**
     * A null t means no favourite record exists; invalidating the menu re-runs onCreateOptionsMenu
     * to retint the icon.
     */
    override fun onChanged(t: Favourite?) {
        favourite = t
        activity?.invalidateOptionsMenu()
        Log.d("SongFragment", "Value of fav $t")
    }

    // kind 0 toggles the search bar, 1 selects the previous match, 2 selects the next match
    class SearchClickListener(val kind: Int, val fragment: SongFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                0 -> fragment.toggleSearch()
                1 -> {
                    val searchString = fragment.searchInput.text.toString()
                    val content = fragment.songView.text.toString()
                    // Subtracting 1 makes the backward search start before the current selection,
                    // which skips a match that is already selected. With a match at 10..14
                    // selected, the search starts at 9 and finds only matches starting at 9 or
                    // earlier. With the caret at 0 the start is -1, lastIndexOf returns -1, and
                    // the search wraps.
                    val currentPosition = fragment.songView.selectionStart - 1

                    if (searchString.isEmpty()) {
                        Toast.makeText(fragment.activity, R.string.search_no_input, Toast.LENGTH_SHORT).show()
                    } else {
                        fragment.activity?.let { fragment.hideKeyboard(it) }

                        // Both strings are lowercased so the match is case-insensitive; the
                        // resulting indices are applied to songView's own text.
                        val lowerCasedSearchString = searchString.toLowerCase()
                        val lowerCasedText = content.toLowerCase()
                        val previousOccurrence = lowerCasedText.lastIndexOf(lowerCasedSearchString, currentPosition)

                        if (previousOccurrence > -1) {
                            fragment.songView.setSelection(previousOccurrence, previousOccurrence + lowerCasedSearchString.length)
                            return
                        }

                        // Wraps around to the last occurrence in the whole text when nothing lies
                        // before the current position.
                        val previousOccurrenceTillEnd = lowerCasedText.lastIndexOf(lowerCasedSearchString)

                        if (previousOccurrenceTillEnd > -1) {
                            fragment.songView.setSelection(previousOccurrenceTillEnd, previousOccurrenceTillEnd + lowerCasedSearchString.length)
                            return
                        }

                        Toast.makeText(fragment.activity, R.string.search_not_found, Toast.LENGTH_SHORT).show()
                    }
                }
                2 -> {
                    val searchString = fragment.searchInput.text.toString()
                    val content = fragment.songView.text.toString()
                    // Searching from selectionEnd skips the current match. With 10..14 selected,
                    // the search starts at 14, so the next hit begins at 14 or later.
                    val currentPosition = fragment.songView.selectionEnd

                    if (searchString.isEmpty()) {
                        Toast.makeText(fragment.activity, R.string.search_no_input, Toast.LENGTH_SHORT).show()
                    } else {
                        fragment.activity?.let { fragment.hideKeyboard(it) }

                        val lowerCasedSearchString = searchString.toLowerCase()
                        val lowerCasedText = content.toLowerCase()
                        val nextOccurrence = lowerCasedText.indexOf(lowerCasedSearchString, currentPosition)

                        if (nextOccurrence > -1) {
                            fragment.songView.setSelection(nextOccurrence, nextOccurrence + lowerCasedSearchString.length)
                            // The selection is applied first, then focus is requested if the view
                            // lacks it, so the selected match is shown in the view.
                            if (!fragment.songView.isFocused) {
                                fragment.songView.requestFocus()
                            }
                            return
                        }

                        // Wraps to the first occurrence from the top when nothing lies after the
                        // current position.
                        val nextOccurrenceFromStart = lowerCasedText.indexOf(lowerCasedSearchString)

                        if (nextOccurrenceFromStart > -1) {
                            fragment.songView.setSelection(nextOccurrenceFromStart, nextOccurrenceFromStart + lowerCasedSearchString.length)
                            if (!fragment.songView.isFocused) {
                                fragment.songView.requestFocus()
                            }
                            return
                        }

                        Toast.makeText(fragment.activity, R.string.search_not_found, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
