/*
 * Rear basket layer, drawn in the background behind fruits.
 */
package jalravan.impossiblemeal.gamecore.sprites;

public final class FondPanier extends Sprite {

	public FondPanier(int width, int height){
		super(width, height, Z_BACKGROUND);
	}
}
