/*
 * Draws a sticker image taken from either a resource id or a Drawable. load resolves the image and
 * its size, then sets the position: on the first load it centres the image at the given point and
 * scales its longer side to 15% of the larger display dimension; later loads keep the stored
 * centre and scale. draw rotates about the centre of the bounds and records those bounds and the
 * angle in static fields of Eabch1. draw needs load to have run since the last unload.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class StickerDrawable extends Sticker {
	private static final double INITIAL_SCALE_FACTOR = 0.15;

	private transient Drawable loadedDrawable;

	private int resourceId;
	private Drawable drawable;
	/**
	 * load reads resourceId when this is 1; otherwise it uses drawable.
	 */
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
		// The copy shares the same Drawable object as the other sticker.
		loadedDrawable = other.loadedDrawable;
		resourceId = other.resourceId;
		drawable = other.drawable;
		scaleX = other.scaleX;
		scaleY = other.scaleY;
		centerX = other.centerX;
		centerY = other.centerY;
		angle = other.angle;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		float offsetX = (maxX + minX) / 2;
		float offsetY = (maxY + minY) / 2;
		loadedDrawable.setBounds((int) minX,
				(int) minY, (int) maxX,
				(int) maxY);
		canvas.translate(offsetX, offsetY);
		// angle is in radians and Canvas.rotate takes degrees, so π/2 becomes 90. The translations
		// around it make the rotation pivot on the centre of the bounds.
		canvas.rotate(angle * 180 / (float) Math.PI);
		canvas.translate(-offsetX, -offsetY);
		loadedDrawable.draw(canvas);
		// Each draw overwrites these static fields, so they hold whichever sticker was drawn last.
		Eabch1.lastLeft = (int) minX;
		Eabch1.lastTop = (int) minY;
		Eabch1.lastRight = (int) maxX;
		Eabch1.lastBottom = (int) maxY;
		Eabch1.lastAngle = angle;
		canvas.restore();
	}

	@Override
	public void unload() {
		loadedDrawable = null;
	}

	@Override
	public void load(Context context, float baseCenterX, float baseCenterY) {
		Resources res = context.getResources();
		getMetrics(res);
		this.baseCenterX = baseCenterX;
		this.baseCenterY = baseCenterY;
		loadedDrawable = drawable;
		if (sourceType == 1) {
			// Resource stickers fetch their drawable again on every load, while Drawable stickers
			// reuse the one instance.
			loadedDrawable = res.getDrawable(resourceId);
		}

		drawableWidth = loadedDrawable.getIntrinsicWidth();
		drawableHeight = loadedDrawable.getIntrinsicHeight();
		float centerX, centerY, scaleX, scaleY;
		if (firstLoad) {
			centerX = baseCenterX;
			centerY = baseCenterY;
			// With a display of 2000 x 1200 and a drawable of 200 x 100, factor = 0.15 * 2000 /
			// 200 = 1.5, so the 200 px side draws at 300 px, which is 15% of 2000.
			float factor = (float) (INITIAL_SCALE_FACTOR * (Math.max(
					displayWidth, displayHeight) / Math.max(
					drawableWidth, drawableHeight)));
			scaleX = factor;
			scaleY = factor;
			firstLoad = false;
		} else {
			// A later load, such as one after unload, restores the stored placement, and angle is
			// passed through unchanged.
			centerX = this.centerX;
			centerY = this.centerY;
			scaleX = this.scaleX;
			scaleY = this.scaleY;
		}
		setPos(centerX, centerY, scaleX, scaleY, angle);
	}
}
