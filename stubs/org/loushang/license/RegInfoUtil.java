/*
 * Stand-in for the platform's licence registration reader (org.loushang.license). It always
 * refuses: the registration data it gives authorises no address and is already expired.
 */
package org.loushang.license;

import java.util.HashMap;

public class RegInfoUtil {

	public static HashMap getRegInfo() {
		HashMap<String, String> regInfo = new HashMap<String, String>();
		regInfo.put("IP", "");
		regInfo.put("ExpirationTime", "00000000");
		return regInfo;
	}
}
