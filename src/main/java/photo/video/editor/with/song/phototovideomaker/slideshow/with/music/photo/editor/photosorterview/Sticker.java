package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

/**
 * Base of a sticker on the photo layer: drawable size, display size, centre, scale, angle (radians)
 * and the bounds that follow from them.
 */
public abstract class Sticker {
	protected boolean firstLoad = true;
	protected float drawableWidth, drawableHeight;
	protected float displayWidth, displayHeight;
	protected float centerX, centerY;
	protected float scaleX, scaleY;
	protected float angle; // in radians
	protected float minX, maxX;
	protected float minY, maxY;
	protected float baseCenterX, baseCenterY; // centre given to the last load

	public Sticker(Resources res) {
		getMetrics(res);
	}

	protected void getMetrics(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
	}

	/**
	 * Sets centre, scale and angle; the bounds are the drawable size times the scale around the
	 * centre.
	 */
	public void setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
		float halfWidth = drawableWidth / 2 * scaleX;
		float halfHeight = drawableHeight / 2 * scaleY;
		this.centerX = centerX;
		this.centerY = centerY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.angle = angle;
		minX = centerX - halfWidth;
		maxX = centerX + halfWidth;
		minY = centerY - halfHeight;
		maxY = centerY + halfHeight;
	}

	/**
	 * True when the point lies inside the bounds (the rotation is not taken into account).
	 */
	public boolean containsPoint(float x, float y) {
		return x >= minX && x <= maxX
				&& y >= minY && y <= maxY;
	}

	public abstract void draw(Canvas canvas);

	public abstract void load(Context context, float baseCenterX, float baseCenterY);

	public abstract void unload();
}
