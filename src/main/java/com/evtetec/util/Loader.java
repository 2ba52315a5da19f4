package com.evtetec.util;

/**
 * Loads classes by name.
 */
public class Loader {

	/**
	 * Loads through the thread's context class loader, else through Class.forName.
	 */
	public static Class loadClass(String className) throws ClassNotFoundException {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl != null) {
			try {
				return cl.loadClass(className);
			} catch (ClassNotFoundException e) {
				// fall through to Class.forName
			}
		}
		return Class.forName(className);
	}
}
