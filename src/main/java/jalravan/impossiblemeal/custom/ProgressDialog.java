/*
 * Untitled, non-cancellable loading dialog that shows a message from a string resource id in a
 * font loaded from the assets. It also starts an animation on its image.
 */
package jalravan.impossiblemeal.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import jalravan.impossiblemeal.R;

public final class ProgressDialog extends Dialog {
	
	public ProgressDialog(Context context, int idMessage) {
		super(context);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.listitembackgroundmilieu);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.progressdialog);
		// Back and outside taps cannot dismiss it, so the caller must dismiss it explicitly.
		setCancelable(false);
		TextView texte = (TextView) findViewById(R.id.texte);
		texte.setText(idMessage);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/junglefe.ttf");
		texte.setTypeface(tf);
		ImageView img = (ImageView) findViewById(R.id.orange);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.progressionanimation));
	}
	
}
