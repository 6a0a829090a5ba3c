/*
 * Lists the file name of each video in MainActivity.videos, one plain line each, or the single
 * line No videos when that list is empty.
 */
package com.telvator.videoplayer.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvator.videoplayer.Utils.VideosAndFoldersUtility;
import com.telvator.videoplayer.activities.MainActivity;
import com.telvator.videoplayer.models.Video;

import java.util.ArrayList;
import java.util.List;

public class VideosListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> lines = new ArrayList<>();
        // Only names are shown, so two same-named videos in different folders appear as identical
        // lines.
        for (Video video : MainActivity.videos) {
            lines.add(video.getName());
        }
        return VideosAndFoldersUtility.listOf(getActivity(), lines, "No videos");
    }
}
