/*
 * Cloud sprite on the topmost layer, covering everything else.
 */
package jalravan.impossiblemeal.gamecore.sprites;

public final class NuageSprite extends Sprite {
	
	public NuageSprite(int width, int height){
		super(width, height, Z_TOPMOST);
	}
}
