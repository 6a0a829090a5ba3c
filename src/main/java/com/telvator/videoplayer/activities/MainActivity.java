/*
 * Main screen of the player, linking a side drawer, a bottom navigation bar and four clickable
 * layouts to the same Open* methods. Each of those methods swaps the fragment shown in
 * flyt_show_frag, or starts another activity, and shows one of four TextViews. On creation it
 * checks runtime permissions and then runs AsyncLoadVideosAndFolder. That task fills the static
 * videos, folders and song lists on a background thread, then puts a fresh FoldersFragment in
 * place unless it was started with isSettings true. The permission result callback starts the same
 * load once every requested permission is granted.
 */
package com.telvator.videoplayer.activities;

import android.Manifest;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.telvator.videoplayer.R;
import com.telvator.videoplayer.Utils.AddBanFull;
import com.telvator.videoplayer.Utils.Constants;
import com.telvator.videoplayer.Utils.NotifiactionRemove;
import com.telvator.videoplayer.Utils.VideosAndFoldersUtility;
import com.telvator.videoplayer.fragments.FoldersFragment;
import com.telvator.videoplayer.fragments.SongsListFragment;
import com.telvator.videoplayer.fragments.VideosListFragment;
import com.telvator.videoplayer.hidden.HiddenFragment;
import com.telvator.videoplayer.lock.Constant;
import com.telvator.videoplayer.lock.FirstActivity;
import com.telvator.videoplayer.lock.LockSettingFragment;
import com.telvator.videoplayer.models.Folder;
import com.telvator.videoplayer.models.Song;
import com.telvator.videoplayer.models.Video;
import com.telvator.videoplayer.song.activity.SongMainActivity;
import com.telvator.videoplayer.status.BaseActivity;
import com.telvator.videoplayer.status.StatusFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The one empty onFragmentInteraction override is the only callback this class gives for the
 * fragment listener interfaces it implements.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, Constants, LockSettingFragment.OnFragmentInteractionListener, HiddenFragment.OnFragmentInteractionListener, SongsListFragment.OnFragmentInteractionListener {

    /**
     * Used as the request code in requestPermission, and checked again in
     * onRequestPermissionsResult so that only this request's result gets handled.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Static and replaced as a whole by AsyncLoadVideosAndFolder.doInBackground, not appended to.
     * It stays empty until the first load finishes.
     */
    public static List<Folder> folders = new ArrayList<>();
    /**
     * Set true by the folder, video, status and default screens, and false by the lock and hidden
     * screens. It records which kind of screen was opened last.
     */
    public static boolean isFolderList = true;
    /**
     * Set true only when the hidden-videos screen opens with the lock preference on. Nothing in
     * this class sets it back to false.
     */
    public static boolean isClick = false;
    public static List<Video> videos = new ArrayList<>();
    public static List<Song> song = new ArrayList<>();
    private ProgressBar prgsLoading;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private ImageView imageView;
    private LinearLayout b_f, b_v, b_m, b_w;
    private BottomNavigationView bottom_navigation;
    private TextView t_f, t_v, t_m, t_w;

    private boolean checkPermission() {

        // All five permissions must be granted. The && chain stops at the first one that is
        // denied, so the order of the checks does not change the result.
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The order of this array matters: onRequestPermissionsResult reads grantResults by
        // position in this order (network state, internet, write, read, modify audio).
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS}, PERMISSION_REQUEST_CODE);
    }

    private void setupActionBarAndNavigationDrawer() {
        toolbar = findViewById(R.id.toolbar);
        // Must run before the toggle is built and before any call to setActionBarTitle, because
        // getSupportActionBar returns this toolbar only after this call.
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the current open or closed state of the drawer.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Cancel has no listener, so it only closes the dialog and does not request again.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Only the "videos" tag is handled, and it checks the first item of the drawer menu. Any other
     * tag leaves the checked item as it is.
     */
    public void checkNavigationDrawerItem(String fragTag) {
        switch (fragTag) {
            case "videos":
                navigationView.setCheckedItem(navigationView.getMenu().getItem(0).getItemId());
                break;
        }
    }

    public void loadVideosAndFoldersList(boolean isSettings) {
        // Each call starts a new task. isSettings reaches doInBackground as params[0].
        new MainActivity.AsyncLoadVideosAndFolder(MainActivity.this).execute(isSettings);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifiactionRemove.NotiRemove(MainActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. If the fragment back stack is empty, the activity
        // finishes. None of the transactions in this class call addToBackStack, so that branch is
        // the one normally taken.
        int fragmentsInBackStackCount = getFragmentManager().getBackStackEntryCount();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (fragmentsInBackStackCount == 0) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void OpenFolder() {
        // Exactly one of the four TextViews is made visible. Each Open* method repeats this
        // pattern with a different view.
        t_f.setVisibility(View.VISIBLE);
        t_v.setVisibility(View.GONE);
        t_m.setVisibility(View.GONE);
        t_w.setVisibility(View.GONE);

        isFolderList = true;
        try {
            // The fragment is created by reflection. If that fails, the exception is printed and
            // the current fragment stays.
            getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, FoldersFragment.class.newInstance(), "folders").commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void OpenVideos() {
        t_f.setVisibility(View.GONE);
        t_v.setVisibility(View.VISIBLE);
        t_m.setVisibility(View.GONE);
        t_w.setVisibility(View.GONE);
        try {
            // Stays true here as well, so both the folder and video screens leave isFolderList
            // true.
            isFolderList = true;
            getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, VideosListFragment.class.newInstance(), "videos").commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * No fragment is replaced. The songs screen is a separate activity started on top, and t_m is
     * still marked as the visible indicator.
     */
    private void OpenSongs() {
        t_f.setVisibility(View.GONE);
        t_v.setVisibility(View.GONE);
        t_m.setVisibility(View.VISIBLE);
        t_w.setVisibility(View.GONE);
        startActivity(new Intent(getApplicationContext(), SongMainActivity.class));
    }

    private void OpenWpStatus() {
        t_f.setVisibility(View.GONE);
        t_v.setVisibility(View.GONE);
        t_m.setVisibility(View.GONE);
        t_w.setVisibility(View.VISIBLE);

        isFolderList = true;
        // Committed without a tag, through the same fragment manager as the other screens.
        FragmentManager manager = getFragmentManager();
        StatusFragment fragment = new StatusFragment();
        manager.beginTransaction().replace(R.id.flyt_show_frag, fragment).commit();
        // The callers set the toolbar's title right after this call. Because the toolbar is the
        // support action bar, their title replaces this one.
        setActionBarTitle(getResources().getString(R.string.all_status));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in order: the layout and action bar first, then the lookups of views, then
        // the listeners. The click handlers below use toolbar and the t_* fields, so those must be
        // assigned before any click.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupActionBarAndNavigationDrawer();

        AddBanFull.loadInterstitialAd(this);

        prgsLoading = findViewById(R.id.loading);
        bottom_navigation = findViewById(R.id.bottom_navigation);

        b_f = findViewById(R.id.b_f);
        b_v = findViewById(R.id.b_v);
        b_m = findViewById(R.id.b_m);
        b_w = findViewById(R.id.b_w);

        t_f = findViewById(R.id.t_f);
        t_v = findViewById(R.id.t_v);
        t_m = findViewById(R.id.t_m);
        t_w = findViewById(R.id.t_w);


        AddBanFull.FullScreenCall(this);
        // The bottom bar uses the listener field declared at the end of the class. Field
        // initialisers run before onCreate, so the field is already set here.
        bottom_navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        prgsLoading.setVisibility(View.INVISIBLE);

        // Below API 23, permissions are granted at install time, so the load starts straight away
        // without a runtime check.
        if (Build.VERSION.SDK_INT < 23) {
            loadVideosAndFoldersList(false);
        } else {
            if (checkPermission()) {
                loadVideosAndFoldersList(false);
            } else {
                // If any permission is missing, the load waits for onRequestPermissionsResult.
                requestPermission();
            }
        }

        b_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenFolder();
                toolbar.setTitle("Folder");
            }
        });
        b_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenVideos();
                toolbar.setTitle("Videos");
            }
        });
        b_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenSongs();
                toolbar.setTitle("Songs");
            }
        });
        b_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenWpStatus();
                toolbar.setTitle("Whatsapp Status");
            }
        });

        // The app id for MobileAds comes from the "DATA" preferences, with an empty string used
        // when the key is absent.
        SharedPreferences sharedPreferences = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        MobileAds.initialize(getApplicationContext(), sharedPreferences.getString("app_id", ""));

        Constant.getData(getApplicationContext());

        // A FoldersFragment is shown right away. When the background load finishes with isSettings
        // false, onPostExecute replaces it with a new one built after the static lists are filled.
        isFolderList = true;
        try {
            getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, FoldersFragment.class.newInstance(), "folders").commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.lock:
                AddBanFull.FullScreenLoad();
                isFolderList = false;
                try {
                    // The lock and hidden fragments are committed under the "folders" tag too, so
                    // a lookup by that tag can return any of them.
                    getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, LockSettingFragment.class.newInstance(), "folders").commit();
                    setActionBarTitle("Video Lock Settings");
                } catch (InstantiationException e) {
                    // the current fragment stays
                } catch (IllegalAccessException e) {
                    // the current fragment stays
                }
                break;
            case R.id.hide:
                AddBanFull.FullScreenLoad();
                // The boolean "Check" in the "ONOFF" preferences defaults to false. When it is
                // false, choosing the hidden item opens the lock settings screen instead of the
                // hidden list.
                SharedPreferences preferences = getSharedPreferences("ONOFF", Context.MODE_PRIVATE);
                boolean check = preferences.getBoolean("Check", false);
                if (check) {
                    isFolderList = false;
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, HiddenFragment.class.newInstance(), "folders").commit();
                        setActionBarTitle("Hidden Videos");
                        // isClick is set before FirstActivity starts, so it is already true while
                        // FirstActivity runs on top of the hidden fragment.
                        isClick = true;
                        startActivity(new Intent(this, FirstActivity.class));
                    } catch (InstantiationException e) {
                        // the current fragment stays
                    } catch (IllegalAccessException e) {
                        // the current fragment stays
                    }
                } else {
                    isFolderList = false;
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, LockSettingFragment.class.newInstance(), "folders").commit();
                        setActionBarTitle("Lock Setting");
                    } catch (InstantiationException e) {
                        // the current fragment stays
                    } catch (IllegalAccessException e) {
                        // the current fragment stays
                    }
                }
                break;

            case R.id.nav_folders:
                AddBanFull.FullScreenLoad();
                OpenFolder();
                toolbar.setTitle("Folder");
                break;

            case R.id.nav_all_videos:
                AddBanFull.FullScreenLoad();
                OpenVideos();
                toolbar.setTitle("Videos");
                break;

            case R.id.nav_all_song:
                AddBanFull.FullScreenLoad();
                OpenSongs();
                toolbar.setTitle("Songs");
                break;

            case R.id.nav_status:
                AddBanFull.FullScreenLoad();
                OpenWpStatus();
                toolbar.setTitle("Whatsapp Status");
                break;

            case R.id.nav_share:
                try {
                    // Shares plain text made of the store page address for this package name
                    // followed by a promotional sentence. If no app can take the intent, the
                    // exception is printed and nothing else happens.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n"
                                    + "Use this amazing media player app to watch HD movies and videos also have exciting features to browse video files.");

                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.nav_rate_us:
                Intent navigateToPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                // NO_HISTORY together with NEW_DOCUMENT and MULTIPLE_TASK opens the store page in
                // its own task and keeps it out of the history.
                navigateToPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(navigateToPlayStore);
                } catch (ActivityNotFoundException e) {
                    // Used only when no app handles the market scheme. It opens the same listing
                    // over http instead.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(webIntent);
                }
                break;

            case R.id.nav_policy:
                Uri uri_policy = Uri.parse("https://privacy-policy.example/");
                Intent intent_policy = new Intent(Intent.ACTION_VIEW, uri_policy);
                // resolveActivity returns null when no installed app can view the address, and in
                // that case the item does nothing.
                if (intent_policy.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent_policy);
                }
                break;

            default:
                try {
                    // Any drawer id not listed above falls back to the videos list.
                    isFolderList = true;
                    getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, VideosListFragment.class.newInstance(), "videos").commit();
                } catch (InstantiationException e) {
                    // the current fragment stays
                } catch (IllegalAccessException e) {
                    // the current fragment stays
                }
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The five indices follow the order of the array in requestPermission. An empty
                // result, as happens when the request is cancelled, skips all handling.
                if (grantResults.length > 0) {
                    boolean networkState = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean internet = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean readStorage = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean modifyAudio = grantResults[4] == PackageManager.PERMISSION_GRANTED;

                    if (networkState && internet && writeStorage && readStorage && modifyAudio) {
                        loadVideosAndFoldersList(false);
                    } else {
                        // If a permission is denied, the dialog is shown only when the system says
                        // a rationale should be shown for write storage. Otherwise nothing is
                        // loaded and no new request is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermission();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                break;
        }
    }

    public void setActionBarTitle(String title) {
        // This relies on setupActionBarAndNavigationDrawer having already installed the toolbar,
        // or getSupportActionBar would have no bar to set.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * An inner, non-static task. It keeps the activity that started it and reads the enclosing
     * activity's prgsLoading in onPreExecute.
     */
    public class AsyncLoadVideosAndFolder extends AsyncTask<Boolean, Void, Void> {

        final MainActivity activity;
        boolean isSettings;

        public AsyncLoadVideosAndFolder(MainActivity activity) {

            this.activity = activity;
        }

        @Override
        protected Void doInBackground(final Boolean... params) {
            // The flag is kept in a field so that onPostExecute, which gets no parameters, can
            // decide whether to replace the fragment.
            isSettings = params[0];
            VideosAndFoldersUtility utility = new VideosAndFoldersUtility(activity);
            // The three fetches run one after another on the background thread. Each one assigns a
            // new list to a static field of the activity.
            videos = utility.fetchAllVideos();
            folders = utility.fetchAllFolders();
            song = utility.fetchAllSong();
            // Folders are sorted by name with String.compareTo, which is case-sensitive: "Zeta"
            // sorts before "alpha" because uppercase letters come first.
            Collections.sort(folders, new Comparator<Folder>() {
                @Override
                public int compare(final Folder object1, final Folder object2) {
                    return object1.getName().compareTo(object2.getName());
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            // Runs on the main thread after doInBackground has returned, so the static lists are
            // already filled.
            activity.prgsLoading.setVisibility(View.INVISIBLE);
            try {
                if (!isSettings) {
                    // commitAllowingStateLoss lets the swap go ahead even if the activity's state
                    // was saved while the load was running. A plain commit would throw in that
                    // case.
                    activity.getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, FoldersFragment.newInstance(), "folders").commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // When the task is started through loadVideosAndFoldersList, MainActivity.this and
            // activity are the same object. The bar is first set to GONE and then to VISIBLE, so
            // it ends up visible during the load.
            if (MainActivity.this.prgsLoading != null) {
                MainActivity.this.prgsLoading.setVisibility(View.GONE);
            }
            activity.prgsLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the same Open* methods and titles as the drawer items, but without the
     * AddBanFull.FullScreenLoad call.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_folder:
                    OpenFolder();
                    toolbar.setTitle("Folder");
                    return true;
                case R.id.menu_song:
                    OpenSongs();
                    toolbar.setTitle("Songs");
                    return true;
                case R.id.menu_video:
                    OpenVideos();
                    toolbar.setTitle("Videos");
                    return true;
                case R.id.menu_wp_status:
                    OpenWpStatus();
                    toolbar.setTitle("Whatsapp Status");
                    return true;
            }
            // Returning false for an unknown id leaves the bottom bar's current selection
            // unchanged.
            return false;
        }
    };

}
