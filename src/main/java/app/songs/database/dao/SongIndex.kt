/*
 * Builds an in-memory song index from four JSON strings. These are an array of song objects, two
 * objects that map group names to arrays of entries (one topical, one alphabetical), and an array
 * of title entries. Every entry in the last three has the form "number|title" and is parsed into a
 * TamilSongTitle. The constructor only logs the inputs, so parse must run before the lists are
 * read. parse fills the groups and titles first, then builds each TamilSongItem by matching its
 * number against them, and returns the same instance for chaining.
 */
package app.songs.database.dao

import android.util.Log

import app.util.StringUtils

import org.json.JSONArray
import org.json.JSONObject

class SongIndex(
  private val songsJson: String,
  private val topicalIndexJson: String,
  private val alphabeticalIndexJson: String,
  private val titlesJson: String) {

  val logTag = "TamilSongs"

  val songs = ArrayList<TamilSongItem>()
  val titleEntries = ArrayList<TamilSongTitle>()
  /**
   * LinkedHashMap keeps group names in the order the JSON keys were iterated.
   */
  val alphabeticalGroups = LinkedHashMap<String, ArrayList<TamilSongTitle>>()
  val topicalGroups = LinkedHashMap<String, ArrayList<TamilSongTitle>>()
  init {
    // Logs all four JSON inputs in full under the TamilSongs tag on every construction.
    Log.d(logTag, StringUtils.newBuilder("content")
            .append(songsJson).append(" indices ").append(topicalIndexJson)
            .append(" alph ").append(alphabeticalIndexJson)
            .append(" titles ").append(titlesJson).toString())
  }

  fun parse(): SongIndex {
    songs.clear()
    titleEntries.clear()
    alphabeticalGroups.clear()
    val songsArray = JSONArray(songsJson)
    val titlesArray = JSONArray(titlesJson)
    val alphabeticalObject = JSONObject(alphabeticalIndexJson)
    val categories = JSONObject(topicalIndexJson)


    val topicalKeys = categories.keys()
    while (topicalKeys.hasNext()) {
      val key = topicalKeys.next()
      if(key == null) continue
      val songTopicList = ArrayList<TamilSongTitle>()
      val songArray = categories.getJSONArray(key)
      for(index in 0 until songArray.length()) {
        val entry = songArray.getString(index)
        // The text is split on '|', so "12|Some title" gives number 12 and title "Some title". A
        // non-numeric first part throws NumberFormatException, and an entry without '|' has no
        // entries[1].
        val entries = entry.split(*charArrayOf('|'))
        val number = entries[0].toInt()
        val title = entries[1]
        songTopicList.add(TamilSongTitle(number, title))
      }
      topicalGroups[key] = songTopicList
    }

    val alphabeticalKeys = alphabeticalObject.keys()
    while (alphabeticalKeys.hasNext()) {
      val key = alphabeticalKeys.next()
      if(key == null) continue
      val sub = ArrayList<TamilSongTitle>()
      val an = alphabeticalObject.getJSONArray(key)
      for(index in 0 until an.length()) {
        val entry = an.getString(index)
        val entries = entry.split(*charArrayOf('|'))
        val number = entries[0].toInt()
        val title = entries[1]
        sub.add(TamilSongTitle(number, title))
      }
      alphabeticalGroups[key] = sub
    }

    for (index in 0 until titlesArray.length()) {
      val entry = titlesArray.get(index) as String
      val entries = entry.split(*charArrayOf('|'))
      val number = entries[0].toInt()
      val title = entries[1]
      titleEntries.add(TamilSongTitle(number, title))
    }

    // Runs after the three lookups are filled, because each song reads its labels from them.
    for(i in 0 until songsArray.length()) {
      val sobj = songsArray.getJSONObject(i)

      val number = sobj.getInt("number")
      var topic = ""
      // Scans every entry of every topical group. If several entries share the number, the last
      // one in key order wins. A number with no entry leaves the empty string.
      for (entry in topicalGroups.keys) {
        val index = topicalGroups[entry]
        index?.forEach {
          if(number == it.number) {
            topic = it.title
          }
        }
      }
      var alpha = ""
      for (entry in alphabeticalGroups.keys) {
        val index = alphabeticalGroups[entry]
        index?.forEach {
          if(number == it.number) {
            alpha = it.title
          }
        }
      }

      var title = ""
      titleEntries.forEach {
        if(number == it.number) {
          title = it.title
        }
      }

      // Each song gets its number and song text from the JSON object. The topic, alpha and title
      // fields are the matched entry titles, not group keys.
      val song = TamilSongItem(
        number,
        topic,
        alpha,
        title,
        sobj.getString("song"))
      songs.add(song)
    }

    // Returns the same instance, so parse can be chained onto the constructor.
    return this
  }
}
