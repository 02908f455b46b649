package com.priridex.bleled;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final MusicActivity musicActivity;

    PlaylistItemClickListener(MusicActivity musicActivity2) {
        this.musicActivity = musicActivity2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The list position is used directly as the song index, so adapter order must match songs.
        this.musicActivity.currentIndex = i;
        this.musicActivity.playTrack(this.musicActivity.currentIndex);
    }
}
