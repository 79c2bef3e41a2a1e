/*
 * Base for on-screen game objects. It keeps a position, a size taken from the largest width and
 * the largest height among its sprites, and a vertical offset that getY and getBounds add to the
 * stored y. Subclasses set their sprites first; then step moves the object and updateSprites
 * copies the position onto the sprites.
 */
package jalravan.impossiblemeal.gamecore.objets;

import android.graphics.Rect;

import jalravan.impossiblemeal.gamecore.sprites.Sprite;

import java.util.ArrayList;

public abstract class Objet {
	private int w, h;
	private int x,y;
	private ArrayList<Sprite> sprites;
	private float offset;
	
	public void setSprites(ArrayList<Sprite> sprites)
	{
		this.sprites = sprites;
		computeSize();
	}
	
	public ArrayList<Sprite> getSprites()
	{
		return sprites;
	}
	
	private void computeSize()
	{
		// Sprites of 40x20 and 30x50 give a 40x50 object; an empty list gives 0x0.
		int mw=0, mh=0;
		for(Sprite s : sprites)
		{
			if (s.getBounds().width() > mw)
				mw = s.getBounds().width();
			if (s.getBounds().height() > mh)
				mh = s.getBounds().height();
		}
		w = mw;
		h = mh;
	}
	
	public Rect getBounds()
	{
		return new Rect(x, (int)(y+offset), x+w, (int)(y+h+offset));
	}
	
	public int getWidth()
	{
		return w;
	}
	
	public int getHeight()
	{
		return h;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return (int) (y+offset);
	}
	
	protected void setX(int x)
	{
		this.x = x;
	}
	
	protected void setY(int y)
	{
		this.y = y;
	}
	
	public void setOffset(float offset)
	{
		this.offset = offset;
	}
	
	public abstract void step();
	protected abstract void updateSprites();
}
