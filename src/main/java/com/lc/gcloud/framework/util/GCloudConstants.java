/*
 * Holds the file separator and the app's real root path, which stays null until
 * GCloudConfig.initConfigFile sets it.
 */
package com.lc.gcloud.framework.util;

public class GCloudConstants {

	/**
	 * <code>FILE_SEPARATOR</code>文件分割符.
	 */
	public static final String FILE_SEPARATOR = System
			.getProperty("file.separator");
	
	public static String REAL_CONTEXT_PATH = null;
}
