/*
 * Plays the tapped row of the music list. The row position becomes currentIndex, so the list's
 * order must match songs for the right track to play.
 */
package com.priridex.bleled;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final MusicActivity musicActivity;

    PlaylistItemClickListener(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.musicActivity.currentIndex = position;
        this.musicActivity.playTrack(this.musicActivity.currentIndex);
    }
}
