/*
 * Opens a popup menu for a favourites row and hands that row's song to the adapter's
 * FavouriteActionListener when a menu item is chosen. The song is looked up once, when the menu
 * opens, from filteredSongs if set or songs otherwise. It is kept in a shared reference for the
 * item callback.
 */
package app.adapter;

import app.songs.database.dao.TamilSongItem;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bravinia.apps.songsofzion.R;

import java.util.List;

public final class FavouritesMenuListener implements View.OnClickListener {
    public final FavouritesAdapter adapter;
    public final FavouritesAdapter.FavouritesViewHolder holder;

    @Override
    public final void onClick(View view) {
        // A mutable holder, so the anonymous menu callback can read the song resolved below.
        kotlin.jvm.internal.Ref.ObjectRef songRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
        List<TamilSongItem> list = null;
        songRef.element = null;
        FavouritesAdapter favouritesAdapter = this.adapter;
        if (favouritesAdapter.filteredSongs != null) {
            list = favouritesAdapter.filteredSongs;
        }
        if (list != null) {
            songRef.element = (TamilSongItem) list.get(this.holder.getAdapterPosition());
        } else {
            songRef.element = (TamilSongItem) favouritesAdapter.songs.get(this.holder.getAdapterPosition());
        }
        PopupMenu popup = new PopupMenu(this.adapter.activity, view);
        popup.getMenuInflater().inflate(R.menu.favourites_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                // The item id is not checked, so every menu item triggers the same callback. A
                // null callback makes the click a no-op that still returns true as handled.
                FavouriteActionListener favouriteListener = FavouritesMenuListener.this.adapter.callback;
                if (favouriteListener != null) {
                    TamilSongItem song = (TamilSongItem) songRef.element;
                    if (song != null) {
                        favouriteListener.onFavouriteSelected(song);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                }
                return true;
            }
        });
        popup.show();
    }

    public FavouritesMenuListener(FavouritesAdapter favouritesAdapter, FavouritesAdapter.FavouritesViewHolder favouritesViewHolder) {
        this.adapter = favouritesAdapter;
        this.holder = favouritesViewHolder;
    }
}
