package com.telvator.videoplayer.Utils;

import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvator.videoplayer.models.Folder;
import com.telvator.videoplayer.models.Song;
import com.telvator.videoplayer.models.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds media on shared storage by file extension. Folders whose name begins with "." are hidden:
 * their files are left out of the lists, and only fetchHiddenVideos returns their videos.
 */
public class VideosAndFoldersUtility implements Constants {

    private final File root = Environment.getExternalStorageDirectory();
    /** The video files outside hidden folders, found once for both the video and folder lists. */
    private List<File> videoFiles;

    public VideosAndFoldersUtility(Context context) {
    }

    private List<File> videoFiles() {
        if (videoFiles == null) {
            videoFiles = find(root, VIDEO_EXTENSIONS, false, false);
        }
        return videoFiles;
    }

    public List<Video> fetchAllVideos() {
        return videos(videoFiles());
    }

    public List<Video> fetchHiddenVideos() {
        return videos(find(root, VIDEO_EXTENSIONS, false, true));
    }

    private static List<Video> videos(List<File> files) {
        List<Video> videos = new ArrayList<>();
        for (File file : files) {
            videos.add(new Video(file.getName()));
        }
        return videos;
    }

    public List<Folder> fetchAllFolders() {
        Map<File, Integer> counts = new LinkedHashMap<>();
        for (File file : videoFiles()) {
            Integer count = counts.get(file.getParentFile());
            counts.put(file.getParentFile(), count == null ? 1 : count + 1);
        }
        List<Folder> folders = new ArrayList<>();
        for (Map.Entry<File, Integer> entry : counts.entrySet()) {
            folders.add(new Folder(entry.getKey().getName(), entry.getValue()));
        }
        return folders;
    }

    public List<Song> fetchAllSong() {
        List<Song> songs = new ArrayList<>();
        for (File file : find(root, AUDIO_EXTENSIONS, false, false)) {
            songs.add(new Song(file.getName()));
        }
        return songs;
    }

    /**
     * The files under dir with one of the extensions: those inside a hidden folder when hidden is
     * true, else those outside every hidden folder. inHidden says whether dir lies in one.
     */
    public static List<File> find(File dir, List<String> extensions, boolean inHidden, boolean hidden) {
        List<File> found = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return found;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                found.addAll(find(file, extensions, inHidden || name.startsWith("."), hidden));
            } else if (inHidden == hidden && extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                found.add(file);
            }
        }
        return found;
    }

    /**
     * A plain list of the lines, or of the one line none when there are no lines.
     */
    public static ListView listOf(Context context, List<String> lines, String none) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines.isEmpty() ? Collections.singletonList(none) : lines));
        return list;
    }
}
