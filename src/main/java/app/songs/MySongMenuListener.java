/*
 * Shows a popup menu for one of the user's songs and routes the chosen item to the adapter's
 * SongActionListener. remove_from_mysong calls onRemoveSong and update calls onUpdateSong. The
 * song is resolved when the menu opens, from filteredSongs if set or songs otherwise. It is held
 * in a reference that the item callback reads later.
 */
package app.songs;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.songs.database.dao.MySong;

import com.bravinia.apps.songsofzion.R;

import java.util.List;

public final class MySongMenuListener implements View.OnClickListener {
    public final MySongAdapter adapter;
    public final MySongAdapter.MySongViewHolder holder;

    @Override
    public final void onClick(View view) {
        // A mutable holder, so the anonymous callback can see the song resolved below.
        kotlin.jvm.internal.Ref.ObjectRef songRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
        List<MySong> list = null;
        songRef.element = null;
        MySongAdapter mySongAdapter = this.adapter;
        if (mySongAdapter.filteredSongs != null) {
            list = mySongAdapter.filteredSongs;
        }
        if (list != null) {
            // The position is read when the menu opens, so the action applies to this song even if
            // the list changes before an item is picked.
            songRef.element = (MySong) list.get(this.holder.getAdapterPosition());
        } else {
            songRef.element = (MySong) mySongAdapter.songs.get(this.holder.getAdapterPosition());
        }
        PopupMenu popup = new PopupMenu(this.adapter.activity, view);
        popup.getMenuInflater().inflate(R.menu.mysong_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(menuItem, "it");
                // Any other item id does nothing but still returns true as handled. A null
                // listener is skipped the same way.
                if (menuItem.getItemId() == R.id.remove_from_mysong) {
                    SongActionListener songListener = MySongMenuListener.this.adapter.listener;
                    if (songListener != null) {
                        MySong song = (MySong) songRef.element;
                        if (song != null) {
                            songListener.onRemoveSong(song);
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                } else if (menuItem.getItemId() == R.id.update) {
                    SongActionListener songListener2 = MySongMenuListener.this.adapter.listener;
                    if (songListener2 != null) {
                        MySong song2 = (MySong) songRef.element;
                        if (song2 != null) {
                            songListener2.onUpdateSong(song2);
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                }
                return true;
            }
        });
        popup.show();
    }

    public MySongMenuListener(MySongAdapter mySongAdapter, MySongAdapter.MySongViewHolder mySongViewHolder) {
        this.adapter = mySongAdapter;
        this.holder = mySongViewHolder;
    }
}
