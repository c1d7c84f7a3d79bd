/*
 * Static colour-tone helpers that each draw into a new ARGB_8888 bitmap of the source size,
 * without writing to the input. sepia reads every pixel into one int array, replaces each colour
 * with weighted sums of the source channels, and writes the array back in one call. grayscale
 * draws the source once through a colour matrix with saturation set to zero. The three preset
 * tones call tintedGray with a degree of 40 and their own per-channel multipliers.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ColorToneEffects {
    public static Bitmap sepia(Bitmap bmpOriginal) throws OutOfMemoryError {
        int width = bmpOriginal.getWidth();
        int height = bmpOriginal.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single int per pixel, so a large image needs width times height ints on top of both
        // bitmaps. This is why the method declares OutOfMemoryError.
        int[] pix = new int[(width * height)];
        bmpOriginal.getPixels(pix, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int pixel = pix[index];
                int A = Color.alpha(pixel);
                int R = Color.red(pixel);
                int G = Color.green(pixel);
                int B = Color.blue(pixel);
                // Every weight is positive, so only the upper bound needs a clamp. For pure white,
                // the row sums 1.351, 1.203 and 0.937 give 344, 306 and 238, which clamp to 255,
                // 255 and 238.
                int nR = (int) (((0.393d * R) + (0.769d * G)) + (0.189d * B));
                int nG = (int) (((0.349d * R) + (0.686d * G)) + (0.168d * B));
                int nB = (int) (((0.272d * R) + (0.534d * G)) + (0.131d * B));
                int tR = nR > 255 ? 255 : nR;
                int tG = nG > 255 ? 255 : nG;
                int tB = nB > 255 ? 255 : nB;
                // The alpha value is carried over unchanged.
                pix[index] = Color.argb(A, tR, tG, tB);
            }
        }
        output.setPixels(pix, 0, width, 0, 0, width, height);
        return output;
    }

    public static Bitmap grayscale(Bitmap bmpOriginal) {
        int width = bmpOriginal.getWidth();
        int height = bmpOriginal.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmpOriginal, 0.0f, 0.0f, paint);
        return bmpGrayscale;
    }

    public static Bitmap blueGreenTone(Bitmap bmp) {
        // With degree 40 this adds about 35 to red, 98 to green and 57 to blue of each gray value.
        return tintedGray(bmp, 40, 0.88d, 2.45d, 1.43d);
    }

    public static Bitmap sepiaTone(Bitmap bmp) {
        return tintedGray(bmp, 40, 1.5d, 0.6d, 0.12d);
    }

    public static Bitmap violetTone(Bitmap bmp) {
        return tintedGray(bmp, 40, 1.2d, 0.87d, 2.1d);
    }

    /**
     * First turns each pixel into a weighted gray, then adds degree times a per-channel factor to
     * that gray. Pixels are read and written one at a time with getPixel and setPixel, column by
     * column.
     */
    public static Bitmap tintedGray(Bitmap bmp, int degree, double redChange, double greenChange, double blueChange) {
        int a;
        int avgColor;
        int red;
        int green;
        int blue;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap tonedBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = bmp.getPixel(i, j);
                a = Color.alpha(pixel);
                // The weights add up to 1.0, so a channel range of 0 to 255 gives a gray value in
                // the same range.
                avgColor = (int) ((0.3d * Color.red(pixel)) + (0.59d * Color.green(pixel)) + (0.11d * Color.blue(pixel)));
                red = avgColor;
                green = avgColor;
                blue = avgColor;
                // Example using sepiaTone on a gray of 200: red is 200 + 60 = 260 and clamps to
                // 255, green is 200 + 24 = 224, and blue is 200 + 4.8, which truncates to 204.
                red = (int) (avgColor + (degree * redChange));
                if (red > 255) {
                    red = 255;
                }
                green = (int) (avgColor + (degree * greenChange));
                if (green > 255) {
                    green = 255;
                }
                blue = (int) (avgColor + (degree * blueChange));
                if (blue > 255) {
                    blue = 255;
                }
                tonedBmp.setPixel(i, j, Color.argb(a, red, green, blue));
            }
        }
        return tonedBmp;
    }
}
