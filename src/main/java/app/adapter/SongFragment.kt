/*
 * Shows one song's text in an editable view and builds the options menu around it. onCreate reads
 * the song number from the arguments and subscribes to two view models: favourite state for that
 * song, which repaints the favourite icon through invalidateOptionsMenu, and the saved font size,
 * which is applied to the text view. onViewCreated binds the views and loads the song text from
 * the arguments. The menu handlers share the song, navigate to other screens, toggle the
 * favourite, open a font-size dialog that reports back through onFontSizeChanged, and toggle an
 * inline search bar. The bar's previous and next buttons are handled by the nested listener, which
 * converts the query with TextFormatter.convertToTSCII before matching it against the shown text.
 */
package app.adapter

import android.app.Activity
import android.content.Context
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
import androidx.lifecycle.ViewModelProviders

import app.songs.FontSizeCallback
import app.songs.FontSizeDialog
import app.songs.database.dao.Favourite
import app.songs.database.dao.Font
import app.zion.favourites.FavouriteViewModel
import app.zion.viewmodel.FontViewModel

import app.util.TextFormatter

import com.bravinia.apps.songsofzion.MenuActivity
import com.bravinia.apps.songsofzion.R
import com.bravinia.apps.songsofzion.adventist.AdventNumericalDisplayActivity
import com.bravinia.apps.songsofzion.transliteration.DisplayActivity
import com.bravinia.apps.songsofzion.widget.AdvancedEditText

/**
 * The fragment is its own favourite Observer, its own FontSizeCallback for the size dialog, and
 * its own TextWatcher for the search field. The watcher methods have empty bodies, so a search
 * runs only when the previous or next button is pressed.
 */
class SongFragment: Fragment(), Observer<Favourite>, FontSizeCallback, TextWatcher {

    private lateinit var favouriteViewModel: FavouriteViewModel
    private lateinit var fontViewModel: FontViewModel
    /**
     * Set once in onCreate from the NUMBER argument. It keys the favourite query and rows, and it
     * is passed on to the transliteration screen.
     */
    private var songNumber = 0
    /**
     * Null means no favourite row has been delivered for this song. onChanged sets it, and it
     * decides both the icon tint and whether the favourite action calls add or update.
     */
    private var favourite: Favourite? = null
    /**
     * Assigned in onViewCreated. Any read before that, including from the font observer, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var song: AdvancedEditText
    /**
     * Holds a default of Font(0, 15) until the font LiveData emits. Only its fontSize is read, to
     * seed the font-size dialog.
     */
    private var songSize = Font(0, 15)
    /**
     * This is the container of the search bar, and toggleSearchView switches it between VISIBLE
     * and GONE.
     */
    private lateinit var searchView: View
    private lateinit var searchInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // If there is no arguments bundle this throws. If the bundle lacks NUMBER, Bundle.getInt
        // returns 0, so the song number becomes 0.
        songNumber = arguments?.getInt(getNumberKey()) ?: throw NullPointerException()
        // ViewModelProviders.of(this) scopes both view models to this fragment, so they survive
        // configuration changes but are not shared with the activity.
        favouriteViewModel = ViewModelProviders.of(this).get(FavouriteViewModel::class.java)
        fontViewModel = ViewModelProviders.of(this).get(FontViewModel::class.java)

