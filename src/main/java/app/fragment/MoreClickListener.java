/*
 * Handles taps on a song row's overflow button. It resolves the tapped song from the adapter, then
 * shows a favourites popup menu. Choosing any item in that menu passes the song to the adapter's
 * FavouriteListener.
 */
package app.fragment;

import app.songs.database.dao.TranslatedSongItem;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bravinia.apps.songsofzion.R;

import java.util.List;

public final class MoreClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final SongAdapter.SongViewHolder holder;

    public MoreClickListener(SongAdapter adapter, SongAdapter.SongViewHolder songViewHolder) {
        this.adapter = adapter;
        this.holder = songViewHolder;
    }

    @Override
    public final void onClick(View view) {
        TranslatedSongItem song;
        // Uses the same list that SongAdapter bound, filteredSongs when a filter is active and
        // songs otherwise, so the holder's current adapter position indexes the right entry.
        List<TranslatedSongItem> list = this.adapter.filteredSongs;
        if (list != null) {
            song = list.get(this.holder.getAdapterPosition());
        } else {
            song = this.adapter.songs.get(this.holder.getAdapterPosition());
        }
        // Captured now, so the menu reports the song that was tapped even if the adapter's lists
        // change while the popup is open.
        final TranslatedSongItem selected = song;
        PopupMenu popup = new PopupMenu(this.adapter.host, view);
        popup.getMenuInflater().inflate(R.menu.favourites_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                FavouriteListener listener = MoreClickListener.this.adapter.listener;
                // With no listener the menu simply closes; either way returning true marks the
                // click as handled.
                if (listener != null) {
                    listener.onFavouriteSelected(selected);
                }
                return true;
            }
        });
        popup.show();
    }
}
