package com.priridex.bleled.model;

public class Song {

    public String title;
    public int duration;
    public String artist;
    public String album;
    public boolean selected = false;


    @Override
    public String toString() {
        // Joins the fields with no separator. Null fields show as "null".
        return title + duration + artist + album;
    }
}