        // Because of the safe calls, a null dao or a null LiveData means nothing is observed, and
        // favourite then stays null. Passing this fragment as the observer routes every emission
        // to onChanged. LiveData bound to the fragment's lifecycle only delivers once it is
        // started, which is after onViewCreated has assigned song.
        favouriteViewModel.dao?.observeFavourite(1, songNumber)?.observe(this, this)
        // A null emission is ignored, so songSize and the shown text size keep their previous
        // values.
        fontViewModel.font?.observe(this, object: Observer<Font> {
            override fun onChanged(font: Font?) {
                if (font != null) {
                    songSize = font
                    // The size is applied in sp units, so the user's system font scale multiplies
                    // the stored value.
                    song.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.fontSize.toFloat())
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.display_song, menu)
        // This code expects the favourites item to exist in R.menu.display_song, because its icon
        // is read below without a null check.
        val item = menu.findItem(R.id.favourites)


        // A missing bundle throws here. A bundle without the flag gives false through the
        // Bundle.getBoolean default.
        val displayOneSong = arguments?.getBoolean(getDisplayOneSongKey()) ?: throw NullPointerException()
        // In one-song mode the transliteration and Tamil entries are hidden and a back entry is
        // shown. Otherwise back and Tamil are hidden and transliteration keeps its inflated
        // visibility.
        if (displayOneSong){
            val transliterationItem = menu.findItem(R.id.transliteration)
            transliterationItem?.isVisible = false
            val tamilItem = menu.findItem(R.id.tamil)
            tamilItem?.isVisible = false
            val backButton = menu.findItem(R.id.back)
            backButton?.isVisible = true

        } else {
            val backButton = menu.findItem(R.id.back)
            backButton?.isVisible = false
            val tamilButton = menu.findItem(R.id.tamil)
            tamilButton?.isVisible = false

        }

        // This method runs again whenever onChanged invalidates the menu, so the tint always
        // reflects the latest favourite value: white when it is null and holo red when a row
        // exists.
        val colouredDrawable = item.icon
        if (this.favourite == null) {
            // The !! throws if the fragment has no activity when the menu is built.
            colouredDrawable.setTint(ContextCompat.getColor(activity?.applicationContext!!,
                android.R.color.white))
        } else {
            colouredDrawable.setTint(ContextCompat.getColor(activity?.applicationContext!!,
                android.R.color.holo_red_light))
        }

        item.setIcon(colouredDrawable)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_song_tamil, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The share, Adventist index, main menu and transliteration cases return true directly. The
     * favourites, search, back and font size cases fall through to the final return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The menu tint is not changed here. It updates only when the view model's write comes
            // back through the favourite LiveData into onChanged.
            R.id.favourites -> {
                // A null favourite adds a new row. A non-null one calls updateFavourite with the
                // same values, Favourite(0, songNumber, 1), so both branches send identical data.
                when (favourite) {
                    null -> {
                        favouriteViewModel.addFavourite(
                            Favourite(0, songNumber, 1)
                        )
                    }
                    else -> {
                        favouriteViewModel.updateFavourite(
                            Favourite(0, songNumber, 1)
                        )
                    }
                }
            }
            R.id.share_song -> {

                // This is an ACTION_SEND with a text/plain type, so any app accepting plain text
                // can receive the song.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"

                // Converts the TSCII-encoded song text to Unicode Tamil before sharing
                val song: String = this.song.text.toString()
                                .replace("¦ƒª", "ஜௌ")
                                .replace("§ƒ¡", "ஜோ")
                                .replace("¦ƒ¡", "ஜொ")
                                .replace("ƒ¡", "ஜா")
                                .replace("ƒ¢", "ஜி")
                                .replace("ƒ£", "ஜீ")
                                .replace("ƒ¤", "ஜு")
                                .replace("ƒ¥", "ஜூ")
                                .replace("¦ƒ", "ஜெ")
                                .replace("§ƒ", "ஜே")
                                .replace("¨ƒ", "ஜை")
                                .replace("ˆ", "ஜ்")
                                .replace("ƒ", "ஜ")


                                .replace("¦¸ª", "கௌ")
                                .replace("§¸¡", "கோ")
                                .replace("¦¸¡", "கொ")
                                .replace("¸¡", "கா")
                                .replace("¸¢", "கி")
                                .replace("¸£", "கீ")
                                .replace("Ì", "கு")
                                .replace("Ü", "கூ")
                                .replace("¦¸", "கெ")
                                .replace("§¸", "கே")
                                .replace("¨¸", "கை")
                                .replace("ì", "க்")
                                .replace("¸", "க")

                                .replace("¦¹ª", "ஙௌ")
                                .replace("§¹¡", "ஙோ")
                                .replace("¦¹¡", "ஙொ")
                                .replace("¹¡", "ஙா")
                                .replace("¹¢", "ஙி")
                                .replace("¹£", "ஙீ")
                                .replace("\u0099", "ஙு")
                                .replace("\u009b", "ஙூ")
                                .replace("¦¹", "ஙெ")
                                .replace("§¹", "ஙே")
                                .replace("¨¹", "ஙை")
                                .replace("í", "ங்")
                                .replace("¹", "ங")

                                .replace("¦ºª", "சௌ")
                                .replace("§º¡", "சோ")
                                .replace("¦º¡", "சொ")
                                .replace("º¡", "சா")
                                .replace("º¢", "சி")
                                .replace("º£", "சீ")
                                .replace("Í", "சு")
                                .replace("Ý", "சூ")
                                .replace("¦º", "செ")
                                .replace("§º", "சே")
                                .replace("¨º", "சை")
                                .replace("î", "ச்")
                                .replace("º", "ச")

                                .replace("¦»ª", "ஞௌ")
                                .replace("§»¡", "ஞோ")
                                .replace("¦»¡", "ஞொ")
                                .replace("»¡", "ஞா")
                                .replace("»¢", "ஞி")
                                .replace("»£", "ஞீ")
                                .replace("\u009a", "ஞு")
                                .replace("\u009c", "ஞூ")
                                .replace("¦»", "ஞெ")
                                .replace("§»", "ஞே")
                                .replace("¨»", "ஞை")
                                .replace("ï", "ஞ்")
                                .replace("»", "ஞ")

                                .replace("¦¼ª", "டௌ")
                                .replace("§¼¡", "டோ")
                                .replace("¦¼¡", "டொ")
                                .replace("¼¡", "டா")
                                .replace("Ê", "டி")
                                .replace("Ë", "டீ")
                                .replace("Î", "டு")
                                .replace("Þ", "டூ")
                                .replace("¦¼", "டெ")
                                .replace("§¼", "டே")
                                .replace("¨¼", "டை")
                                .replace("ð", "ட்")
                                .replace("¼", "ட")


                                .replace("¦½ª", "ணௌ")
                                .replace("§½¡", "ணோ")
                                .replace("¦½¡", "ணொ")
                                .replace("½¡", "ணா")
                                .replace("½¢", "ணி")
                                .replace("½£", "ணீ")
                                .replace("Ï", "ணு")
                                .replace("ß", "ணூ")
                                .replace("¦½", "ணெ")
                                .replace("§½", "ணே")

                                .replace("¨½", "ணை")
                                .replace("ñ", "ண்")
                                .replace("½", "ண")

                                .replace("¦¾ª", "தௌ")
                                .replace("§¾¡", "தோ")
                                .replace("¦¾¡", "தொ")
                                .replace("¾¡", "தா")
                                .replace("¾¢", "தி")
                                .replace("¾£", "தீ")
                                .replace("Ð", "து")
                                .replace("à", "தூ")
                                .replace("¦¾", "தெ")
                                .replace("§¾", "தே")
                                .replace("¨¾", "தை")
                                .replace("ò", "த்")
                                .replace("¾", "த")

                                .replace("¦¿ª", "நௌ")
                                .replace("§¿¡", "நோ")
                                .replace("¦¿¡", "நொ")
                                .replace("¿¡", "நா")
                                .replace("¿¢", "நி")
                                .replace("¿£", "நீ")
                                .replace("Ñ", "நு")
                                .replace("á", "நூ")
                                .replace("¦¿", "நெ")
                                .replace("§¿", "நே")
                                .replace("¨¿", "நை")
                                .replace("ó", "\u0ba8\u0bcd")
                                .replace("¿", "ந")

                                .replace("¦Éª", "னௌ")
                                .replace("§É¡", "னோ")
                                .replace("¦É¡", "னொ")
                                .replace("É¡", "னா")
                                .replace("É¢", "னி")
                                .replace("É£", "னீ")
                                .replace("Û", "னு")
                                .replace("ë", "னூ")
                                .replace("¦É", "னெ")
                                .replace("§É", "னே")
                                .replace("¨É", "னை")
                                .replace("ý", "ன்")
                                .replace("É", "ன")

                                .replace("¦Àª", "\u0baa\u0bcc")
                                .replace("§À¡", "\u0baa\u0bcb")
                                .replace("¦À¡", "\u0baa\u0bca")
                                .replace("À¡", "\u0baa\u0bbe")
                                .replace("À¢", "\u0baa\u0bbf")
                                .replace("À£", "\u0baa\u0bc0")
                                .replace("Ò", "\u0baa\u0bc1")
                                .replace("â", "\u0baa\u0bc2")
                                .replace("¦À", "பெ")
                                .replace("§À", "பே")
                                .replace("¨À", "பை")
                                .replace("ô", "ப்")
                                .replace("À", "ப")

                                .replace("¦Áª", "மௌ")
                                .replace("§Á¡", "மோ")
                                .replace("¦Á¡", "மொ")
                                .replace("Á¡", "மா")
                                .replace("Á¢", "மி")
                                .replace("Á£", "மீ")
                                .replace("Ó", "மு")
                                .replace("ã", "மூ")
                                .replace("¦Á", "மெ")
                                .replace("§Á", "மே")
                                .replace("¨Á", "மை")
                                .replace("õ", "ம்")
                                .replace("Á", "ம")

                                .replace("¦Âª", "யௌ")
                                .replace("§Â¡", "யோ")
                                .replace("¦Â¡", "யொ")
                                .replace("Â¡", "யா")
                                .replace("Â¢", "யி")
                                .replace("Â£", "யீ")
                                .replace("Ô", "யு")
                                .replace("ä", "யூ")
                                .replace("¦Â", "யெ")
                                .replace("§Â", "யே")
                                .replace("¨Â", "யை")
                                .replace("ö", "ய்")
                                .replace("Â", "ய")

                                .replace("¦Ãª", "ரௌ")
                                .replace("§Ã¡", "ரோ")
                                .replace("¦Ã¡", "ரொ")
                                .replace("Ã¡", "ரா")
                                .replace("Ã¢", "ரி")
                                .replace("Ã£", "ரீ")
                                .replace("Õ", "ரு")
                                .replace("å", "ரூ")
                                .replace("¦Ã", "ரெ")
                                .replace("§Ã", "ரே")
                                .replace("¨Ã", "ரை")
                                .replace("÷", "ர்")
                                .replace("Ã", "ர")

                                .replace("¦Äª", "லௌ")
                                .replace("§Ä¡", "லோ")
                                .replace("¦Ä¡", "லொ")
                                .replace("Ä¡", "லா")
                                .replace("Ä¢", "லி")
                                .replace("Ä£", "லீ")
                                .replace("Ö", "லு")
                                .replace("æ", "லூ")
                                .replace("¦Ä", "லெ")
                                .replace("§Ä", "லே")
                                .replace("¨Ä", "லை")
                                .replace("ø", "ல்")
                                .replace("Ä", "ல")

                                .replace("¦Çª", "ளௌ")
                                .replace("§Ç¡", "ளோ")
                                .replace("¦Ç¡", "ளொ")
                                .replace("Ç¡", "ளா")
                                .replace("Ç¢", "ளி")
                                .replace("Ç£", "ளீ")
                                .replace("Ù", "ளு")
                                .replace("é", "ளூ")
                                .replace("¦Ç", "ளெ")
                                .replace("§Ç", "ளே")
                                .replace("¨Ç", "ளை")
                                .replace("û", "ள்")
                                .replace("Ç", "ள")

                                .replace("¦Åª", "வௌ")
                                .replace("§Å¡", "வோ")
                                .replace("¦Å¡", "வொ")
                                .replace("Å¡", "வா")
                                .replace("Å¢", "வி")
                                .replace("Å£", "வீ")
                                .replace("×", "வு")
                                .replace("ç", "வூ")
                                .replace("¦Å", "வெ")
                                .replace("§Å", "வே")
                                .replace("¨Å", "வை")
                                .replace("ù", "வ்")
                                .replace("Å", "வ")

                                .replace("¦Æª", "ழௌ")
                                .replace("§Æ¡", "ழோ")
                                .replace("¦Æ¡", "ழொ")
                                .replace("Æ¡", "ழா")
                                .replace("Æ¢", "ழி")
                                .replace("Æ£", "ழீ")
                                .replace("Ø", "ழு")
                                .replace("è", "ழூ")
                                .replace("¦Æ", "ழெ")
                                .replace("§Æ", "ழே")
                                .replace("¨Æ", "ழை")
                                .replace("ú", "ழ்")
                                .replace("Æ", "ழ")

                                .replace("¦Èª", "றௌ")
                                .replace("§È¡", "றோ")
                                .replace("¦È¡", "றொ")
                                .replace("È¡", "றா")
                                .replace("È¢", "றி")
                                .replace("È£", "றீ")
                                .replace("Ú", "று")
                                .replace("ê", "றூ")
                                .replace("¦È", "றெ")
                                .replace("§È", "றே")
                                .replace("¨È", "றை")
                                .replace("ü", "ற்")
                                .replace("È", "ற")

                                .replace("\u00a6\u0086\u00aa", "ஹௌ")
                                .replace("\u00a7\u0086\u00a1", "ஹோ")
                                .replace("\u00a6\u0086\u00a1", "ஹொ")
                                .replace("\u0086\u00a1", "ஹா")
                                .replace("\u0086\u00a2", "ஹி")
                                .replace("\u0086\u00a3", "ஹீ")
                                .replace("\u0086\u00a4", "ஹு")
                                .replace("\u0086\u00a5", "ஹூ")
                                .replace("\u00a6\u0086", "ஹெ")
                                .replace("\u00a7\u0086", "ஹே")
                                .replace("\u00a8\u0086", "ஹை")
                                .replace("\u008b", "ஹ்")
                                .replace("\u0086", "ஹ")

                                .replace("¦„ª", "ஷௌ")
                                .replace("§„¡", "ஷோ")
                                .replace("¦„¡", "ஷொ")
                                .replace("„¡", "ஷா")
                                .replace("„¢", "ஷி")
                                .replace("„£", "ஷீ")
                                .replace("„¤", "ஷு")
                                .replace("„¥", "ஷூ")
                                .replace("¦„", "ஷெ")
                                .replace("§„", "ஷே")
                                .replace("¨„", "ஷை")
                                .replace("‰", "ஷ்")
                                .replace("„", "ஷ")

                                .replace("¦…ª", "ஸௌ")
                                .replace("§…¡", "ஸோ")
                                .replace("¦…¡", "ஸொ")
                                .replace("…¡", "ஸா")
                                .replace("…¢", "ஸி")
                                .replace("…£", "ஸீ")
                                .replace("…¤", "ஸு")
                                .replace("…¥", "ஸூ")
                                .replace("¦…", "ஸெ")
                                .replace("§…", "ஸே")
                                .replace("¨…", "ஸை")
                                .replace("Š", "ஸ்")
                                .replace("…", "ஸ")
                                .replace("«", "அ")
                                .replace("¬", "ஆ")
                                .replace("þ", "இ")
                                .replace("®", "ஈ")
                                .replace("¯", "உ")
                                .replace("°", "ஊ")
                                .replace("±", "எ")
                                .replace("²", "ஏ")
                                .replace("³", "ஐ")
                                .replace("´", "ஒ")
                                .replace("µ", "ஓ")
                                .replace("¶", "ஔ")
                                .replace("·", "ஃ")
                                .replace("\u0082", "ஸ்ரீ")
                                .replace("‘", "‘")
                                .replace("\u0081", "௧")
                                .replace("\u008d", "௨")
                                .replace("\u008e", "௩")
                                .replace("\u008f", "௪")
                                .replace("\u0090", "௫")
                                .replace("\u009d", "௰")
                                .replace("\u009e", "௱")
                                .replace("Ÿ", "௲")
                                .replace("–", "௭")
                                .replace("—", "௮")
                                .replace("˜", "௯")
                                .replace("Ÿ", "௲")
                                .replace("–", "௭")

                // The chain above replaces each consonant's longer multi-character sequences
                // before its single character, so a shorter replacement cannot break up a longer
                // sequence first. The converted string, not the on-screen text, is what gets
                // shared.
                intent.putExtra(Intent.EXTRA_TEXT, song)
                // The chooser makes the user pick a target app every time, instead of using a
                // remembered default.
                startActivity(Intent.createChooser(intent, "Songs of zion"))
                return true

            }
            R.id.adventist_song_index -> {
                // This opens the numbered Adventist index with is_tamil set to true.
                val intent = Intent(activity, AdventNumericalDisplayActivity::class.java)
                intent.putExtra("is_tamil", true)
                startActivity(intent)
                return true
            }
            R.id.go_to_main_menu -> {
                // The extra display=1 is passed to MenuActivity. The hosting activity is then
                // finished, so pressing back from the menu does not return to this song.
                val intent = Intent(activity, MenuActivity::class.java)
                intent.putExtra("display", 1)
                startActivity(intent)
                activity?.finish()
                return true
            }
            R.id.transliteration -> {
                // The flag key passed here has the same text as getDisplayOneSongKey. It asks the
                // transliteration screen to show only the current song number.
                val intent = Intent(activity, DisplayActivity::class.java)
                intent.putExtra("CURRENT_SONG_NUMBER", songNumber)
                intent.putExtra("DISPLAY_ONE_SONG", true)
                startActivity(intent)
                return true
            }
            R.id.action_search -> {
                // This only toggles the bar. Searching itself happens in SearchClickListener.
                toggleSearchView()
            }
            R.id.back -> {
                // Finishing the activity closes this song. The back item is only visible in
                // one-song mode.
                activity?.finish()
            }
            R.id.font_size -> {
                // The dialog is configured through FontSizeDialog's own callback and fontSize
                // properties before an instance is shown. The chosen size therefore comes back
                // through onFontSizeChanged on this fragment, starting from the currently applied
                // size.
                val size = songSize.fontSize
                FontSizeDialog.callback = this
                FontSizeDialog.fontSize = size
                // If the fragment has no fragmentManager, the dialog is not shown and a
                // NullPointerException is thrown.
                FontSizeDialog().show(fragmentManager ?: throw java.lang.NullPointerException()
                    , "font_size_dialog")
            }
        }

        // This is reached by the favourites, search, back and font size cases and by unknown
        // items.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These view lookups must run before any font emission or search click, because song,
        // searchView and searchInput are lateinit.
        song = view.findViewById(R.id.song)
        searchView = view.findViewById(R.id.search_layout)
        searchInput = view.findViewById(R.id.search)
        // Each button gets its own listener, and the index chooses the action: 0 closes the bar, 1
        // finds the previous match, 2 finds the next.
        view.findViewById<ImageView>(R.id.search_close).setOnClickListener(SearchClickListener(0, this))
        view.findViewById<ImageView>(R.id.search_prev).setOnClickListener(SearchClickListener(1, this))
        view.findViewById<ImageView>(R.id.search_next).setOnClickListener(SearchClickListener(2, this))
        // The registered watcher methods are empty, so typing alone changes nothing.
        searchInput.addTextChangedListener(this)
        // The song text comes from the SONG argument as stored and is set on the view unconverted.
        // That is why search queries are converted to TSCII before matching.
        val song = arguments?.getString(getSongKey())
        this.song.setText(song)
    }

