/*
 * A RecyclerView adapter that lists advent songs by number and title. It keeps the full list in
 * items and an optional subset in filteredItems. The item count and row binding use filteredItems
 * whenever it is non-null. Tapping a row opens the song through AdventClickListener, which also
 * follows the tamil flag. The overflow button is hidden when showMore is false.
 */
package app.songs.advent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravinia.apps.songsofzion.R;

import java.util.ArrayList;
import java.util.List;

public final class AdventSongAdapter extends RecyclerView.Adapter {
    public final Activity host;
    public final LayoutInflater inflater;
    public List<AdventIndexItem> items;
    /**
     * Null means unfiltered; an empty list shows zero rows.
     */
    public List<AdventIndexItem> filteredItems;
    public final boolean showMore;
    public final boolean tamil;

    /**
     * Caches a row's number, title and overflow views, looked up once by id when the row is
     * inflated.
     */
    public static final class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;
        public TextView titleView;
        public final ImageView moreButton;

        public SongViewHolder(View view) {
            super(view);
            View numberField = view.findViewById(R.id.number);
            this.numberView = (TextView) numberField;
            View titleField = view.findViewById(R.id.title);
            this.titleView = (TextView) titleField;
            View moreField = view.findViewById(R.id.more);
            this.moreButton = (ImageView) moreField;
        }
    }

    public AdventSongAdapter(Activity host, boolean showMore, boolean tamil) {
        this.host = host;
        this.showMore = showMore;
        this.tamil = tamil;
        this.items = new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(this.host);
        this.inflater = from;
        this.filteredItems = null;
    }

    /**
     * Replaces the full list and redraws it. filteredItems is left as it is, so an active filter
     * keeps deciding which rows are shown.
     */
    public void setSongs(List<AdventIndexItem> songs) {
        this.items = songs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<AdventIndexItem> list = this.filteredItems;
        if (list != null) {
            return list.size();
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
        AdventIndexItem adventIndexItem;
        List<AdventIndexItem> list = this.filteredItems;
        if (list != null) {
            adventIndexItem = list.get(position);
        } else {
            adventIndexItem = this.items.get(position);
        }
        int number = adventIndexItem.number;
        String song = adventIndexItem.song;
        songViewHolder.titleView.setText(song);
        // The number is converted to a String because setText with an int would be read as a
        // resource id.
        songViewHolder.numberView.setText(String.valueOf(number));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = this.inflater.inflate(R.layout.song_list_item, viewGroup, false);
        SongViewHolder songViewHolder = new SongViewHolder(inflate);
        if (!this.showMore) {
            songViewHolder.moreButton.setVisibility(View.GONE);
        }
        // The listener reads the holder's position when clicked, so it stays correct after the row
        // is recycled.
        songViewHolder.itemView.setOnClickListener(new AdventClickListener(this, songViewHolder));
        return songViewHolder;
    }
}
