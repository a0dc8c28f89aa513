/*
 * Stand-in for the RPC framework's settings reader (com.inspur.hsf.service.common.utils). It reads
 * the classpath file hsf.properties; a system property of the same key takes its place.
 */
package com.inspur.hsf.service.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServiceConfigUtils {

	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String defaultValue) {
		Properties settings = new Properties();
		try (InputStream in = ServiceConfigUtils.class.getClassLoader().getResourceAsStream("hsf.properties")) {
			if (in != null) {
				settings.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("hsf.properties cannot be read", e);
		}
		return System.getProperty(key, settings.getProperty(key, defaultValue));
	}
}
