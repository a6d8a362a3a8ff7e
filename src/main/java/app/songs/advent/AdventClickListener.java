/*
 * Opens the song for a tapped advent index row. It opens TamilDisplayActivity when the adapter's
 * tamil flag is set and DisplayActivity otherwise. Either way the song number goes in the
 * CURRENT_SONG_NUMBER extra.
 */
package app.songs.advent;

import android.content.Intent;
import android.view.View;

import com.bravinia.apps.songsofzion.tamil.TamilDisplayActivity;
import com.bravinia.apps.songsofzion.transliteration.DisplayActivity;

import java.util.List;

public final class AdventClickListener implements View.OnClickListener {
    public final AdventSongAdapter adapter;
    public final AdventSongAdapter.SongViewHolder holder;

    public AdventClickListener(AdventSongAdapter adapter, AdventSongAdapter.SongViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AdventIndexItem adventIndexItem;
        // Reads filteredItems when a filter is active, otherwise items, matching what
        // AdventSongAdapter bound at that position.
        List<AdventIndexItem> list = adapter.filteredItems;
        if (list != null) {
            adventIndexItem = list.get(holder.getAdapterPosition());
        } else {
            adventIndexItem = adapter.items.get(holder.getAdapterPosition());
        }
        Intent intent;
        // Both branches use the same extra key, so either screen reads the number the same way.
        if (adapter.tamil) {
            intent = new Intent(adapter.host, TamilDisplayActivity.class);
            intent.putExtra("CURRENT_SONG_NUMBER", adventIndexItem != null ? Integer.valueOf(adventIndexItem.number) : null);
        } else {
            intent = new Intent(adapter.host, DisplayActivity.class);
            intent.putExtra("CURRENT_SONG_NUMBER", adventIndexItem != null ? Integer.valueOf(adventIndexItem.number) : null);
        }
        adapter.host.startActivity(intent);
    }
}
