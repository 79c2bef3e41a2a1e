/*
 * A cloud drawn at a fixed spot given as percentages of a bounds rectangle and pulled back inside
 * it if it would overflow. Its angle rocks back and forth by 2 per step.
 */
package jalravan.impossiblemeal.gamecore.objets;

import android.content.Context;
import android.graphics.Rect;

import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.sprites.NuageSprite;
import jalravan.impossiblemeal.gamecore.sprites.Sprite;

import java.util.ArrayList;

public final class Nuage extends Objet {
	private static final int NUAGE_RESOURCE = R.drawable.nuage;
	private static final int LARGEUR_NUAGE = 80;
	private static final int HAUTEUR_NUAGE = 52;
	private int referentielX;
	private int referentielY;
	private static final float STEP_ANGLE = 2.f;
	private float angle;
	private int temps;
	private boolean sens;

	public Nuage(Context context, Rect bounds, int origineXPourcent, int origineYPourcent) {
		float density = context.getResources().getDisplayMetrics().density;
		NuageSprite sprite = new NuageSprite((int)(LARGEUR_NUAGE*density),(int)(HAUTEUR_NUAGE*density));
		sprite.setDrawable(context.getResources().getDrawable(NUAGE_RESOURCE));
		
		// x is measured from 0, not from bounds.left; 95% of a 1000-wide area is 950, and a
		// 120-pixel-wide cloud is then pulled back to 880.
		referentielX = bounds.width()*origineXPourcent / 100;
		if (referentielX+(LARGEUR_NUAGE*density) > bounds.width())
			referentielX = (int) (bounds.width() - (LARGEUR_NUAGE*density));

		referentielY = bounds.top + bounds.height()*origineYPourcent / 100;
		if (referentielY+(HAUTEUR_NUAGE*density) > bounds.bottom)
			referentielY = (int) (bounds.bottom - (HAUTEUR_NUAGE*density));
		
		ArrayList<Sprite> sprites = new ArrayList<Sprite>(1);
		sprites.add(sprite);
		setSprites(sprites);
		// Starting the counter at 6 makes the first swing shorter, so the angle runs between -14
		// and 12 rather than between -26 and 0.
		temps = 6;
		angle = 0;
	}

	@Override
	public void step() {
		setX(referentielX);
		setY(referentielY);
		angle += (sens ? STEP_ANGLE : -STEP_ANGLE);
		
		if (temps++ == 12)
		{
			sens = !sens;
			temps = 0;
		}

		updateSprites();
	}

	@Override
	protected void updateSprites() {
		getSprites().get(0).moveTo(getX(), getY());
		getSprites().get(0).setAngle(angle);
	}

}
