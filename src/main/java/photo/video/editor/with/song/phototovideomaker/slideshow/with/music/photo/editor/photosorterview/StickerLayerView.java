package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photosorterview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Photo layer: draws its stickers in the order they were added. One finger drags the touched
 * sticker, two fingers scale and rotate it.
 */
public class StickerLayerView extends View {
	private ArrayList<StickerDrawable> stickers = new ArrayList<StickerDrawable>();
	private StickerDrawable lastTouched; // what removeImage removes
	private StickerDrawable active; // sticker of the gesture in progress

	// Gesture start: pointer ids, first pointer position, distance and angle between the pointers,
	// and the sticker's centre, scale and angle.
	private int firstId = -1, secondId = -1;
	private float startX, startY, startDistance, startRotation;
	private float startCenterX, startCenterY, startScaleX, startScaleY, startAngle;

	public StickerLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the drawable as a new sticker, loaded at the centre of the view (of the display while
	 * the view has no size yet).
	 */
	public void addSticker(Context context, Drawable drawable) {
		StickerDrawable sticker = new StickerDrawable(drawable, context.getResources());
		float centerX, centerY;
		if (getWidth() > 0 && getHeight() > 0) {
			centerX = getWidth() / 2f;
			centerY = getHeight() / 2f;
		} else {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			centerX = metrics.widthPixels / 2f;
			centerY = metrics.heightPixels / 2f;
		}
		sticker.load(context, centerX, centerY);
		stickers.add(sticker);
		invalidate();
	}

	/**
	 * Removes the sticker touched last; nothing happens when there is none.
	 */
	public void removeImage() {
		if (lastTouched != null) {
			stickers.remove(lastTouched);
			lastTouched = null;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (StickerDrawable sticker : stickers) {
			sticker.draw(canvas);
		}
	}

	/**
	 * Returns false for a first touch that misses every sticker, so the rest of that gesture does
	 * not come here.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			active = null;
			for (int i = stickers.size() - 1; i >= 0; i--) {
				if (stickers.get(i).containsPoint(event.getX(), event.getY())) {
					active = stickers.get(i);
					break;
				}
			}
			if (active == null) {
				return false;
			}
			lastTouched = active;
			startGesture(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (active != null) {
				startGesture(event, -1);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (active != null) {
				startGesture(event, event.getActionIndex());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (active != null) {
				moveSticker(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			active = null;
			break;
		}
		return true;
	}

	/**
	 * Takes the first one or two pointers (leaving out skipIndex, the one going up) and the
	 * sticker's current position as the start of the gesture.
	 */
	private void startGesture(MotionEvent event, int skipIndex) {
		firstId = -1;
		secondId = -1;
		for (int i = 0; i < event.getPointerCount() && secondId == -1; i++) {
			if (i == skipIndex) {
				continue;
			}
			if (firstId == -1) {
				firstId = event.getPointerId(i);
			} else {
				secondId = event.getPointerId(i);
			}
		}
		int first = event.findPointerIndex(firstId);
		startX = event.getX(first);
		startY = event.getY(first);
		if (secondId != -1) {
			int second = event.findPointerIndex(secondId);
			float dx = event.getX(second) - startX;
			float dy = event.getY(second) - startY;
			startDistance = (float) Math.sqrt(dx * dx + dy * dy);
			startRotation = (float) Math.atan2(dy, dx);
		}
		startCenterX = active.centerX;
		startCenterY = active.centerY;
		startScaleX = active.scaleX;
		startScaleY = active.scaleY;
		startAngle = active.angle;
	}

	private void moveSticker(MotionEvent event) {
		int first = event.findPointerIndex(firstId);
		float x = event.getX(first);
		float y = event.getY(first);
		if (secondId == -1) {
			// One finger: drag by the distance moved since the gesture started.
			active.setPos(startCenterX + x - startX, startCenterY + y - startY,
					startScaleX, startScaleY, startAngle);
		} else {
			// Two fingers: scale by the ratio of the distances, rotate by the change of angle.
			int second = event.findPointerIndex(secondId);
			float dx = event.getX(second) - x;
			float dy = event.getY(second) - y;
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			float ratio = startDistance > 0 ? distance / startDistance : 1;
			float rotation = (float) Math.atan2(dy, dx) - startRotation;
			active.setPos(startCenterX, startCenterY, startScaleX * ratio,
					startScaleY * ratio, startAngle + rotation);
		}
		invalidate();
	}
}
