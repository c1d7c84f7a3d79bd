/*
 * Shows a translucent, untitled dialog that the back key cannot close, holding an animated image
 * and an optional message line. The constructor builds it at once and binds the image's frame
 * animation to its view. show starts the animation, then opens the dialog. dismiss stops the
 * animation, then closes it. showMessage and hideMessage toggle the text line while it is up.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.photoeffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.R;

public class EffectLoadingDialog {
    /**
     * Comes from the image view's drawable in setupDialog, which the constructor runs before any
     * public method can be called.
     */
    private AnimationDrawable animation;
    private Activity activity;
    private Dialog dialog;
    private ImageView imageView;
    private TextView messageView;

    public EffectLoadingDialog(Activity act) {
        this.activity = act;
        setupDialog();
    }

    @SuppressLint({"InflateParams"})
    private void setupDialog() {
        this.dialog = new Dialog(this.activity, android.R.style.Theme_Translucent);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // It has to be requested before setContentView.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(this.activity.getLayoutInflater().inflate(R.layout.xabcw1, null));
        // The back key cannot close it, so only dismiss() closes it.
        this.dialog.setCancelable(false);
        this.imageView = (ImageView) this.dialog.findViewById(R.id.Xmlcontext103);
        this.messageView = (TextView) this.dialog.findViewById(R.id.Xmlcontext104);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        this.animation = (AnimationDrawable) this.imageView.getDrawable();
        // Binding the callback to the image view lets each new frame redraw that view.
        this.animation.setCallback(this.imageView);
        // Marks the drawable visible and resets it to its first frame.
        this.animation.setVisible(true, true);
    }

    public void show() {
        // Guard against showing the dialog twice.
        if (this.animation != null && !this.dialog.isShowing()) {
            this.animation.start();
            this.dialog.show();
        }
    }

    public void showMessage(String msg) {
        // The null check only matters if the layout lacks the text view; the message stays hidden
        // until this call.
        if (this.messageView != null) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(msg);
        }
    }

    public void hideMessage(String msg) {
        if (this.messageView != null) {
            // The msg argument is not used.
            this.messageView.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        if (this.animation != null) {
            // Stopping first keeps the frame animation from running on after the dialog closes.
            this.animation.stop();
        }
        this.dialog.dismiss();
    }
}
