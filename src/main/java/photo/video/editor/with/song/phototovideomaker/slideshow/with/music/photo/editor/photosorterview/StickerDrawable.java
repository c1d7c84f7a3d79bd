package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Sticker drawn from either a resource id or a ready Drawable.
 */
public class StickerDrawable extends Eabcd1 {
	private static final double INITIAL_SCALE_FACTOR = 0.15;

	private transient Drawable loadedDrawable;

	private int resourceId;
	private Drawable drawable;
	int sourceType; // 1: rid, 2: drawable
	public static String label = "a";

	public StickerDrawable(int resId, Resources res) {
		super(res);
		sourceType = 1;
		resourceId = resId;
	}

	public StickerDrawable(Drawable drawable, Resources res) {
		super(res);
		sourceType = 2;
		this.drawable = drawable;
	}

	/**
	 * Copies the loaded drawable, source type, sources, centre, scale and angle from another sticker.
	 */
	public StickerDrawable(StickerDrawable other, Resources res) {
		super(res);
		sourceType = other.sourceType;
		loadedDrawable = other.loadedDrawable;
		resourceId = other.resourceId;
		drawable = other.drawable;
		photoshotersecnum9 = other.photoshotersecnum9;
		photoshotersecnum10 = other.photoshotersecnum10;
		photoshotersecnum7 = other.photoshotersecnum7;
		photoshotersecnum8 = other.photoshotersecnum8;
		photoshotersecnum11 = other.photoshotersecnum11;
	}

	/**
	 * Rotates about the centre of the bounds. The angle is in radians, so π/2 draws as 90°. Every
	 * draw overwrites the static fields on Eabch1, so they hold whichever sticker drew last.
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		float offsetX = (photoshotersecnum13 + photoshotersecnum12) / 2;
		float offsetY = (photoshotersecnum15 + photoshotersecnum14) / 2;
		loadedDrawable.setBounds((int) photoshotersecnum12,
				(int) photoshotersecnum14, (int) photoshotersecnum13,
				(int) photoshotersecnum15);
		canvas.translate(offsetX, offsetY);
		canvas.rotate(photoshotersecnum11 * 180 / (float) Math.PI);
		canvas.translate(-offsetX, -offsetY);
		loadedDrawable.draw(canvas);
		Eabch1.photoshotersecnum81 = (int) photoshotersecnum12;
		Eabch1.photoshotersecnum82 = (int) photoshotersecnum14;
		Eabch1.photoshotersecnum80 = (int) photoshotersecnum13;
		Eabch1.photoshotersecnum79 = (int) photoshotersecnum15;
		Eabch1.photoshotersecnum78 = photoshotersecnum11;
		canvas.restore();
	}

	/**
	 * load must run again before the next draw, or draw throws NullPointerException.
	 */
	@Override
	public void unload() {
		loadedDrawable = null;
	}

	@Override
	public void load(Context context, float baseCenterX, float baseCenterY) {
		Resources res = context.getResources();
		getMetrics(res);
		photoshotersecnum22 = baseCenterX;
		photoshotersecnum23 = baseCenterY;
		loadedDrawable = drawable;
		if (sourceType == 1) {
			loadedDrawable = res.getDrawable(resourceId);
		}

		photoshotersecnum3 = loadedDrawable.getIntrinsicWidth();
		photoshotersecnum4 = loadedDrawable.getIntrinsicHeight();
		float centerX, centerY, scaleX, scaleY;
		// Only the first load places the sticker at the given centre, scaled by 0.15. Later loads
		// restore the saved centre and scale.
		if (photoshotersecnum1) {
			centerX = baseCenterX;
			centerY = baseCenterY;
			float factor = (float) (INITIAL_SCALE_FACTOR * (Math.max(
					photoshotersecnum5, photoshotersecnum6) / Math.max(
					photoshotersecnum3, photoshotersecnum4)));
			scaleX = factor;
			scaleY = factor;
			photoshotersecnum1 = false;
		} else {
			centerX = photoshotersecnum7;
			centerY = photoshotersecnum8;
			scaleX = photoshotersecnum9;
			scaleY = photoshotersecnum10;
		}
		setPos(centerX, centerY, scaleX, scaleY, photoshotersecnum11);
	}
}
