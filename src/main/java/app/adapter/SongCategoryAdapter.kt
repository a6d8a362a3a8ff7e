/*
 * Turns a list of group header strings, plus a map from each header to its songs, into rows for an
 * expandable list. Group rows are read from groups by position, and child rows look up that header
 * in children, so every header must be a key in children before the list is drawn. plainHeaders
 * chooses between showing a header whole or split at '-' and rejoined with " - ". Child rows show
 * a song's number and formatted title. Both row kinds reuse convertView when one is given.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.LAYOUT_INFLATER_SERVICE
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import app.songs.database.dao.TamilSongItem
import app.util.TextFormatter
import com.bravinia.apps.songsofzion.R

class SongCategoryAdapter(private val context: Context, private val plainHeaders: Boolean) : BaseExpandableListAdapter() {
    /**
     * Callers fill this map and groups directly; its keys are the same strings held in groups.
     */
    var children: MutableMap<String, ArrayList<TamilSongItem>> = HashMap()
    var groups: MutableList<String> = ArrayList()
    /**
     * Resolves the group position to its header, then to that header's song list; the !! throws if
     * the header has no entry in children.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return children[groups[groupPosition]]!![childPosition]
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val song = getChild(groupPosition, childPosition) as TamilSongItem
        @SuppressLint("InflateParams") val view = convertView ?: (context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.song_list_item, null)

        val number = view.findViewById<TextView>(R.id.number)
        val title = view.findViewById<TextView>(R.id.title)

        val more = view.findViewById<ImageView>(R.id.more)
        // The song_list_item layout carries an overflow icon, and this list always hides it.
        more.visibility = View.GONE

        number.text = song.number.toString()
        title.text = TextFormatter.format(song.title)
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Also throws on a header that is missing from children, which keeps it consistent with
        // getChild.
        return children[groups[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount() = groups.size

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val group = getGroup(groupPosition) as String
        @SuppressLint("InflateParams") val view = convertView ?: (context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.parent_view, null)
        val title = view.findViewById<View>(R.id.title) as TextView

        Log.d("CategoryAdapter", group)

        // For a group "abc-12" the split gives ["abc", "12"], and the header reads the formatted
        // "abc" followed by " - 12"; any text after a second '-' is not shown.
        if (!plainHeaders) {
            val formatted = group.split('-')
            Log.d("CategoryAdapter", formatted.toString())
            title.text = TextFormatter.format(formatted[0]) + " - " + formatted[1]
        } else {
            title.text = TextFormatter.format(group)
        }

        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
