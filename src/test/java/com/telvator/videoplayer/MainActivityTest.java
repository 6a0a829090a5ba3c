/*
 * Robolectric tests that drive MainActivity from start to finish. They create empty files on the
 * emulated shared storage, start the activity with its permissions granted, run queued main-thread
 * work and read the shown list back from its adapter. AsyncTask background work runs at once on
 * the calling thread, but its results still wait for the main looper, which idle drains. The tests
 * cover scanning, empty states, permissions, navigation, back handling, outgoing links,
 * notifications, songs, statuses and the hidden-video lock.
 */
package com.telvator.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.telvator.videoplayer.activities.MainActivity;
import com.telvator.videoplayer.lock.FirstActivity;
import com.telvator.videoplayer.lock.LockSettingFragment;
import com.telvator.videoplayer.song.activity.SongMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These must match MainActivity's request element by element and in order. The denial arrays
     * index into this array, so position 2 is WRITE_EXTERNAL_STORAGE.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    final Application application = RuntimeEnvironment.getApplication();
    /**
     * start sets this so that tests can later drive the activity through pause, resume or destroy.
     */
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // doInBackground runs synchronously; only the posted result needs idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both are static on MainActivity and outlive each activity, so they are reset to keep
        // tests independent.
        MainActivity.isClick = false;
        MainActivity.folders = new ArrayList<>();
    }

    /**
     * Creates an empty file, with any missing parent folders, under the emulated external storage;
     * the scan looks only at names and extensions.
     */
    static void file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    /**
     * Permissions are granted before setup, so the activity loads media on creation instead of
     * asking for them.
     */
    MainActivity start() {
        shadowOf(application).grantPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Runs every task queued on the paused main looper, such as fragment commits and posted scan
     * results.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lines of the list that the screen shows. */
    static List<String> lines(MainActivity activity) {
        idle();
        // Idling first means a fragment switch that was just committed is already in the container
        // when it is read.
        return lines(activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag).getView());
    }

    /**
     * The cast means this suits only views that listOf built.
     */
    static List<String> lines(View view) {
        ListView list = (ListView) view;
        List<String> lines = new ArrayList<>();
        // Reads through the adapter, which holds every line whether or not any rows were laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add((String) list.getAdapter().getItem(i));
        }
        return lines;
    }

    /**
     * Fires a drawer menu item as if it were tapped, then lets the resulting screen switch run.
     */
    static void drawer(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void startLoadsFoldersAndVideosLeavingHiddenOnesOut() throws Exception {
        file("Movies/b.mp4");
        // The uppercase extension still counts, because the scan lowercases it.
        file("Movies/a.MKV");
        file("Camera/c.mp4");
        // This file sits inside a dot folder, so it must appear in neither list.
        file(".secret/d.mp4");
        // txt is not a video extension, so this file adds nothing to the Movies count.
        file("Movies/notes.txt");
        MainActivity activity = start();
        // The loading indicator hides once the scan result reaches the main thread.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading).getVisibility());
        // Starting also leaves the window in immersive mode with the navigation bar hidden.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // Folders are the first screen. Movies counts b.mp4 and a.MKV but not notes.txt, and the
        // expected order puts Camera before Movies.
        assertEquals(Arrays.asList("Camera (1)", "Movies (2)"), lines(activity));

        activity.findViewById(R.id.b_v).performClick();
        List<String> videos = lines(activity);
        // Only the count and the names are checked here, not their order.
        assertEquals(3, videos.size());
        assertTrue(videos.containsAll(Arrays.asList("a.MKV", "b.mp4", "c.mp4")));
    }

    @Test
    public void withNoMediaBothListsSayNoneAndReloadKeepsTheScreen() throws Exception {
        MainActivity activity = start();
        assertEquals(Arrays.asList("No folders with videos"), lines(activity));
        activity.findViewById(R.id.b_v).performClick();
        assertEquals(Arrays.asList("No videos"), lines(activity));

        file("Movies/a.mp4");
        // Reloading after a file is added shows the loading indicator until idle delivers the
        // result.
        activity.loadVideosAndFoldersList(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(1, MainActivity.videos.size());
        // The screen stays on the videos tab after the reload, which the fragment's tag shows.
        assertEquals("videos", activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag).getTag());
    }

    @Test
    public void permissionsAreRequestedThenGrantLoadsAndDenialAsksAgain() throws Exception {
        file("Movies/a.mp4");
        // No permissions are granted here, so onCreate requests them instead of loading media.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(MainActivity.folders.isEmpty());

        // Only index 2, WRITE_EXTERNAL_STORAGE, is denied.
        int[] denied = {0, 0, PackageManager.PERMISSION_DENIED, 0, 0};
        activity.onRequestPermissionsResult(200, PERMISSIONS, denied);
        // With no rationale due, a denial brings up no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Once a rationale is due for the denied permission, the same result opens the explaining
        // dialog.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(200, PERMISSIONS, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to allow access to all the permissions", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Object firstRequest = shadowOf(activity).getLastRequestedPermission();
        // The positive button asks again, so the last recorded request becomes a new object.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());

        // new int[5] is all zeros, and zero is PERMISSION_GRANTED, so every permission counts as
        // granted and the load runs.
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[5]);
        assertEquals(Arrays.asList("Movies (1)"), lines(activity));
    }

    @Test
    public void tabsBottomBarAndDrawerSwitchScreensAndTitles() {
        MainActivity activity = start();
        // Index i in each of these arrays names the same screen: tab, bottom item, drawer item,
        // label and title.
        int[] tabs = {R.id.b_v, R.id.b_f, R.id.b_w, R.id.b_m};
        int[] items = {R.id.menu_video, R.id.menu_folder, R.id.menu_wp_status, R.id.menu_song};
        int[] drawerItems = {R.id.nav_all_videos, R.id.nav_folders, R.id.nav_status, R.id.nav_all_song};
        int[] labels = {R.id.t_v, R.id.t_f, R.id.t_w, R.id.t_m};
        String[] titles = {"Videos", "Folder", "Whatsapp Status", "Songs"};
        BottomNavigationView bottom = activity.findViewById(R.id.bottom_navigation);
        // Pass 0 clicks the tab, pass 1 selects the bottom item and pass 2 fires the drawer item;
        // every way must give the same result.
        for (int way = 0; way < 3; way++) {
            for (int i = 0; i < 4; i++) {
                if (way == 0) {
                    activity.findViewById(tabs[i]).performClick();
                } else if (way == 1) {
                    bottom.setSelectedItemId(items[i]);
                } else {
                    drawer(activity, drawerItems[i]);
                }
                idle();
                assertEquals(titles[i], activity.getSupportActionBar().getTitle());
                // Only the first two screens are checked by tag, which must begin with the
                // lowercased title; for Folder, the tag starts with folder.
                if (i < 2) {
                    assertEquals(titles[i].toLowerCase(), activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag).getTag().substring(0, titles[i].length()));
                }
                // Exactly one label is visible: the one for the chosen screen.
                for (int label : labels) {
                    assertEquals(label == labels[i], activity.findViewById(label).getVisibility() == View.VISIBLE);
                }
            }
            // Songs comes last in each pass and starts SongMainActivity, whose intent is taken
            // from the queue here.
            assertEquals(SongMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backClosesTheDrawerElseFinishes() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer count as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Fifty 20 ms steps give the closing slide about a second of simulated time to finish.
        for (int frame = 0; frame < 50; frame++) {
            // The slide moves only as the drawer is drawn, which Robolectric does not do.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer shut, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Registers a resolving activity for the intent, so that it can start while activity checking
     * is on.
     */
    void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.name = "viewer";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void shareRateAndPolicyOpenTheirLinks() {
        MainActivity activity = start();
        // From this point, only intents that have a registered handler can start.
        shadowOf(application).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.telvator.videoplayer"));
        resolvable(web);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        resolvable(send);

        drawer(activity, R.id.nav_share);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", started.getType());
        // The shared text begins with the https store page address followed by a newline.
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id=com.telvator.videoplayer\n"));

        drawer(activity, R.id.nav_rate_us);
        // With no market handler registered, rate falls back to the http store page.
        assertEquals("http://play.google.com/store/apps/details?id=com.telvator.videoplayer", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.telvator.videoplayer"));
        // Once a market handler exists, rate opens the market link instead.
        resolvable(market);
        drawer(activity, R.id.nav_rate_us);
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());

        drawer(activity, R.id.nav_policy);
        // With nothing able to handle the policy link, no activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent policy = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://privacy-policy.example/"));
        resolvable(policy);
        drawer(activity, R.id.nav_policy);
        assertEquals(policy.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void destroyRemovesTheNotifications() {
        start();
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted now must be gone after the full pause, stop, destroy sequence.
        manager.notify(1, new Notification());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void songsTabStartsTheSongsListingEveryAudioFile() throws Exception {
        file("Music/one.mp3");
        // Audio files in separate folders, each with a listed audio extension, must all appear.
        file("Download/two.m4a");
        MainActivity activity = start();
        activity.findViewById(R.id.b_m).performClick();
        // The activity is built from the intent the Songs tab started, because Robolectric only
        // records that start.
        SongMainActivity songs = Robolectric.buildActivity(SongMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        // android.R.id.content holds the list that SongMainActivity placed there.
        List<String> lines = lines(songs.getFragmentManager().findFragmentById(android.R.id.content).getView());
        assertEquals(2, lines.size());
        assertTrue(lines.containsAll(Arrays.asList("one.mp3", "two.m4a")));
    }

    @Test
    public void statusTabListsTheStatusesOrSaysThereAreNone() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.b_w).performClick();
        idle();
        // The status folder does not exist yet, so the list shows its placeholder.
        assertEquals(Arrays.asList("No statuses"), lines(activity));

        file("WhatsApp/Media/.Statuses/photo.jpg");
        file("WhatsApp/Media/.Statuses/clip.mp4");
        // Tapping the tab again scans once more and picks up both new files.
        activity.findViewById(R.id.b_w).performClick();
        idle();
        List<String> lines = lines(activity);
        assertEquals(2, lines.size());
        assertTrue(lines.containsAll(Arrays.asList("photo.jpg", "clip.mp4")));
        ViewGroup container = activity.findViewById(R.id.flyt_show_frag);
        // Switching screens must replace the container's single child, not stack views in it.
        assertEquals(1, container.getChildCount());
        activity.findViewById(R.id.b_f).performClick();
        idle();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void theLockGuardsTheHiddenVideos() throws Exception {
        file(".secret/d.mp4");
        MainActivity activity = start();
        drawer(activity, R.id.hide);
        assertEquals("Lock Setting", activity.getSupportActionBar().getTitle());
        ViewGroup settings = (ViewGroup) activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag).getView();
        // The children follow LockSettingFragment's order: the password field at 0 and the switch
        // at 1.
        Switch lock = (Switch) settings.getChildAt(1);
        // Turning the lock on with an empty field is refused, and the switch flips back off.
        lock.setChecked(true);
        assertEquals("Enter a password first", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isChecked());
        ((EditText) settings.getChildAt(0)).setText("1234");
        // This time the switch saves Password 1234 and Check true.
        lock.setChecked(true);

        // With the lock on, the same drawer item shows the hidden list invisible and starts
        // FirstActivity.
        drawer(activity, R.id.hide);
        View hidden = activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag).getView();
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // FirstActivity's form is the single layout inside the content frame, with the field at 0
        // and the button at 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("0000");
        form.getChildAt(1).performClick();
        // A wrong code shows a toast and keeps FirstActivity open.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        ((EditText) form.getChildAt(0)).setText("1234");
        form.getChildAt(1).performClick();
        assertTrue(first.isFinishing());
        // Pausing and resuming runs HiddenFragment.onResume again, which now sees isClick cleared
        // and reveals the list.
        controller.pause().resume();
        assertEquals(View.VISIBLE, hidden.getVisibility());
        // d.mp4 sits inside the dot folder, so it is the only hidden video.
        assertEquals(Arrays.asList("d.mp4"), lines(hidden));

        // The lock item opens the lock settings screen under its own title.
        drawer(activity, R.id.lock);
        assertEquals("Video Lock Settings", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag) instanceof LockSettingFragment);
    }
}
