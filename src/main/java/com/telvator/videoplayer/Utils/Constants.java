/*
 * Lowercase media extensions grouped by kind, plus the status folder path under shared storage.
 * find lowercases each file's extension before it matches, so these entries must stay lowercase.
 */
package com.telvator.videoplayer.Utils;

import java.util.Arrays;
import java.util.List;

public interface Constants {

    List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "mkv", "avi", "3gp", "webm", "mov", "flv", "wmv", "m4v");
    List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr");
    List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");
    String STATUS_FOLDER = "WhatsApp/Media/.Statuses";
}
