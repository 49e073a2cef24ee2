package com.teltavo.fishing;

public class GameUtils {
	
	/**
	 * Return a random Integer that falls within and including min/max.
	 * 
	 * @param min
	 * @param max
	 * @return a random Integer
	 */
	public static Integer getRandomNumberWithinRange(Integer min, Integer max) {
		
		// Math.random is in [0,1), so the truncated product is 0 to max-min. For example, min 3
		// and max 5 give 3, 4 or 5.
		return min + (int)(Math.random() * ((max - min) + 1) );
		
	}

	
}
