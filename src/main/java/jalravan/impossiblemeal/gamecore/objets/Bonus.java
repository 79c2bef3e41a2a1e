/*
 * A small fruit icon that follows a basket, sitting beside it on the left or right and turning a
 * further 15 each step.
 */
package jalravan.impossiblemeal.gamecore.objets;

import android.content.Context;

import jalravan.impossiblemeal.gamecore.paniers.Panier;
import jalravan.impossiblemeal.gamecore.sprites.FruitSprite;
import jalravan.impossiblemeal.gamecore.sprites.Sprite;

import java.util.ArrayList;

public final class Bonus extends Objet {
	private static final int HAUTEUR_BONUS = 20;
	private static final int LARGEUR_BONUS = 20;
	private float angle;
	private static final int STEP_ANGLE = 15;
	public static final int BONUS_DROITE = 1;
	public static final int BONUS_GAUCHE = 2;
	private boolean aGauche;
	private Panier link;
	
	public Bonus(Context context, Panier pLink, int type, int typeFruit) 
	{
		float density = context.getResources().getDisplayMetrics().density;
		FruitSprite sprite = new FruitSprite((int)(LARGEUR_BONUS*density),(int)(HAUTEUR_BONUS*density));
		sprite.setDrawable(context.getResources().getDrawable(FruitSprite.getResource(typeFruit)));
		// Any type other than BONUS_GAUCHE places the icon on the right.
		aGauche = (type == BONUS_GAUCHE);
		link = pLink;
		ArrayList<Sprite> sprites = new ArrayList<Sprite>(1);
		sprites.add(sprite);
		setSprites(sprites);
	}
	
	public void step() {
		setY(link.getY() + link.getHeight()/2 - getHeight()/2);
		// Left puts the icon 1.5 widths before the basket's x, and right puts it half a width past
		// the basket's right edge, leaving a half-width gap either way; basket x 100, width 60 and
		// icon width 20 give x 70 or 170.
		setX((int) (aGauche ? link.getX() - (getWidth()*1.5) : link.getX() + link.getWidth() + (getWidth()*0.5)));
		angle += STEP_ANGLE;
		updateSprites();
	}

	@Override
	protected void updateSprites() {
		getSprites().get(0).moveTo(getX(), getY());
		getSprites().get(0).setAngle(angle);
	}

}
