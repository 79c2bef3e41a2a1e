/*
 * A fruit that moves between baskets through three states. sauter launches it from its basket
 * along a parabola; enterIn pulls it toward a catching basket's centre until it snaps to LINKED;
 * while LINKED it rides on top of that basket. step advances whichever state is current and then
 * moves the sprite. One of enterIn, linkTo, sauter or tombe must run first, since a null state
 * makes the switch throw. enterIn also grades how centred the catch was.
 */
package jalravan.impossiblemeal.gamecore.objets;

import android.content.Context;

import jalravan.impossiblemeal.C;
import jalravan.impossiblemeal.gamecore.paniers.Panier;
import jalravan.impossiblemeal.gamecore.sprites.FruitSprite;
import jalravan.impossiblemeal.gamecore.sprites.Sprite;

import java.util.ArrayList;

public final class Fruit extends Objet {
	
	private static enum ETAT
	{
		JUMPING,
		LINKED,
		ENTERING
	};
	
	public static final int TEMPS_SAUT_FRUIT = 30;
	private ETAT etat;
	/**
	 * Steps since the last jump or entry; the jump arc and isFalling both read it.
	 */
	private int temps;
	private int offsetHaut;
	private Panier link;
	private static final int HAUTEUR_FRUIT = 30;
	private static final int LARGEUR_FRUIT = 30;
	private static final int PAS_ANGLE = 15;
	public static final int FRUIT_ORANGE = 0;
	public static final int FRUIT_CITRON = 1;
	public static final int FRUIT_BANANES = 2;
	private double jumpSlope;
	private double jumpCurvature;
	private int yOrigine;
	
	public Fruit(Context context, int TYPE, double hsaut) 
	{
		float density = context.getResources().getDisplayMetrics().density;
		FruitSprite sprite = new FruitSprite((int)(LARGEUR_FRUIT*density),(int)(HAUTEUR_FRUIT*density));
		sprite.setDrawable(context.getResources().getDrawable(FruitSprite.getResource(TYPE)));

		offsetHaut = (int)(10*density);

		// y(t) = a t² + b t peaks at hsaut/2 when t = TEMPS_SAUT_FRUIT/2 and returns to 0 at
		// t = TEMPS_SAUT_FRUIT; e.g. hsaut 90 gives a = -0.2, b = 6, peak 45 at t = 15. Engine's
		// 0.8 screen heights and Panier.canCatch's band are set for this arc.
		jumpCurvature = (-2 * hsaut) /  Math.pow(TEMPS_SAUT_FRUIT,2);
		jumpSlope = (2 * hsaut) / TEMPS_SAUT_FRUIT;
		
		ArrayList<Sprite> sprites = new ArrayList<Sprite>(1);
		sprites.add(sprite);
		setSprites(sprites);
	}
	
	public int enterIn(Panier p)
	{
		int k = 0;
		temps = 0;
		etat = ETAT.ENTERING;
		// Drawn in the middle ground while in or on a basket and topmost while in the air.
		getSprite().setZ(Sprite.Z_MIDDLEGROUND);
		link = p;

		float mPanierX = link.getBounds().exactCenterX();
		float mFruitX = getBounds().exactCenterX();
		float dX = Math.abs(mPanierX - mFruitX);
		// Integer division: a 70-wide basket gives delta 10, so dX 15 scores PRECISION_GOOD and dX
		// 30 or more scores 0.
		float delta = link.getWidth()/7;
		
		if (dX < delta) 
		{
			k = C.PRECISION_EXCELLENT;
		} 
		else if (dX < 2*delta) 
		{
			k = C.PRECISION_GOOD;
		} 
		else if (dX < 3*delta) 
		{
			k = C.PRECISION_NOTBAD;
		}

		return k;
	}

	public void linkTo(Panier p)
	{
		etat = ETAT.LINKED;
		getSprite().setZ(Sprite.Z_MIDDLEGROUND);
		link = p;
	}
	
	public void sauter()
	{
		temps = 0;
		etat = ETAT.JUMPING;
		// The arc starts from the height the fruit had while riding the basket, so sauter needs
		// link to be set.
		yOrigine = link.getY() - offsetHaut;
		link = null;
		getSprite().setZ(Sprite.Z_TOPMOST);
	}
	
	public void step() {
		float mPanierX, mPanierY, mFruitX, mFruitY;
		float dX, dY;
		
		switch(etat)
		{
			case JUMPING:
				temps++;
				setY(computeY());
				getSprite().setAngle(getSprite().getAngle()+PAS_ANGLE);
			break;
			
			case LINKED:
				setY(link.getY() - offsetHaut);
				setX(link.getX() + link.getWidth()/2 - getWidth()/2);
			break;
			
			case ENTERING:
				temps++;
				
				mPanierX = link.getBounds().exactCenterX();
				mPanierY = link.getBounds().exactCenterY() - offsetHaut/2;
				mFruitX = getBounds().exactCenterX();
				mFruitY = getBounds().exactCenterY();
				// Each step closes about 59% of the horizontal gap and half of the vertical one,
				// so the fruit eases in over several steps.
				dX = (mPanierX - mFruitX) / 1.7f;
				dY = (mPanierY - mFruitY) / 2.f;
				
				setX((int) (getX() + dX));
				setY((int) (getY() + dY));
				
				// Once within 5 pixels of the target on both axes, it stops moving on its own and
				// follows the basket.
				if (isLinkable())
					etat = ETAT.LINKED;
			break;
		}

		updateSprites();
	}
	
	private boolean isLinkable()
	{
		float mPanierX = link.getBounds().exactCenterX();
		float mPanierY = link.getBounds().exactCenterY() - offsetHaut/2;
		
		return ((mPanierX > getBounds().exactCenterX() - 5) && (mPanierX < getBounds().exactCenterX() + 5) &&
				(mPanierY > getBounds().exactCenterY() - 5) && (mPanierY < getBounds().exactCenterY() + 5));
	}
	
	public boolean isJumping()
	{
		return (etat == ETAT.JUMPING);
	}
	
	public boolean isLinked()
	{
		return (etat == ETAT.LINKED);
	}
	
	private Sprite getSprite()
	{
		return getSprites().get(0);
	}
	
	protected void updateSprites() {
		getSprite().moveTo(getX(), getY());
	}
	
	private int computeY()
	{
		// Screen y grows downward, so the arc height is subtracted from the launch point.
		return yOrigine - (int)	((jumpCurvature*Math.pow(temps,2)) + (jumpSlope*temps));
	}

	public boolean isFalling() {		
		return (etat == ETAT.JUMPING && temps > TEMPS_SAUT_FRUIT/2);
	}

	public void tombe() {
		etat = ETAT.JUMPING;
		int dt = TEMPS_SAUT_FRUIT/2 - temps;
		// Mirrors the time around the apex at 15, so the fruit falls at the speed it had when
		// rising: temps 10 becomes 20, while temps 20 would become 10.
		temps = TEMPS_SAUT_FRUIT/2 + dt;
	}
}
