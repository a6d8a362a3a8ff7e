/*
 * Shows a list of TamilSongItem rows, each with its number, formatted title and an optional more
 * button. Rows come from filteredSongs when it is non-null, and from songs otherwise.
 * FavouritesMenuListener and TamilSongClickListener make the same choice of list and index it by
 * the holder's adapter position, so all three must agree on which list is active. The menu
 * listener forwards a song to the FavouriteActionListener, and the click listener opens the song's
 * display screen.
 */
package app.adapter;

import app.songs.database.dao.TamilSongItem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.TextFormatter;

import com.bravinia.apps.songsofzion.R;

import java.util.ArrayList;
import java.util.List;

public final class FavouritesAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final FavouriteActionListener callback;
    public final LayoutInflater inflater;
    /**
     * Starts empty, and is the source of rows whenever filteredSongs is null.
     */
    public List<TamilSongItem> songs;
    public final boolean showMore;
    /**
     * Null means no filter. An empty non-null list shows zero rows, not the full list.
     */
    public List<TamilSongItem> filteredSongs;

    @Override
    public int getItemCount() {
        List<TamilSongItem> list = this.filteredSongs;
        // Example: 10 songs with filteredSongs holding 3 gives 3 rows, and filteredSongs null
        // gives 10.
        if (list != null) {
            if (list != null) {
                return list.size();
            }
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        return this.songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TamilSongItem song;
        FavouritesViewHolder holder = (FavouritesViewHolder) viewHolder;
        if (holder == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(holder, "holder");
            throw null;
        }
        List<TamilSongItem> it = this.filteredSongs;
        // Makes the same list choice as getItemCount, so i indexes the list that set the item
        // count.
        if (it != null) {
            song = it.get(i);
        } else {
            song = this.songs.get(i);
        }
        int number = song.number;
        String title = song.title;
        // The title is passed through TextFormatter.format before display, and the number is shown as its decimal
        // text.
        holder.titleView.setText(TextFormatter.format(title));
        holder.numberView.setText(String.valueOf(number));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent throws before anything is inflated.
        if (viewGroup != null) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = this.inflater.inflate(R.layout.song_list_item, viewGroup, false);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R…list_item, parent, false)");
            FavouritesViewHolder holder = new FavouritesViewHolder(view);
            // When showMore is false the menu icon is hidden, but its click listener
            // is still attached.
            if (!this.showMore) {
                holder.moreButton.setVisibility(View.GONE);
            }
            // Listeners are attached once per holder, not per bind. They look up the song at click
            // time from the holder's adapter position, so a recycled holder acts on the row it
            // currently shows.
            holder.moreButton.setOnClickListener(new FavouritesMenuListener(this, holder));
            holder.itemView.setOnClickListener(new TamilSongClickListener(this, holder));
            return holder;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        throw null;
    }

    /**
     * callback may be null, and menu picks are then ignored.
     */
    public FavouritesAdapter(Activity activity2, boolean showMore2, FavouriteActionListener callback2) {
        this.activity = activity2;
        this.showMore = showMore2;
        this.callback = callback2;
        this.songs = new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(this.activity);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(host)");
        this.inflater = from;
        this.filteredSongs = null;
    }

    /**
     * Caches the number, title and more views of song_list_item so binding does not look them up
     * again.
     */
    public static final class FavouritesViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;
        public final ImageView moreButton;
        public TextView titleView;

        public FavouritesViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.number);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.number)");
            this.numberView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.title);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.title)");
            this.titleView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.more);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.more)");
            this.moreButton = (ImageView) findViewById3;
        }
    }
}
