/*
 * An AppCompatActivity that declares no members of its own.
 */
package com.telvator.videoplayer.status;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
