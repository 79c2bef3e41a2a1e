package jalravan.framework.views;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView acceptant une police des assets et un texte en dégradé de deux couleurs.
 */
public class JalravanTextView extends TextView {

	private int couleurHaut, couleurBas;
	private boolean vertical;
	private boolean degrade = false;

	public JalravanTextView(Context context) {
		super(context);
	}

	public JalravanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Police chargée depuis les assets, ex. "fonts/junglefe.ttf"
	public void setTypeface(String asset) {
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), asset));
	}

	/**
	 * Dégradé de haut vers bas si vertical, de gauche à droite sinon.
	 * Appliqué dès que la taille de la vue est connue.
	 */
	public void setTextColors(int haut, int bas, boolean vertical) {
		this.couleurHaut = haut;
		this.couleurBas = bas;
		this.vertical = vertical;
		this.degrade = true;

		if (getWidth() > 0 && getHeight() > 0) {
			appliquerDegrade(getWidth(), getHeight());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (degrade) {
			appliquerDegrade(w, h);
		}
	}

	private void appliquerDegrade(int w, int h) {
		Shader shader = vertical
				? new LinearGradient(0, 0, 0, h, couleurHaut, couleurBas, Shader.TileMode.CLAMP)
				: new LinearGradient(0, 0, w, 0, couleurHaut, couleurBas, Shader.TileMode.CLAMP);
		getPaint().setShader(shader);
		invalidate();
	}
}
