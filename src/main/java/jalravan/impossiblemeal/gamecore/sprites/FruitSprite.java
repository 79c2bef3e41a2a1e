/*
 * Fruit sprite drawn on the middle layer, between the two basket layers. It also maps a fruit
 * index to its drawable resource.
 */
package jalravan.impossiblemeal.gamecore.sprites;

import jalravan.impossiblemeal.R;

public final class FruitSprite extends Sprite {

    private static final int[] RESOURCES = {
            R.drawable.orange,
            R.drawable.citron,
            R.drawable.bananes
    };

    /**
     * Only indices 0 to 2 are valid; others throw ArrayIndexOutOfBoundsException.
     */
    public static int getResource(int id){
        return RESOURCES[id];
    }

	public FruitSprite(int width, int height) {
        super(width, height, Z_MIDDLEGROUND);
	}

}
