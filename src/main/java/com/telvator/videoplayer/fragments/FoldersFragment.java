/*
 * Shows the folders in MainActivity.folders as one line each: the folder name, then its video
 * count in brackets. When the list is empty it shows one placeholder line, and the list is read
 * only when the view is built.
 */
package com.telvator.videoplayer.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvator.videoplayer.Utils.VideosAndFoldersUtility;
import com.telvator.videoplayer.activities.MainActivity;
import com.telvator.videoplayer.models.Folder;

import java.util.ArrayList;
import java.util.List;

public class FoldersFragment extends Fragment {

    public static FoldersFragment newInstance() {
        return new FoldersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> lines = new ArrayList<>();
        for (Folder folder : MainActivity.folders) {
            // For example, a folder named Movies that holds two videos becomes the line Movies
            // (2).
            lines.add(folder.getName() + " (" + folder.getCount() + ")");
        }
        return VideosAndFoldersUtility.listOf(getActivity(), lines, "No folders with videos");
    }
}
