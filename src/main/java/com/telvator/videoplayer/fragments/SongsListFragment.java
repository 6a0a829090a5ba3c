/*
 * Lists the name of each song in MainActivity.song, read when the view is built, and falls back to
 * the single line No songs when that list is empty.
 */
package com.telvator.videoplayer.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvator.videoplayer.Utils.VideosAndFoldersUtility;
import com.telvator.videoplayer.activities.MainActivity;
import com.telvator.videoplayer.models.Song;

import java.util.ArrayList;
import java.util.List;

public class SongsListFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> lines = new ArrayList<>();
        for (Song song : MainActivity.song) {
            lines.add(song.getName());
        }
        // listOf uses the placeholder only for an empty list; if MainActivity.song were null, the
        // loop above would already throw.
        return VideosAndFoldersUtility.listOf(getActivity(), lines, "No songs");
    }
}
