/*
 * Drives an expandable list with one header row per group name and, under each header, one row per
 * TranslatedSongItem. The order of groups comes from groups, and the rows under each group are
 * looked up by name in songsByGroup. Both must be filled to match before the list asks for counts
 * or views. updateSongsByGroup swaps only the map, so callers set groups themselves. Rows handed
 * back by the list are reused, and only their texts are rebound.
 */
package app.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bravinia.apps.songsofzion.R

import app.songs.database.dao.TranslatedSongItem

class SongGroupAdapter(val context: Context): BaseExpandableListAdapter() {

    /**
     * Keyed by group name. Every name in groups must be a key here, because getChild and
     * getChildrenCount dereference the lookup with !! and would throw otherwise.
     */
    var songsByGroup: MutableMap<String, ArrayList<TranslatedSongItem>> = hashMapOf()
    var groups: MutableList<String> = mutableListOf()

    /**
     * Replaces only the map reference. It leaves groups untouched and does not call
     * notifyDataSetChanged, so refreshing the list is up to the caller.
     */
    fun updateSongsByGroup(songsByGroup: MutableMap<String, ArrayList<TranslatedSongItem>>) {
        this.songsByGroup = songsByGroup
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // The position is turned into a name through groups first. For example, with groups [A,
        // B], groupPosition 1 and childPosition 0 return songsByGroup[B][0].
        return songsByGroup[groups[groupPosition]]!![childPosition]
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val child = getChild(groupPosition, childPosition) as TranslatedSongItem
        var view = convertView
        // A recycled row already has this layout, so inflation happens only when the list offers
        // none to reuse. The texts below are reset on every bind.
        if(view == null) {
            val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = vi.inflate(R.layout.song_list_item, null)
        }
        val numberTV = view!!.findViewById<TextView>(R.id.number)
        val titleTV = view.findViewById<TextView>(R.id.title)
        val more = view.findViewById<ImageView>(R.id.more)
        // The icon is hidden on every bind, so a reused row never shows it.
        more.visibility = View.GONE
        numberTV.text = child.number.toString()
        titleTV.text = child.title
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return songsByGroup[groups[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val groupName = groups[groupPosition]
        var view = convertView
        if(view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.parent_view, null) // returns a new view.
        }
        val titleView = view!!.findViewById<View>(R.id.title) as TextView
        titleView.text = groupName
        return view
    }

    /**
     * Ids are plain positions, which fits hasStableIds returning false. They change whenever the
     * lists are reordered.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
