/*
 * A flag image pinned to a basket, scaled by screen density. The start type uses the 80x36
 * drawable and any other type the 40x21 one. Each step recentres the flag on top of the linked
 * basket.
 */
package jalravan.impossiblemeal.gamecore.objets;

import android.content.Context;

import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.paniers.Panier;
import jalravan.impossiblemeal.gamecore.sprites.DrapeauxSprite;
import jalravan.impossiblemeal.gamecore.sprites.Sprite;

import java.util.ArrayList;

public final class Drapeaux extends Objet 
{
	private static final int LARGEUR_DRAPEAUX_DEPART = 80;
	private static final int HAUTEUR_DRAPEAUX_DEPART = 36;
	private static final int R_DRAPEAUX_DEPART = R.drawable.drapeauxdepart;
	private static final int LARGEUR_DRAPEAUX_ARRIVEE = 40;
	private static final int HAUTEUR_DRAPEAUX_ARRIVEE = 21;
	private static final int R_DRAPEAUX_ARRIVEE = R.drawable.drapeauxarrivee;
	public static final int TYPE_DRAPEAUX_DEPART = 1;
	public static final int TYPE_DRAPEAUX_ARRIVEE = 2;
	private Panier link;

	public Drapeaux(Context context, int TYPE)
	{
		float density = context.getResources().getDisplayMetrics().density;

		ArrayList<Sprite> sprites = new ArrayList<Sprite>(1);
		Sprite sprite = null;
		
		if (TYPE == TYPE_DRAPEAUX_DEPART)
		{
			sprite = new DrapeauxSprite((int)(LARGEUR_DRAPEAUX_DEPART*density),(int)(HAUTEUR_DRAPEAUX_DEPART*density));
			sprite.setDrawable(context.getResources().getDrawable(R_DRAPEAUX_DEPART));
		}
		else
		{
			sprite = new DrapeauxSprite((int)(LARGEUR_DRAPEAUX_ARRIVEE*density),(int)(HAUTEUR_DRAPEAUX_ARRIVEE*density));
			sprite.setDrawable(context.getResources().getDrawable(R_DRAPEAUX_ARRIVEE));
		}
		
		sprites.add(sprite);
		setSprites(sprites);
	}
	
	/**
	 * Must be called before step, which reads link without a null check.
	 */
	public void linkTo(Panier p)
	{
		link = p;
	}
	
	public void step() {
		// Centred on the basket: basket x 100, width 60 and flag width 40 give x 110.
		setX(link.getX() + link.getWidth()/2 - getWidth()/2);
		// The flag's bottom sits 2 pixels below the basket's top, so the two overlap by 2 pixels.
		setY(link.getY() - getHeight() + 2);
		
		updateSprites();
	}

	@Override
	protected void updateSprites() {
		getSprites().get(0).moveTo(getX(), getY());
	}

}
