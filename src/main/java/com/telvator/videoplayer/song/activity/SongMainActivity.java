/*
 * Shows SongsListFragment as the window's whole content. The transaction commits asynchronously,
 * so the list view exists only after the main looper runs.
 */
package com.telvator.videoplayer.song.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvator.videoplayer.fragments.SongsListFragment;

public class SongMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SongsListFragment()).commit();
    }
}
