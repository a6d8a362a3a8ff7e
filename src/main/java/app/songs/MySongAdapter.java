/*
 * Lists MySong entries by title in a RecyclerView. Each row has a more button that opens an item
 * menu, and a row click opens the song. filteredSongs replaces songs whenever it is non-null.
 * MySongMenuListener and MySongClickListener make the same list choice and index it by the
 * holder's adapter position. Menu actions go to a SongActionListener that may be null.
 */
package app.songs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.songs.database.dao.MySong;

import com.bravinia.apps.songsofzion.R;

import java.util.ArrayList;
import java.util.List;

public final class MySongAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final LayoutInflater inflater;
    public final SongActionListener listener;
    public List<MySong> songs;
    public final boolean showMore;
    /**
     * Null means unfiltered. An empty non-null list shows zero rows.
     */
    public List<MySong> filteredSongs;

    @Override
    public int getItemCount() {
        // Example: a filteredSongs of size 2 over 20 songs reports 2 rows.
        List<MySong> list = this.filteredSongs;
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
        MySongViewHolder holder = (MySongViewHolder) viewHolder;
        if (holder == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(holder, "holder");
            throw null;
        }
        List<MySong> it = this.filteredSongs;
        MySong song = it != null ? it.get(i) : this.songs.get(i);
        // Only the title is bound. The number view in the shared row layout is never set by this
        // adapter.
        holder.titleView.setText(song.title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup != null) {
            View view = this.inflater.inflate(R.layout.song_list_item, viewGroup, false);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R…list_item, parent, false)");
            MySongViewHolder holder = new MySongViewHolder(view);
            // When showMore is false the menu icon is hidden, but its listener is
            // still attached.
            if (!this.showMore) {
                holder.moreButton.setVisibility(View.GONE);
            }
            // Attached once per holder. Each listener reads the row's position at click time.
            holder.moreButton.setOnClickListener(new MySongMenuListener(this, holder));
            holder.itemView.setOnClickListener(new MySongClickListener(this, holder));
            return holder;
        }
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        throw null;
    }

    /**
     * listener may be null, and menu actions are then ignored.
     */
    public MySongAdapter(Activity activity2, boolean showMore2, SongActionListener listener2) {
        this.activity = activity2;
        this.showMore = showMore2;
        this.listener = listener2;
        this.songs = new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(this.activity);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(host)");
        this.inflater = from;
        this.filteredSongs = null;
    }

    public static final class MySongViewHolder extends RecyclerView.ViewHolder {
        public final ImageView moreButton;
        public TextView titleView;

        public MySongViewHolder(View view) {
            super(view);
            // The number view is looked up and null-checked but not stored, so a row layout
            // without it throws here.
            View findViewById = view.findViewById(R.id.number);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.number)");
            View findViewById2 = view.findViewById(R.id.title);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.title)");
            this.titleView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.more);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.more)");
            this.moreButton = (ImageView) findViewById3;
        }
    }
}
