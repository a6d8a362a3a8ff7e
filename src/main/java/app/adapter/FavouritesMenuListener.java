package app.adapter;

import app.songs.database.dao.TamilSongItem;

import android.view.MenuItem;
import android.view.View;

import c.b.q.p0;

import com.bravinia.apps.songsofzion.R;

import java.util.List;

/**
 * Shows the favourites menu for a row. Any item chosen reports the row's song through
 * onFavouriteSelected.
 */
public final class FavouritesMenuListener implements View.OnClickListener {
    public final FavouritesAdapter adapter;
    public final FavouritesAdapter.FavouritesViewHolder holder;

    @Override
    public final void onClick(View view) {
        d.g.b.e songRef = new d.g.b.e<>();
        List<TamilSongItem> list = null;
        songRef.c = null;
        FavouritesAdapter favouritesAdapter = this.adapter;
        if (favouritesAdapter.filteredSongs != null) {
            list = favouritesAdapter.filteredSongs;
        }
        if (list != null) {
            // The song is captured when the menu opens, from the filtered list if present, at the
            // holder's current position.
            songRef.c = (TamilSongItem) list.get(this.holder.e());
        } else {
            songRef.c = (TamilSongItem) favouritesAdapter.songs.get(this.holder.e());
        }
        p0 popup = new p0(this.adapter.activity, view);
        popup.a().inflate(R.menu.favourites_item, popup.b);
        popup.d = new p0.b_2() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                // The menu item id is not checked, so every item triggers the same callback.
                FavouriteActionListener favouriteListener = FavouritesMenuListener.this.adapter.callback;
                if (favouriteListener != null) {
                    TamilSongItem song = (TamilSongItem) songRef.c;
                    if (song != null) {
                        favouriteListener.onFavouriteSelected(song);
                    } else {
                        d.g.b.c_2.d();
                        throw null;
                    }
                }
                return true;
            }
        };
        popup.b();
    }

    public FavouritesMenuListener(FavouritesAdapter favouritesAdapter, FavouritesAdapter.FavouritesViewHolder favouritesViewHolder) {
        this.adapter = favouritesAdapter;
        this.holder = favouritesViewHolder;
    }
}
