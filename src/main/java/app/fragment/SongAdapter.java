/*
 * A RecyclerView adapter that shows songs by number and title. It holds the full list in songs and
 * an optional subset in filteredSongs. The item count, row binding and both click listeners use
 * filteredSongs whenever it is non-null. Tapping a row opens the song. The overflow button shows a
 * favourites menu and is hidden when showMore is false. Both lists are public fields with no
 * setter, so code that replaces them must also notify the adapter.
 */
package app.fragment;

import app.songs.database.dao.TranslatedSongItem;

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

public final class SongAdapter extends RecyclerView.Adapter {

    public final Activity host;
    public final LayoutInflater inflater;
    public final boolean showMore;
    public final FavouriteListener listener;
    public List<TranslatedSongItem> songs;
    /**
     * Null means no filter is active. An empty list means the filter matched nothing and shows
     * zero rows. For example, if 3 of 200 songs match, getItemCount returns 3.
     */
    public List<TranslatedSongItem> filteredSongs;

    public SongAdapter(Activity host, boolean showMore, FavouriteListener listener) {
        this.host = host;
        this.showMore = showMore;
        this.listener = listener;
        this.songs = new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(this.host);
        this.inflater = from;
        // The adapter starts unfiltered, so it shows the full list.
        this.filteredSongs = null;
    }

    @Override
    public int getItemCount() {
        List<TranslatedSongItem> list = this.filteredSongs;
        if (list != null) {
            return list.size();
        } else {
            return this.songs.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = this.inflater.inflate(R.layout.song_list_item, parent, false);
        SongViewHolder songViewHolder = new SongViewHolder(inflate);
        if (!this.showMore) {
            // GONE removes the button from the layout, so the title can take its space.
            songViewHolder.moreButton.setVisibility(View.GONE);
        }
        // Listeners are created once per holder and read the holder's position at click time, so
        // recycled rows need no new listeners when rebound.
        songViewHolder.moreButton.setOnClickListener(new MoreClickListener(this, songViewHolder));
        songViewHolder.itemView.setOnClickListener(new NumberClickListener(this, songViewHolder));
        return songViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always matches.
        SongViewHolder holder = (SongViewHolder) viewHolder;
        TranslatedSongItem translatedSongItem;
        List<TranslatedSongItem> list = this.filteredSongs;
        if (list != null) {
            translatedSongItem = list.get(position);
        } else {
            translatedSongItem = this.songs.get(position);
        }
        int number = translatedSongItem.number;
        String title = translatedSongItem.title;
        holder.titleView.setText(title);
        // The number is converted to a String because setText with an int would treat it as a
        // string resource id.
        holder.numberView.setText(String.valueOf(number));
    }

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
}
