/*
 * Wraps a non-cancelable translucent dialog that shows an animated image and an optional message.
 * The constructor builds the dialog at once. show starts the frame animation and displays the
 * dialog, and dismiss stops the animation before closing it. Message text can be shown or hidden
 * while the dialog is up.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog {

	private Activity activity;

	private Dialog dialog;

	@SuppressLint("InflateParams")
	private void initDialog() {

		dialog = new Dialog(activity, android.R.style.Theme_Translucent); 
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.xabcw1, null));
		dialog.setCancelable(false);
		imageView = (ImageView) dialog.findViewById(R.id.Xmlcontext103);
		textView = (TextView) dialog.findViewById(R.id.Xmlcontext104);
		// The layout's image must hold an AnimationDrawable or this cast throws; the callback and
		// setVisible tie the frames to that view so they can advance.
		animation = (AnimationDrawable) imageView.getDrawable();
		animation.setCallback(imageView);
		animation.setVisible(true, true);

	}

	public LoadingDialog(Activity context) {
		activity = context;
		initDialog();
	}

	private ImageView imageView;
	private TextView textView;
	private AnimationDrawable animation;

	public void show() {

		// Skipping when the dialog is already showing keeps a second call from restarting the
		// animation.
		if (animation != null && !dialog.isShowing()) {

			animation.start();
			dialog.show();

		}

	}

	public void showMessage(String message){
		if(textView!=null){
			textView.setVisibility(View.VISIBLE);
			textView.setText(message);
		}
	}
	public void hideMessage(String message){
		// GONE lets the label take no space, leaving only the image.
		if(textView!=null) textView.setVisibility(View.GONE);
	}
	

	public void dismiss() {
		if(animation!=null)
		{
			animation.stop();
		}
			
		// The dialog is dismissed even if there was no animation to stop.
		dialog.dismiss();
	}
}
