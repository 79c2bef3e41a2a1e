/*
 * Mutable pair of a level's stored score and its debloque flag, as returned by
 * IMAdapter.getDebloques.
 */
package jalravan.impossiblemeal.data;

public final class LevelStruct {
	
	public int score;
	public boolean debloque;
	
	public LevelStruct(int score, boolean debloque) {
		this.score = score;
		this.debloque = debloque;
	}
	
}
