package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.graphics.Bitmap;

public class BitmapPixels {

    /** The bitmap's ARGB pixels, row stride equal to the width. */
    public static int[] fromBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
