/*
 * Reads and writes per-alarm advanced settings in SharedPreferences. These are the background
 * image ("wallpaper" or a photo id) and the audio output ("both" or "connected_only"), each stored
 * under a prefix plus the alarm id. Reads validate both the id and the stored value and return ""
 * for anything unrecognised. Writes remove the key rather than store an empty or invalid value.
 * Photo backgrounds are JPEG files named by UUID in the no-backup directory: copyToSavedPhoto
 * creates them, and the delete helpers remove them.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;

import app.alarm.ui.StringUtils;
import app.tasks.Logger;
import util.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

abstract class AlarmAdvancedSettings {
    // saved photo ids are lowercase UUID strings
    public static final Pattern UUID_PATTERN = Pattern
            .compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");

    /**
     * Returns "" when the id is non-numeric or not a regular or supported alarm id, when the
     * stored value is not a String, or when it is neither "wallpaper" nor a photo id. For example,
     * id "12" storing "wallpaper" returns "wallpaper".
     */
    public static String readBackground(SharedPreferences prefs, String id) {
        try {
            int alarmId = Integer.parseInt(id);
            if (!Alarms.isRegularAlarmId(alarmId) && !AlarmSettingsDefaults.supportsId(alarmId)) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }

        String key = StringUtils.concat("alarm_background_image_", id);
        String value;
        try {
            value = prefs.getString(key, "");
        } catch (ClassCastException e) {
            value = "";
        }

        if ("wallpaper".equals(value) || isPhoto(value)) {
            return value;
        }
        return "";
    }

    /**
     * Also returns "" when the value is a photo id whose file is gone; "wallpaper" and "" give a
     * null file and pass through unchanged.
     */
    public static String readAvailableBackground(Context context, SharedPreferences prefs, String id) {
        String value = readBackground(prefs, id);
        File file = savedPhotoFile(context, value);
        if (file != null && !file.isFile()) {
            return "";
        }
        return value;
    }

    /**
     * Unlike the read methods, this does not validate the id; an unrecognised value such as "blue"
     * turns into removing the key.
     */
    public static void writeBackground(SharedPreferences.Editor editor, String id, String value) {
        String key = StringUtils.concat("alarm_background_image_", id);
        if (!"wallpaper".equals(value) && !isPhoto(value)) {
            value = "";
        }
        if ("".equals(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }

    public static String readOutput(SharedPreferences prefs, String id) {
        try {
            int alarmId = Integer.parseInt(id);
            if (!Alarms.isRegularAlarmId(alarmId) && !AlarmSettingsDefaults.supportsId(alarmId)) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }

        String key = StringUtils.concat("alarm_audio_output_", id);
        String value;
        try {
            value = prefs.getString(key, "");
        } catch (ClassCastException e) {
            value = "";
        }

        if ("both".equals(value)
                || "connected_only".equals(value)) {
            return value;
        }
        return "";
    }

    public static void writeOutput(SharedPreferences.Editor editor, String id, String value) {
        String key = StringUtils.concat("alarm_audio_output_", id);
        if (!"both".equals(value)
                && !"connected_only".equals(value)) {
            value = "";
        }
        if ("".equals(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }

    /**
     * Expects a value from readOutput: "both" gives true, "connected_only" gives false, and ""
     * falls back to the global "keyspeaker" flag, which defaults to true.
     */
    public static boolean useAlarmStream(SharedPreferences prefs, String value) {
        if ("both".equals(value)) {
            return true;
        }
        if ("connected_only".equals(value)) {
            return false;
        }
        return prefs.getBoolean("keyspeaker", true);
    }

    /**
     * Returns null for anything that is not a photo id, otherwise a path ending in the id plus
     * ".jpg"; the directory is not created here.
     */
    public static File savedPhotoFile(Context context, String photoId) {
        if (!isPhoto(photoId)) {
            return null;
        }
        File directory = new File(context.getNoBackupFilesDir(), "alarm_background_images");
        return new File(directory, PathUtils.concat(photoId, ".jpg"));
    }

    /**
     * Draft files go in the cache directory, and the token must pass the same UUID check as a
     * saved photo id.
     */
    public static File draftPhotoFile(Context context, String draftToken) {
        if (!isPhoto(draftToken)) {
            return null;
        }
        return new File(context.getCacheDir(), StringUtils.concat3("alarm_background_draft_", draftToken, ".jpg"));
    }

    public static boolean isPhoto(String value) {
        return value != null && UUID_PATTERN.matcher(value).matches();
    }

    /**
     * True for any background key whose value is not "wallpaper", including empty or null values.
     */
    public static boolean isLocalPhotoSetting(Object value, String key) {
        return key.startsWith("alarm_background_image_")
                && !"wallpaper".equals(value);
    }

    public static void deletePhoto(File file) {
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Candidates are first filtered to photo ids, and ids still stored under any background key
     * are then dropped. For example, with candidates A and B where one alarm uses A, only B's file
     * is deleted.
     */
    public static void deleteUnusedPhotos(Context context, SharedPreferences prefs, Collection<String> candidates) {
        HashSet<String> photosToDelete = new HashSet<String>();
        for (String candidate : candidates) {
            if (isPhoto(candidate)) {
                photosToDelete.add(candidate);
            }
        }
        if (photosToDelete.isEmpty()) {
            return;
        }

        // photos still referenced by any alarm are kept
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith("alarm_background_image_")) {
                photosToDelete.remove(entry.getValue());
            }
        }
        for (String photoId : photosToDelete) {
            deletePhoto(savedPhotoFile(context, photoId));
        }
    }

    public static void deleteSavedPhotoIfUnused(Context context, SharedPreferences prefs, String photoId) {
        if (isPhoto(photoId)) {
            deleteUnusedPhotos(context, prefs, Collections.singleton(photoId));
        }
    }

    /**
     * Unlike deleteUnusedPhotos, this does not consult current preferences, so it deletes the file
     * of every photo id found among the previous background values.
     */
    public static void deletePreviousPhotos(Context context, Map<String, ?> previousValues) {
        for (Map.Entry<String, ?> entry : previousValues.entrySet()) {
            if (entry.getKey().startsWith("alarm_background_image_")
                    && entry.getValue() instanceof String) {
                deletePhoto(savedPhotoFile(context, (String) entry.getValue()));
            }
        }
    }

    public static String copyToSavedPhoto(Context context, File source) throws IOException {
        File directory = new File(context.getNoBackupFilesDir(), "alarm_background_images");
        // isDirectory is checked again after a failed mkdirs in case the directory appeared in the
        // meantime; if it still cannot exist, null is returned and nothing is copied.
        if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
            Logger.warn("Alarm background directory could not be created");
            return null;
        }
        // UUID.toString yields lowercase hex, so the new id matches UUID_PATTERN and
        // savedPhotoFile never returns null here.
        String photoId = UUID.randomUUID().toString();
        File destination = savedPhotoFile(context, photoId);
        try (FileInputStream input = new FileInputStream(source);
                FileOutputStream output = new FileOutputStream(destination)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException exception) {
            destination.delete();
            throw exception;
        }
        return photoId;
    }
}
