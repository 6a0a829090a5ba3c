/*
 * Immutable holder for a video's file name, set once at construction.
 */
package com.telvator.videoplayer.models;

public class Video {

    private final String name;

    public Video(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
