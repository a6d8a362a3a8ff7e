/*
 * Opens DisplayActivity for a tapped song row. The song's number is passed in the
 * CURRENT_SONG_NUMBER extra.
 */
package app.fragment;

import app.songs.database.dao.TranslatedSongItem;

import android.content.Intent;
import android.view.View;

import com.bravinia.apps.songsofzion.transliteration.DisplayActivity;

import java.util.List;

public final class NumberClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final SongAdapter.SongViewHolder holder;

    public NumberClickListener(SongAdapter adapter, SongAdapter.SongViewHolder songViewHolder) {
        this.adapter = adapter;
        this.holder = songViewHolder;
    }

    @Override
    public final void onClick(View view) {
        TranslatedSongItem song;
        // The song is looked up at click time from the list the adapter is showing, using the
        // holder's current position.
        List<TranslatedSongItem> list = this.adapter.filteredSongs;
        if (list != null) {
            song = list.get(this.holder.getAdapterPosition());
        } else {
            song = this.adapter.songs.get(this.holder.getAdapterPosition());
        }
        Intent intent = new Intent(this.adapter.host, DisplayActivity.class);
        // The number is stored as a boxed Integer, or as null when the list entry itself is null.
        intent.putExtra("CURRENT_SONG_NUMBER", song != null ? Integer.valueOf(song.number) : null);
        this.adapter.host.startActivity(intent);
    }
}
