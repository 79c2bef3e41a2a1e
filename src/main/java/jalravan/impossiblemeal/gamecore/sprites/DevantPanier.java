/*
 * Front basket layer, drawn on the foreground layer above fruits.
 */
package jalravan.impossiblemeal.gamecore.sprites;

public final class DevantPanier extends Sprite {

	public DevantPanier(int width, int height){
		super(width, height, Z_FOREGROUND);
	}
}
