/*
 * Opens DisplayMySongActivity for the tapped row, passing the song's id under song_id.
 */
package app.songs;

import android.content.Intent;
import android.view.View;

import app.songs.database.dao.MySong;

import com.bravinia.apps.songsofzion.DisplayMySongActivity;

import java.util.List;

public final class MySongClickListener implements View.OnClickListener {
    public final MySongAdapter adapter;
    public final MySongAdapter.MySongViewHolder holder;

    @Override
    public final void onClick(View view) {
        MySong song;
        // Reads from filteredSongs when set, so the position matches the displayed list.
        List<MySong> list = this.adapter.filteredSongs;
        if (list != null) {
            song = (MySong) list.get(this.holder.getAdapterPosition());
        } else {
            song = (MySong) this.adapter.songs.get(this.holder.getAdapterPosition());
        }
        Intent intent = new Intent(this.adapter.activity, DisplayMySongActivity.class);
        // The extra is an Integer id, or null when the looked-up song is null.
        intent.putExtra("song_id", song != null ? Integer.valueOf(song.id) : null);
        this.adapter.activity.startActivity(intent);
    }

    public MySongClickListener(MySongAdapter mySongAdapter, MySongAdapter.MySongViewHolder mySongViewHolder) {
        this.adapter = mySongAdapter;
        this.holder = mySongViewHolder;
    }
}
