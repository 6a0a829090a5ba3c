/*
 * Builds a single list of status file names by scanning the status folder recursively for image or
 * video extensions each time the view is created.
 */
package com.telvator.videoplayer.status;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvator.videoplayer.Utils.Constants;
import com.telvator.videoplayer.Utils.VideosAndFoldersUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the images and videos that WhatsApp keeps as statuses on shared storage.
 */
public class StatusFragment extends Fragment implements Constants {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is copied first, because Arrays.asList returns a fixed-size list that would
        // reject addAll.
        List<String> extensions = new ArrayList<>(IMAGE_EXTENSIONS);
        extensions.addAll(VIDEO_EXTENSIONS);
        List<String> lines = new ArrayList<>();
        // The scan starts inside the dot-prefixed status folder with inHidden false, so its files
        // count as visible; a scan started from the storage root would class them as hidden.
        for (File file : VideosAndFoldersUtility.find(new File(Environment.getExternalStorageDirectory(), STATUS_FOLDER), extensions, false, false)) {
            lines.add(file.getName());
        }
        return VideosAndFoldersUtility.listOf(getActivity(), lines, "No statuses");
    }
}
