/*
 * Groups the container, the album image and the three text views of one song row in final fields
 * that the constructor sets once, so the code that fills the row reads them directly.
 */
package com.priridex.bleled.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one song row, kept as the row's tag so a recycled row needs no lookups.
 */
class MusicViewHolder {
    final RelativeLayout item;
    final ImageView albumPhoto;
    final TextView title;
    final TextView duration;
    final TextView artist;

    MusicViewHolder(RelativeLayout item, ImageView albumPhoto, TextView title, TextView duration, TextView artist) {
        this.item = item;
        this.albumPhoto = albumPhoto;
        this.title = title;
        this.duration = duration;
        this.artist = artist;
    }
}
