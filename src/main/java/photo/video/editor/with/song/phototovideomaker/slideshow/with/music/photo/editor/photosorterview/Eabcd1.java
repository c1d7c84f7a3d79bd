package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

/**
 * Base of a sticker on the photo layer: drawable size, display size, centre, scale, angle (radians)
 * and the bounds that follow from them.
 */
public abstract class Eabcd1 {
	protected boolean photoshotersecnum1 = true; // first load
	protected float photoshotersecnum3, photoshotersecnum4; // drawable width, height
	protected float photoshotersecnum5, photoshotersecnum6; // display width, height
	protected float photoshotersecnum7, photoshotersecnum8; // centre x, y
	protected float photoshotersecnum9, photoshotersecnum10; // scale x, y
	protected float photoshotersecnum11; // angle in radians
	protected float photoshotersecnum12, photoshotersecnum13; // minX, maxX
	protected float photoshotersecnum14, photoshotersecnum15; // minY, maxY
	protected float photoshotersecnum22, photoshotersecnum23; // base centre x, y

	public Eabcd1(Resources res) {
		getMetrics(res);
	}

	protected void getMetrics(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		photoshotersecnum5 = metrics.widthPixels;
		photoshotersecnum6 = metrics.heightPixels;
	}

	/**
	 * Sets centre, scale and angle; the bounds are the drawable size times the scale around the
	 * centre.
	 */
	public void setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
		float halfWidth = photoshotersecnum3 / 2 * scaleX;
		float halfHeight = photoshotersecnum4 / 2 * scaleY;
		photoshotersecnum7 = centerX;
		photoshotersecnum8 = centerY;
		photoshotersecnum9 = scaleX;
		photoshotersecnum10 = scaleY;
		photoshotersecnum11 = angle;
		photoshotersecnum12 = centerX - halfWidth;
		photoshotersecnum13 = centerX + halfWidth;
		photoshotersecnum14 = centerY - halfHeight;
		photoshotersecnum15 = centerY + halfHeight;
	}

	/**
	 * True when the point lies inside the bounds (the rotation is not taken into account).
	 */
	public boolean containsPoint(float x, float y) {
		return x >= photoshotersecnum12 && x <= photoshotersecnum13
				&& y >= photoshotersecnum14 && y <= photoshotersecnum15;
	}

	public abstract void draw(Canvas canvas);

	public abstract void load(Context context, float baseCenterX, float baseCenterY);

	public abstract void unload();
}
