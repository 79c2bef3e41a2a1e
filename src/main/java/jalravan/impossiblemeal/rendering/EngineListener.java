package jalravan.impossiblemeal.rendering;

/**
 * Notifie de toutes les actions déclenchées par un objet {@link Engine}.
 * 
 * @see Engine#setEngineListener(EngineListener)
 */
public abstract class EngineListener {
	
	public abstract void onPointsGained(int points);
	/**
	 * Return true if the player still has lives; the engine then respawns the fruit, otherwise it
	 * pauses.
	 */
	public abstract boolean onLifeLost();
	public abstract void onLifeWon();
	/**
	 * May be called on every tick once the last basket holds the fruit.
	 */
	public abstract void onLevelFinished();

}
