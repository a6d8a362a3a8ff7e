/*
 * Opens TamilDisplayActivity for the tapped favourites row, passing the song number under
 * CURRENT_SONG_NUMBER.
 */
package app.adapter;

import app.songs.database.dao.TamilSongItem;

import android.content.Intent;
import android.view.View;

import com.bravinia.apps.songsofzion.tamil.TamilDisplayActivity;

import java.util.List;

public final class TamilSongClickListener implements View.OnClickListener {
    public final FavouritesAdapter adapter;
    public final FavouritesAdapter.FavouritesViewHolder holder;

    @Override
    public final void onClick(View view) {
        TamilSongItem song;
        // Reads from filteredSongs when it is set, matching the list the adapter displays.
        List<TamilSongItem> list = this.adapter.filteredSongs;
        if (list != null) {
            song = (TamilSongItem) list.get(this.holder.getAdapterPosition());
        } else {
            song = (TamilSongItem) this.adapter.songs.get(this.holder.getAdapterPosition());
        }
        Intent intent = new Intent(this.adapter.activity, TamilDisplayActivity.class);
        // The extra is an Integer holding the song number, or null when song is null.
        intent.putExtra("CURRENT_SONG_NUMBER", song != null ? Integer.valueOf(song.number) : null);
        this.adapter.activity.startActivity(intent);
    }

    public TamilSongClickListener(FavouritesAdapter favouritesAdapter, FavouritesAdapter.FavouritesViewHolder favouritesViewHolder) {
        this.adapter = favouritesAdapter;
        this.holder = favouritesViewHolder;
    }
}
