/*
 * Holds one level's number, time, terrain type and fruit type, plus its basket, cloud and bonus
 * tables as passed to the constructor. It formats the time as two two-digit fields split at 60.
 */
package jalravan.impossiblemeal.gamecore;

import java.text.DecimalFormat;

public class Level {
	
	public static final int PANIER_TYPE = 0;
	public static final int PANIER_VITESSE = 1;
	public static final int PANIER_LIMITED_ORIGINE = 2;
	public static final int PANIER_LIMITED_DISTANCE = 3;
	
	public static final int TYPE_MER = 1;
	public static final int TYPE_JUNGLE_PLUIE = 2;
	public static final int TYPE_JUNGLE = 3;
	public static final int TYPE_MER_BONUS = 4;
	
	private int numero;
	private int temps;
	private int type;
	private int typeFruit;
	private int paniers[][];
	private int[][] nuages;
	private int[][] bonus;
	private static DecimalFormat format;
	
	public Level(int numero, int temps, int type, int typeFruit, int[][] paniers, int[][] nuages, int[][] bonus)
	{
		this.numero = numero;
		this.temps = temps;
		this.type = type;
		this.typeFruit = typeFruit;
		this.paniers = paniers;
		this.nuages = nuages;
		this.bonus = bonus;
		
		// The formatter is static, so the first Level built creates it and every later Level
		// reuses it.
		if (format == null)
			format = new DecimalFormat("00");
	}
	
	public int getTemps()
	{
		return temps;
	}
	
	public String getTempsFormat()
	{
		// A temps of 125 gives 125/60 = 2 and 125 % 60 = 5, formatted as "02 : 05".
		return String.valueOf(format.format(temps/60)) + " : " + format.format(temps % 60);
	}
	
	public int getType()
	{
		return type;
	}
	
	public int getNumero()
	{
		return numero;
	}
	
	public int getTypeFruit()
	{
		return typeFruit;
	}
	
	public int[][] getNuages()
	{
		return nuages;
	}
	
	public int[][] getBonus()
	{
		return bonus;
	}
	
	public int getParametre(int numero, int param)
	{
		// Reads row numero, column param of paniers; an index outside the table throws
		// ArrayIndexOutOfBoundsException.
		return paniers[numero][param];
	}
}
