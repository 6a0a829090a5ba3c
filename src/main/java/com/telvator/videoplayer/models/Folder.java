/*
 * Immutable pair of a folder's display name and its video count, both fixed at construction;
 * fetchAllFolders builds one for each parent directory.
 */
package com.telvator.videoplayer.models;

public class Folder {

    private final String name;
    private final int count;

    public Folder(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    /**
     * How many videos the folder holds.
     */
    public int getCount() {
        return count;
    }
}
