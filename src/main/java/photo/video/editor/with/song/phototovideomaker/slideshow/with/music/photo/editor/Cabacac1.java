package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * One music track, read from the current row of a MediaStore.Audio cursor. Its file path and
 * artist are appended to the shared lists the music list shows.
 */
public class Cabacac1 {

    /** Artists, in the same order as the paths. */
    public static ArrayList<String> mainactcontext50 = new ArrayList<>();
    /** Full file paths (DATA column). */
    public static ArrayList<String> mainactcontext51 = new ArrayList<>();

    public Cabacac1(Cursor cursor) {
        mainactcontext51.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)));
        mainactcontext50.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));
    }
}
