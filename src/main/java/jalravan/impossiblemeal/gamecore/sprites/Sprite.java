/*
 * Base for drawable game elements: a fixed-size rectangle, an optional drawable, a rotation angle
 * and a layer order. moveTo shifts the rectangle without resizing it and keeps the prior
 * rectangle, so a caller can tell where the sprite was. draw paints the drawable into the current
 * bounds and does nothing until setDrawable has been called. Sprites compare by layer, so sorting
 * puts lower layers first.
 */
package jalravan.impossiblemeal.gamecore.sprites;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class Sprite implements Comparable<Sprite> {
	
	/**
	 * Ordre d'affichage sur les couches
	 */
	public final static int Z_BACKGROUND = 0;
	public final static int Z_MIDDLEGROUND = 1;
	public final static int Z_FOREGROUND = 2;
	public final static int Z_TOPMOST = 3;
	
	// La zone, la zone d'avant et l'ordre Z
	private Rect bounds;
	/**
	 * Copy of bounds before the last moveTo.
	 */
	private Rect previousBounds;
	private int zOrder;
	
	// Le drawable
	private Drawable drawable;

	private float angle;
	
	public Sprite(int zoneWidth, int zoneHeight, int zOrder){
		bounds = new Rect(0,0,zoneWidth,zoneHeight);
		previousBounds = new Rect(0,0,zoneWidth,zoneHeight);
		this.zOrder = zOrder;
	}
	
	// Méthode de dessin
	public void draw(Canvas canvas){
		if(drawable != null){
			drawable.setBounds(bounds);
			drawable.draw(canvas);
		}
	}
	
	// Getters
	public Rect getBounds(){
		return bounds;
	}
	
	public Rect getPreviousBounds(){
		return previousBounds;
	}
	
	public int getZ(){
		return zOrder;
	}

	public boolean isRotating(){
		// Multiples of 360 count as no rotation, e.g. 720 gives false and -90 gives true.
		return ((angle % 360) != 0);
	}

	public float getAngle(){
		return angle;
	}
	
	public boolean isVisibleIn(Rect zone){
		return zone.contains(bounds);
	}

	// Setters
	public void setAngle(float angle){
		this.angle = angle;
	}

	@SuppressWarnings("deprecation")
	public void setDrawable(Drawable drawable){
		this.drawable = drawable;
		// drawable must not be null, because setDither is called on it.
		this.drawable.setDither(true);
	}
	
	public void setZ(int newZ){
		this.zOrder = newZ;
	}

	public void moveTo(int posX, int posY){
		// set copies the values, so previousBounds does not share the bounds instance.
		previousBounds.set(bounds);
		// Width and height are kept; only the origin moves.
		bounds.set(posX, posY, bounds.width() + posX, bounds.height() + posY);
	}
	
	// *** Surcharges ***
	@Override
	public int compareTo(Sprite otherSprite){
		// Subtraction is fine for the small layer values; lower z sorts first.
		return this.zOrder - otherSprite.getZ();
	}

}
