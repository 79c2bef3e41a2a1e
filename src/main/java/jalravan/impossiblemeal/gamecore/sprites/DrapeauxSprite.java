/*
 * Flag sprite drawn on the background layer, beneath every other layer.
 */
package jalravan.impossiblemeal.gamecore.sprites;

public final class DrapeauxSprite extends Sprite {

    public DrapeauxSprite(int width, int height){
        super(width, height, Z_BACKGROUND);
    }

}