    /**
     * Each emission replaces favourite, with null meaning no row, and invalidates the menu.
     * onCreateOptionsMenu then runs again and re-tints the icon.
     */
    override fun onChanged(t: Favourite?) {
        favourite = t
        activity?.invalidateOptionsMenu()
        Log.d("SongFragment", "Value of fav $t")
    }


    /**
     * The keyboard is closed using the window token of the currently focused view. With no focused
     * view nothing happens. Any exception, such as a failed cast of the system service, is printed
     * and swallowed, so the search continues.
     */
    fun hideKeyboard(activity: Activity) {
        try {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            val view = activity.currentFocus
            if (view != null) {
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This and the next two TextWatcher methods are empty. They exist only so the fragment can be
     * registered on searchInput.
     */
    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * On both opening and closing, the caret is moved to the start of the song and the query is
     * cleared. A new search therefore begins at the top, with next matching from position 0.
     */
    private fun toggleSearchView() {
        song.setSelection(0)
        searchInput.setText("")
        // A visibility of INVISIBLE falls into the else branch and is treated like VISIBLE, so the
        // bar becomes GONE.
        when (searchView.visibility) {
            View.VISIBLE-> {
                searchView.visibility = View.GONE
            }
            View.GONE -> {
                searchView.visibility = View.VISIBLE
            }
            else -> {
                searchView.visibility = View.GONE
            }
        }
    }

    // index 0 closes the search bar, 1 selects the previous match, 2 the next one
    class SearchClickListener(val index: Int, val fragment: SongFragment): View.OnClickListener {
        /**
         * index is fixed when the listener is built in onViewCreated. Values other than 0, 1 and 2
         * go to the else branch, which throws.
         */
        override fun onClick(p0: View?) {
            when (index) {
                0 -> {
                    fragment.toggleSearchView()
                }
                1 -> {
                    val search: String = fragment.searchInput.text.toString()
                    val song: String = fragment.song.text.toString()
                    // The search starts one character before the selection start, so the currently
                    // selected match is not found again. For example, with a match selected at
                    // 10..14 the search runs from 9. With the caret at 0 the start is -1,
                    // lastIndexOf finds nothing, and the wrap-around below is used.
                    var currentPosition = fragment.song.selectionStart - 1
                    if (search.isEmpty()) {
                        Toast.makeText(fragment.activity, R.string.search_no_input, Toast.LENGTH_SHORT)
                            .show()
                    } else {
//                        Taking away the keyboard
                        fragment.activity?.let { fragment.hideKeyboard(it) }
                        // The typed query is converted to TSCII so it can match the stored text.
                        val newSearch = TextFormatter.convertToTSCII(search)
                        var indexOf = song.lastIndexOf(newSearch, currentPosition)
                        if (indexOf > -1){
                            // The selection length uses the converted query, because its length
                            // can differ from what was typed.
                            fragment.song.setSelection(indexOf, indexOf + newSearch.length)
                        } else {
                            // If nothing lies before the caret, the search wraps to the last
                            // occurrence in the whole text. The not-found toast appears only when
                            // the query occurs nowhere.
                            indexOf = song.lastIndexOf(newSearch)
                            if (indexOf > -1){
                                fragment.song.setSelection(indexOf, indexOf + newSearch.length)
                            } else {
                                Toast.makeText(fragment.activity, R.string.search_not_found,
                                    Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                2 -> {
                    val search: String = fragment.searchInput.text.toString()
                    val song: String = fragment.song.text.toString()
                    // The search starts at the selection end, so the current match is skipped. For
                    // example, with 10..14 selected the search runs from 14 onward.
                    var currentPosition = fragment.song.selectionEnd
                    if (search.isEmpty()) {
                        Toast.makeText(fragment.activity, R.string.search_no_input, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        //Taking away the keyboard
                        fragment.activity?.let { fragment.hideKeyboard(it) }
                        val newSearch = TextFormatter.convertToTSCII(search)
                        // This finds the first occurrence at or after the start position.
                        var indexOf = song.indexOf(newSearch, currentPosition)
                        if (indexOf > -1){
                            fragment.song.setSelection(indexOf, indexOf + newSearch.length)
                            // Focus is requested so the selection in the song view is shown to the
                            // user.
                            if (!fragment.song.isFocused){
                                fragment.song.requestFocus()
                            }
                        } else {
                            // If nothing lies after the caret, the search wraps to the first
                            // occurrence in the text.
                            indexOf = song.indexOf(newSearch)
                            if (indexOf > -1){
                                fragment.song.setSelection(indexOf, indexOf + newSearch.length)
                                if (!fragment.song.isFocused){
                                    fragment.song.requestFocus()
                                }
                            } else {
                                Toast.makeText(fragment.activity, R.string.search_not_found,
                                    Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * These are the argument keys this fragment reads: SONG in onViewCreated, NUMBER in onCreate,
     * and DISPLAY_ONE_SONG in onCreateOptionsMenu. Whoever builds the arguments bundle must use
     * the same keys.
     */
    companion object {
        fun getSongKey() = "SONG"
        fun getTitleKey() = "TITLE"
        fun getNumberKey() = "NUMBER"
        fun getDisplayOneSongKey() = "DISPLAY_ONE_SONG"
    }

    /**
     * This only stores the size. The text view changes when the font LiveData emits the saved
     * value, which also updates songSize.
     */
    override fun onFontSizeChanged(size: Int) {
        fontViewModel.saveFont(size)
    }
}
