/*
 * Builds photo effects as pipelines over a flat ARGB int array. The local helpers read the source
 * with BitmapPixels.fromBitmap, run it through one or more filters, and write the result into a
 * new ARGB_8888 bitmap of the same size through bitmap(). Most presets go through look(), which
 * chains contrast and brightness, saturation, tint and vignette, skipping any step left at its
 * neutral value. The DX rows feed the numbered presets. Other effects use a PixelFilter through
 * apply(), per-channel scaling through channels(), or kernel convolution through convolve(), and
 * some delegate to ColorToneEffects or to composite filters. Effects can chain: earlyBird2 and
 * anna2 run look() over another effect's output.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * The effects of the effect strip (EffectManager.applyEffect). Each returns a new bitmap of the source's
 * size and leaves the source as it is.
 */
public class PhotoEffects {

    /**
     * DXeffect1..39 (DXeffect22 and 23 share a row): contrast, brightness (offsets from 0, see
     * ContrastBrightnessFilter), saturation (1 = unchanged), tint hue (0..1), tint amount (0 = none), vignette
     * strength (0 = none).
     */
    private static final float[][] DX = {
            {-0.15f, 0.06f, 0.85f, 0.08f, 0.12f, 0f},
            {0.2f, 0f, 1.1f, 0.58f, 0.1f, 0f},
            {0f, 0.04f, 0.9f, 0.95f, 0.15f, 0.3f},
            {0.25f, -0.05f, 1.2f, 0.33f, 0.12f, 0.5f},
            {0.1f, 0.05f, 1.3f, 0.12f, 0.18f, 0f},
            {0.3f, -0.08f, 0.7f, 0.5f, 0.18f, 0.6f},
            {-0.1f, 0.05f, 0.8f, 0.78f, 0.18f, 0f},
            {-0.25f, 0.1f, 0.1f, 0.6f, 0.06f, 0f},
            {0.5f, 0f, 0f, 0.1f, 0.25f, 0.4f},
            {0.15f, 0.02f, 1.8f, 0f, 0.05f, 0f},
            {0f, 0f, 0f, 0.62f, 0.3f, 0f},
            {0.1f, 0f, 0f, 0.3f, 0.25f, 0.3f},
            {-0.2f, 0.12f, 0.6f, 0.15f, 0.1f, 0f},
            {0.4f, -0.1f, 1.4f, 0.02f, 0.08f, 0.8f},
            {0.05f, 0.08f, 1.1f, 0.17f, 0.2f, 0.2f},
            {0.2f, -0.04f, 0.9f, 0.66f, 0.14f, 0.3f},
            {0f, 0.03f, 1.25f, 0.45f, 0.12f, 0f},
            {-0.3f, 0.15f, 0.5f, 0.05f, 0.08f, 0f},
            {0.35f, 0f, 0.3f, 0.08f, 0.12f, 0.6f},
            {0.15f, 0.04f, 1.5f, 0.85f, 0.1f, 0.2f},
            {0f, -0.12f, 1f, 0.7f, 0.2f, 0.5f},
            {0.2f, 0.02f, 0f, 0f, 0f, 0.5f},
            {0.1f, 0.06f, 0.4f, 0.1f, 0.2f, 0f},
            {0.3f, 0f, 1.6f, 0.55f, 0.06f, 0.4f},
            {-0.05f, 0.02f, 1.05f, 0.92f, 0.22f, 0f},
            {0.45f, -0.06f, 0.8f, 0.13f, 0.1f, 0.9f},
            {0f, 0.1f, 1.2f, 0.5f, 0.08f, 0f},
            {0.2f, -0.02f, 0.2f, 0.75f, 0.2f, 0.3f},
            {-0.1f, 0f, 1.35f, 0.25f, 0.1f, 0.2f},
            {0.6f, 0f, 1.1f, 0f, 0f, 0f},
            {0.1f, 0.03f, 0.9f, 0.04f, 0.3f, 0.2f},
            {0f, -0.05f, 0.7f, 0.58f, 0.25f, 0f},
            {0.25f, 0.05f, 1.2f, 0.1f, 0.14f, 0.6f},
            {-0.2f, 0.04f, 0f, 0.08f, 0.35f, 0f},
            {0.3f, 0f, 2f, 0.4f, 0.05f, 0.3f},
            {0.05f, -0.08f, 0.85f, 0.83f, 0.15f, 0.7f},
            {-0.15f, 0.08f, 1f, 0.2f, 0.12f, 0.5f},
            {0.2f, 0.02f, 0.5f, 0.48f, 0.16f, 0.2f}};

