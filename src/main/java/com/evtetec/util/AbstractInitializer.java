package com.evtetec.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Holds the program's settings. getInitializer gives the one initializer of the program, and
 * getProps loads each properties file from the class path once.
 */
public abstract class AbstractInitializer {

	private static final String ADMIN_PROPS_FILE = "admin.properties";
	private static final String APP_NAME = "APP_NAME";

	private static AbstractInitializer instance = null;

	private HashMap propsFiles = new HashMap();

	/** The program's own initializer. */
	private static class DefaultInitializer extends AbstractInitializer {
	}

	public static synchronized AbstractInitializer getInitializer() {
		if (instance == null) {
			instance = new DefaultInitializer();
		}
		return instance;
	}

	/**
	 * Loads the file from the class path on the first call and gives the same Properties after.
	 * Where there is no such file, or it cannot be read, the Properties are empty.
	 */
	public synchronized Properties getProps(String fileName) {
		Properties props = (Properties) propsFiles.get(fileName);
		if (props == null) {
			props = new Properties();
			try {
				InputStream in = AbstractInitializer.class.getClassLoader().getResourceAsStream(fileName);
				if (in != null) {
					props.load(in);
					in.close();
				}
			} catch (Exception e) {
				// an unreadable file gives empty properties
			}
			propsFiles.put(fileName, props);
		}
		return props;
	}

	public String getAppName() {
		return getProps(ADMIN_PROPS_FILE).getProperty(APP_NAME);
	}
}
