package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zoom view of the crop dialog. A new image is fitted centred in the view; pinch zooms (1x to
 * 5x of the fitted size), one finger pans, and the listener hears of every such move.
 */
public class Cabacag1 extends ImageView {
	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 5f;

	public interface OnTouchImageViewListener {
		void onMove();
	}

	private Matrix imageMatrix = new Matrix();
	private float zoom = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;
	private OnTouchImageViewListener touchImageViewListener;

	public Cabacag1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM,
								zoom * detector.getScaleFactor()));
						float factor = newZoom / zoom;
						zoom = newZoom;
						imageMatrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						moved();
						return true;
					}
				});
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
		touchImageViewListener = listener;
	}

	/**
	 * bm may be null; the view then shows nothing.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the image to fit the view and centres it; waits for a size and an image.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float width = drawable.getIntrinsicWidth();
		float height = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		float scale = Math.min(getWidth() / width, getHeight() / height);
		imageMatrix.reset();
		imageMatrix.postScale(scale, scale);
		imageMatrix.postTranslate((getWidth() - width * scale) / 2,
				(getHeight() - height * scale) / 2);
		zoom = 1f;
		setImageMatrix(imageMatrix);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				moved();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Carry on panning from the finger that stays.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		}
		return true;
	}

	private void moved() {
		setImageMatrix(imageMatrix);
		if (touchImageViewListener != null) {
			touchImageViewListener.onMove();
		}
	}
}
