/*
 * Stand-in for the platform's naming helper (org.loushang.next.dao).
 */
package org.loushang.next.dao;

public class NameUtil {

	/**
	 * A Java name to its column name: userName gives USER_NAME.
	 */
	public static String javaNameToDBName(String javaName) {
		return javaName.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
	}
}