    public static Bitmap sepia(Bitmap src) {
        return ColorToneEffects.sepia(src);
    }

    /**
     * value is a percent change. 50 gives saturation 1.5, and -100 gives 0, which collapses every
     * channel to the luminance (grey). 0 gives exactly 1, which look() skips, so the result is an
     * unchanged copy.
     */
    public static Bitmap saturate(Bitmap src, int value) {
        return look(src, 0f, 0f, 1f + (value / 100f), 0f, 0f, 0f);
    }

    /**
     * 20 gives a contrast offset of 0.2. With value 0, both offsets are 0 and look() skips the
     * filter.
     */
    public static Bitmap contrast(Bitmap src, int value) {
        return look(src, value / 100f, 0f, 1f, 0f, 0f, 0f);
    }

    public static Bitmap sharpen(Bitmap src) {
        // The weights sum to 1 (5 - 4), so flat areas keep their level and only edges change. A
        // centre of 100 among four neighbours of 80 gives 500 - 320 = 180.
        return convolve(src, new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0}, 3, 3);
    }

    /** Box blur of the given radius, as a horizontal and then a vertical pass. */
    public static Bitmap blur(Bitmap src, int radius) {
        // Radius 2 gives 5 taps of 0.2 each, and radius 0 gives a single tap of 1 (a plain copy).
        // A radius of -1 or less gives a negative array size and throws.
        float[] box = new float[(radius * 2) + 1];
        Arrays.fill(box, 1f / box.length);
        // Two one-dimensional passes give the same result as a (2r+1) x (2r+1) box but cost
        // 2(2r+1) taps per pixel. The intermediate bitmap is rounded and clamped between the
        // passes.
        return convolve(convolve(src, box, box.length, 1), box, 1, box.length);
    }

    /** Gamma value / 10: 15 lifts the mid-tones (level ^ (1 / 1.5)). */
    public static Bitmap gamma(Bitmap src, final int value) {
        return apply(src, new LookupTableFilter() {
            @Override
            protected float mapLevel(float f) {
                // value 10 gives exponent 1 (no change), value 20 gives 0.5 (square root,
                // brighter), and values below 10 give exponents above 1, which darken.
                return (float) Math.pow(f, 10.0 / value);
            }
        });
    }

    public static Bitmap posterize(Bitmap src, final int levels) {
        return apply(src, new LookupTableFilter() {
            @Override
            protected float mapLevel(float f) {
                // levels - 1 is the divisor, so levels must be at least 2. With 4 levels, f * 3 is
                // rounded and divided by 3, so every level lands on 0, 1/3, 2/3 or 1.
                return Math.round(f * (levels - 1)) / (float) (levels - 1);
            }
        });
    }

    public static Bitmap invert(Bitmap src) {
        return apply(src, new PixelFilter() {
            @Override
            public int filterPixel(int x, int y, int rgb) {
                // XOR with 0x00ffffff turns each colour byte c into 255 - c and leaves alpha as it
                // is, e.g. 0xFF102030 becomes 0xFFEFDFCF.
                return rgb ^ 0x00ffffff;
            }
        });
    }

    /** The picture at (100 - value) percent opacity. */
    public static Bitmap alpha(Bitmap src, int value) {
        // Integer arithmetic: value 30 gives 255 * 70 / 100 = 178, value 0 gives 255 and value 100
        // gives 0.
        return new LayeredFilter().fadeLayer(src, (255 * (100 - value)) / 100);
    }

    public static Bitmap brighten(Bitmap src, int value) {
        // value is in 0..255 channel units; 51 becomes a brightness offset of 0.2.
        return look(src, 0f, value / 255f, 1f, 0f, 0f, 0f);
    }

    public static Bitmap boostRed(Bitmap src) {
        // Red is multiplied by 1.3, so 200 becomes 260 and is clamped to 255.
        return channels(src, 1.3f, 1f, 1f, 0, 0, 0);
    }

    public static Bitmap adjust(Bitmap src) {
        return look(src, 0.15f, 0.02f, 1.15f, 0f, 0f, 0f);
    }

    /** Adds r, g and b to the channels. */
    public static Bitmap shiftChannels(Bitmap src, int r, int g, int b) {
        return channels(src, 1f, 1f, 1f, r, g, b);
    }

    /** Exposure of value / 20 stops: 10 multiplies the levels by the square root of 2. */
    public static Bitmap expose(Bitmap src, final int value) {
        return apply(src, new LookupTableFilter() {
            @Override
            protected float mapLevel(float f) {
                // value 20 doubles every level and -20 halves it; 0 gives a factor of 1.
                return f * (float) Math.pow(2.0, value / 20.0);
            }
        });
    }

    public static Bitmap lomo(Bitmap src) {
        return look(src, 0.35f, 0f, 1.3f, 0f, 0f, 0.9f);
    }

    public static Bitmap earlyBird(Bitmap src) {
        return new EarlyBirdFilter().apply(src);
    }

    public static Bitmap earlyBird2(Bitmap src) {
        // earlyBird's full result is the input here, so its filter runs first and this lighter
        // look goes on top.
        return look(earlyBird(src), 0.1f, 0f, 0.8f, 0.1f, 0.1f, 0f);
    }

    public static Bitmap anna1(Bitmap src) {
        return new AmaroFilter().apply(src);
    }

    public static Bitmap anna2(Bitmap src) {
        return look(anna1(src), 0f, -0.03f, 0.6f, 0.9f, 0.1f, 0.4f);
    }

    public static Bitmap sepia2(Bitmap src) {
        return ColorToneEffects.sepiaTone(src);
    }

    public static Bitmap blueGreen(Bitmap src) {
        return ColorToneEffects.blueGreenTone(src);
    }

    public static Bitmap pop1(Bitmap src) {
        return look(src, 0.2f, 0f, 1.7f, 0f, 0f, 0f);
    }

    public static Bitmap pop2(Bitmap src) {
        return look(src, 0.35f, 0.02f, 2f, 0.75f, 0.08f, 0.3f);
    }

    public static Bitmap redScale(Bitmap src) {
        return ColorToneEffects.tintedGray(src, 50, 2.0d, 0.6d, 0.0d);
    }

    public static Bitmap gray(Bitmap src) {
        return ColorToneEffects.grayscale(src);
    }

    public static Bitmap toaster(Bitmap src) {
        return look(src, 0.25f, 0.03f, 1.1f, 0.07f, 0.15f, 0.7f);
    }

    /**
     * Each preset passes its DX row as the whole varargs array. Across these 38 methods, each of
     * the 38 rows is read by exactly one method.
     */
    public static Bitmap dxEffect1(Bitmap src) { return look(src, DX[0]); }
    public static Bitmap dxEffect2(Bitmap src) { return look(src, DX[1]); }
    public static Bitmap dxEffect3(Bitmap src) { return look(src, DX[2]); }
    public static Bitmap dxEffect4(Bitmap src) { return look(src, DX[3]); }
    public static Bitmap dxEffect5(Bitmap src) { return look(src, DX[4]); }
    public static Bitmap dxEffect6(Bitmap src) { return look(src, DX[5]); }
    public static Bitmap dxEffect7(Bitmap src) { return look(src, DX[6]); }
    public static Bitmap dxEffect8(Bitmap src) { return look(src, DX[7]); }
    public static Bitmap dxEffect9(Bitmap src) { return look(src, DX[8]); }
    public static Bitmap dxEffect10(Bitmap src) { return look(src, DX[9]); }
    public static Bitmap dxEffect11(Bitmap src) { return look(src, DX[10]); }
    public static Bitmap dxEffect12(Bitmap src) { return look(src, DX[11]); }
    public static Bitmap dxEffect13(Bitmap src) { return look(src, DX[12]); }
    public static Bitmap dxEffect14(Bitmap src) { return look(src, DX[13]); }
    public static Bitmap dxEffect15(Bitmap src) { return look(src, DX[14]); }
    public static Bitmap dxEffect16(Bitmap src) { return look(src, DX[15]); }
    public static Bitmap dxEffect17(Bitmap src) { return look(src, DX[16]); }
    public static Bitmap dxEffect18(Bitmap src) { return look(src, DX[17]); }
    public static Bitmap dxEffect19(Bitmap src) { return look(src, DX[18]); }
    public static Bitmap dxEffect20(Bitmap src) { return look(src, DX[19]); }
    public static Bitmap dxEffect21(Bitmap src) { return look(src, DX[20]); }
    public static Bitmap dxEffect22(Bitmap src) { return look(src, DX[21]); }
    /**
     * No dxEffect23 method exists, so from here on the row index is the method number minus 2.
     */
    public static Bitmap dxEffect24(Bitmap src) { return look(src, DX[22]); }
    public static Bitmap dxEffect25(Bitmap src) { return look(src, DX[23]); }
    public static Bitmap dxEffect26(Bitmap src) { return look(src, DX[24]); }
    public static Bitmap dxEffect27(Bitmap src) { return look(src, DX[25]); }
    public static Bitmap dxEffect28(Bitmap src) { return look(src, DX[26]); }
    public static Bitmap dxEffect29(Bitmap src) { return look(src, DX[27]); }
    public static Bitmap dxEffect30(Bitmap src) { return look(src, DX[28]); }
    public static Bitmap dxEffect31(Bitmap src) { return look(src, DX[29]); }
    public static Bitmap dxEffect32(Bitmap src) { return look(src, DX[30]); }
    public static Bitmap dxEffect33(Bitmap src) { return look(src, DX[31]); }
    public static Bitmap dxEffect34(Bitmap src) { return look(src, DX[32]); }
    public static Bitmap dxEffect35(Bitmap src) { return look(src, DX[33]); }
    public static Bitmap dxEffect36(Bitmap src) { return look(src, DX[34]); }
    public static Bitmap dxEffect37(Bitmap src) { return look(src, DX[35]); }
    public static Bitmap dxEffect38(Bitmap src) { return look(src, DX[36]); }
    public static Bitmap dxEffect39(Bitmap src) { return look(src, DX[37]); }

    /**
     * Contrast and brightness, saturation, tint and vignette in that order, each step skipped at
     * its no-change value. p is laid out as a row of DX.
     */
    private static Bitmap look(Bitmap src, float... p) {
        // p must hold at least 6 values; all of p[0], p[1], p[2], p[4] and p[5] are read, whatever
        // their values.
        int w = src.getWidth();
        int h = src.getHeight();
        // pixels is replaced by each filter's new array, so every step works on the previous
        // step's output, in the fixed order below.
        int[] pixels = BitmapPixels.fromBitmap(src);
        if (p[0] != 0f || p[1] != 0f) {
            ContrastBrightnessFilter contrast = new ContrastBrightnessFilter();
            contrast.setContrast(p[0]);
            contrast.setBrightness(p[1]);
            pixels = contrast.filterPixels(pixels, w, h);
        }
        // Saturation's neutral value is 1, not 0. A row with saturation 0, such as DX[8], greys
        // the picture first, so its tint then colours a grey image.
        if (p[2] != 1f) {
            SaturationFilter saturation = new SaturationFilter();
            saturation.setSaturation(p[2]);
            pixels = saturation.filterPixels(pixels, w, h);
        }
        // The hue alone does nothing. DX[21] has amount 0, so no tint is applied whatever its hue.
        if (p[4] > 0f) {
            TintFilter tint = new TintFilter();
            tint.setHue(p[3]);
            tint.setAmount(p[4]);
            pixels = tint.tintPixels(pixels, w, h);
        }
        if (p[5] > 0f) {
            // A vignette layer is built for this width, height and strength on every call.
            pixels = LayeredFilter.vignette(w, h, p[5]).filterPixels(pixels, w, h);
        }
        return bitmap(pixels, w, h);
    }

    /** Multiplies each channel by its factor and adds its offset, clamped to 0..255. */
    private static Bitmap channels(Bitmap src, final float rMul, final float gMul, final float bMul, final int rAdd, final int gAdd, final int bAdd) {
        return apply(src, new PixelFilter() {
            @Override
            public int filterPixel(int x, int y, int rgb) {
                // The shifts leave higher bits in the value, but channel() masks each one to its
                // low byte. Alpha is copied from the input unchanged.
                return (rgb & 0xff000000) | (channel(rgb >> 16, rMul, rAdd) << 16) | (channel(rgb >> 8, gMul, gAdd) << 8) | channel(rgb, bMul, bAdd);
            }
        });
    }

    private static int channel(int c, float mul, int add) {
        // Worked example: a channel of 200 with mul 1.3 and add 0 rounds to 260 and clamps to 255.
        // With mul 1 and add -30, a channel of 20 becomes -10 and clamps to 0.
        return ChannelClamp.clamp(Math.round((c & 0xff) * mul) + add);
    }

    /**
     * Weighs the kw x kh neighbourhood of each pixel (row by row) with the kernel; edge pixels
     * repeat beyond the border. Alpha is kept.
     */
    private static Bitmap convolve(Bitmap src, float[] kernel, int kw, int kh) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = BitmapPixels.fromBitmap(src);
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0f;
                float g = 0f;
                float b = 0f;
                for (int j = 0; j < kh; j++) {
                    // Subtracting kh / 2 centres the kernel, and the clamp repeats the edge row.
                    // With kh 3 at y 0, the rows read are 0, 0 and 1. For an even size, the extra
                    // tap falls on the earlier side.
                    int row = Math.min(h - 1, Math.max(0, (y + j) - (kh / 2))) * w;
                    for (int i = 0; i < kw; i++) {
                        int c = in[row + Math.min(w - 1, Math.max(0, (x + i) - (kw / 2)))];
                        float k = kernel[(j * kw) + i];
                        r += k * ((c >> 16) & 0xff);
                        g += k * ((c >> 8) & 0xff);
                        b += k * (c & 0xff);
                    }
                }
                // Sums are rounded and clamped because a kernel with negative weights, such as
                // sharpen's, can go below 0 or above 255. Alpha comes from the centre input pixel.
                out[(y * w) + x] = (in[(y * w) + x] & 0xff000000) | (ChannelClamp.clamp(Math.round(r)) << 16) | (ChannelClamp.clamp(Math.round(g)) << 8) | ChannelClamp.clamp(Math.round(b));
            }
        }
        return bitmap(out, w, h);
    }

    private static Bitmap apply(Bitmap src, PixelFilter filter) {
        int w = src.getWidth();
        int h = src.getHeight();
        // The filter gets the array in row-major order with stride w, the layout filterPixels
        // indexes as y * width + x.
        return bitmap(filter.filterPixels(BitmapPixels.fromBitmap(src), w, h), w, h);
    }

    private static Bitmap bitmap(int[] pixels, int w, int h) {
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A stride of w matches the flat array, so row y starts at index y * w.
        output.setPixels(pixels, 0, w, 0, 0, w, h);
        return output;
    }
}
