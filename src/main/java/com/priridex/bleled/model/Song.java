/*
 * Metadata for one music track, plus a selected flag.
 */
package com.priridex.bleled.model;

public class Song {

    public String title;
    public int duration;
    public String artist;
    public String path;
    public boolean selected = false;


    @Override
    public String toString() {
        // Joins the fields with no separator: title "A", duration 5, artist "B" gives "A5B"
        // followed by the path.
        return title + duration + artist + path;
    }
}
