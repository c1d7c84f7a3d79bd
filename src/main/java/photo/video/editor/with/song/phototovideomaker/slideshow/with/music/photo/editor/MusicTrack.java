package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * One music track, read from the current row of a MediaStore.Audio cursor. Its file path and
 * artist are appended to the shared lists the music list shows.
 */
public class MusicTrack {

    /** Artists, in the same order as the paths. */
    public static ArrayList<String> artists = new ArrayList<>();
    /** Full file paths (DATA column). */
    public static ArrayList<String> paths = new ArrayList<>();

    public MusicTrack(Cursor cursor) {
        paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)));
        artists.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));
    }
}
