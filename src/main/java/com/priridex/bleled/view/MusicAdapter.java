/*
 * Backs a list view of Song items, one row each with an icon, title, formatted duration and
 * artist. select keeps at most one song flagged, and getView reads that flag to tint the row's
 * background. Rows are reused through a holder stored in each view's tag.
 */
package com.priridex.bleled.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridex.bleled.R;
import com.priridex.bleled.common.TimeFormatter;
import com.priridex.bleled.model.Song;

import java.util.ArrayList;

public class MusicAdapter extends BaseAdapter {

    Context context;
    ArrayList items;

    public MusicAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns a light blue for a selected row; otherwise 0, which is fully transparent.
     */
    private int colorFor(boolean state) {
        if (state)
            return 0xFFB2DFEE;
        else
            return 0;
    }

    /**
     * Clears every flag, then sets one, so exactly one song is selected afterward. Only the flags
     * change, and row colors update the next time getView binds them.
     */
    public void select(int i) {
        for (int index = 0; index < items.size(); index++) {
            Song song = (Song) items.get(index);
            song.selected = false;
        }
        // An out-of-range index throws here, after all flags have already been cleared.
        Song song = (Song) items.get(i);
        song.selected = true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        MusicViewHolder holder;
        // A new row is inflated and its child views looked up once, then kept in the tag. A
        // recycled row reuses that holder, which skips the repeated findViewById calls.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.music_item, null);
            RelativeLayout item = (RelativeLayout) rowView.findViewById(R.id.music_item);
            ImageView albumPhoto = (ImageView) rowView.findViewById(R.id.albumPhoto);
            TextView title = (TextView) rowView.findViewById(R.id.title);
            TextView duration = (TextView) rowView.findViewById(R.id.duration);
            TextView artist = (TextView) rowView.findViewById(R.id.artist);
            holder = new MusicViewHolder(item, albumPhoto, title, duration, artist);
            rowView.setTag(holder);
        } else {
            holder = (MusicViewHolder) rowView.getTag();
        }
        // Set on every bind, because a recycled row may still carry the tint from another song.
        holder.item.setBackgroundColor(colorFor(((Song) items.get(position)).selected));
        holder.albumPhoto.setImageResource(R.drawable.audio);
        holder.title.setText(((Song) items.get(position)).title);
        holder.duration.setText(TimeFormatter.formatDuration(((Song) items.get(position)).duration));
        holder.artist.setText(((Song) items.get(position)).artist);
        return rowView;
    }

}
