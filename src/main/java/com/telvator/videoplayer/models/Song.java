/*
 * Immutable holder for a song's file name, which becomes its list line.
 */
package com.telvator.videoplayer.models;

public class Song {

    private final String name;

    public Song(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
