/*
 * A small stand-in for the AmbilWarna colour picker library, written from this app's calls: a hue
 * slider under a swatch of the colour, with OK and Cancel. Saturation and value stay those of the
 * initial colour; without supportsAlpha the colour is opaque.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Unlike the AmbilWarna library, whose dialog also offers a saturation-value square and, with
 * supportsAlpha, an alpha slider, this stub lets only the hue change, and the bar sets it in whole
 * degrees. OK passes the swatch colour to onOk; both the Cancel button and cancelling the dialog
 * call onCancel.
 */
public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	private final AlertDialog dialog;
	private final float[] hsv = new float[3];
	private final int alpha;

	public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha,
			final OnAmbilWarnaListener listener) {
		Color.colorToHSV(color, hsv);
		alpha = supportsAlpha ? Color.alpha(color) : 0xff;

		final View swatch = new View(context);
		swatch.setBackgroundColor(getColor());
		SeekBar hueBar = new SeekBar(context);
		hueBar.setMax(360);
		hueBar.setProgress((int) hsv[0]);
		hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				hsv[0] = progress;
				swatch.setBackgroundColor(getColor());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(swatch, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, padding * 6));
		layout.addView(hueBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog = new AlertDialog.Builder(context)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, getColor());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.create();
	}

	private int getColor() {
		return Color.HSVToColor(alpha, hsv);
	}

	public void show() {
		dialog.show();
	}
}
