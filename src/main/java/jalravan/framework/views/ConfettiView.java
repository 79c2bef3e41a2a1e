/*
 * Draws falling confetti as small coloured rectangles. start(count) gives each piece a random
 * position, speed and colour, then posts a Runnable on the main looper. That Runnable moves every
 * piece down, sends those past the bottom back to the top at a new x, invalidates the view and
 * posts itself again every DELAI ms; stop() removes it. Positions are fractions of the view size
 * and are scaled only in onDraw, so they stay valid when the view is resized.
 */
package jalravan.framework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import jalravan.framework.util.DimUtils;

import java.util.Random;

/**
 * Confettis qui tombent en boucle, de start() jusqu'à stop().
 */
public class ConfettiView extends View {

	// Délai entre deux images, en millisecondes
	private static final int DELAI = 30;
	private static final int[] COULEURS = { Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.CYAN };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random random = new Random();
	private final Paint paint = new Paint();
	private final int largeur, hauteur;

	// Positions en fraction de la taille de la vue (connue seulement au dessin)
	private float[] x, y, vitesse;
	private int[] couleur;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			for (int i = 0; i < y.length; i++) {
				y[i] += vitesse[i];
				// Sorti par le bas : revient en haut
				if (y[i] > 1) {
					y[i] = 0;
					x[i] = random.nextFloat();
				}
			}
			invalidate();
			handler.postDelayed(this, DELAI);
		}
	};

	public ConfettiView(Context context) {
		this(context, null);
	}

	public ConfettiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		largeur = DimUtils.dipToPixels(context, 4);
		hauteur = DimUtils.dipToPixels(context, 8);
	}

	public void start(int count) {
		// Removing the pending frame first keeps a second start from running two loops at once,
		// which would move each piece twice per frame.
		handler.removeCallbacks(animation);
		x = new float[count];
		y = new float[count];
		vitesse = new float[count];
		couleur = new int[count];
		for (int i = 0; i < count; i++) {
			x[i] = random.nextFloat();
			y[i] = random.nextFloat();
			// Traverse l'écran en 2 à 6 secondes environ
			vitesse[i] = 0.005f + random.nextFloat() * 0.01f;
			couleur[i] = COULEURS[random.nextInt(COULEURS.length)];
		}
		handler.post(animation);
	}

	public void stop() {
		handler.removeCallbacks(animation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Before the first start the arrays are null, so nothing is drawn.
		if (x == null) {
			return;
		}
		int w = getWidth(), h = getHeight();
		for (int i = 0; i < x.length; i++) {
			paint.setColor(couleur[i]);
			// The top is raised by the piece height, so a piece with y of 0 sits just above the
			// view and slides into it.
			float gauche = x[i] * w, haut = y[i] * h - hauteur;
			canvas.drawRect(gauche, haut, gauche + largeur, haut + hauteur, paint);
		}
	}
}
