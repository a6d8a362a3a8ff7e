package app.songs;

import android.view.MenuItem;
import android.view.View;

import c.b.q.p0;

import app.songs.database.dao.MySong;

import com.bravinia.apps.songsofzion.R;

import java.util.List;

/**
 * Opens the row popup menu for a user song and passes the chosen song to the adapter's listener.
 */
public final class MySongMenuListener implements View.OnClickListener {
    public final MySongAdapter adapter;
    public final MySongAdapter.MySongViewHolder holder;

    @Override
    public final void onClick(View view) {
        d.g.b.e songRef = new d.g.b.e<>();
        List<MySong> list = null;
        songRef.c = null;
        MySongAdapter mySongAdapter = this.adapter;
        if (mySongAdapter.filteredSongs != null) {
            list = mySongAdapter.filteredSongs;
        }
        if (list != null) {
            // The song is resolved from the filtered list when present, using the holder's current
            // position, so it matches what the row shows.
            songRef.c = (MySong) list.get(this.holder.e());
        } else {
            songRef.c = (MySong) mySongAdapter.songs.get(this.holder.e());
        }
        p0 popup = new p0(this.adapter.activity, view);
        popup.a().inflate(R.menu.mysong_item, popup.b);
        popup.d = new p0.b_2() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                d.g.b.c_2.b(menuItem, "it");
                // Remove and update go to the listener. Other menu ids do nothing, and a missing
                // listener makes every item a no-op.
                if (menuItem.getItemId() == R.id.remove_from_mysong) {
                    SongActionListener songListener = MySongMenuListener.this.adapter.listener;
                    if (songListener != null) {
                        MySong song = (MySong) songRef.c;
                        if (song != null) {
                            songListener.onRemoveSong(song);
                        } else {
                            d.g.b.c_2.d();
                            throw null;
                        }
                    }
                } else if (menuItem.getItemId() == R.id.update) {
                    SongActionListener songListener2 = MySongMenuListener.this.adapter.listener;
                    if (songListener2 != null) {
                        MySong song2 = (MySong) songRef.c;
                        if (song2 != null) {
                            songListener2.onUpdateSong(song2);
                        } else {
                            d.g.b.c_2.d();
                            throw null;
                        }
                    }
                }
                // Always reports the click as handled.
                return true;
            }
        };
        popup.b();
    }

    public MySongMenuListener(MySongAdapter mySongAdapter, MySongAdapter.MySongViewHolder mySongViewHolder) {
        this.adapter = mySongAdapter;
        this.holder = mySongViewHolder;
    }
}
