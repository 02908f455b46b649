/*
 * Queries the external audio MediaStore table and turns each row into a Song with title, duration,
 * artist and file path. The Songs are returned in the cursor's order.
 */
package com.priridex.bleled.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import com.priridex.bleled.model.Song;

public class MediaLoader {
    public static ArrayList<Song> loadAudioTracks(Context ctx) {
        ContentResolver contentResolver = ctx.getContentResolver();
        // The getters below read columns by index in this projection (2 title, 3 duration, 4
        // artist, 9 _data), so reordering the array changes which fields are filled. A null
        // selection and sort order return all rows.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id", "_display_name", "title", "duration", "artist", "album","year","mime_type","_size","_data"}
                , null, null, null);

        ArrayList<Song> songList = new ArrayList<>();
        // moveToFirst is false when there are no rows, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do { // add to list of audio tracks
                Song addingSong = new Song();
                addingSong.title = cursor.getString(2);
                addingSong.duration= cursor.getInt(3);
                addingSong.artist= cursor.getString(4);
                // path is taken from the _data column and keeps its default value when that column
                // is null.
                if(cursor.getString(9)!=null) {
                    addingSong.path = cursor.getString(9);
                }
                songList.add(addingSong);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return songList;
    }
}
