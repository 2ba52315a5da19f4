package com.evtetec.util;

/**
 * Creates ids that are unique in the running program.
 */
public class GUIDFactory {

	private static long counter = 0;

	/**
	 * The id is the seed followed by a dash and a number that no earlier call has given, e.g.
	 * "CRS3-7".
	 */
	public static synchronized String createGUID(String seed) {
		counter++;
		return seed + '-' + counter;
	}
}
