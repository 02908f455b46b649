/*
 * Dialog button listener that finishes the music screen, whichever button index is passed.
 */
package com.priridex.bleled;

import android.content.DialogInterface;

class MusicFinishClickListener implements DialogInterface.OnClickListener {
    final MusicActivity musicActivity;

    MusicFinishClickListener(MusicActivity musicActivity) {
        this.musicActivity = musicActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.musicActivity.finish();
    }
}
