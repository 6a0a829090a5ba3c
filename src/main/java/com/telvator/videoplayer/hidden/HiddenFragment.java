/*
 * Scans shared storage again each time the view is created, and keeps the built list so that
 * onResume can hide or reveal it later.
 */
package com.telvator.videoplayer.hidden;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvator.videoplayer.Utils.VideosAndFoldersUtility;
import com.telvator.videoplayer.activities.MainActivity;
import com.telvator.videoplayer.models.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos inside hidden folders. While MainActivity.isClick is set, FirstActivity has not
 * yet been passed, so the list stays invisible.
 */
public class HiddenFragment extends Fragment {

    private ListView list;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> lines = new ArrayList<>();
        // This list does not come from MainActivity: the full recursive scan runs here, on the
        // calling thread.
        for (Video video : new VideosAndFoldersUtility(getActivity()).fetchHiddenVideos()) {
            lines.add(video.getName());
        }
        list = VideosAndFoldersUtility.listOf(getActivity(), lines, "No hidden videos");
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. After a correct password in FirstActivity clears isClick, a
        // pause and resume reveals the existing list without rebuilding it.
        list.setVisibility(MainActivity.isClick ? View.INVISIBLE : View.VISIBLE);
    }
}
